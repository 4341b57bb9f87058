/*
 * Robolectric tests that drive the customer service screens of MainActivity through the
 * AppTestBase helpers and check both what the screens show and what the backend Store recorded.
 * Each test starts with startMain and reaches the customer service menu through
 * openCustomerService; the FAQ, contact, email and chat screens open from that menu, and the
 * photographer form opens from the drawer. Anything sent to the server is read from the Store only
 * after a waitFor on a visible sign that the answer arrived, such as a field being cleared. Live
 * support needs signIn before startMain; without it the menu shows a login dialog instead of the
 * chat.
 */
package com.ixvivex.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.AppTestBase;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.fragment.ChattingFragment;
import com.ixvivex.app.fragment.ContactUsFragment;
import com.ixvivex.app.fragment.CustomerServiceFragment;
import com.ixvivex.app.fragment.EmailUsFragment;
import com.ixvivex.app.fragment.FAQFragment;
import com.ixvivex.app.fragment.PhotographerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;

public class CustomerServiceTest extends AppTestBase {

    /**
     * Taps the customer button and blocks until CustomerServiceFragment is shown, returning its
     * root view; the FAQ test clicks again on this same view after a back press.
     */
    private View openCustomerService(MainActivity activity) {
        click(activity.findViewById(R.id.customer));
        return waitForScreen(activity, CustomerServiceFragment.class).requireView();
    }

    @Test
    public void faqAnswersAndContactDetails() {
        MainActivity activity = startMain();
        View menu = openCustomerService(activity);
        // Read at once with no waitFor, so the hours must already be set when the fragment first
        // appears.
        assertEquals("Sunday to Thursday, 8:00 AM - 4:00 PM", text(menu, R.id.hours_et));

        click(menu.findViewById(R.id.fqa));
        // Row 1 is the second question; texts gives the question followed by its answer, in that
        // order.
        RecyclerView faqs = rows(waitForScreen(activity, FAQFragment.class).requireView().findViewById(R.id.list_rv), 4);
        assertEquals(List.of("What is a special ad?",
                "A special ad is shown first in lists and on the map. It costs 5 KWD for 15 days."), texts(row(faqs, 1)));

        // Back returns to the menu, so the menu view kept above can be clicked again.
        activity.onBackPressed();
        click(menu.findViewById(R.id.contact_us));
        View contact = waitForScreen(activity, ContactUsFragment.class).requireView();
        // The phone number comes with the settings from the server; waiting on it also covers the
        // email and address assertions that follow without a wait.
        waitFor("settings", () -> text(contact, R.id.phone_tv).equals("+965 22000000"));
        assertEquals("support@realestate.example.com", text(contact, R.id.email_tv));
        assertEquals("Sharq, Block 1, Street 11, Kuwait City", text(contact, R.id.address_tv));
    }

    @Test
    public void anEmailReachesTheStandInAndTheFormClears() {
        MainActivity activity = startMain();
        click(openCustomerService(activity).findViewById(R.id.email_us));
        View form = waitForScreen(activity, EmailUsFragment.class).requireView();
        type(form, R.id.et_email, "sara@example.com");
        type(form, R.id.et_subject, "Special ads");
        type(form, R.id.et_message, "How long does a special ad stay on top?");
        click(form.findViewById(R.id.send_btn));

        // The emptied message field is the sign that the send finished, so the Store is read only
        // after it.
        waitFor("the form to clear", () -> text(form, R.id.et_message).isEmpty());
        List<Store.Request> emails = store().contactEmails();
        // Exactly one email, so a doubled send would fail here.
        assertEquals(1, emails.size());
        assertEquals("sara@example.com", emails.get(0).fields.get("email"));
        assertEquals("Special ads", emails.get(0).fields.get("subject"));
        // Joining the two texts checks both fields in one assertion: any text left in either makes
        // the result non-empty.
        assertEquals("", text(form, R.id.et_email) + text(form, R.id.et_subject));
    }

    @Test
    public void liveSupportSendsAndShowsAMessage() {
        // Must come before startMain; without a signed-in user, live support shows a login dialog
        // instead of the chat.
        signIn("1");
        MainActivity activity = startMain();
        click(openCustomerService(activity).findViewById(R.id.live_support));
        View chat = waitForScreen(activity, ChattingFragment.class).requireView();
        RecyclerView messages = chat.findViewById(R.id.chat_rv);
        // A non-null adapter means the conversation has loaded, so row 1 can be read.
        waitFor("the conversation", () -> messages.getAdapter() != null);
        assertEquals(List.of("Choose Special when you add the ad; it costs 5 KWD for 15 days."), texts(row(messages, 1)));

        type(chat, R.id.message_et, "Can I pay with KNET?");
        click(chat.findViewById(R.id.send_btn));
        // Asserted straight after the click with no wait, so the message is added to the list
        // before the server answers.
        assertEquals(List.of("Can I pay with KNET?"), texts(row(messages, 2)));
        assertEquals("", text(chat, R.id.message_et));
        // The Store holds three messages once the new one arrives, with the new one last at index
        // 2.
        waitFor("the message to reach support", () -> store().techMessages().size() == 3);
        Store.TechMessage sent = store().techMessages().get(2);
        assertEquals("1", sent.userId);
        assertEquals("Can I pay with KNET?", sent.text);

        // A message that cannot be sent leaves the conversation and goes back to the field.
        server.stop();
        type(chat, R.id.message_et, "And with a credit card?");
        click(chat.findViewById(R.id.send_btn));
        // The failed send is reported with the OperationFailed string.
        waitForSnackbar(activity, activity.getString(R.string.OperationFailed));
        assertEquals("And with a credit card?", text(chat, R.id.message_et));
        // Still three rows: the failed message was taken out again and only the earlier ones
        // remain.
        assertEquals(3, messages.getAdapter().getItemCount());
    }

    @Test
    public void formsRefuseAnEmptyFieldOrABadEmailAndLiveSupportNeedsALogin() {
        MainActivity activity = startMain();
        View menu = openCustomerService(activity);
        click(menu.findViewById(R.id.live_support));
        // Without signIn, live support shows a dialog; getLatestDialog returns the most recently
        // shown one.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(texts(login.getWindow().getDecorView()).contains("You should log in first"));
        // Dismissed so the menu underneath can take the next click.
        login.dismiss();

        click(menu.findViewById(R.id.email_us));
        View form = waitForScreen(activity, EmailUsFragment.class).requireView();
        type(form, R.id.et_email, "sara@example.com");
        type(form, R.id.et_subject, "Hello");
        // The message is still empty, so the form refuses with the empty-field snackbar.
        click(form.findViewById(R.id.send_btn));
        waitForSnackbar(activity, "Please fill in all the fields");
        // All three fields are filled now, so only the e-mail check can refuse this send.
        type(form, R.id.et_email, "sara.example.com");
        type(form, R.id.et_message, "Hello");
        click(form.findViewById(R.id.send_btn));
        waitForSnackbar(activity, "The e-mail is not valid");

        // Drawer group 3, child 1 opens the photographer form; only the company name is filled
        // before sending.
        tapDrawerItem(activity, 3, 1);
        View photographer = waitForScreen(activity, PhotographerFragment.class).requireView();
        type(photographer, R.id.company_name_et, "Sara");
        click(photographer.findViewById(R.id.accept_btn));
        waitForSnackbar(activity, "Please fill in all the fields");

        // A sum of zero shows that neither the email form nor the photographer form reached the
        // Store.
        assertEquals(0, store().contactEmails().size() + store().photographerRequests().size());
    }
}
