/*
 * Tests for the home map and list, the drawer's property lists and the text search with its
 * suggestions. Map tests find markers through the ArcGIS MapView's first graphics overlay, whose
 * graphics carry the property id in the ConstParams.Id attribute, and tap turns a property's
 * longitude and latitude into screen pixels so it can send touch events there. drawerList and the
 * two prices helpers compare what a list shows with prices worked out from the Store through
 * HomeAdapter.format. Search tests wait for the session token, set the static filter_et text, wait
 * for autocomplete_rv to get an adapter and then check the screen a suggestion opens by its
 * CALLER_TAG or Id argument.
 */
package com.ixvivex.app.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.ixvivex.app.AppTestBase;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.HomeAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.views.map.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import backend.Store;

/** Jobs 5, 13 and the search box: the home map and list, the drawer's property lists, the area search. */
public class PropertiesMapTest extends AppTestBase {

    @Test
    public void homeListSortsByPriceAndAMarkerOpensCardsThatMarkViewed() {
        // Signed in as user 5, so the card views are recorded under that user.
        signIn("5");
        MainActivity activity = startMain();
        HomeFragment home = waitForScreen(activity, HomeFragment.class);
        RecyclerView list = list(home, R.id.ads_rv);

        // list_btn toggles the screen: this click shows the list, and the later click brings the
        // map back.
        click(MainActivity.list_btn);
        assertEquals(View.VISIBLE, list.getVisibility());
        click(home.requireView().findViewById(R.id.sort_btn));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 3, 3);
        // The lowest Store.Property price among properties with country id 1.
        long cheapest = store().properties().stream().filter(p -> p.countryId.equals("1")).mapToLong(Store.Property::price).min().getAsLong();
        waitFor("cheapest first", () -> ((TextView) row(list, 0).findViewById(R.id.price_tv)).getText().toString().equals(HomeAdapter.format(cheapest)));

        click(MainActivity.list_btn);
        MapView map = home.requireView().findViewById(R.id.mapView);
        List<Graphic> markers = map.getGraphicsOverlays().get(0).getGraphics();
        // Taps the marker of the first graphic, which opens the card pager.
        tap(map, store().propertyById((String) markers.get(0).getAttributes().get(ConstParams.Id)));
        ViewPager cards = home.requireView().findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, cards.getVisibility());
        // Wraps to the first card at the end: with 4 cards and current item 3, (3 + 1) % 4 gives
        // 0.
        int next = (cards.getCurrentItem() + 1) % cards.getAdapter().getCount();
        cards.setCurrentItem(next);
        // The marker at the same index gives the swiped-to id, so cards and markers must be in the
        // same order.
        String swipedTo = (String) markers.get(next).getAttributes().get(ConstParams.Id);
        // getOrDefault avoids a null while user 5 has no viewed list yet.
        waitFor("viewed", () -> store().viewedProperties().getOrDefault("5", List.of()).contains(swipedTo));
    }

    @Test
    public void aTapOnAnOpenCardDoesNotDropTheNextSort() {
        MainActivity activity = startMain();
        HomeFragment home = waitForScreen(activity, HomeFragment.class);
        RecyclerView list = list(home, R.id.ads_rv);
        MapView map = home.requireView().findViewById(R.id.mapView);
        View loading = home.requireView().findViewById(R.id.loading);
        Store.Property first = store().propertyById((String) map.getGraphicsOverlays().get(0).getGraphics().get(0).getAttributes().get(ConstParams.Id));
        tap(map, first);
        // The first tap reloads, and the test waits for that reload to end before tapping again.
        waitFor("the tap's reload", () -> loading.getVisibility() != View.VISIBLE);
        // the card is open, so this tap reloads nothing
        tap(map, first);
        // a fling closes the card
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The down is at x 10 and the up is near the right edge 50 ms later, a fast horizontal
        // move across the map.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, map.getWidth() - 10, 10, 0));
        // The fling hid the pager, and the sort below must still apply after the earlier taps.
        assertEquals(View.GONE, home.requireView().findViewById(R.id.view_pager).getVisibility());

        click(MainActivity.list_btn);
        click(home.requireView().findViewById(R.id.sort_btn));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 3, 3);
        long cheapest = store().properties().stream().filter(p -> p.countryId.equals("1")).mapToLong(Store.Property::price).min().getAsLong();
        waitFor("cheapest first", () -> ((TextView) row(list, 0).findViewById(R.id.price_tv)).getText().toString().equals(HomeAdapter.format(cheapest)));
    }

    @Test
    public void drawerListsShowFavouritesViewedMyAdsAndTodaysAds() {
        signIn("1");
        MainActivity activity = startMain();
        HomeFragment home = waitForScreen(activity, HomeFragment.class);
        // The Store lists are copied before reversing so the Store's own lists are not changed.
        List<String> favourites = new ArrayList<>(store().favouriteProperties().get("1"));
        List<String> viewed = new ArrayList<>(store().viewedProperties().get("1"));
        Collections.reverse(favourites);
        // Reversed because the drawer lists are expected to show the last added item first.
        Collections.reverse(viewed);
        List<String> mine = store().properties().stream().filter(p -> p.userId.equals("1")).map(p -> p.id).collect(Collectors.toList());
        List<String> today = store().properties().stream().filter(p -> p.daysAgo == 0).map(p -> p.id).collect(Collectors.toList());

        // The arguments are the drawer group, the child within it and the title that screen must
        // show.
        assertEquals(prices(favourites), drawerList(activity, home, 1, 0, R.string.favorates));
        assertEquals(prices(viewed), drawerList(activity, home, 1, 2, R.string.recently_view));
        // My ads and today's ads are compared after sorting, so only their contents are checked,
        // not their order.
        assertEquals(sorted(prices(mine)), sorted(drawerList(activity, home, 0, 3, R.string.my_ads)));
        assertEquals(sorted(prices(today)), sorted(drawerList(activity, home, 2, 0, R.string.today_ads)));
    }

    @Test
    public void kuwaitSearchByPaciNumberOutlinesTheBlockAndShowsItsProperties() {
        MainActivity activity = startMain();
        waitForScreen(activity, HomeFragment.class);
        waitFor("PACI token", () -> !new SessionManager(activity).getToken().isEmpty());

        MainActivity.filter_et.setText("10020121");
        RecyclerView suggestions = MainActivity.autocomplete_rv;
        waitFor("suggestions", () -> suggestions.getAdapter() != null);
        // The block suggestion reads the area, a comma, the select_block2 string and then the
        // block number 2.
        String block = "Salmiya," + activity.getString(R.string.select_block2) + "2";
        assertEquals(List.of("Salmiya", block), List.of(texts(row(suggestions, 0)).get(0), texts(row(suggestions, 1)).get(0)));
        click(row(suggestions, 1));

        // CALLER_TAG 7 marks a screen opened from an area search.
        waitFor("area search", () -> shown(activity) instanceof HomeFragment && shown(activity).getArguments().getInt("CALLER_TAG") == 7);
        HomeFragment area = (HomeFragment) shown(activity);
        // The properties with block id 2012 are the ones the chosen block suggestion must show.
        List<Object> inBlock = store().properties().stream().filter(p -> p.blockId.equals("2012")).map(p -> p.id).collect(Collectors.toList());
        // a marker per property, then the block's outline
        inBlock.add(null);
        // Equality with the trailing null means one marker per block property in Store order, then
        // the outline, which has no id.
        assertEquals(inBlock, drawnIds(area));
    }

    @Test
    public void kuwaitSearchByBlockAndAreaSuggestsTheBlock() {
        MainActivity activity = startMain();
        waitForScreen(activity, HomeFragment.class);
        waitFor("PACI token", () -> !new SessionManager(activity).getToken().isEmpty());

        MainActivity.filter_et.setText("Block 2, Salmiya");
        RecyclerView suggestions = MainActivity.autocomplete_rv;
        waitFor("suggestions", () -> suggestions.getAdapter() != null);
        // The whole suggestion list holds only these two entries.
        assertEquals(List.of("Salmiya", "Salmiya," + activity.getString(R.string.select_block2) + "2"), texts(suggestions));
    }

    @Test
    public void theAreaSearchShowsItsPropertiesAgainAfterARotation() {
        // The controller is kept so the activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitForScreen(activity, HomeFragment.class);
        waitFor("PACI token", () -> !new SessionManager(activity).getToken().isEmpty());
        MainActivity.filter_et.setText("10020121");
        waitFor("suggestions", () -> MainActivity.autocomplete_rv.getAdapter() != null);
        click(row(MainActivity.autocomplete_rv, 1));
        waitFor("area search", () -> shown(activity) instanceof HomeFragment && shown(activity).getArguments().getInt("CALLER_TAG") == 7
                && shown(activity).getArguments().getString("me.MESSAGE").isEmpty());

        // recreate destroys the activity and builds a new one as a rotation does; controller.get
        // then returns the new one.
        controller.recreate();
        MainActivity again = controller.get();
        again.onBackPressed(); // closes the suggestions the kept search text shows again
        again.onBackPressed(); // leaves the home map the new activity opened
        waitFor("area search", () -> shown(again).getArguments().getInt("CALLER_TAG") == 7);
        List<Object> inBlock = store().properties().stream().filter(p -> p.blockId.equals("2012")).map(p -> p.id).collect(Collectors.toList());
        // containsAll, so neither the order nor the extra outline graphic matters after the
        // recreate.
        assertTrue(drawnIds((HomeFragment) shown(again)).containsAll(inBlock));
    }

    @Test
    public void searchInAnotherCountryShowsTheChosenCitysProperties() {
        MainActivity kuwait = startMain();
        waitForScreen(kuwait, HomeFragment.class);
        ExpandableListView drawer = kuwait.findViewById(R.id.lvExp);
        // Waits until drawer group 6 lists three countries.
        waitFor("countries", () -> drawer.getExpandableListAdapter().getChildrenCount(6) == 3);
        tapDrawerItem(kuwait, 6, 1);
        // Child 1 of group 6 stores country id 2 in the session.
        assertEquals("2", new SessionManager(kuwait).getCountryId());

        // A second MainActivity is started so that it reads the chosen country from the session.
        MainActivity activity = startMain();
        waitForScreen(activity, HomeFragment.class);
        MainActivity.filter_et.setText("Olay");
        RecyclerView suggestions = MainActivity.autocomplete_rv;
        waitFor("suggestions", () -> suggestions.getAdapter() != null);
        // This row helper picks the suggestion by its text, not by its position.
        click(row(suggestions, "Riyadh"));

        waitFor("city search", () -> shown(activity) instanceof HomeFragment && "7".equals(shown(activity).getArguments().getString(ConstParams.Id)));
        HomeFragment city = (HomeFragment) shown(activity);
        List<Object> inRiyadh = store().properties().stream().filter(p -> "7".equals(p.cityId)).map(p -> p.id).collect(Collectors.toList());
        assertEquals(inRiyadh.size(), list(city, R.id.ads_rv).getAdapter().getItemCount());
        // Exact equality with the markers of the city's properties.
        assertEquals(inRiyadh, drawnIds(city));
    }

    /** The property ids of what a screen's map draws, once it draws something. */
    private static List<Object> drawnIds(HomeFragment screen) {
        MapView map = screen.requireView().findViewById(R.id.mapView);
        // Markers are drawn asynchronously, so the ids are read only after the first overlay has
        // graphics.
        waitFor("markers", () -> !map.getGraphicsOverlays().get(0).getGraphics().isEmpty());
        return map.getGraphicsOverlays().get(0).getGraphics().stream().map(g -> g.getAttributes().get(ConstParams.Id)).collect(Collectors.toList());
    }

    /** Opens a drawer item and answers the prices its list shows, in order; then goes back. */
    private static List<String> drawerList(MainActivity activity, HomeFragment home, int group, int child, int title) {
        tapDrawerItem(activity, group, child);
        // The list counts as open only when a HomeFragment other than home is shown.
        waitFor("list", () -> shown(activity) instanceof HomeFragment && shown(activity) != home);
        assertEquals(activity.getString(title), MainActivity.title.getText().toString());
        RecyclerView list = list((HomeFragment) shown(activity), R.id.ads_rv);
        List<String> prices = prices(list);
        // Only the favourites list is checked for the faved icon, and only on its first row.
        if (title == R.string.favorates) {
            assertEquals(R.drawable.home_faved, shadowOf(((ImageView) row(list, 0).findViewById(R.id.fav)).getDrawable()).getCreatedFromResId());
        }
        activity.onBackPressed();
        // Back and idle so that home is shown again before the next drawerList call.
        idle();
        return prices;
    }

    /** The prices a property list shows: the selling price for sale, else the rent. */
    private List<String> prices(List<String> ids) {
        return ids.stream().map(store()::propertyById)
                .map(p -> HomeAdapter.format(p.purposeId.equals("1") ? p.sellingPrice : p.rentPrice)).collect(Collectors.toList());
    }

    private static List<String> sorted(List<String> values) {
        // Natural String order, used only so that two lists can be compared without regard to
        // order.
        return values.stream().sorted().collect(Collectors.toList());
    }

    private static List<String> prices(RecyclerView list) {
        List<String> prices = new ArrayList<>();
        // Reads the price text of each row, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            prices.add(((TextView) row(list, i).findViewById(R.id.price_tv)).getText().toString());
        }
        return prices;
    }

    /** Taps the map where a property's marker is drawn. */
    private static void tap(MapView map, Store.Property property) {
        // Projects from WGS 84 longitude and latitude (4326) into Web Mercator metres (3857), the
        // units the centre point is compared in.
        com.esri.arcgisruntime.geometry.Point at = (com.esri.arcgisruntime.geometry.Point) GeometryEngine.project(
                new com.esri.arcgisruntime.geometry.Point(property.lon, property.lat, SpatialReference.create(4326)), SpatialReference.create(3857));
        int w = map.getWidth(), h = map.getHeight();
        com.esri.arcgisruntime.geometry.Point center = map.screenToLocation(new Point(w / 2, h / 2));
        // The metres spanned by one pixel, found from the point one pixel right of the centre; the
        // same scale is then used for both axes.
        double metresPerPixel = map.screenToLocation(new Point(w / 2 + 1, h / 2)).getX() - center.getX();
        float x = (float) (w / 2 + (at.getX() - center.getX()) / metresPerPixel);
        // Screen y grows downward while map y grows north, hence the minus; 250 m east and 100 m
        // north of the centre at 5 m per pixel in a 1000 by 800 view gives x 550, y 380.
        float y = (float) (h / 2 - (at.getY() - center.getY()) / metresPerPixel);
        // Fails early if the marker lies outside the visible map.
        assertTrue("the marker is on the map", x >= 0 && x <= w && y >= 0 && y <= h);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles so that the handlers the tap starts run before the caller checks the screen.
        idle();
    }
}
