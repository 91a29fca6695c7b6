/*
 * Shows contact entries read from the app-private file contact.txt, whose JSON Gson turns into a
 * Contact data object. Its items feed a ListView through ContactAdapter. A tap looks the item up
 * again by position and passes its title and URL to the Webs activity inside a ButtonItem extra.
 * The action bar's up arrow acts as back.
 */
package com.ms.mscalendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ms.mscalendar.R;
import com.ms.mscalendar.adapter.ContactAdapter;
import com.ms.mscalendar.custom.ButtonItem;
import com.ms.mscalendar.database.ContactItem;

import java.io.FileInputStream;
import java.util.ArrayList;

public class Contact extends AppCompatActivity{
    private static String TAG = "Contact";
    private ActionBar actionBar;
    private ListView listView;
    /**
     * Parsed file content. It stays null when the file cannot be read or parsing fails, and the
     * click listener reads it again on each tap.
     */
    private com.ms.mscalendar.database.Contact datalist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        actionBar = getSupportActionBar();
        actionBar.setTitle("联系我们");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // If opening or reading the file throws, res keeps this initial literal and the block
        // below is skipped.
        String res ="";
        try (FileInputStream fis=openFileInput("contact.txt")) {
            // The buffer is sized from available() and filled in one read, so the file is treated
            // as a single UTF-8 JSON string.
            byte[] buf=new byte[fis.available()];
            fis.read(buf);
            res = new String(buf,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (res != ""){
            try {
                datalist =  new Gson().fromJson(res, com.ms.mscalendar.database.Contact.class);
            } catch (Exception e) {
                Log.d(TAG,"数据解析失败:"+e.getMessage());
            }

            try {
                listView = findViewById(R.id.contact_lists);
                // If parsing failed, datalist is still null here, and the resulting exception goes
                // to the catch below, which leaves the list with no adapter.
                ArrayList items = datalist.getItems();
                ContactAdapter adapter = new ContactAdapter(Contact.this, R.layout.contact_item, items);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The item is looked up by click position in the same list the adapter was
                        // built from, so positions match one to one.
                        ContactItem item = datalist.getItems().get(position);
                        Log.d(TAG,"ITEM:"+item.toString());
                        openWebLink(item.getTitle(), item.getUrl());
                    }
                });
            } catch (Exception e) {
                Log.d(TAG,"listView赋值错误");
            }
        }


    }

    private void openWebLink(String title, String url){
        com.ms.mscalendar.custom.ButtonItem button_vo = new ButtonItem();
        button_vo.setTitle(title);
        button_vo.setUrl(url);
        Intent intent = new Intent(Contact.this, com.ms.mscalendar.activity.Webs.class).putExtra("btn", button_vo);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every menu item, so the event counts as handled whether or not it was
        // the up arrow.
        super.onOptionsItemSelected(item);
        switch(item.getItemId()){
            // R.id.home为返回键的id
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

}
