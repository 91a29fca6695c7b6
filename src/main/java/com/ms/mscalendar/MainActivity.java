/*
 * Main screen. It reads a JSON config cached in the private file actionbar.txt, picks one of two
 * layouts by its check flag, and fills that layout's ViewPager with four fragments linked to a tab
 * indicator. The pager adapter also listens for page selection and adjusts tab badges. The back
 * key is consumed in onKeyDown, so the default back action does not run from it.
 */
package com.ms.mscalendar;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ms.mscalendar.database.ActionBar;
import com.ms.mscalendar.fragment.AlmanacFragment;
import com.ms.mscalendar.fragment.CalendarFragment;
import com.ms.mscalendar.fragment.FrontNewsFragment;
import com.ms.mscalendar.fragment.ToolsFragment;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private AlphaTabsIndicator alphaTabsIndicator;
    private static final String TAG = "MAIN";
    private ViewPager mViewPager;
    /**
     * Parsed config; a default-constructed ActionBar is used when the file is missing or empty or
     * Gson rejects its JSON.
     */
    private ActionBar cloudBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        super.onCreate(savedInstanceState);


        String text = "";
        // The file is read in one read sized by available(); a missing file throws, is printed,
        // and leaves text empty.
        try (FileInputStream in = openFileInput("actionbar.txt")) {
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            text = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!"".equals(text)) {
            try {
                cloudBar = new Gson().fromJson(text, ActionBar.class);
            } catch (Exception e) {
                cloudBar = new ActionBar();
            }
        } else {
            cloudBar = new ActionBar();
        }
        // Each layout has its own pager id, so the lookup must match the layout just set; the
        // other id would find no view.
        if (cloudBar.isCheck()) {
            setContentView(R.layout.activity_bars_check);
            mViewPager = findViewById(R.id.mViewPagerCheck);
        } else {
            setContentView(R.layout.activity_bars);
            mViewPager = findViewById(R.id.mViewPager);
        }
        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mainAdapter);
        mViewPager.addOnPageChangeListener(mainAdapter);
        alphaTabsIndicator = findViewById(R.id.alphaIndicator);
        alphaTabsIndicator.setViewPager(mViewPager);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown");
        // Returning true marks back as handled, so the default back action never runs; other keys
        // go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "KEYCODE_BACK");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MainAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragments;

        public MainAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<Fragment>();
            // All four fragments are built up front in position order 0 to 3, and getItem returns
            // these same instances.
            fragments.add(new CalendarFragment());
            fragments.add(new AlmanacFragment());
            fragments.add(new FrontNewsFragment());
            fragments.add(new ToolsFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 lowers the first tab's badge by one, e.g. 3 to 2; page 2 removes the current
            // item view's mark; page 3 clears badges on all tabs; page 1 changes nothing.
            if (position == 0) {
                alphaTabsIndicator.getTabView(0).showNumber(alphaTabsIndicator.getTabView(0).getBadgeNumber() - 1);
            } else if (2 == position) {
                alphaTabsIndicator.getCurrentItemView().removeShow();
            } else if (3 == position) {
                alphaTabsIndicator.removeAllBadge();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
