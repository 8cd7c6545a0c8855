/*
 * Feeds a list view with map search suggestions, each row showing a suggestion's key and its
 * district, from a list the adapter holds until setSearchResults() replaces it.
 */
package com.jalbebex.fakeloc.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.jalbebex.fakeloc.R;

import java.util.List;

/** Search rows (layout search_item): the key, with the district under it. */
public class SearchAdapter extends BaseAdapter {

    private List<SuggestionResult.SuggestionInfo> searchResults;

    public SearchAdapter(List<SuggestionResult.SuggestionInfo> searchResults) {
        this.searchResults = searchResults;
    }

    public void setSearchResults(List<SuggestionResult.SuggestionInfo> searchResults) {
        // Unlike CollAdapter.setNames(), this does not notify, so the rows change only once
        // notifyDataSetChanged() is called on the adapter.
        this.searchResults = searchResults;
    }

    @Override
    public int getCount() {
        return searchResults.size();
    }

    @Override
    public Object getItem(int position) {
        return searchResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is passed in; both text views are set on every
            // call, so a reused row never keeps an older suggestion's text.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        }
        SuggestionResult.SuggestionInfo info = searchResults.get(position);
        ((TextView) convertView.findViewById(R.id.search_item_text)).setText(info.key);
        ((TextView) convertView.findViewById(R.id.search_item_text_detail)).setText(info.district);
        return convertView;
    }
}
