/*
 * Shows property type titles as toggle chips in a list-backed adapter, with the selection kept in
 * the static list ListFragment2.selected that other code shares. Entries are matched to the
 * selection by equal getId values, not by object identity. Each bind first draws the unselected
 * style and then switches to the selected style if the id is found. A tap adds or removes the
 * entry and restyles the chip at once. getItem returns the entry's title string, not the entry
 * object.
 */
package com.ixvivex.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivex.app.R;
import com.ixvivex.app.fragment.ListFragment2;
import com.ixvivex.app.model.model.PropertyTypesResponse;

import java.util.List;

public class WordsAdapter extends BaseAdapter {
    class ViewHolder {
        TextView view;
    }

    private LayoutInflater inflater = null;
    private Context context;
    private List<PropertyTypesResponse> data;

    public WordsAdapter(Context context, List<PropertyTypesResponse> data) {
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
        return data.get(position).getTitleEN();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated with no parent, so the row is not attached here; the list attaches it
                // itself.
                convertView = inflater.inflate(R.layout.row_item_word, null);
                viewHolder = new ViewHolder();
                viewHolder.view = (TextView) convertView
                        .findViewById(R.id.txtWord);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // getItem yields the title, so an entry with a null title is returned unfilled and
            // gets no click listener.
            if (getItem(position) == null) {
                return convertView;
            }

            viewHolder.view.setText(data.get(position).getTitleEN());


            // Every row starts in the unselected style, and rows whose id is already in the shared
            // selection are drawn in the selected style.
            viewHolder.view.setBackgroundResource(R.drawable.round_input3);
            viewHolder.view.setTextColor(Color.parseColor("#000000"));
            for (PropertyTypesResponse propertyTypesResponse : ListFragment2.selected) {
                if (propertyTypesResponse.getId().equals(data.get(position).getId())) {
                    viewHolder.view.setBackgroundResource(R.drawable.round_input);
                    viewHolder.view.setTextColor(Color.parseColor("#ffffff"));
                }
            }


            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // y records the position of the last matching entry in the selection; contains
                    // tells whether any entry matched.
                    boolean contains = false;
                    int index = 0;
                    int y = 0;

                    for (PropertyTypesResponse propertyTypesResponse : ListFragment2.selected) {
                        if (propertyTypesResponse.getId().equals(data.get(position).getId())) {
                            contains = true;
                            y = index;
                        }

                        index++;

                    }
                    if (contains) {
                        viewHolder.view
                                .setBackgroundResource(R.drawable.round_input3);
                        viewHolder.view.setTextColor(Color.parseColor("#000000"));
                        // Calls the List.remove(int) overload, so it removes by position and not
                        // by object. Because entries are added only when no match exists, taps
                        // here never put duplicates in the selection.
                        ListFragment2.selected.remove(y);

                    } else {

                        viewHolder.view.setBackgroundResource(R.drawable.round_input);
                        viewHolder.view.setTextColor(Color.parseColor("#ffffff"));
                        ListFragment2.selected.add(data.get(position));

                    }

                }

            });

            return convertView;
        } catch (Exception e) {
            // Any exception while building the row returns null instead of a view.
            return null;
        }
    }
}
