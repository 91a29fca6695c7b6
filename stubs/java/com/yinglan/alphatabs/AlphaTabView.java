// Stand-in for com.yinglan.alphatabs.AlphaTabView (AlphaTabsIndicator library, not served by any
// registry): one tab of an AlphaTabsIndicator, a TextView that can show a number badge after its
// label. Own code written from the app's callers and layouts.
package com.yinglan.alphatabs;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AlphaTabView extends TextView {

    private final CharSequence label;
    private int badge;

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
        setGravity(Gravity.CENTER);
    }

    /** Shows {@code number} as a badge; none at 0 or below. */
    public void showNumber(int number) {
        badge = number;
        if (number <= 0) {
            setText(label);
            return;
        }
        // The badge is red text after the label, while the library draws a badge.
        SpannableString text = new SpannableString(label + " " + number);
        text.setSpan(new ForegroundColorSpan(Color.RED), label.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    public int getBadgeNumber() {
        return badge;
    }

    public void removeShow() {
        showNumber(0);
    }
}
