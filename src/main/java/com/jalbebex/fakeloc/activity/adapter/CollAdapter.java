/*
 * Feeds a list view one row per favourite name, from a list the adapter holds until setNames()
 * swaps it for another.
 */
package com.jalbebex.fakeloc.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbebex.fakeloc.R;

import java.util.List;

/** The favourites' names, one row each. */
public class CollAdapter extends BaseAdapter {

    private List<String> names;

    public CollAdapter(List<String> names) {
        this.names = names;
    }

    public void setNames(List<String> names) {
        this.names = names;
        // Swapping the list alone would leave the rows stale; the notify makes the list view ask
        // for the count and the rows again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout is inflated only when no recycled view is passed in; the cast below
            // needs that layout's root to be a TextView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_item, parent, false);
        }
        ((TextView) convertView).setText(names.get(position));
        return convertView;
    }
}
