/*
 * Robolectric tests that drive the account screens against a local BackendServer and check the
 * results both on screen and in its Store. Each test walks the UI as a user would: typing,
 * clicking, and waiting for screens, snackbars and dialogs. next, waitNext and started turn the
 * shadow's queue of started intents into real activities. The tests that start signed out reach
 * the login screen through loginScreen. The other tests sign in a seeded user first and open the
 * profile from the first drawer entry.
 */
package com.ixvivex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.EditMyProfileFragment;
import com.ixvivex.app.fragment.MyProfileFragment;
import com.ixvivex.app.views.register.RegisterActivity;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** Jobs 16 and 17: register, confirm, log in, forgotten password, terms, profile, edit, log out. */
public class AccountTest extends AppTestBase {

    /**
     * Phone numbers are stored with the chosen country code in front, so "+965" and "51234567"
     * give "+965 51234567"; spinner position 1 is expected to become user type 2.
     */
    @Test
    public void registerConfirmAndSeeTheProfile() {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.tv_register));
        RegisterActivity register = next(login, RegisterActivity.class);
        View form = register.getWindow().getDecorView();
        Spinner types = register.findViewById(R.id.spUserTypes);
        // Both lists must have loaded before the form is filled, or the code and type spinners
        // would still be empty at signup.
        waitFor("countries and user types", () -> text(form, R.id.code_sp).equals("+965") && types.getCount() == 3);

        // The terms page is opened on top of the register screen, which stays alive, so its form
        // can still be filled afterwards.
        click(register.findViewById(R.id.tv_terms));
        TermsActivity terms = next(register, TermsActivity.class);
        waitFor("the terms page", () -> text(terms.getWindow().getDecorView(), R.id.title).equals("Terms and Conditions"));

        type(form, R.id.et_username, "51234567");
        type(form, R.id.et_email, "laila@example.com");
        type(form, R.id.et_password, "laila123");
        type(form, R.id.etFullname, "Laila Saad");
        types.setSelection(1);
        ((CheckBox) register.findViewById(R.id.check_terms)).setChecked(true);
        click(register.findViewById(R.id.btn_signup));
        ConfirmationActivity confirm = waitNext(register, ConfirmationActivity.class);

        // The confirmation screen receives the new user's id as an extra, and the test uses it to
        // read the stored user.
        String id = confirm.getIntent().getStringExtra(ConstParams.Id);
        Store.User user = store().userById(id);
        assertEquals("+965 51234567", user.phone);
        assertEquals(2, user.userTypeId);
        assertFalse(user.verified);
        // The code is read from the server side, as it is never shown in the app.
        type(confirm.getWindow().getDecorView(), R.id.et_active_code, BackendServer.lastActivationCode(id));
        click(confirm.findViewById(R.id.btn_done));
        MainActivity home = waitNext(confirm, MainActivity.class);
        assertTrue(store().userById(id).verified);

        // For a signed-in user the first drawer entry opens the profile directly.
        tapDrawerItem(home, 0, 0);
        MyProfileFragment profile = waitForScreen(home, MyProfileFragment.class);
        waitFor("the profile", () -> texts(profile.requireView()).contains("laila@example.com"));
        assertTrue(texts(profile.requireView()).containsAll(List.of("+965", "51234567")));
    }

    @Test
    public void logInSeeTheProfileAndLogOut() {
        LoginActivity login = loginScreen();
        type(login.getWindow().getDecorView(), R.id.et_mobile, "50000003");
        type(login.getWindow().getDecorView(), R.id.et_password, "yousef123");
        click(login.findViewById(R.id.btn_login));
        MainActivity main = waitNext(login, MainActivity.class);
        assertEquals("3", session().getUserCode());
        // Fails if any value in the "session" preferences equals the typed password.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).getAll().containsValue("yousef123"));
        // Logging in must register a device token for the user, and logging out must remove it
        // again.
        assertTrue(store().deviceTokens().stream().anyMatch(t -> t.userId.equals("3")));

        tapDrawerItem(main, 0, 0);
        MyProfileFragment profile = waitForScreen(main, MyProfileFragment.class);
        waitFor("the profile", () -> texts(profile.requireView()).contains("yousef@example.com"));
        assertTrue(texts(profile.requireView()).containsAll(List.of("35 " + main.getString(R.string.price_unit),
                main.getString(R.string.male), "02/11/1985")));

        // On the profile screen the toolbar's list button logs out.
        click(MainActivity.list_btn);
        waitNext(main, LoginActivity.class);
        assertFalse(session().isLoggedin());
        assertFalse(store().deviceTokens().stream().anyMatch(t -> t.userId.equals("3")));
    }

    /**
     * The checks run in this order: a wrong password, an empty form, a filled form without the
     * terms, then a phone already taken.
     */
    @Test
    public void wrongPasswordMissingTermsAndTakenPhoneShowTheirMessages() {
        LoginActivity login = loginScreen();
        type(login.getWindow().getDecorView(), R.id.et_mobile, "50000001");
        type(login.getWindow().getDecorView(), R.id.et_password, "wrong");
        click(login.findViewById(R.id.btn_login));
        waitForSnackbar(login, login.getString(R.string.WrongPasswordLabel));
        assertFalse(session().isLoggedin());

        click(login.findViewById(R.id.tv_register));
        RegisterActivity register = next(login, RegisterActivity.class);
        View form = register.getWindow().getDecorView();
        waitFor("countries and user types", () -> text(form, R.id.code_sp).equals("+965") && ((Spinner) register.findViewById(R.id.spUserTypes)).getCount() == 3);
        click(register.findViewById(R.id.btn_signup));
        waitForSnackbar(register, register.getString(R.string.DataMissing));
        type(form, R.id.et_username, "50000001");
        type(form, R.id.et_email, "new@example.com");
        type(form, R.id.et_password, "secret1");
        type(form, R.id.etFullname, "New User");
        click(register.findViewById(R.id.btn_signup));
        waitForSnackbar(register, register.getString(R.string.MustAgreeFirst));
        ((CheckBox) register.findViewById(R.id.check_terms)).setChecked(true);
        click(register.findViewById(R.id.btn_signup));
        waitForSnackbar(register, register.getString(R.string.PhoneExists));
        // Six users are expected afterwards, so none of the three failed signups may have added
        // one.
        assertEquals(6, store().users().size());
    }

    /**
     * An unknown phone only shows a message; a known phone closes the screen after the password is
     * replaced and the new one is sent as text to the full phone number.
     */
    @Test
    public void forgottenPasswordSendsANewOne() {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.tv_forget));
        ForgetPassActivity forget = next(login, ForgetPassActivity.class);
        View form = forget.getWindow().getDecorView();
        waitFor("country codes", () -> text(form, R.id.code_sp).equals("+965"));
        type(form, R.id.et_phone, "59999999");
        click(forget.findViewById(R.id.btn_forget));
        waitForSnackbar(forget, forget.getString(R.string.UserNotExistsLabel));

        type(form, R.id.et_phone, "50000003");
        click(forget.findViewById(R.id.btn_forget));
        waitFor("the screen to close", forget::isFinishing);
        String password = store().userById("3").password;
        assertNotEquals("yousef123", password);
        assertTrue(store().outbox().stream().anyMatch(o -> o.to.equals("+965 50000003") && o.text.contains(password)));
    }

    @Test
    public void forgottenPasswordByEmailWhenTheCountriesFailToLoad() {
        LoginActivity login = loginScreen();
        // The port is kept so the server can come back at the same address that the app already
        // uses.
        int port = server.port();
        server.stop();
        click(login.findViewById(R.id.tv_forget));
        ForgetPassActivity forget = next(login, ForgetPassActivity.class);
        // Stopping the server before the screen opens makes the country list fail, which shows the
        // failure message.
        waitForSnackbar(forget, forget.getString(R.string.OperationFailed));

        server = BackendServer.start(port);
        // Reset by email needs no country code, so it still works after the country list failed to
        // load.
        type(forget.getWindow().getDecorView(), R.id.et_email, "yousef@example.com");
        click(forget.findViewById(R.id.btn_forget));
        waitFor("the screen to close", forget::isFinishing);
        assertNotEquals("yousef123", store().userById("3").password);
    }

    @Test
    public void editTheProfileAndSeeTheChange() throws IOException {
        signIn("1");
        MainActivity main = startMain();
        tapDrawerItem(main, 0, 0);
        MyProfileFragment profile = waitForScreen(main, MyProfileFragment.class);
        waitFor("the profile", () -> texts(profile.requireView()).contains("ahmad@example.com"));
        click(profile.requireView().findViewById(R.id.tv_edit));
        View edit = waitForScreen(main, EditMyProfileFragment.class).requireView();
        TextView email = edit.findViewById(R.id.et_email);
        waitFor("the user", () -> email.getText().toString().equals("ahmad@example.com"));

        ((TextView) edit.findViewById(R.id.et_old_password)).setText("pass1234");
        ((TextView) edit.findViewById(R.id.et_new_password)).setText("newpass1");
        click(edit.findViewById(R.id.btn_change_password));
        waitForSnackbar(main, main.getString(R.string.account_password_changed));
        assertEquals("newpass1", store().userById("1").password);

        // With the permission granted up front, the photo button goes straight to the picker
        // instead of asking first.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(edit.findViewById(R.id.tv_change_photo));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Drops earlier entries from the started-for-result queue until the content picker's
        // intent comes up.
        while (!Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction())) {
            pick = shadowOf(main).getNextStartedActivityForResult();
        }
        Image photo = photo();
        // The result carries the picked image under the "ImagePickerImages" extra.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", new ArrayList<>(List.of(photo))));
        email.setText("ahmad.ali@example.com");
        ((TextView) edit.findViewById(R.id.et_mobile)).setText("50000011");
        click(edit.findViewById(R.id.btn_save));
        waitFor("the saved message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Requires a profile fragment other than the first one, which shows the screen was rebuilt
        // with the saved data.
        waitFor("the new profile", () -> shown(main) instanceof MyProfileFragment && shown(main) != profile
                && texts(shown(main).requireView()).contains("ahmad.ali@example.com"));
        assertTrue(texts(shown(main).requireView()).contains("50000011"));
        Store.User user = store().userById("1");
        assertEquals("+965 50000011", user.phone);
        // The uploaded photo is stored under a name that begins with the user's id, and its bytes
        // must match the picked file.
        assertTrue(user.photo.startsWith("user_1_"));
        assertArrayEquals(Files.readAllBytes(Paths.get(photo.getPath())), store().upload(user.photo).bytes);
    }

    @Test
    public void deactivatingNeedsThePasswordAndSignsOut() {
        signIn("3");
        MainActivity main = startMain();
        tapDrawerItem(main, 0, 0);
        MyProfileFragment profile = waitForScreen(main, MyProfileFragment.class);
        waitFor("the profile", () -> texts(profile.requireView()).contains("yousef@example.com"));
        click(profile.requireView().findViewById(R.id.tv_cancel));
        // The same dialog stays open after a wrong password, so the second attempt reuses it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editText)).setText("wrong");
        click(dialog.findViewById(R.id.save));
        waitForSnackbar(main, main.getString(R.string.WrongPasswordLabel));
        // A wrong password must leave the account active.
        assertTrue(store().userById("3").active);

        ((TextView) dialog.findViewById(R.id.editText)).setText("yousef123");
        click(dialog.findViewById(R.id.save));
        waitNext(main, LoginActivity.class);
        assertFalse(store().userById("3").active);
        assertFalse(session().isLoggedin());
    }

    @Test
    public void aUserWithoutATypeChoosesOne() {
        signIn("5");
        MainActivity main = startMain();
        // A user without a type gets the choice dialog as soon as the main screen starts.
        waitFor("the user-type dialog", () -> typeDialog() != null);
        Dialog dialog = typeDialog();
        RadioGroup group = dialog.findViewById(R.id.radioGroup);
        View save = dialog.findViewById(R.id.tv_save);
        assertEquals(List.of("Individual", "Real Estate Office", "Company"), texts(group));
        // Save stays hidden until a type is picked; the third button is expected to store type 3.
        assertEquals(View.GONE, save.getVisibility());
        ((RadioButton) group.getChildAt(2)).setChecked(true);
        click(save);
        waitFor("EditUserType", () -> store().userById("5").userTypeId == 3);
        // Saving must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    private static Dialog typeDialog() {
        // Returns the shown dialog that holds the radio group, or null while it is not shown yet;
        // the waitFor in aUserWithoutATypeChoosesOne polls on this.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.radioGroup) != null).findFirst().orElse(null);
    }

    private SessionManager session() {
        // A new SessionManager over the application context reads the same stored session that the
        // app writes.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** The login screen as MainActivity's login-only entries open it. */
    private LoginActivity loginScreen() {
        MainActivity main = startMain();
        tapDrawerItem(main, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // Waits for the country codes so that callers can type a phone number right away.
        waitFor("country codes", () -> text(login.getWindow().getDecorView(), R.id.code_sp).equals("+965"));
        return login;
    }

    /** Starts the activity the given one started next, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        idle();
        Intent intent = started(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // Compares class names, so a different activity fails with both names in the message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // getNextStartedActivity takes the intent off the queue, and setup runs the new activity
        // through its full start lifecycle.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static <T extends Activity> T waitNext(Activity from, Class<T> type) {
        // Only peeks while waiting, so next still finds the intent.
        waitFor(type.getSimpleName(), () -> started(from) != null);
        return next(from, type);
    }

    /** The next activity started, past permission requests; null if none. */
    private static Intent started(Activity from) {
        // Intents with no component are dropped one by one; the first one that names a component
        // is returned without being removed.
        while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return shadowOf(from).peekNextStartedActivity();
    }
}
