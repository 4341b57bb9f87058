package com.ixvivex.app.properties;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvivex.app.AppTestBase;
import com.ixvivex.app.R;
import com.ixvivex.app.fragment.ListFragment;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.List;

/** What the tests of the property screens share. */
abstract class PropertiesTestBase extends AppTestBase {

    /** A Snackbar left current by an earlier test would hold back this test's ones. */
    @Before
    public void forgetEarlierSnackbars() throws ReflectiveOperationException {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a child of a drawer group, as the user does after opening the group. */
    static void tapDrawerItem(FragmentActivity activity, int group, int child) {
        ExpandableListView drawer = activity.findViewById(R.id.lvExp);
        drawer.expandGroup(group);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        idle();
    }

    /** Picks a label in the ListFragment picker that is shown. */
    static void pick(FragmentActivity activity, String label) {
        waitFor("picker with " + label, () -> shown(activity) instanceof ListFragment
                && ((ListView) shown(activity).requireView().findViewById(R.id.lv)).getAdapter() != null);
        ListView list = shown(activity).requireView().findViewById(R.id.lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /** The list of a screen once it has rows. */
    static RecyclerView list(Fragment screen, int id) {
        RecyclerView list = screen.requireView().findViewById(id);
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row at a position of a shown list, after a layout pass of a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        list.scrollToPosition(position);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen's own view with an id, not one of the cards its pagers show. */
    static View own(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewPager || !(view instanceof ViewGroup)) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = own(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts shown over the whole window, Snackbars included. */
    static List<String> windowTexts(FragmentActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
