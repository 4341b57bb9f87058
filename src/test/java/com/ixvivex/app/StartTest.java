/*
 * Starts MainActivity and checks that the home screen lists the stored properties for its country,
 * one map graphic per listed row, and that the drawer holds its groups.
 */
package com.ixvivex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.ixvivex.app.views.map.HomeFragment;

import org.junit.Test;

import backend.Store;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsHomeWithTheStoredPropertiesAndTheDrawerGroups() {
        MainActivity activity = startMain();
        HomeFragment home = waitForScreen(activity, HomeFragment.class);
        RecyclerView list = home.requireView().findViewById(R.id.ads_rv);
        waitFor("properties", () -> list.getAdapter().getItemCount() > 0);

        // The home list is expected to show the properties with countryId 1, capped at one page.
        long inKuwait = store().properties().stream().filter(p -> p.countryId.equals("1")).count();
        assertEquals(Math.min(Store.PAGE_SIZE, inKuwait), list.getAdapter().getItemCount());
        MapView map = home.requireView().findViewById(R.id.mapView);
        // Each listed property is drawn as one graphic on the map's first overlay, so both counts
        // match.
        assertEquals(list.getAdapter().getItemCount(), map.getGraphicsOverlays().get(0).getGraphics().size());

        ExpandableListView drawer = activity.findViewById(R.id.lvExp);
        // The drawer has seven groups, the first is the account group, and it has at least one
        // child.
        assertEquals(7, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals(activity.getString(R.string.my_account), drawer.getExpandableListAdapter().getGroup(0));
        assertTrue(drawer.getExpandableListAdapter().getChildrenCount(0) > 0);
    }
}
