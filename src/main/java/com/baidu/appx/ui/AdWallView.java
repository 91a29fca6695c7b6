package com.baidu.appx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.appx.core.WallAdLoader;
import com.baidu.appx.data.AdData2;
import com.baidu.appx.uikit.controller.BaseController;
import com.baidu.appx.util.ViewUtil;

/**
 * The app wall: a list of the wall ads (icon, title, downloads); a tap handles the ad's click.
 */
public class AdWallView extends BaseController implements AdapterView.OnItemClickListener {
    private WallAdLoader loader;

    public AdWallView(WallAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void attach(Bundle state, final Activity activity) {
        super.attach(state, activity);
        ListView list = new ListView(activity);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // wallAds is read on every call, not copied.
                return loader.wallAds.size();
            }

            @Override
            public Object getItem(int position) {
                return loader.wallAds.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                AdData2 ad = loader.wallAds.get(position);
                // 48 dp in pixels, for the icon's width and height. For example, 144 px at density
                // 3.
                int icon = (int) ViewUtil.dpToPx(48, activity);
                // convertView is not reused, so each row is built anew.
                LinearLayout row = new LinearLayout(activity);
                View image = ViewUtil.loadView(ad.getImagePath(AdData2.IMAGE_ICON), activity, null);
                // With no icon view the row has text only.
                if (image != null) {
                    row.addView(image, new LinearLayout.LayoutParams(icon, icon));
                }
                LinearLayout texts = new LinearLayout(activity);
                texts.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(activity);
                title.setText(ad.getTitle());
                TextView downloads = new TextView(activity);
                downloads.setText(ad.getDownloadNum());
                texts.addView(title);
                texts.addView(downloads);
                row.addView(texts);
                return row;
            }
        });
        list.setOnItemClickListener(this);
        activity.setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // true: the tap counts as confirming the open alert.
        this.loader.handleClick(this.loader.wallAds.get(position), true);
    }
}
