/*
 * Tests for the broker screens: filtering brokers by a country's city, opening a broker's details
 * and properties, and keeping the city filter working after the activity is recreated. Each test
 * opens the broker list from the home screen, chooses a city through the spinner dialog of a
 * country row, and waits for the broker list to change. The first test also checks the store's
 * properties against what the home list shows for one broker.
 */
package com.ixvivex.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.AppTestBase;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.fragment.BorkerFragment;
import com.ixvivex.app.fragment.BrokerDetailsFragment;
import com.ixvivex.app.views.map.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class BrokersTest extends AppTestBase {

    @Test
    public void brokersOfAChosenCityAndABrokersProperties() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.build_btn));
        View screen = waitForScreen(activity, BorkerFragment.class).requireView();
        RecyclerView brokers = screen.findViewById(R.id.ads_rv);
        RecyclerView countries = screen.findViewById(R.id.cat_rv);
        waitFor("brokers and countries", () -> brokers.getAdapter() != null && countries.getAdapter() != null);
        // Country rows load on their own, so the test waits for all three before checking labels,
        // each showing All until a city is chosen.
        waitFor("cities", () -> texts(countries).size() == 3);
        assertEquals(List.of("Al Noor Real Estate", "Gulf Developers"), texts(brokers));
        assertEquals(List.of("Kuwait: All", "Saudi Arabia: All", "United Arab Emirates: All"), texts(countries));

        // A city of another country: that country's brokers only.
        click(row(countries, 1).findViewById(R.id.spinner));
        AlertDialog saudi = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Riyadh", saudi.getListView().getAdapter().getItem(1));
        saudi.getListView().performItemClick(null, 1, 0);
        // Choosing a city of another country empties the list, since no broker there serves it.
        waitFor("no broker in Riyadh", () -> brokers.getAdapter().getItemCount() == 0);

        // Kuwait's cities: only the broker serving every area works in the Capital.
        click(row(countries, 0).findViewById(R.id.spinner));
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Capital", cities.getListView().getAdapter().getItem(1));
        cities.getListView().performItemClick(null, 1, 0);
        waitFor("brokers of the Capital", () -> brokers.getAdapter().getItemCount() == 1);
        // Only one broker remains for the chosen city, and the country row's label now shows that
        // city instead of All.
        assertEquals(List.of("Gulf Developers"), texts(row(brokers, 0)));
        assertEquals(List.of("Kuwait: Capital"), texts(row(countries, 0)));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here handles sms:
        // The sms tap on a list row must not crash even though nothing handles the intent; the row
        // tap after it opens the details.
        click(row(brokers, 0).findViewById(R.id.sms));
        click(row(brokers, 0));
        View details = waitForScreen(activity, BrokerDetailsFragment.class).requireView();
        assertTrue(texts(details).containsAll(List.of("Gulf Developers",
                "Developer of residential and commercial projects across Kuwait.", "All areas")));
        click(details.findViewById(R.id.sms));

        click(details.findViewById(R.id.tvCallCompanyProperty));
        // This button opens the home screen listing that broker's properties instead of the whole
        // list.
        RecyclerView properties = waitForScreen(activity, HomeFragment.class).requireView().findViewById(R.id.ads_rv);
        waitFor("the broker's properties", () -> properties.getAdapter() != null && properties.getAdapter().getItemCount() > 0);
        // The number of rows must equal the number of stored properties whose userId is 4.
        assertEquals(store().properties().stream().filter(p -> p.userId.equals("4")).count(), properties.getAdapter().getItemCount());
    }

    @Test
    public void aCityChosenAfterTheAppWasRecreatedFiltersTheShownBrokers() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        click(app.get().findViewById(R.id.build_btn));
        waitForScreen(app.get(), BorkerFragment.class);
        // The activity is recreated while the broker screen is shown, and it comes back at the
        // home screen with the broker screen one step back.
        app.recreate();
        MainActivity activity = app.get();
        waitForScreen(activity, HomeFragment.class);
        activity.onBackPressed();
        View screen = waitForScreen(activity, BorkerFragment.class).requireView();
        // The restored broker screen shows both brokers before any city is chosen.
        RecyclerView brokers = rows(screen.findViewById(R.id.ads_rv), 2);
        RecyclerView countries = screen.findViewById(R.id.cat_rv);
        waitFor("cities", () -> countries.getAdapter() != null && texts(countries).size() == 3);

        click(row(countries, 0).findViewById(R.id.spinner));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        // Choosing a city on the restored screen must still filter the list, down to a single
        // broker.
        rows(brokers, 1);
    }
}
