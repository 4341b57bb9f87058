/*
 * Sets fixed heights on a ListView or GridView so that it can show all its content without
 * scrolling inside a ScrollView.
 */
package com.ixvivex.app.classes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewInsideScrollViewUtitlity {


    public static void setListViewHeightBasedOnChildren(ListView listView) {
        //Get ListView's adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        //set total height  of all items

        for (int row = 0; row < listAdapter.getCount(); row++) {
            // Builds each row fresh, with no convertView, and measure(0, 0) sizes it as
            // UNSPECIFIED in both directions.
            View listItem = listAdapter.getView(row, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: 3 rows of 100 px with a 2 px divider give
        // 304 px. An empty adapter gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public static void setGridViewHeightBasedOnNumberOfColumns(GridView gridView, int itemViewHeight, int columnNo) {
        // For itemViewHeight 200, columnNo 3 and a scrollbar width of 10, the height is 600 - 20 =
        // 580.
        int Height = (itemViewHeight * columnNo) - ((columnNo - 1) * gridView.getVerticalScrollbarWidth());
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = Height;
        gridView.setLayoutParams(params);
    }
}
