/*
 * Tests for the signed-in user's alerts list, the market graph of average prices and the login
 * offer that account screens show to a guest. The market test works out the expected averages from
 * the Store's properties and compares them with the Y values of the graph's first series. The
 * guest test opens the alerts from the drawer and the alert button on the filter, and checks both
 * buttons of the resulting dialog.
 */
package com.ixvivex.app.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.AppTestBase;
import com.ixvivex.app.LoginActivity;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.fragment.FilterFragment;
import com.ixvivex.app.fragment.MarketFragment;
import com.ixvivex.app.fragment.WishlistFragment;
import com.ixvivex.app.views.map.HomeFragment;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.OptionalDouble;

/** Jobs 11 and 12: the alerts list, the market graph; and the login the account's screens ask for. */
public class AlertsAndMarketTest extends AppTestBase {

    @Test
    public void alertsListShowsTheUsersAlertsAndDeletesOne() {
        // As user 1, the list holds only that user's single alert.
        signIn("1");
        MainActivity activity = startMain();
        waitForScreen(activity, HomeFragment.class);
        tapDrawerItem(activity, 1, 1);
        RecyclerView alerts = list(waitForScreen(activity, WishlistFragment.class), R.id.list_rv);
        assertEquals(1, alerts.getAdapter().getItemCount());
        assertEquals(List.of("1", "For Rent", "Apartment", "Kuwait", "Hawalli", "All"), texts(row(alerts, 0)));

        click(row(alerts, 0).findViewById(R.id.delete));
        // The row disappears only after the delete is answered, and the Store then holds no watch
        // lists at all.
        waitFor("deleted", () -> alerts.getAdapter().getItemCount() == 0);
        assertTrue(store().watchLists().isEmpty());
    }

    @Test
    public void marketGraphDrawsTheAveragePriceOfEachTypeInTheArea() {
        MainActivity activity = startMain();
        waitForScreen(activity, HomeFragment.class);
        tapDrawerItem(activity, 2, 1);
        MarketFragment market = waitForScreen(activity, MarketFragment.class);
        click(market.requireView().findViewById(R.id.type_linear));
        pick(activity, "For Sale");
        click(market.requireView().findViewById(R.id.area_linear));
        pick(activity, "Salmiya");
        // Preview is clicked only after both the type and the area have been picked.
        click(market.requireView().findViewById(R.id.btn_preview));

        GraphView graph = market.requireView().findViewById(R.id.graph);
        waitFor("graph", () -> !graph.getSeries().isEmpty());
        List<Double> drawn = new ArrayList<>();
        // Collects, in order, the Y value of each point of the first series between x 0 and 100.
        for (Iterator<? extends DataPointInterface> points = graph.getSeries().get(0).getValues(0, 100); points.hasNext(); ) {
            drawn.add(points.next().getY());
        }
        List<Double> averages = new ArrayList<>();
        // For each type id 1 to 5, averages the selling price of properties in area 201 with
        // purpose 1, the ids this test pairs with For Sale and Salmiya; for example, prices 100000
        // and 200000 give 150000.0.
        for (String type : List.of("1", "2", "3", "4", "5")) {
            OptionalDouble average = store().properties().stream().filter(p -> p.areaId.equals("201") && p.purposeId.equals("1")
                    && p.typeId.equals(type)).mapToLong(p -> p.sellingPrice).average();
            // A type with no properties gives 0 through orElse, so the graph must still draw a
            // point for it.
            averages.add(average.orElse(0));
        }
        // Lists of Double are compared with equals, so every value and its order must match
        // exactly.
        assertEquals(averages, drawn);

        // a second preview replaces the line
        Object first = graph.getSeries().get(0);
        click(market.requireView().findViewById(R.id.btn_preview));
        waitFor("second graph", () -> graph.getSeries().get(0) != first);
        // A single series: the old line was removed rather than left beside the new one.
        assertEquals(1, graph.getSeries().size());
    }

    @Test
    public void screensOfTheAccountOfferTheLoginToAGuest() {
        MainActivity activity = startMain();
        waitForScreen(activity, HomeFragment.class);
        tapDrawerItem(activity, 1, 1);
        // As a guest, the alerts entry shows this dialog instead of the list.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.should_login), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button leaves the home map on screen.
        assertTrue(shown(activity) instanceof HomeFragment);

        click(MainActivity.filter_btn);
        click(waitForScreen(activity, FilterFragment.class).requireView().findViewById(R.id.add_wish));
        offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.should_login), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts LoginActivity; getNextStartedActivity reads its intent.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
