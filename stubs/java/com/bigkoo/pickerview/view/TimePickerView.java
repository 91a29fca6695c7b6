// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView library, not served by
// any registry): show() opens a dialog with a year/month/day picker over 1901-2099, the years the
// lunar tables cover; on OK the listener gets that date.
// Own code written from the app's callers.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar picked = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Unlike the library, whose picker is its own wheel view, this stub shows a platform
     * DatePicker in an AlertDialog.
     */
    public void show() {
        final DatePicker picker = new DatePicker(context);
        Calendar range = Calendar.getInstance();
        range.clear();
        range.set(1901, Calendar.JANUARY, 1);
        picker.setMinDate(range.getTimeInMillis());
        range.set(2099, Calendar.DECEMBER, 31);
        picker.setMaxDate(range.getTimeInMillis());
        picker.init(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH), null);
        new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        listener.onTimeSelect(picked.getTime(), picker);
                    }
                })
                .show();
    }
}
