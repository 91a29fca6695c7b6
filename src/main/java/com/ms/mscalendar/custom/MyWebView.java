package com.ms.mscalendar.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that layouts can name.
 */
public class MyWebView extends WebView {

    /**
     * Only the two-argument constructor, the one used when inflating a layout.
     */
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
