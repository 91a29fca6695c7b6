/*
 * Builds the tools tab: a settings icon that opens the Contact activity, and a list of tool
 * entries read as JSON from the private file tools_data.txt. The JSON is parsed into AlmanacData,
 * and its data is handed to MyLinearLayoutAdapter to fill the panel.
 */
package com.ms.mscalendar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ms.mscalendar.R;
import com.ms.mscalendar.activity.Contact;
import com.ms.mscalendar.adapter.MyLinearLayoutAdapter;
import com.ms.mscalendar.custom.MyLinearLayoutView;
import com.ms.mscalendar.database.AlmanacData;

import java.io.FileInputStream;

public class ToolsFragment extends Fragment {
    private View view;
    private AlmanacData data;
    private static String TAG = "TOOLS";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // initUI finds its widgets through view, so it runs only after the layout is inflated.
        view = inflater.inflate(R.layout.tools_fragment, group, false);
        initUI();
        return view;
    }

    private void initUI() {
        // 设置按钮，链接到设置页面
        ImageView setting_btn = view.findViewById(R.id.setting_btn);
        setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Contact.class);
                startActivity(intent);
            }
        });
        //构建工具箱条目
        String str = "";
        // Reads the whole file into one buffer; if the file is missing or unreadable, str stays
        // empty and the panel is left without an adapter.
        try (FileInputStream fis = getContext().openFileInput("tools_data.txt")) {
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // 将 buffer 里面的字节全部转化成字符，并把它们存放到 string 中
            str = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!"".equals(str)){
            try{
                data = new Gson().fromJson(str, AlmanacData.class);
                MyLinearLayoutAdapter adapter = new MyLinearLayoutAdapter(getContext(),data.getData());
                MyLinearLayoutView layout = view.findViewById(R.id.tools_panel_list_linear);
                layout.setAdapter(adapter);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
