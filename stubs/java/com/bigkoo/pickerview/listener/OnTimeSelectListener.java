// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (Android-PickerView library, not
// served by any registry): told the date the user picked and confirmed. Own code from the app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
