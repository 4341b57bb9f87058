/*
 * Tests for the photographer and merchant request forms (drawer group 3), the about page, a follow
 * link from drawer group 4 that opens a WebView, and a property's video opening
 * VideoPlayerActivity. fillRequest types the same values into either form. The tests then compare
 * the field map the Store recorded, including the phone that combines the code and the number. A
 * cleared form is the sign that a send finished, so the Store is read only after the waitFor on
 * that.
 */
package com.ixvivex.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.ixvivex.app.AppTestBase;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.VideoPlayerActivity;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.fragment.AboutMapitFragment;
import com.ixvivex.app.fragment.B2BFragment;
import com.ixvivex.app.fragment.PhotographerFragment;
import com.ixvivex.app.fragment.PropertyDetailsFragment;
import com.ixvivex.app.fragment.WebViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Map;

public class RequestsAndLinksTest extends AppTestBase {

    /**
     * Fills the fields that both request forms share; the merchant form also needs full_name_et,
     * which its caller types afterwards.
     */
    private static void fillRequest(View form) {
        type(form, R.id.company_name_et, "Sara Homes");
        type(form, R.id.code_sp, "+965");
        type(form, R.id.contact_num_et, "50000005");
        type(form, R.id.email_et, "sara@example.com");
        type(form, R.id.country_et, "Kuwait");
        type(form, R.id.city_et, "Hawalli");
        type(form, R.id.desc, "Photos of a three-room apartment");
    }

    @Test
    public void photographerAndMerchantRequestsReachTheStandInAndTheFormsClear() {
        MainActivity activity = startMain();
        tapDrawerItem(activity, 3, 1);
        View photographer = waitForScreen(activity, PhotographerFragment.class).requireView();
        fillRequest(photographer);
        click(photographer.findViewById(R.id.accept_btn));
        waitFor("the form to clear", () -> text(photographer, R.id.desc).isEmpty());
        // Map.of equality ignores entry order; phone joins the code and the number with nothing
        // between ("+965" + "50000005" gives "+96550000005"), and on this form company_name_et is
        // recorded as fullName.
        assertEquals(Map.of("fullName", "Sara Homes", "country", "Kuwait", "city", "Hawalli", "phone", "+96550000005",
                "email", "sara@example.com", "details", "Photos of a three-room apartment"), store().photographerRequests().get(0).fields);

        tapDrawerItem(activity, 3, 0);
        View merchant = waitForScreen(activity, B2BFragment.class).requireView();
        fillRequest(merchant);
        type(merchant, R.id.full_name_et, "Sara Ali");
        type(merchant, R.id.email_et, "sara@example");
        click(merchant.findViewById(R.id.accept_btn));
        // The address has no dot after the at sign, so the form refuses it before any request is
        // sent.
        waitForSnackbar(activity, "The e-mail is not valid");
        type(merchant, R.id.email_et, "sara@example.com");
        click(merchant.findViewById(R.id.accept_btn));
        waitFor("the form to clear", () -> text(merchant, R.id.full_name_et).isEmpty() && text(merchant, R.id.desc).isEmpty());
        // Only one merchant request: the refused send stored nothing.
        assertEquals(1, store().merchantRequests().size());
        Map<String, String> request = store().merchantRequests().get(0).fields;
        assertEquals("Sara Ali", request.get("fullName"));
        // On the merchant form, company_name_et becomes companyName while full_name_et becomes
        // fullName.
        assertEquals("Sara Homes", request.get("companyName"));
        assertEquals("+96550000005", request.get("phone"));
    }

    @Test
    public void aRefusedPhotographerRequestAnsweredAfterTheUserLeftIsNoCrash() {
        MainActivity activity = startMain();
        tapDrawerItem(activity, 3, 1);
        View photographer = waitForScreen(activity, PhotographerFragment.class).requireView();
        fillRequest(photographer);
        // A single space in the company name makes the request one the test name calls refused.
        type(photographer, R.id.company_name_et, " ");
        // performClick instead of click, so the back press follows with no idling and the answer
        // arrives after the user has left the form.
        photographer.findViewById(R.id.accept_btn).performClick();
        activity.onBackPressed();
        // Waits on the detached view's spinner; the test passes if handling the late refusal
        // throws nothing.
        waitFor("the refusal", () -> photographer.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    @Test
    public void aboutAndAFollowLinkShowTheirPages() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.about));
        View about = waitForScreen(activity, AboutMapitFragment.class).requireView();
        // trim so that any leading or trailing whitespace in the loaded text does not matter.
        waitFor("the about page", () -> text(about, R.id.content_tv).trim().equals(
                "A real-estate marketplace for Kuwait and the Gulf: find, list and map properties and home services."));

        tapDrawerItem(activity, 4, 1);
        WebView page = waitForScreen(activity, WebViewFragment.class).requireView().findViewById(R.id.webview);
        // Drawer group 4, child 1 loads the URL held in the Store's Twitter setting and titles the
        // screen with that name.
        assertEquals(store().setting("Twitter"), shadowOf(page).getLastLoadedUrl());
        assertEquals("Twitter", text(activity.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void aPropertysVideoPlays() {
        // The video is added to property 3 before launch, so its details screen offers
        // watch_video.
        store().propertyById("3").videos.add("p3_tour.mp4");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ConstParams.Type, "property").putExtra(ConstParams.Id, "3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        View details = waitForScreen(activity, PropertyDetailsFragment.class).requireView();
        waitFor("property 3", () -> text(details, R.id.view_count).equals("Ad no. 3"));

        click(details.findViewById(R.id.watch_video));
        // getNextStartedActivity only returns the intent; the test then builds VideoPlayerActivity
        // itself from that intent.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        VideoView player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get().findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(player);
        // The video URI ends with /files/ followed by the file name that was added to the
        // property.
        assertTrue(shadow.getVideoURIString().endsWith("/files/p3_tour.mp4"));
        // START means playback began during setup with no further call.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
