/*
 * Shows a news page in a web view added to the front_news_webs container, with the header title
 * and page URL taken from the JSON config in actionbar.txt. When the config gives an empty URL,
 * the default URL in the url field is loaded. Links tapped inside the page are not followed in
 * place: http and https links open in the Webs activity, and other schemes are ignored.
 */
package com.ms.mscalendar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ms.mscalendar.R;
import com.ms.mscalendar.activity.Webs;
import com.ms.mscalendar.custom.ButtonItem;
import com.ms.mscalendar.database.ActionBar;

import java.io.FileInputStream;

public class FrontNewsFragment extends Fragment {
    private View view;
    private ActionBar actionBar;
    /**
     * Used when the config's news URL is empty.
     */
    private String url = "http://www.baidu.com";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        String str = "";
        // The file is read the same way as in the calendar tab; a missing file or a read or parse
        // error leaves a default ActionBar.
        try (FileInputStream fis = getContext().openFileInput("actionbar.txt")) {
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // 将 buffer 里面的字节全部转化成字符，并把它们存放到 string 中
            str = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!"".equals(str)){
            try{
                actionBar = new Gson().fromJson(str, ActionBar.class);
            }catch (Exception e){
                e.printStackTrace();
                actionBar = new ActionBar();
            }
        }else{
            actionBar = new ActionBar();
        }
        if(!"".equals(actionBar.getNewWebUrl())){
            url = actionBar.getNewWebUrl();
        }
        view = inflater.inflate(R.layout.front_news_fragment, group, false);
        TextView title = view.findViewById(R.id.front_new_title);
        title.setText(actionBar.getBarThreeTitle());
        // The web view is created in code, not inflated, and then added to the layout container.
        WebView webView = new WebView(getActivity());
        // Returning true for every URL keeps this view on its first page and passes web links to
        // openWebLink.
        webView.setWebViewClient(
                new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            openWebLink("",url);
                        }
                        return true;
                    }
                }
        );
        LinearLayout layout = view.findViewById(R.id.front_news_webs);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        layout.addView(webView);
        webView.reload();
        return view;
    }
    /**
     * 打开网页
     */
    private void openWebLink(String title,String url) {
        // Opens the given URL in the Webs activity, wrapped in a ButtonItem passed as the "btn"
        // extra.
        ButtonItem item = new ButtonItem();
        item.setTitle(title);
        item.setUrl(url);
        Intent intent = new Intent(getContext(), Webs.class)
                .putExtra("btn",item);
        getContext().startActivity(intent);
    }
}
