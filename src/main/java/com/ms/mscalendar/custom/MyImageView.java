package com.ms.mscalendar.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that shows an image loaded from a URL.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Downloads the image on a worker thread and shows it on the main thread. A failed download
     * leaves the view as it was.
     */
    public void setImageURL(final String url) {
        // Every call starts its own thread. If two downloads overlap, whichever finishes last is
        // shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // An HTTP error status makes getInputStream throw, which is caught below.
                    InputStream in = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode. The view is then left
                    // unchanged.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    if (bitmap != null) {
                        // post runs the update on the UI thread, since views may only be touched
                        // there.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
