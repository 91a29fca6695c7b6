/*
 * Adapts ContactItem objects for a ListView. Each row uses the layout passed to the constructor,
 * with the item's icon loaded from a URL into a MyImageView and its title placed in a TextView.
 */
package com.ms.mscalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ms.mscalendar.R;
import com.ms.mscalendar.custom.MyImageView;
import com.ms.mscalendar.database.ContactItem;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<ContactItem> {
    private int resourceId;

    public ContactAdapter(Context context, int textViewResourceId, List<ContactItem> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItem item = getItem(position);
        // A fresh row is inflated on every call and convertView is not used. Attaching is left to
        // the ListView because attachToRoot is false.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent,false);

        MyImageView photov = view.findViewById(R.id.contact_lists_image);
        photov.setImageURL(item.getIcon());

        TextView title = view.findViewById(R.id.contact_lists_title);
        title.setText(item.getTitle());

        return view;
    }
}
