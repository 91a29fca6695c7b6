/*
 * Routes the user at launch and refreshes cached config. With yonghuzhiyin.txt empty or missing it
 * opens Xieyi. Otherwise it sends BaseInfo on a background thread, initializes the analytics SDK
 * and reads the cached actionbar.txt. It then starts four asynchronous downloads that overwrite
 * cached files and opens a start screen chosen by that config. The choice uses the config read
 * before the downloads finish, so a fetched actionbar.txt shapes it only on a later launch.
 */
package com.ms.mscalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ms.mscalendar.activity.Xieyi;
import com.ms.mscalendar.adv.BdSplashActivity;
import com.ms.mscalendar.adv.CustomActivity;
import com.ms.mscalendar.adv.TxSplashActivity;
import com.ms.mscalendar.custom.BaseInfo;
import com.ms.mscalendar.database.ActionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {

    private String splash = "tencent";

    private Intent intent;
    private ActionBar actionBar;
    private static String TAG = "MS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        String text = "";
        try (FileInputStream in = openFileInput("yonghuzhiyin.txt")) {
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            text = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or missing file sends the user to Xieyi and skips all setup below.
        if ("".equals(text)) {
            // 跳转协议页
            Intent intent = new Intent(this, Xieyi.class);
            startActivity(intent);
        } else {
            // BaseInfo.send runs on its own thread; nothing waits for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.send();
                }
            }).start();
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, getString(R.string.umpushSecret));
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            String text_item = "";
            try (FileInputStream in = openFileInput("actionbar.txt")) {
                byte[] buffer = new byte[in.available()];
                in.read(buffer);
                text_item = new String(buffer, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Empty text or JSON that Gson rejects leaves a default-constructed ActionBar.
            if (!"".equals(text_item)) {
                try {
                    actionBar = new Gson().fromJson(text_item, ActionBar.class);
                } catch (Exception e) {
                    actionBar = new ActionBar();
                }
            } else {
                actionBar = new ActionBar();
            }
            Log.d(TAG, "ACTIONBAR:" + actionBar);
            // 请求下载黄历信息
            download("http://api.calendar.example/almanac.json", "almanac_data.txt");
            // Like the call above, each download returns at once and writes its file whenever its
            // response arrives, in no fixed order.
            download("http://api.calendar.example/tools.json", "tools_data.txt");
            download("http://api.calendar.example/actionbar.json", "actionbar.txt");
            download("http://api.calendar.example/contact.json", "contact.txt");

            // openScreenType 1 opens BdSplashActivity and 2 opens TxSplashActivity; any other
            // type, or a false show flag, opens CustomActivity.
            if (actionBar.isOpenScreenShow()) {
                if (actionBar.getOpenScreenType() == 1) {
                    startActivity(new Intent(SplashActivity.this, BdSplashActivity.class));
                } else if (actionBar.getOpenScreenType() == 2) {
                    startActivity(new Intent(SplashActivity.this, TxSplashActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, CustomActivity.class));
                }
            } else {
                startActivity(new Intent(SplashActivity.this, CustomActivity.class));
            }
        }
        // The next screen replaces this one, which has no layout of its own.
        finish();


    }


    /**
     * Replaces the private file's contents with the string encoded in the platform default
     * charset; errors are printed and ignored.
     */
    private void writeFile(String filename, String content) {
        FileOutputStream out;
        try {
            out = openFileOutput(filename, Context.MODE_PRIVATE);
            out.write(content.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A new client is built per call and the request enqueued, so the method returns at once and
     * the callback runs on a worker thread, possibly after this activity has finished.
     */
    private void download(String url, final String filename) {

        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .method("GET", null)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            // A failed request leaves the earlier cached file unchanged.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whole into a string and saved under the given name.
                String responseData = response.body().string();
                writeFile(filename, responseData);

            }
        });

    }
}
