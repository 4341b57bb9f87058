/*
 * Drives the app under Robolectric through the property-details screen and the chats list, acting
 * on real views and then checking the backend store for the rows each action should have written.
 * Each test signs in as user "1", reaches a screen by clicks or by a launch intent, and waits for
 * asynchronous results with waitFor and waitForScreen instead of asserting at once. The private
 * own helper finds a view by id but skips ViewPager subtrees, so clicks reach the details screen's
 * own controls rather than copies inside pager cards.
 */
package com.ixvivex.app.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvivex.app.AppTestBase;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.fragment.ChattingListFragment;
import com.ixvivex.app.fragment.PropertyCommentsFragment;
import com.ixvivex.app.fragment.PropertyDetailsFragment;
import com.ixvivex.app.fragment.PropertyRecieversFrament;
import com.ixvivex.app.views.map.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import backend.Store;

/** Jobs 7 and 10: a property's details and its actions, the chats list down to a thread. */
public class PropertyDetailsTest extends AppTestBase {

    @Test
    public void detailsShowThePropertyAndFavouriteAlertReportAndCommentReachTheStandIn() {
        signIn("1");
        MainActivity activity = startMain();
        HomeFragment home = waitForScreen(activity, HomeFragment.class);
        RecyclerView list = list(home, R.id.ads_rv);
        click(MainActivity.list_btn);
        click(row(list, 0));
        PropertyDetailsFragment details = waitForScreen(activity, PropertyDetailsFragment.class);
        // The property is looked up by the id the fragment received as its argument, so the later
        // checks compare against whichever property row 0 opened, not a fixed id.
        Store.Property property = store().propertyById(details.getArguments().getString(ConstParams.Id));
        View screen = details.requireView();
        // Waiting for the details text ensures the screen has finished loading before the other
        // labels are read. The address is taken from the store's row built with "1", so it matches
        // what the app received.
        waitFor("details", () -> texts(screen).contains(property.details));
        assertTrue(texts(screen).containsAll(List.of((String) store().propertyRow(property, "1").get("AddressEN"), property.area + " m2", property.buildingAge + " years")));
        assertEquals(View.GONE, own(screen, R.id.linear3).getVisibility()); // no monthly income
        // With activity checking on, an intent that no activity resolves makes startActivity
        // throw. Picking the dialog's first item therefore passes only if the app copes with that
        // case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here handles sms:
        click(own(screen, R.id.sms));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 0, 0);

        // The state is read before the click so that the wait accepts a toggle in either
        // direction, whatever the seed holds.
        boolean favourite = store().favouriteProperties().get("1").contains(property.id);
        click(own(screen, R.id.fav));
        waitFor("favourite", () -> store().favouriteProperties().get("1").contains(property.id) != favourite);

        click(own(screen, R.id.tv_add_wish));
        // The alert is matched by user and by the property's type, area and purpose, because no id
        // links it to the property.
        waitFor("alert", () -> store().watchLists().stream().anyMatch(w -> w.userId.equals("1") && w.typeId.equals(property.typeId)
                && w.areaId.equals(property.areaId) && w.purposeId.equals(property.purposeId)));
        waitForSnackbar(activity, activity.getString(R.string.added_success));

        click(own(screen, R.id.report));
        Dialog report = ShadowDialog.getLatestDialog();
        Spinner reasons = report.findViewById(R.id.sp_report_reason);
        // The reasons load asynchronously, and setSelection has nothing to select until the
        // adapter exists. The later check expects reason id "2" for position 2.
        waitFor("reasons", () -> reasons.getAdapter() != null);
        reasons.setSelection(2);
        ((EditText) report.findViewById(R.id.etReportMsg)).setText("Sold last week");
        // Runs the pending main-looper work so the selection and the text are in place before
        // Confirm reads them.
        idle();
        click(report.findViewById(R.id.bt_Confirm));
        waitFor("report", () -> store().reports().stream().anyMatch(r -> r.itemId.equals(property.id) && r.userId.equals("1")
                && r.reasonId.equals("2") && r.notes.equals("Sold last week")));
        waitForSnackbar(activity, activity.getString(R.string.report_success));

        EditText message = (EditText) own(screen, R.id.message_et);
        // Sets the field as the activity's current focus, which setText alone does not do.
        shadowOf(activity).setCurrentFocus(message);
        message.setText("Is the price negotiable?");
        click(own(screen, R.id.send_btn));
        PropertyCommentsFragment thread = waitForScreen(activity, PropertyCommentsFragment.class);
        // Only the row's first text is compared, so other labels in the row do not affect the
        // check.
        assertEquals(List.of("Is the price negotiable?"), texts(row(list(thread, R.id.chat_rv), 0)).subList(0, 1));
        assertTrue(store().comments().stream().anyMatch(c -> c.itemId.equals(property.id) && c.senderId.equals("1")
                && c.receiverId.equals(property.userId) && c.text.equals("Is the price negotiable?")));

        // Going back pops the thread, and idle runs the pending transaction so the details view
        // captured earlier is showing before user_btn is clicked.
        activity.onBackPressed();
        idle();
        click(own(screen, R.id.user_btn));
        // The owner's list is a new HomeFragment, and comparing it against home tells it apart
        // from the first one.
        waitFor("owner's ads", () -> shown(activity) instanceof HomeFragment && shown(activity) != home);
        // The count must equal every store property with the owner's userId, so the test fails if
        // the list is filtered further or cut short.
        assertEquals(store().properties().stream().filter(p -> p.userId.equals(property.userId)).count(),
                list(shown(activity), R.id.ads_rv).getAdapter().getItemCount());
    }

    @Test
    public void aPropertyDeletedSinceItsNotificationStopsTheSpinner() {
        signIn("1");
        // The extras name a property, as a notification would, with id "99". The test passes once
        // the loading view is hidden, that is, once the screen has handled the answer for that id
        // instead of waiting forever.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ConstParams.Type, "property").putExtra(ConstParams.Id, "99");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View loading = own(waitForScreen(activity, PropertyDetailsFragment.class).requireView(), R.id.loading);
        waitFor("the answer", () -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void chatsListLeadsToThePeopleAndTheThreadWhereAReplyIsSent() {
        // Following Api's SendPropertyComment mapping, this is user "3" writing to user "1" about
        // property "2". The later checks on "3" and "2" depend on it.
        store().sendComment("P", "2", "3", "1", "The keys are with the guard.");
        signIn("1");
        MainActivity activity = startMain();
        waitForScreen(activity, HomeFragment.class);
        click(activity.findViewById(R.id.chat));
        ChattingListFragment chats = waitForScreen(activity, ChattingListFragment.class);
        // The chats screen adds its child fragments later, so the wait holds until the first child
        // exists and has a view. That child is used as the properties tab.
        waitFor("properties tab", () -> !chats.getChildFragmentManager().getFragments().isEmpty()
                && chats.getChildFragmentManager().getFragments().get(0).getView() != null);
        Fragment properties = chats.getChildFragmentManager().getFragments().get(0);
        RecyclerView talkedAbout = list(properties, R.id.ads_rv);
        assertEquals(1, talkedAbout.getAdapter().getItemCount());
        assertTrue(texts(row(talkedAbout, 0)).contains("Apartment For Rent"));

        click(row(talkedAbout, 0));
        RecyclerView people = list(waitForScreen(activity, PropertyRecieversFrament.class), R.id.ads_rv);
        assertEquals(1, people.getAdapter().getItemCount());
        // Text 0 of the row is compared to the sender's full name and text 2 to the last message.
        // Text 1 is not checked.
        assertEquals(List.of(store().userById("3").fullName(), "The keys are with the guard."),
                List.of(texts(row(people, 0)).get(0), texts(row(people, 0)).get(2)));

        click(row(people, 0));
        PropertyCommentsFragment thread = waitForScreen(activity, PropertyCommentsFragment.class);
        RecyclerView messages = list(thread, R.id.chat_rv);
        // Row 0 is expected to be the store's comment "1", as the date check below shows.
        assertEquals(3, messages.getAdapter().getItemCount());
        assertTrue(texts(row(messages, 1)).contains("Yes, you can visit it this evening."));
        LocalDateTime asked = store().comments().stream().filter(c -> c.id.equals("1")).findFirst().get().addedOn;
        // The pattern uses a 12-hour clock with an English AM/PM marker, so the expected text does
        // not depend on the default locale.
        assertEquals(DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.ENGLISH).format(asked), text(row(messages, 0), R.id.date));

        ((EditText) thread.requireView().findViewById(R.id.message_et)).setText("I will come at seven.");
        click(thread.requireView().findViewById(R.id.send_btn));
        // Checked right after the click with no wait, so the reply must be added to the list
        // before the store confirms it.
        assertEquals(4, messages.getAdapter().getItemCount());
        waitFor("reply", () -> store().comments().stream().anyMatch(c -> c.itemId.equals("2") && c.senderId.equals("1")
                && c.receiverId.equals("3") && c.text.equals("I will come at seven.")));

        // A reply that cannot be sent leaves the thread and goes back to the field.
        server.stop();
        ((EditText) thread.requireView().findViewById(R.id.message_et)).setText("Or at eight.");
        click(thread.requireView().findViewById(R.id.send_btn));
        waitForSnackbar(activity, activity.getString(R.string.OperationFailed));
        assertEquals("Or at eight.", text(thread.requireView(), R.id.message_et));
        // The count stays at 4, so no row is left behind for the message that failed.
        assertEquals(4, messages.getAdapter().getItemCount());
    }

    /** The screen's own view with an id, not one of the cards its pagers show. */
    private static View own(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        // A ViewPager's subtree is never searched, so an id also used inside pager pages is not
        // matched there. A view that is not a group ends that branch.
        if (view instanceof ViewPager || !(view instanceof ViewGroup)) {
            return null;
        }
        // The search is depth-first, and the first match in child order wins. When nothing
        // matches, the result is null.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = own(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
