/*
 * Robolectric tests that drive MainActivity through the service screens against a local backend
 * server, whose store each test seeds and then reads back to check what the app sent. Each test
 * signs in or stays a guest, then reaches a screen either through the drawer or through a
 * notification-style intent. It acts on real views and polls with waitFor until the views or the
 * store reach the expected state. Some tests stop and restart the server, or pause and resume the
 * activity, to check how paging and sending behave when an answer fails or arrives late.
 */
package com.ixvivex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvivex.app.adapter.TabsPagerAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.fragment.AddServiceFragment;
import com.ixvivex.app.fragment.ChattingListFragment;
import com.ixvivex.app.fragment.EditServiceFragment;
import com.ixvivex.app.fragment.FavorateServicesFragment;
import com.ixvivex.app.fragment.ListFragment2;
import com.ixvivex.app.fragment.MyServicesFragment;
import com.ixvivex.app.fragment.ServiceDetailsFragment;
import com.ixvivex.app.fragment.ServicesCatFragment;
import com.ixvivex.app.fragment.ServicesComentsFragment;
import com.ixvivex.app.fragment.ServicesFragment;
import com.ixvivex.app.fragment.ServicesRecieverFragment;
import com.ixvivex.app.fragment.ServicesSubcatFragment;
import com.ixvivex.app.fragment.ServicesViewedFragment;
import com.ixvivex.app.fragment.UserServicesFragment;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;

/** Services (jobs 14 and 15): browse, details, add, edit, delete, favourites, viewed, chats, rating. */
public class ServicesTest extends AppTestBase {

    /** MainActivity started as a push notification of a service starts it. */
    private MainActivity startWithService(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ConstParams.Type, "service").putExtra(ConstParams.Id, id);
        // setup() runs create, start and resume, so the details screen is already being requested
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private ServiceDetailsFragment details(MainActivity activity) {
        // The fragment appears before the server has answered, so the helper also waits for a
        // non-empty title; callers can then read every field at once.
        ServiceDetailsFragment details = waitForScreen(activity, ServiceDetailsFragment.class);
        TextView title = details.requireView().findViewById(R.id.title);
        waitFor("service details", () -> title.getText().length() > 0);
        return details;
    }

    private static RecyclerView list(View screen) {
        // The browse, services, user-services and my-services screens all keep their rows in a
        // RecyclerView with this id.
        return screen.findViewById(R.id.list_rv);
    }

    /** The shown dialog with this message, or null. */
    private static AlertDialog confirmation(MainActivity activity, int message) {
        shown(activity);
        // The latest dialog may be an older one or one already dismissed, so a dialog counts only
        // while it is showing and its message matches exactly; waitFor polls this until it is
        // non-null.
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text != null && text.getText().toString().equals(activity.getString(message)) ? (AlertDialog) dialog : null;
    }

    @Test
    public void browsingACategoryLeadsToAServiceDetails() {
        MainActivity activity = startMain();
        tapDrawerItem(activity, 2, 2);
        View categories = waitForScreen(activity, ServicesCatFragment.class).requireView();
        assertEquals(activity.getString(R.string.building_service), MainActivity.title.getText().toString());
        // The count passed to rows is the number of rows this screen is expected to hold, so a
        // wrong count fails the test here.
        View maintenance = row(rows(list(categories), 3), 0);
        assertEquals("[Maintenance]", texts(maintenance).toString());
        click(maintenance);
        View plumbing = row(rows(list(waitForScreen(activity, ServicesSubcatFragment.class).requireView()), 3), 0);
        assertEquals("[Plumbing]", texts(plumbing).toString());
        click(plumbing);
        // Plumbing services in Kuwait, the session's country: service 6 is in Riyadh.
        click(row(rows(list(waitForScreen(activity, ServicesFragment.class).requireView()), 1), 0));

        View details = details(activity).requireView();
        assertTrue(texts(details).containsAll(Arrays.asList("Quick Plumbing",
                "Leak repairs, water heaters and bathroom fittings, same-day visits.", "Salmiya", "Hawalli", "Jabriya")));
        // The service names its areas one by one, so the all-areas label must not appear in its
        // details.
        assertFalse(texts(details).contains(activity.getString(R.string.AllAreasLabel)));
        assertEquals(activity.getString(R.string.service_details), MainActivity.title.getText().toString());
        // The owner's services in Kuwait.
        click(details.findViewById(R.id.user_btn));
        // The owner's list shows exactly one row here, filtered to the session's country as the
        // services list was.
        assertTrue(texts(row(rows(list(waitForScreen(activity, UserServicesFragment.class).requireView()), 1), 0)).contains("Quick Plumbing"));
    }

    @Test
    public void addedServiceIsSavedAndListedInMyServices() throws IOException {
        signIn("5");
        MainActivity activity = startMain();
        tapDrawerItem(activity, 2, 3);
        View form = waitForScreen(activity, AddServiceFragment.class).requireView();
        click(form.findViewById(R.id.cat_tv));
        pick(activity, "Maintenance");
        pick(activity, "Electrical");
        click(form.findViewById(R.id.type_tv));
        pick(activity, activity.getString(R.string.company));
        click(form.findViewById(R.id.country_tv));
        pick(activity, "Kuwait");
        click(form.findViewById(R.id.govern_tv));
        pick(activity, "Hawalli");
        click(form.findViewById(R.id.areas_tv));
        ViewGroup areas = waitForScreen(activity, ListFragment2.class).requireView().findViewById(R.id.staggeredTextView);
        waitFor("areas", () -> texts(areas).contains("Salmiya"));
        click(areas.getChildAt(texts(areas).indexOf("Salmiya")).findViewById(R.id.txtWord));
        click(MainActivity.done);
        ((EditText) form.findViewById(R.id.service_name)).setText("Spark Electric");
        ((EditText) form.findViewById(R.id.year_exp)).setText("3");
        ((EditText) form.findViewById(R.id.desc)).setText("Wiring and lights");
        // A single phone row is filled; the second one added below is left empty and must not be
        // saved as a phone.
        click(form.findViewById(R.id.addMobile));
        ((EditText) form.findViewById(R.id.et_mobile)).setText("55512345");
        click(form.findViewById(R.id.addMobile)); // a second row, left empty
        // With both permissions already granted, tapping choose opens the source dialog directly
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(form.findViewById(R.id.choose));
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        sources.performItemClick(sources.getChildAt(0), 0, 0);
        Image picked = photo();
        byte[] pickedBytes = Files.readAllBytes(Paths.get(picked.getPath()));
        // Robolectric starts no real picker, so the intent just started is answered with the
        // picked photo under the picker's result extra.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ImagePickerImages", new ArrayList<>(Arrays.asList(picked))));
        click(form.findViewById(R.id.location));
        pickLocation(activity, AddServiceFragment.class);
        // Saved services are appended, so the new one is expected at index before once the size
        // grows by one.
        int before = store().services().size();
        click(form.findViewById(R.id.tv_add_ad));

        waitFor("the added service", () -> store().services().size() == before + 1);
        Store.Service added = store().services().get(before);
        assertEquals("5", added.userId);
        assertEquals("Spark Electric", added.title);
        // Several fields are joined into one string so a single assertion covers them; otherPhones
        // holds just the filled number, with its prefix, because the empty row was dropped.
        assertEquals("12 2 2 [201] +965 55512345", added.categoryId + " " + added.type + " " + added.cityId + " " + added.areas + " " + added.otherPhones);
        assertTrue(added.lat != 0 && added.lon != 0);
        assertEquals(1, added.photos.size());
        assertNotNull(store().upload(added.photos.get(0)));
        // Uploading the photo must leave the file on the device unchanged, byte for byte.
        assertArrayEquals("the picked photo is left as it was", pickedBytes, Files.readAllBytes(Paths.get(picked.getPath())));

        waitFor("the confirmation", () -> confirmation(activity, R.string.add_service_success) != null);
        confirmation(activity, R.string.add_service_success).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts a new MainActivity; Robolectric does not launch it, so the
        // test builds it from the next started intent.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        tapDrawerItem(restarted, 0, 4);
        View mine = waitForScreen(restarted, MyServicesFragment.class).requireView();
        assertTrue(texts(row(rows(list(mine), 1), 0)).contains("Spark Electric"));
    }

    @Test
    public void editedServiceIsSavedAndDeletedServiceLeavesMyServices() {
        signIn("3");
        MainActivity activity = startMain();
        tapDrawerItem(activity, 0, 4);
        RecyclerView mine = list(waitForScreen(activity, MyServicesFragment.class).requireView());
        // The signed-in user owns two services, and the one being edited is the second row.
        View quickPlumbing = row(rows(mine, 2), 1);
        assertTrue(texts(quickPlumbing).contains("Quick Plumbing"));
        click(quickPlumbing.findViewById(R.id.edit));

        View form = waitForScreen(activity, EditServiceFragment.class).requireView();
        EditText name = form.findViewById(R.id.service_name);
        waitFor("the service in the form", () -> name.getText().toString().equals("Quick Plumbing"));
        // The form is filled from the stored service before any change, including its category,
        // type, country, governorate and years of experience.
        assertTrue(texts(form).containsAll(Arrays.asList("Plumbing", "Individual", "Kuwait", "Hawalli", "8")));
        name.setText("Quick Plumbing Pro");
        click(form.findViewById(R.id.type_tv));
        pick(activity, activity.getString(R.string.company));
        click(form.findViewById(R.id.location));
        pickLocation(activity, EditServiceFragment.class);
        click(form.findViewById(R.id.tv_add_ad));
        waitFor("the confirmation", () -> confirmation(activity, R.string.update_service_success) != null);
        Store.Service edited = store().serviceById("1");
        // Only the title and the type were changed in the form; category, areas and photos must
        // come back exactly as they were stored.
        assertEquals("Quick Plumbing Pro 2 11 [201, 202, 203] [s1_1.png]", edited.title + " " + edited.type + " " + edited.categoryId + " " + edited.areas + " " + edited.photos);
        // Picking a location again must move the service away from its seeded latitude.
        assertTrue(edited.lat != 29.34);

        confirmation(activity, R.string.update_service_success).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForScreen(activity, MyServicesFragment.class);
        waitFor("the new title", () -> texts(row(rows(mine, 2), 1)).contains("Quick Plumbing Pro"));
        click(row(rows(mine, 2), 1).findViewById(R.id.delete));
        // Deleting removes the row from the adapter and the service from the store, leaving the
        // user's other service as the only row.
        waitFor("the service removed", () -> mine.getAdapter().getItemCount() == 1);
        assertNull(store().serviceById("1"));
        assertTrue(texts(row(rows(mine, 1), 0)).contains("Riyadh Home Repair"));
    }

    @Test
    public void aServiceDeletedSinceItsNotificationLoadsWithoutACrash() {
        signIn("1");
        // No service has id 99, so this checks the details screen for an id the server does not
        // know.
        MainActivity activity = startWithService("99");
        View loading = waitForScreen(activity, ServiceDetailsFragment.class).requireView().findViewById(R.id.loading);
        // Passing only needs the loading indicator to hide, which shows the screen handled the
        // answer for the unknown id.
        waitFor("the answer", () -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void deleteBothMyServicesOneRightAfterTheOther() throws InterruptedException {
        signIn("3");
        MainActivity activity = startMain();
        tapDrawerItem(activity, 0, 4);
        RecyclerView mine = rows(list(waitForScreen(activity, MyServicesFragment.class).requireView()), 2);
        View first = row(mine, 0).findViewById(R.id.delete);
        View second = row(mine, 1).findViewById(R.id.delete);
        // Both delete buttons are taken from bound rows before either tap, and the queue is idled
        // so the first tap acts on a settled list.
        idle();
        first.performClick();
        // The second tap comes once the first reply is in, before the app has handled it.
        for (int i = 0; i < 1500 && store().services().stream().filter(s -> s.userId.equals("3")).count() == 2; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        click(second);
        waitFor("both rows to go", () -> mine.getAdapter().getItemCount() == 0);
        assertNull(store().serviceById("1"));
        assertNull(store().serviceById("6"));
    }

    /** Services of a user added in the stand-in, each listed before the older ones. */
    private List<String> addServices(String userId, int count) {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Map.of gives an immutable map, so it is copied into a HashMap before being passed to
            // saveService; ids come back in creation order, so the last one is the newest.
            ids.add(store().saveService(new HashMap<>(Map.of("userId", userId, "cityId", "2", "categoryId", "11", "type", "1",
                    "title", "Extra service " + i)), true));
        }
        return ids;
    }

    /** Scrolls a list to its end, as a user looking for more rows does. */
    private static void scrollToEnd(RecyclerView list) {
        // Binding the last row first makes sure it exists; the upward and then downward scroll
        // ends at the bottom, as a user reaching the end would.
        row(list, list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, -5000);
        list.scrollBy(0, 5000);
        idle();
    }

    @Test
    public void aNextPageOfMyServicesThatFailedLoadsOnTheNextScroll() {
        signIn("3");
        addServices("3", 9);
        MainActivity activity = startMain();
        tapDrawerItem(activity, 0, 4);
        View screen = waitForScreen(activity, MyServicesFragment.class).requireView();
        // User 3 now has nine extra services on top of the seeded ones, so the first page fills to
        // PAGE_SIZE.
        RecyclerView mine = rows(list(screen), Store.PAGE_SIZE);
        View more = screen.findViewById(R.id.progress_loading_more);
        // The port is kept so the restarted server answers at the same address the app already
        // uses.
        int port = server.port();
        // With the server stopped, the next-page request fails, which shows as the hidden progress
        // view plus an error dialog.
        server.stop();
        scrollToEnd(mine);
        waitFor("the failed page", () -> more.getVisibility() == View.GONE && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();

        server = BackendServer.start(port);
        // A second batch of services is added after the failure, so a further page exists to load
        // when the user scrolls again.
        addServices("3", 9);
        scrollToEnd(mine);
        // After the failed page, the next scroll must load again rather than treating the list as
        // finished.
        rows(mine, 11);
    }

    @Test
    public void favouriteServicesPageAgainAfterTheEndWasReachedAndTheScreenReturns() {
        signIn("1");
        List<String> added = addServices("3", 10);
        // Only the first nine extra services are made favourites now; the tenth is added later,
        // after the end of the list was reached.
        for (String id : added.subList(0, 9)) {
            store().toggleFavorite(false, "1", id);
        }
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        tapDrawerItem(activity, 1, 4);
        View screen = waitForScreen(activity, FavorateServicesFragment.class).requireView();
        RecyclerView favourites = rows(list(screen), Store.PAGE_SIZE);
        View more = screen.findViewById(R.id.progress_loading_more);
        scrollToEnd(favourites);
        // The next page comes back empty, so the list reaches its end with the progress view
        // hidden.
        waitFor("the empty last page", () -> more.getVisibility() == View.GONE);

        // The user leaves the app and comes back to the list, which loads again from its first page.
        store().toggleFavorite(false, "1", added.get(9));
        // Pausing, stopping, restarting and resuming the activity stands for leaving the app and
        // coming back, which reloads the list from its first page.
        app.pause().stop().restart().resume();
        // The tenth service is the newest, so the reloaded first page shows it at the top.
        waitFor("the reload", () -> texts(row(favourites, 0)).contains("Extra service 10"));
        scrollToEnd(favourites);
        // A scroll to the end must page again even though the end had been reached before the
        // reload.
        rows(favourites, 11);
    }

    @Test
    public void aNextPageAnsweredAfterTheListLoadedAgainIsDropped() {
        signIn("1");
        List<String> added = addServices("3", 10);
        for (String id : added.subList(0, 9)) {
            store().toggleFavorite(false, "1", id);
        }
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        tapDrawerItem(app.get(), 1, 4);
        View screen = waitForScreen(app.get(), FavorateServicesFragment.class).requireView();
        RecyclerView favourites = rows(list(screen), Store.PAGE_SIZE);

        // The user leaves the app and comes back before the empty next page is answered.
        row(favourites, Store.PAGE_SIZE - 1);
        favourites.scrollBy(0, -5000);
        favourites.scrollBy(0, 5000);
        app.pause().stop().restart().resume();
        // Both the late next-page answer and the reload must finish before the list is checked.
        waitFor("both answers", () -> screen.findViewById(R.id.progress_loading_more).getVisibility() == View.GONE
                && screen.findViewById(R.id.loading).getVisibility() == View.GONE);
        // If the late empty answer had marked the end, this new favourite's page would never load
        // and the row count below would fail.
        store().toggleFavorite(false, "1", added.get(9));
        scrollToEnd(favourites);
        rows(favourites, 11);
    }

    @Test
    public void favouriteAndViewedServicesListTheOpenedService() {
        signIn("1");
        MainActivity activity = startWithService("3");
        View details = details(activity).requireView();
        click(details.findViewById(R.id.fav));
        // The favourite is read from the store, keyed by the user and then holding service ids.
        waitFor("the favourite", () -> store().favouriteServices().get("1").contains("3"));

        tapDrawerItem(activity, 1, 4);
        View favourites = waitForScreen(activity, FavorateServicesFragment.class).requireView();
        assertTrue(texts(row(rows(list(favourites), 2), 0)).contains("Cool Air AC Services"));
        // Back leaves the favourites list before the viewed list is opened from the drawer.
        activity.onBackPressed();
        tapDrawerItem(activity, 1, 5);
        View viewed = waitForScreen(activity, ServicesViewedFragment.class).requireView();
        // Opening the details earlier is enough for the service to appear in the viewed list.
        assertTrue(texts(row(rows(list(viewed), 2), 0)).contains("Cool Air AC Services"));
        assertEquals(activity.getString(R.string.recently_view1), MainActivity.title.getText().toString());
    }

    @Test
    public void commentReachesTheOwnersServicesChat() {
        signIn("1");
        MainActivity activity = startWithService("2");
        View details = details(activity).requireView();
        type(details, R.id.message_et, "Do you install chandeliers?");
        click(details.findViewById(R.id.send_btn));
        View comments = waitForScreen(activity, ServicesComentsFragment.class).requireView();
        ((EditText) comments.findViewById(R.id.message_et)).setText("Tomorrow at ten?");
        click(comments.findViewById(R.id.send_btn));
        // Two comments of kind "S" on service 2, from the user to the service's owner, must be
        // stored: the first sent from the details screen and the second from the comments screen.
        waitFor("both comments", () -> store().comments().stream().filter(c -> c.kind.equals("S") && c.itemId.equals("2")
                && c.senderId.equals("1") && c.receiverId.equals("4")).count() == 2);

        // The second session is the owner's, so a fresh MainActivity is started with it.
        signIn("4");
        MainActivity owner = startMain();
        click(owner.findViewById(R.id.chat));
        ChattingListFragment chats = waitForScreen(owner, ChattingListFragment.class);
        ViewPager pager = chats.requireView().findViewById(R.id.pager);
        // The services chats are on the pager's second tab, titled like the building-service
        // screen.
        assertEquals(owner.getString(R.string.building_service), pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        // The tab's fragment is taken from the adapter so its list can be read after the pager
        // switches to it.
        RecyclerView services = ((TabsPagerAdapter) pager.getAdapter()).getItem(1).requireView().findViewById(R.id.ads_rv);
        View row = row(rows(services, 1), 0);
        assertTrue(services.isShown());
        assertTrue(texts(row).contains("Bright Electric Co."));
        click(row);
        RecyclerView senders = waitForScreen(owner, ServicesRecieverFragment.class).requireView().findViewById(R.id.ads_rv);
        // One row per person writing, with the last message.
        View sender = row(rows(senders, 1), 0);
        assertTrue(senders.isShown());
        assertTrue(texts(sender).containsAll(Arrays.asList("Ahmad Ali", "Tomorrow at ten?")));
        click(sender);
        View reply = waitForScreen(owner, ServicesComentsFragment.class).requireView();
        RecyclerView thread = reply.findViewById(R.id.chat_rv);
        // The thread opens with the first comment at the top.
        assertTrue(texts(row(rows(thread, 2), 0)).contains("Do you install chandeliers?"));
        ((EditText) reply.findViewById(R.id.message_et)).setText("Yes, at ten.");
        click(reply.findViewById(R.id.send_btn));
        // The owner's reply is stored going from the owner back to the user who wrote.
        waitFor("the reply", () -> store().comments().stream().anyMatch(c -> c.senderId.equals("4") && c.receiverId.equals("1")));

        // A reply that cannot be sent leaves the thread and goes back to the field.
        server.stop();
        ((EditText) reply.findViewById(R.id.message_et)).setText("Or at eleven.");
        click(reply.findViewById(R.id.send_btn));
        // A failed send shows the operation-failed snackbar, and the text stays in the field so it
        // can be sent again.
        waitForSnackbar(owner, owner.getString(R.string.OperationFailed));
        assertEquals("Or at eleven.", text(reply, R.id.message_et));
        // The thread still has its three messages, two comments and the reply, with no row added
        // for the failed send.
        assertEquals(3, thread.getAdapter().getItemCount());
    }

    @Test
    public void callListsTheOwnersPhonesAndARatingReachesTheStandIn() {
        signIn("1");
        MainActivity activity = startWithService("2");
        View details = details(activity).requireView();
        // With the call permission granted, tapping call lists the phones instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details.findViewById(R.id.call));
        ListView phones = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // The list holds the owner's numbers, each shown with its prefix.
        assertEquals("[+965 50000004, +965 22000044]", texts(phones).toString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here handles sms:
        click(details.findViewById(R.id.sms));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 0, 0);

        click(details.findViewById(R.id.rate));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate)).setRating(3);
        click(dialog.findViewById(R.id.save));
        // The dialog closes only after the rating is saved, so waiting on it orders the store
        // check after the save.
        waitFor("the rating", () -> !dialog.isShowing());
        assertTrue(store().ratings().stream().anyMatch(r -> r.serviceId.equals("2") && r.userId.equals("1") && r.rate == 3));
    }

    @Test
    public void serviceFormsNeedALoginAndEveryField() {
        MainActivity guest = startMain();
        tapDrawerItem(guest, 2, 3);
        // A guest gets the should-login dialog instead of the add form, and the negative button
        // closes it.
        AlertDialog login = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(guest.getString(R.string.should_login), ((TextView) login.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shown(guest) instanceof AddServiceFragment);
        login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        signIn("5");
        MainActivity activity = startMain();
        tapDrawerItem(activity, 2, 3);
        View form = waitForScreen(activity, AddServiceFragment.class).requireView();
        click(form.findViewById(R.id.govern_tv));
        // Choosing a governorate before a country gives a snackbar asking for the country first.
        waitForSnackbar(activity, activity.getString(R.string.select_country1));
        int services = store().services().size();
        click(form.findViewById(R.id.tv_add_ad));
        // Submitting an empty form stops at the first missing choice, and no service is stored.
        waitForSnackbar(activity, activity.getString(R.string.select_purpose));
        assertEquals(services, store().services().size());
    }
}
