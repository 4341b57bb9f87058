package com.ixvivex.app.more;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.AppTestBase;
import com.ixvivex.app.R;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.List;

/** What the tests of notifications, offers, brokers, customer service and the drawer's links share. */
abstract class MoreScreensTestBase extends AppTestBase {

    /**
     * A Snackbar an earlier test left on screen stays current in the material library's static
     * SnackbarManager (its timeout went with that test's looper queue) and would hold back this
     * test's Snackbars: a fresh manager is made for each test.
     */
    @Before
    public void forgetEarlierSnackbars() throws ReflectiveOperationException {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** Taps a child of a drawer group, as the user does after opening the group. */
    static void tapDrawerItem(FragmentActivity activity, int group, int child) {
        ExpandableListView drawer = activity.findViewById(R.id.lvExp);
        drawer.expandGroup(group);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        shown(activity);
    }

    /** The row at a position of a list, after a layout pass of a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts shown over the whole window, Snackbars included. */
    static List<String> windowTexts(FragmentActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * The stand-in sends no icon for a property's components (rooms, baths...) and the property
     * cards refuse an empty picture path, so the properties these tests open go without them.
     */
    void withoutComponentIcons() {
        store().properties().forEach(p -> p.components.clear());
    }
}
