package com.ms.mscalendar.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ms.mscalendar.adapter.MyLinearLayoutAdapter;

/**
 * A vertical LinearLayout that holds one child view per item of its adapter.
 */
public class MyLinearLayoutView extends LinearLayout {

    /**
     * Called by the adapter when its data changed.
     */
    public interface MNotifyDataSetChangedIF {
        void changed();
    }

    private MyLinearLayoutAdapter adapter;

    public MyLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(MyLinearLayoutAdapter adapter) {
        this.adapter = adapter;
        // The adapter calls back here to rebuild after a data change.
        adapter.setNotifyDataSetChangedIF(new MNotifyDataSetChangedIF() {
            @Override
            public void changed() {
                bindViews();
            }
        });
        // bindViews reads adapter, so it is called only once adapter is set.
        bindViews();
    }

    private void bindViews() {
        // Rebuilt from scratch: old children are dropped and getView is asked again for every
        // item.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }
}
