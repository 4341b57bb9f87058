/*
 * Adapts a list of group titles and a map from title to item titles for an ExpandableListView.
 * Every lookup reads the map at call time through childrenOf, so after the caller fills the map
 * and notifies the adapter, the new items appear. Rows are plain one-line platform layouts whose
 * text1 view holds the title.
 */
package com.ixvivex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The drawer's groups and their items. The child map is read live, so groups filled later show
 * their items; a group without an entry has none.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Group order and positions come from this list; the same object is kept, not a copy, so the
     * caller's later changes show through.
     */
    private final List<String> headers;
    /**
     * Keyed by the group title string, so two groups with the same title share one item list.
     */
    private final HashMap<String, List<String>> children;

    public ExpandableListAdapter(Context context, List<String> headers, HashMap<String, List<String>> children) {
        this.context = context;
        this.headers = headers;
        this.children = children;
    }

    /**
     * Returns an empty list for a group with no map entry, so counts are 0 and no lookup hits
     * null.
     */
    private List<String> childrenOf(int groupPosition) {
        List<String> list = children.get(headers.get(groupPosition));
        return list != null ? list : Collections.<String>emptyList();
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(convertView, parent, android.R.layout.simple_expandable_list_item_1, headers.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(convertView, parent, android.R.layout.simple_list_item_1, childrenOf(groupPosition).get(childPosition));
    }

    private View text(View convertView, ViewGroup parent, int layout, String text) {
        // A recycled view is reused as is, and only its text1 is replaced.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Items must be selectable, or the list does not deliver child clicks to its listener.
        return true;
    }
}
