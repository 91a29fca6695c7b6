package com.ms.mscalendar.adv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ms.mscalendar.MainActivity;
import com.ms.mscalendar.activity.Webs;
import com.ms.mscalendar.custom.ButtonItem;
import com.ms.mscalendar.custom.MyImageView;
import com.ms.mscalendar.database.ActionBar;

import java.io.FileInputStream;

/**
 * The app's own open screen: shows openScreenImg for a few seconds, then MainActivity. A tap on
 * the image opens openScreenImgLink in Webs over MainActivity. With no image, or with the open
 * screen switched off, it goes on to MainActivity at once.
 */
public class CustomActivity extends AppCompatActivity {
    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable goMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(CustomActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        super.onCreate(savedInstanceState);
        final ActionBar actionBar = cachedActionBar(this);
        // Switched off, or the image url is "": go straight on without showing anything.
        if (!actionBar.isOpenScreenShow() || "".equals(actionBar.getOpenScreenImg())) {
            goMain.run();
            return;
        }
        MyImageView image = new MyImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel the timeout, or goMain would start a second MainActivity.
                handler.removeCallbacks(goMain);
                ButtonItem item = new ButtonItem();
                item.setTitle("");
                item.setUrl(actionBar.getOpenScreenImgLink());
                // MainActivity is started before Webs, so closing the page lands on MainActivity.
                startActivity(new Intent(CustomActivity.this, MainActivity.class));
                startActivity(new Intent(CustomActivity.this, Webs.class).putExtra("btn", item));
                finish();
            }
        });
        setContentView(image);
        image.setImageURL(actionBar.getOpenScreenImg());
        // Shown for 3 s unless a tap or destroy removes the timeout first.
        handler.postDelayed(goMain, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Leaving early, e.g. by back, must not start MainActivity later.
        handler.removeCallbacks(goMain);
        super.onDestroy();
    }

    /**
     * The ActionBar cached in actionbar.txt by SplashActivity; the defaults when the file is
     * missing or cannot be parsed.
     */
    static ActionBar cachedActionBar(Context context) {
        try {
            FileInputStream in = context.openFileInput("actionbar.txt");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            ActionBar actionBar = new Gson().fromJson(new String(buffer, "UTF-8"), ActionBar.class);
            if (actionBar != null) {
                return actionBar;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ActionBar();
    }
}
