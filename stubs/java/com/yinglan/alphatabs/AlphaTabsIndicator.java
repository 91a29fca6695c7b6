// Stand-in for com.yinglan.alphatabs.AlphaTabsIndicator (AlphaTabsIndicator library, not served by
// any registry): a row of AlphaTabView children joined to a ViewPager both ways (tap a tab -> that
// page; page selected -> that tab highlighted). Own code written from the app's callers and layouts.
package com.yinglan.alphatabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class AlphaTabsIndicator extends LinearLayout {

    private ViewPager pager;

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        for (int i = 0; i < getChildCount(); i++) {
            final int page = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page, false);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        highlight(pager.getCurrentItem());
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getTabView(i).setSelected(i == position);
            // The colours switch at once here, while the library fades tabs with the scroll
            // offset.
            getTabView(i).setTextColor(i == position ? 0xFFC62828 : Color.GRAY);
        }
    }

    public AlphaTabView getTabView(int index) {
        return (AlphaTabView) getChildAt(index);
    }

    public AlphaTabView getCurrentItemView() {
        return getTabView(pager.getCurrentItem());
    }

    public void removeAllBadge() {
        for (int i = 0; i < getChildCount(); i++) {
            getTabView(i).removeShow();
        }
    }
}
