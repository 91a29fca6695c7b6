/*
 * ArrayAdapter version of the panel rendering. Each GridPanel row shows its title and a GridView
 * of its items, filled through a SimpleAdapter whose binder loads icon URLs into MyImageView.
 * Unlike MyLinearLayoutAdapter, it adds no click handling and no banner image.
 */
package com.ms.mscalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ms.mscalendar.R;
import com.ms.mscalendar.custom.MyImageView;
import com.ms.mscalendar.database.GridItem;
import com.ms.mscalendar.database.GridPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PanelGridArrayAdapter extends ArrayAdapter<GridPanel> {
    private int resourceId;

    public PanelGridArrayAdapter(Context context, int textViewResourceId, List<GridPanel> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridPanel item = getItem(position);
        // A new row is inflated on each call and convertView is not used. Inflating against the
        // parent with attachToRoot false keeps the root's layout params.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent,false);
        TextView panelTitle = view.findViewById(R.id.panel_item_title);
        panelTitle.setText(item.getTitle());

        ArrayList<GridItem> items = item.getItems();

        SimpleAdapter simpleAdapter = getAdapter(items);
        GridView gridView = view.findViewById(R.id.panel_item_grid);
        gridView.setAdapter(simpleAdapter);
        return view;
    }

    /**
     * Each GridItem becomes one map with the keys icon and title. The key array and the id array
     * line up by position, so icon goes to grid_icon and title to grid_text.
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

        SimpleAdapter adapter = new SimpleAdapter(getContext(), mData, R.layout.grid_item, new String[] { "icon", "title" }, new int[] { R.id.grid_icon, R.id.grid_text });

        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // Returning true skips SimpleAdapter's default binding for the image cell; false
                // lets it set the title text as usual.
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
