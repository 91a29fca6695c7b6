/*
 * Guide screen that hides the action bar, goes fullscreen and shows a page in a JavaScript-enabled
 * WebView. Every link tap inside that page is intercepted: only URLs containing the agreement page
 * name open, in the Webs activity, and the rest are dropped. The confirm button writes yes to the
 * private file yonghuzhiyin.txt and then starts SplashActivity.
 */
package com.ms.mscalendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ms.mscalendar.R;
import com.ms.mscalendar.SplashActivity;
import com.ms.mscalendar.custom.ButtonItem;

import java.io.FileOutputStream;

public class Xieyi extends AppCompatActivity {
    private static String TAG = "XIEYI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar and fullscreen flag are handled before super.onCreate and before any
        // content view is set.
        ActionBar ab = getSupportActionBar();
        if (null != ab){
            ab.hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhxy);

        WebView wb = findViewById(R.id.web_zhiyin);

        WebSettings webSettings = wb.getSettings();
        webSettings.setJavaScriptEnabled(true); // 是否启用js
        webSettings.setDomStorageEnabled(true); // 开启domStorage缓存，针对webkit
        webSettings.setAllowFileAccessFromFileURLs(false); // 不允许file协议页面中的JS访问其他文件

        wb.setWebChromeClient(new WebChromeClient());
        wb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never leaves this page. A
                // matching link opens in a separate Webs screen, and any other link does nothing.
                if(url.indexOf("yonghuxieyi.html") != -1){
                    openWebLink("用户服务协议", url);
                }
                return true;
            }
        });

        //启用js
        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadUrl("http://pro.apphost.example/zhiyin.html");

        Button btn = findViewById(R.id.xieyi_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMainActivity();
            }
        });
    }

    private void writeFile(){
        String res = "yes";
        try {
            // MODE_PRIVATE overwrites any earlier content, so repeated confirms still leave just
            // the single value.
            FileOutputStream fout = openFileOutput("yonghuzhiyin.txt",Context.MODE_PRIVATE);
            byte [] bytes = res.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void goMainActivity(){
        // The file is written before the splash screen starts. A write failure is only printed, so
        // navigation goes ahead either way.
        writeFile();
        Intent myIntent = new Intent(Xieyi.this, SplashActivity.class);
        startActivity(myIntent);
    }

    /**
     * Title and URL travel to Webs inside a ButtonItem under the key btn, the same hand-off
     * Contact uses.
     */
    private void openWebLink(String title, String url){
        com.ms.mscalendar.custom.ButtonItem button_vo = new ButtonItem();
        button_vo.setTitle(title);
        button_vo.setUrl(url);
        Intent intent = new Intent(Xieyi.this, com.ms.mscalendar.activity.Webs.class).putExtra("btn", button_vo);
        startActivity(intent);
    }





}
