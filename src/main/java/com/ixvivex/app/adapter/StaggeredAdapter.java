/*
 * Supplies a list widget with one text row per property type, showing each item's English title in
 * a row_item_word2 layout. Rows are reused through a ViewHolder stored as the view's tag.
 */
package com.ixvivex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivex.app.R;
import com.ixvivex.app.model.model.PropertyTypesResponse;

import java.util.List;

public class StaggeredAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;

    private List<PropertyTypesResponse> data;

    public StaggeredAdapter(Context context, List<PropertyTypesResponse> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the English title string, not the model. A null title makes getView clear
        // the row text.
        return data.get(position).getTitleEN();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they do not stay with an item when the list
        // changes.
        return position;
    }

    /**
     * Keeps the row's TextView so that a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            View view = convertView;
            ViewHolder holder = null;
            // A null convertView means a new row is inflated with no parent and tagged with its
            // holder. Otherwise the holder is read back from the recycled row's tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.row_item_word2, null);
                holder = new ViewHolder();

                holder.view = (TextView) view
                        .findViewById(R.id.txtWord);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (getItem(position) != null) {
                holder.view.setText(data.get(position).getTitleEN());
            } else {
                holder.view.setText("");
            }

            return view;
        } catch (Exception e) {
            Log.e("aaaaaaaa", e.getMessage());
            return null;
        }
    }
}
