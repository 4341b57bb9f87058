/*
 * Tests for the filter screen, whose pickers update a live count on tv_filter_ad, whose alert
 * button stores a watch list and whose count button opens the results on HomeFragment. The
 * expected count is recomputed from the Store with the same ids the picks set and is compared with
 * text built by countText. The second test checks that a text search and a filtered search that
 * match nothing leave empty results.
 */
package com.ixvivex.app.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.AppTestBase;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.HomeAdapter;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.FilterFragment;
import com.ixvivex.app.views.map.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.Store;

/** Job 6: the filter with its pickers, live count, alert and search; and searches that find nothing. */
public class FilterTest extends AppTestBase {

    @Test
    public void filterCountsMatchesAddsAnAlertAndShowsOnlyTheMatchingProperties() {
        signIn("1");
        MainActivity activity = startMain();
        waitForScreen(activity, HomeFragment.class);
        View form = openFilter(activity);
        click(form.findViewById(R.id.linear_purpose));
        pick(activity, "For Sale");
        click(form.findViewById(R.id.linear_type));
        pick(activity, "House");
        click(form.findViewById(R.id.linear_country));
        pick(activity, "Kuwait");
        click(form.findViewById(R.id.linear_govern));
        pick(activity, "Hawalli");
        click(form.findViewById(R.id.linear_city));
        pick(activity, "Jabriya");
        ((EditText) form.findViewById(R.id.price_to)).setText("500000");

        // The ids 1, 2 and 203 are the ones these picks send, so this list is the result the
        // screen must count.
        List<Store.Property> matching = store().properties().stream().filter(p -> p.purposeId.equals("1") && p.typeId.equals("2")
                && p.areaId.equals("203") && p.sellingPrice <= 500000).collect(Collectors.toList());
        TextView search = form.findViewById(R.id.tv_filter_ad);
        // Waits until the live count shows the number of matching properties.
        waitFor("live count", () -> search.getText().toString().equals(countText(activity, matching.size())));

        click(form.findViewById(R.id.add_wish));
        // The alert is matched on every id the picks set, under user 1.
        waitFor("alert", () -> store().watchLists().stream().anyMatch(w -> w.userId.equals("1") && w.typeId.equals("2")
                && w.cityId.equals("2") && w.areaId.equals("203") && w.purposeId.equals("1")));

        click(search);
        // CALLER_TAG 5 is the argument the results screen carries when it is opened from the
        // filter.
        waitFor("results", () -> shown(activity) instanceof HomeFragment && shown(activity).getArguments().getInt("CALLER_TAG") == 5);
        RecyclerView results = list(shown(activity), R.id.ads_rv);
        // list_btn switches the home screen to its list before the rows are read.
        click(MainActivity.list_btn);
        assertEquals(matching.size(), results.getAdapter().getItemCount());
        // The first row must show the first matching property's price, so the results keep the
        // Store's order.
        assertEquals(HomeAdapter.format(matching.get(0).sellingPrice), ((TextView) row(results, 0).findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void searchesThatMatchNothingShowNothing() {
        MainActivity activity = startMain();
        waitForScreen(activity, HomeFragment.class);
        // The text search is started only after the session token is set.
        waitFor("PACI token", () -> !new SessionManager(activity).getToken().isEmpty());
        MainActivity.filter_et.setText("Atlantis");
        waitFor("search done", () -> activity.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        // A search with no match leaves the autocomplete list with no adapter at all.
        assertNull(MainActivity.autocomplete_rv.getAdapter());
        click(MainActivity.done);

        View form = openFilter(activity);
        click(form.findViewById(R.id.linear_purpose));
        pick(activity, "For Exchange");
        TextView search = form.findViewById(R.id.tv_filter_ad);
        // each pick sends a count: this one's must arrive before the next pick's is sent
        int exchanges = (int) store().properties().stream().filter(p -> p.purposeId.equals("3")).count();
        // Purpose id 3 is the one this test pairs with For Exchange.
        waitFor("live count of exchanges", () -> search.getText().toString().equals(countText(activity, exchanges)));
        click(form.findViewById(R.id.linear_type));
        pick(activity, "Chalet");
        // No Chalet is for exchange, so the live count drops to 0.
        waitFor("live count", () -> search.getText().toString().equals(countText(activity, 0)));
        click(search);
        waitFor("no results", () -> shown(activity) instanceof HomeFragment
                && activity.getString(R.string.count_of_all, "0", "0").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) shown(activity).requireView().findViewById(R.id.ads_rv)).getAdapter().getItemCount());
    }

    private static View openFilter(MainActivity activity) {
        click(MainActivity.filter_btn);
        return waitForScreen(activity, FilterFragment.class).requireView();
    }

    /**
     * Builds the live count text: search_at2, a space, the count, a space, then properties2; a
     * count of 4 gives "<search_at2> 4 <properties2>".
     */
    private static String countText(MainActivity activity, int count) {
        return activity.getString(R.string.search_at2) + " " + count + " " + activity.getString(R.string.properties2);
    }
}
