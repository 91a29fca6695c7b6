/*
 * Builds panel views for MyLinearLayoutView, whose change callback it holds. Each list element is
 * cast to GridPanel and turned into a panel_item view with a title, a GridView of icon-and-text
 * cells and, for banner panels, a clickable image. Cell taps and banner taps both open the Webs
 * activity with a ButtonItem carrying a title and URL. The owner registers a
 * MNotifyDataSetChangedIF through setNotifyDataSetChangedIF, and notifyDataSetChanged just
 * forwards to it; with none registered, the call does nothing.
 */
package com.ms.mscalendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ms.mscalendar.R;
import com.ms.mscalendar.custom.ButtonItem;
import com.ms.mscalendar.custom.MyImageView;
import com.ms.mscalendar.custom.MyLinearLayoutView;
import com.ms.mscalendar.database.GridItem;
import com.ms.mscalendar.database.GridPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyLinearLayoutAdapter {
    private static String TAG = "HTTPDATA";
    private Context context;
    /**
     * Elements are held untyped, but getView casts each one to GridPanel, so only GridPanel lists
     * work with getView.
     */
    private List<? extends Object> list;
    private MyLinearLayoutView.MNotifyDataSetChangedIF changedIF;

    public MyLinearLayoutAdapter(Context context, List<? extends Object> list) {
        this.context = context;
        this.list = list;
    }

    public LayoutInflater getLayoutInflater() {
        // Returns null when no context was given. getView calls inflate on the result directly, so
        // it needs a non-null context.
        return (this.context != null ? LayoutInflater.from(this.context) : null);
    }

    public int getCount() {
        // A null list counts as zero panels.
        return this.list != null ? this.list.size() : 0;
    }

    public Object getItem(int i) {
        // Returns null for a null list; otherwise list.get applies its usual index bounds check.
        return this.list != null ? this.list.get(i) : null;
    }

    public void setNotifyDataSetChangedIF(MyLinearLayoutView.MNotifyDataSetChangedIF changedIF) {
        this.changedIF = changedIF;
    }

    public void notifyDataSetChanged() {
        if (this.changedIF != null) {
            this.changedIF.changed();
        }
    }

    /**
     * A new view is inflated on every call with no parent, so layout params declared on the XML
     * root are not applied.
     */
    public View getView(final int position) {

        final View convertView = getLayoutInflater().inflate(R.layout.panel_item, null);

        TextView panelTitle = convertView.findViewById(R.id.panel_item_title);

        final GridPanel gridPanel = (GridPanel) getItem(position);

        panelTitle.setText(gridPanel.getTitle());

        ArrayList<GridItem> items = gridPanel.getItems();


        SimpleAdapter simpleAdapter = getAdapter(items);
        GridView gridView = convertView.findViewById(R.id.panel_item_grid);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                // The tapped cell is looked up by index in the panel's own item list, which has
                // the same order getAdapter used to build the rows.
                GridItem gridItem = gridPanel.getItems().get(index);
                // Any failure while building or starting the intent is printed and swallowed, so
                // the screen stays as it is.
                try {
                    com.ms.mscalendar.custom.ButtonItem button_vo = new ButtonItem();
                    button_vo.setTitle(gridItem.getText());
                    button_vo.setUrl(gridItem.getUrl());
                    Intent intent = new Intent(context, com.ms.mscalendar.activity.Webs.class).putExtra("btn", button_vo);
                    context.startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });



        // 如果是Banner类型的item
        if(gridPanel.isBanner_Item()){
            // Only banner panels get a click handler and a loaded image. For other panels the
            // image view keeps what the layout defines.
            MyImageView banner_icon = convertView.findViewById(R.id.panel_item_image);
            banner_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View layout) {
                    com.ms.mscalendar.custom.ButtonItem button_vo = new ButtonItem();
                    button_vo.setTitle(gridPanel.getTitle());
                    button_vo.setUrl(gridPanel.getBanner_Link());
                    Intent intent = new Intent(context, com.ms.mscalendar.activity.Webs.class).putExtra("btn", button_vo);
                    context.startActivity(intent);
                }
            });
            banner_icon.setImageURL(gridPanel.getBanner_Icon());
        }

        gridView.setAdapter(simpleAdapter);




        return convertView;
    }

    /**
     * Copies each GridItem into a map with the keys icon and title. SimpleAdapter binds these by
     * position to grid_icon and grid_text, so an item with icon u and text t yields a map of
     * icon=u and title=t.
     */
    public SimpleAdapter getAdapter(ArrayList<GridItem> items){
        List<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();

        Iterator iterator = items.iterator();
        while (iterator.hasNext()){
            GridItem gridItem = (GridItem)iterator.next();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("icon", gridItem.getIcon());
            hashMap.put("title", gridItem.getText());
            mData.add(hashMap);
        }

        SimpleAdapter adapter = new SimpleAdapter(context, mData, R.layout.grid_item, new String[] { "icon", "title" }, new int[] { R.id.grid_icon, R.id.grid_text });

        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // Image cells get the icon string as a URL through setImageURL, and returning true
                // marks them done. Returning false lets SimpleAdapter's default binding set the
                // title text.
                if (view instanceof MyImageView) {
                    ((MyImageView) view).setImageURL(data.toString());
                    return true;
                }
                return false;
            }
        });
        return adapter;
    }
}
