package com.ms.mscalendar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ms.mscalendar.MainActivity;
import com.ms.mscalendar.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlmanacFragmentTest {
    /** The first view of class c under v (with that text, unless text is null). */
    static <T extends View> T find(View v, Class<T> c, String text) {
        // Searches depth-first, parent before children, so the first match in layout order wins. A
        // non-null text is checked by casting to TextView, so c must then be TextView or a
        // subclass.
        if (c.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return c.cast(v);
        // The instanceof test ends the search at leaf views without a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c, text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps opener, picks y-m-d in the date picker dialog and confirms. */
    static void pick(Activity a, int opener, int y, int m, int d) {
        a.findViewById(opener).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // m is 1-based here and converted for the DatePicker. The picker is searched for in the
        // dialog's decor view.
        find(dialog.getWindow().getDecorView(), DatePicker.class, null).updateDate(y, m - 1, d);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the main-thread work started by OK finish before callers read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of v, given to its parent as the screen would. */
    static void tap(View v) {
        // Coordinates are in the parent's space: left 100 with width 50 gives x = 125.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        // DOWN then UP go through the parent's dispatchTouchEvent. Hit-testing and the child's
        // touch handling therefore decide the tap, unlike performClick.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ((View) v.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The word on the placeholder button id. */
    static TextView word(Activity a, int id, String word) {
        // Looks under the parent of id, so the word may sit in id itself or in a sibling.
        return find((View) a.findViewById(id).getParent(), TextView.class, word);
    }

    static String text(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Every text is followed by '|', so the result always ends in '|' and an empty view yields
        // a bare '|'.
        for (int id : ids) sb.append(((TextView) a.findViewById(id)).getText()).append('|');
        return sb.toString();
    }

    /** The 12 时辰, each red one marked with *. */
    private static String hours(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // Ids are looked up by the names frombirth_text_0 to frombirth_text_11. getIdentifier
            // gives 0 for an unknown name.
            TextView t = a.findViewById(a.getResources().getIdentifier("frombirth_text_" + i, "id", a.getPackageName()));
            // Only an exact match with colorRed counts as red; every other color is unmarked.
            sb.append(t.getText()).append(t.getCurrentTextColor() == a.getColor(R.color.colorRed) ? "* " : " ");
        }
        return sb.toString();
    }

    @Test
    public void headerAndPanelsFollowPickerAndDaySteps() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1. No part is zero-padded.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DATE) + "日",
                text(a, R.id.hl_gongli_text).replace("|", ""));
        for (int id : new int[] {R.id.hl_nongli_text, R.id.lunar_text_box, R.id.almanac_wx, R.id.almanac_cs, R.id.almanac_zs,
                R.id.yi, R.id.ji, R.id.jcses, R.id.jsyq, R.id.jrts, R.id.xsyj, R.id.esbxx, R.id.pzbj}) {
            assertNotEquals("", ((TextView) a.findViewById(id)).getText().toString());
        }
        // Splitting the trimmed text on spaces must give exactly 12 names; the '*' marks stay
        // attached to their names.
        assertEquals(12, hours(a).trim().split(" +").length);
        // Each 宜/忌 text on the calendar tab must have the same color as its counterpart on the
        // almanac tab.
        for (int[] calendarAndAlmanac : new int[][] {{R.id.yi_main, R.id.yi}, {R.id.ji_main, R.id.ji}}) {
            assertEquals(((TextView) a.findViewById(calendarAndAlmanac[0])).getCurrentTextColor(),
                    ((TextView) a.findViewById(calendarAndAlmanac[1])).getCurrentTextColor());
        }

        pick(a, R.id.hl_select_timepicket, 2024, 2, 10);
        assertEquals("2024年2月10日|正月初一|甲辰(龙)年星期六  第6周  春节|满|覆灯火|冲狗(庚戌)煞南|祈福 祭祀 开市 纳财 结网|",
                text(a, R.id.hl_gongli_text, R.id.hl_nongli_text, R.id.lunar_text_box, R.id.jcses, R.id.almanac_wx, R.id.almanac_cs, R.id.yi));
        // A 甲 day starts at 甲子. The next day, 乙, starts at 丙子 below.
        assertEquals("甲子 乙丑 丙寅* 丁卯 戊辰* 己巳* 庚午 辛未 壬申* 癸酉* 甲戌 乙亥* ", hours(a));

        tap(word(a, R.id.next_day, "后一天"));
        assertEquals("2024年2月11日|正月初二|平|冲猪(辛亥)煞东|", text(a, R.id.hl_gongli_text, R.id.hl_nongli_text, R.id.jcses, R.id.almanac_cs));
        assertEquals("丙子 丁丑* 戊寅 己卯 庚辰* 辛巳 壬午* 癸未* 甲申 乙酉 丙戌* 丁亥* ", hours(a));

        // Two steps back from the 11th reach the 9th, crossing Lunar New Year into 腊月三十.
        tap(word(a, R.id.before_day, "前一天"));
        tap(word(a, R.id.before_day, "前一天"));
        assertEquals("2024年2月9日|腊月三十|除|祭祀 沐浴 扫舍 求医 解除|", text(a, R.id.hl_gongli_text, R.id.hl_nongli_text, R.id.jcses, R.id.yi));
    }
}
