/*
 * Robolectric tests for the notifications list, the offers grid and the offer details screen, and
 * for how MainActivity handles a start Intent that carries ConstParams.Type and ConstParams.Id
 * extras. Three tests build MainActivity directly with Robolectric.buildActivity and such an
 * Intent instead of using startMain, so that they act like a launch from a push notification. They
 * then wait for OfferDetailsFragment and check its content, or check that it stops loading. Two of
 * these tests have no assertion and pass as long as nothing throws: one with an id that has no
 * offer, one with an activity destroyed before the answer arrives.
 */
package com.ixvivex.app.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvivex.app.AppTestBase;
import com.ixvivex.app.Gallery.ImagesInPagerActivity;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.fragment.NotificationFragment;
import com.ixvivex.app.fragment.OfferDetailsFragment;
import com.ixvivex.app.fragment.OffersFragment;
import com.ixvivex.app.fragment.PropertyDetailsFragment;
import com.ixvivex.app.fragment.WebViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationsOffersTest extends AppTestBase {

    @Test
    public void notificationsAndTheStartExtrasOpenTheirProperty() {
        signIn("1");
        MainActivity activity = startMain();
        // Drawer group 1, child 3 opens the notifications of the signed-in user 1.
        tapDrawerItem(activity, 1, 3);
        RecyclerView list = waitForScreen(activity, NotificationFragment.class).requireView().findViewById(R.id.list_rv);
        waitFor("notifications", () -> list.getAdapter() != null);
        assertEquals("New offer: 20% off moving services", text(row(list, 0), R.id.title));
        assertEquals("New Apartment for rent in Hawalli", text(row(list, 1), R.id.title));
        // Three notifications in all; only the first two titles are checked.
        assertEquals(3, list.getAdapter().getItemCount());

        // The second notification opens property 3, whose view_count text carries the ad number.
        click(row(list, 1));
        View details = waitForScreen(activity, PropertyDetailsFragment.class).requireView();
        waitFor("property 3", () -> text(details, R.id.view_count).equals("Ad no. 3"));

        // A push notification starts the app with the offer it names.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ConstParams.Type, "offer").putExtra(ConstParams.Id, "2");
        // setup runs create, start and resume, so the extras are handled the same way as in a
        // normal launch.
        MainActivity started = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        View offer = waitForScreen(started, OfferDetailsFragment.class).requireView();
        // The view count text is what identifies offer 2 once it has loaded.
        waitFor("offer 2", () -> text(offer, R.id.count).equals("31 Views"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here handles sms:
        // With the check on, an unresolved sms intent throws unless the app handles it, so this
        // click passes only if no exception escapes.
        click(offer.findViewById(R.id.sms));
    }

    @Test
    public void anOfferRemovedSinceItsNotificationStopsTheSpinner() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ConstParams.Type, "offer").putExtra(ConstParams.Id, "99");
        MainActivity started = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        View loading = waitForScreen(started, OfferDetailsFragment.class).requireView().findViewById(R.id.loading);
        // The spinner becoming GONE shows that the empty or failed answer was handled.
        waitFor("the answer", () -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void anOfferClosedBeforeItsAnswerIsNoCrash() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ConstParams.Type, "offer").putExtra(ConstParams.Id, "2");
        // The activity is never resumed and is destroyed while the offer request is still pending.
        Robolectric.buildActivity(MainActivity.class, push).create().start().stop().destroy();
        long second = System.currentTimeMillis() + 1000;
        // Waits one wall-clock second so the answer arrives after the destroy; the test fails only
        // if something throws in the meantime.
        waitFor("the answer", () -> System.currentTimeMillis() > second);
    }

    @Test
    public void anOffersDetailsOpenItsLinkAndPhoto() {
        MainActivity activity = startMain();
        // tag_btn opens the offers grid, which is expected to have three entries.
        click(activity.findViewById(R.id.tag_btn));
        RecyclerView grid = rows(waitForScreen(activity, OffersFragment.class).requireView().findViewById(R.id.list_rv), 3);

        click(row(grid, 0));
        View details = waitForScreen(activity, OfferDetailsFragment.class).requireView();
        assertEquals("12 Views", text(details, R.id.count));

        // For this offer the sms button opens its link in a WebView, and the loaded URL is
        // checked.
        click(details.findViewById(R.id.sms));
        WebView page = waitForScreen(activity, WebViewFragment.class).requireView().findViewById(R.id.webview);
        assertEquals("https://realestate.example.com/offers/1", shadowOf(page).getLastLoadedUrl());
        activity.onBackPressed();
        // Back returns to the details screen, so the details view kept above can be clicked again.
        waitForScreen(activity, OfferDetailsFragment.class);

        click(details.findViewById(R.id.image));
        ViewPager gallery = waitForScreen(activity, ImagesInPagerActivity.class).requireView().findViewById(R.id.paintings_view_pager);
        assertEquals(1, gallery.getAdapter().getCount());
        // One photo: the adapter count and the pager's child count are both 1, so exactly one page
        // was created.
        assertEquals(1, gallery.getChildCount());
    }
}
