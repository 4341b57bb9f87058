/*
 * Adds, edits and deletes the properties of seeded user 1 through the real screens, then checks
 * the results both in the backend store and in the app's lists, map and details. User 1 starts
 * with two ads; the one shown at 380K has id 11 and the photos p11_1.png and p11_2.png. Navigation
 * goes from HomeFragment, through the add button or the drawer's "my ads". Each form field is
 * filled by opening its ListFragment picker and tapping a label, and then asserting that the field
 * shows that label. Photos are supplied by answering the image picker's activity result with a
 * small PNG.
 */
package com.ixvivex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.fragment.AddPropertyFragment;
import com.ixvivex.app.fragment.EditPropertyFragment;
import com.ixvivex.app.fragment.PropertyDetailsFragment;
import com.ixvivex.app.views.map.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Adding a property (job 8), editing and deleting one from "my ads" (job 9). */
public class PropertyFormTest extends AppTestBase {

    @Test
    public void addAPropertyWithAPhotoAndSeeItInMyAdsAndOnTheMap() throws IOException {
        signIn("1");
        MainActivity activity = startMain();
        View form = openAddForm(activity);
        click(form.findViewById(R.id.add)); // the PACI button with no number leaves the address to be chosen
        fillAddForm(activity, form);
        choosePhoto(activity, form);
        click(form.findViewById(R.id.loc_et));
        // Taps the centre of the map and waits for the add form to come back.
        pickLocation(activity, AddPropertyFragment.class);
        click(form.findViewById(R.id.addMobile));
        // Each tap on addMobile adds one phone row under linear_child, so child 0 is the row just
        // added.
        View phone = ((ViewGroup) form.findViewById(R.id.linear_child)).getChildAt(0);
        ((EditText) phone.findViewById(R.id.et_mobile)).setText("51234567");

        // The first submit moves on to the ad type step instead of saving.
        click(form.findViewById(R.id.tv_add_ad));
        activity.onBackPressed(); // from the ad type step back to the form
        assertEquals(View.VISIBLE, form.findViewById(R.id.scrollView).getVisibility());
        click(form.findViewById(R.id.tv_add_ad));
        // After the second submit, the ad type choices are shown.
        assertEquals(View.VISIBLE, form.findViewById(R.id.linear_pay).getVisibility());
        click(form.findViewById(R.id.normal_ad));
        waitFor("the added dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Added successfully"));

        // The new property is found by the 120000 price typed in fillAddForm.
        Store.Property added = store().properties().stream().filter(p -> p.sellingPrice == 120000).findFirst().get();
        assertEquals("1", added.userId);
        // The store keeps the block's id, not the "Block 1" label.
        assertEquals("2011", added.blockId);
        assertEquals("140", added.area);
        // The 0.05 tolerance allows for wherever the centre of the map falls.
        assertEquals(29.37, added.lat, 0.05);
        // The saved phone carries the +965 prefix ahead of the 8 digits that were typed.
        assertEquals("+965 51234567", added.otherPhones);
        assertEquals(1, added.photos.size());
        assertTrue(store().upload(added.photos.get(0)).bytes.length > 0);

        // button1 is the dialog's positive button; it starts a new MainActivity, which Robolectric
        // only records.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Starts that MainActivity by hand to see the refreshed list.
        HomeFragment myAds = openMyAds(startMain());
        List<String> row = texts(row(list(myAds, R.id.ads_rv), "120K"));
        assertTrue(row.toString(), row.contains("Hawalli, Salmiya, Block 1") && row.contains("1 Photo"));
        MapView map = myAds.requireView().findViewById(R.id.mapView);
        // Overlay 0 must hold a graphic whose ConstParams.Id attribute is the new property's id.
        assertTrue(map.getGraphicsOverlays().get(0).getGraphics().stream().anyMatch(g -> added.id.equals(g.getAttributes().get(ConstParams.Id))));
    }

    @Test
    public void editThePriceLocationAndPhotosOfMyPropertyAndSeeThemInItsDetails() throws IOException {
        signIn("1");
        MainActivity activity = startMain();
        click(row(list(openMyAds(activity), R.id.ads_rv), "380K").findViewById(R.id.edit));
        View form = waitForScreen(activity, EditPropertyFragment.class).requireView();
        EditText price = form.findViewById(R.id.price);
        // Waits for the loaded price, so that setText below is not overwritten when the property
        // arrives late.
        waitFor("the property", () -> price.getText().toString().equals("380000"));
        price.setText("395000");
        click(form.findViewById(R.id.add)); // the PACI button with no number keeps the stored block
        click(form.findViewById(R.id.loc_et));
        pickLocation(activity, EditPropertyFragment.class);
        choosePhoto(activity, form);
        // The two stored photos fill the first slots, so the new one shows in slot 3.
        assertEquals(View.VISIBLE, form.findViewById(R.id.relative_image3).getVisibility());

        // The latest dialog here is the one choosePhoto answered, so a different one means the
        // update dialog has appeared.
        Dialog choices = ShadowDialog.getLatestDialog();
        click(form.findViewById(R.id.tv_add_ad));
        waitFor("the updated dialog", () -> ShadowDialog.getLatestDialog() != choices);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The property was updated"));
        Store.Property edited = store().properties().stream().filter(p -> p.id.equals("11")).findFirst().get();
        assertEquals(395000, edited.sellingPrice);
        assertEquals("6011", edited.blockId);
        assertEquals(29.37, edited.lat, 0.05);
        // The existing photos keep their order, and the third is the new upload.
        assertEquals(List.of("p11_1.png", "p11_2.png"), edited.photos.subList(0, 2));
        assertTrue(store().upload(edited.photos.get(2)).bytes.length > 0);
        // A normal edit leaves the ad unspecial.
        assertFalse(edited.special);

        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        MainActivity again = startMain();
        View row = row(list(openMyAds(again), R.id.ads_rv), "395K");
        assertTrue(texts(row).contains("3 Photo"));
        click(row);
        View details = waitForScreen(again, PropertyDetailsFragment.class).requireView();
        // The details show the new price shortened, so 395000 becomes 395K.
        waitFor("the details", () -> texts(details).contains("395K KWD"));
    }

    @Test
    public void deleteMyPropertyFromMyAds() {
        signIn("1");
        HomeFragment myAds = openMyAds(startMain());
        click(row(list(myAds, R.id.ads_rv), "380K").findViewById(R.id.delete));
        RecyclerView list = myAds.requireView().findViewById(R.id.ads_rv);
        // Of user 1's two ads, one is left.
        waitFor("the row to go", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(store().properties().stream().noneMatch(p -> p.id.equals("11")));
        // The remaining row counts itself among the new total: 1 of 1.
        assertEquals("1 of 1", text(row(list, 0), R.id.count));
    }

    @Test
    public void deleteBothMyPropertiesOneRightAfterTheOther() throws InterruptedException {
        signIn("1");
        RecyclerView list = rows(list(openMyAds(startMain()), R.id.ads_rv), 2);
        // Both buttons are taken while both rows are bound, so the second tap still hits the old
        // row's view.
        View first = row(list, 0).findViewById(R.id.delete);
        View second = row(list, 1).findViewById(R.id.delete);
        idle();
        // performClick, not click: the looper is not run, so the app has not handled the reply
        // yet.
        first.performClick();
        // The second tap comes once the first reply is in, before the app has handled it.
        for (int i = 0; i < 1500 && store().properties().stream().filter(p -> p.userId.equals("1")).count() == 2; i++) {
            Thread.sleep(10);
        }
        // Gives the reply time to arrive before the second tap.
        Thread.sleep(300);
        // click runs the looper, which handles the first reply along with the second tap.
        click(second);
        waitFor("both rows to go", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(store().properties().stream().noneMatch(p -> p.userId.equals("1")));
    }

    @Test
    public void theAddFormStopsASubmitWithAMissingFieldOrNoLocation() {
        signIn("1");
        MainActivity activity = startMain();
        View form = openAddForm(activity);
        int before = store().properties().size();
        click(form.findViewById(R.id.tv_add_ad));
        // With nothing filled in, the purpose is checked first.
        waitForSnackbar(activity, "Select purpose");

        fillAddForm(activity, form);
        ((EditText) form.findViewById(R.id.area)).setText("");
        click(form.findViewById(R.id.tv_add_ad));
        waitForSnackbar(activity, "Please fill in all the fields");

        ((EditText) form.findViewById(R.id.area)).setText("140");
        click(form.findViewById(R.id.tv_add_ad));
        // All fields are set but no location was picked.
        waitForSnackbar(activity, "Select location");
        // No field or location error lets the form reach the ad type step, and nothing is saved.
        assertEquals(View.GONE, form.findViewById(R.id.linear_pay).getVisibility());
        assertEquals(before, store().properties().size());
    }

    @Test
    public void editAsksForABlockAgainAfterANewGovernorate() {
        signIn("1");
        MainActivity activity = startMain();
        click(row(list(openMyAds(activity), R.id.ads_rv), "380K").findViewById(R.id.edit));
        View form = waitForScreen(activity, EditPropertyFragment.class).requireView();
        waitFor("the property", () -> ((EditText) form.findViewById(R.id.price)).getText().length() > 0);
        // Choosing a governorate again leaves the form without a block, so the submit is refused.
        pick(activity, form, R.id.govern_tv, "Hawalli");
        click(form.findViewById(R.id.tv_add_ad));
        waitForSnackbar(activity, "Block");
        // The refused submit keeps the stored block 6011.
        assertEquals("6011", store().properties().stream().filter(p -> p.id.equals("11")).findFirst().get().blockId);
    }

    private static View openAddForm(MainActivity activity) {
        waitForScreen(activity, HomeFragment.class);
        click(activity.findViewById(R.id.add_btn));
        // The form's root view is returned for the field lookups.
        return waitForScreen(activity, AddPropertyFragment.class).requireView();
    }

    /** A flat for sale in Salmiya block 1, 120000 KWD, 140 m². */
    private static void fillAddForm(MainActivity activity, View form) {
        pick(activity, form, R.id.purpose_tv, "For Sale");
        pick(activity, form, R.id.type_tv, "Apartment");
        pick(activity, form, R.id.country_tv, "Kuwait");
        pick(activity, form, R.id.govern_tv, "Hawalli");
        pick(activity, form, R.id.city_tv, "Salmiya");
        pick(activity, form, R.id.block_tv, "Block 1");
        ((EditText) form.findViewById(R.id.price)).setText("120000");
        ((EditText) form.findViewById(R.id.area)).setText("140");
    }

    /** Opens the picker behind a form field and taps the item with the given text. */
    private static void pick(MainActivity activity, View form, int field, String item) {
        click(form.findViewById(field));
        // Waits for the label in the picker, taps it, and the picker returns to the form.
        pick(activity, item);
        assertEquals(item, text(form, field));
    }

    /** Taps "choose" and answers the image picker with a small picture. */
    private static void choosePhoto(MainActivity activity, View form) throws IOException {
        // With these granted up front, the app asks for no permission before opening the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(form.findViewById(R.id.choose));
        if (ShadowDialog.getLatestDialog() != null) {
            // the edit screen asks first: photos, a video from the gallery or a new video
            ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
            // Item 0 is the photo choice.
            choices.performItemClick(null, 0, 0);
        }
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // Answers the request as the image picker does: one Image under "ImagePickerImages".
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", new ArrayList<>(List.of(photo()))));
        // Runs the looper so that the form takes the result.
        shown(activity);
    }

    /** Opens "my ads" from the drawer (account group, fourth item). */
    private static HomeFragment openMyAds(MainActivity activity) {
        waitForScreen(activity, HomeFragment.class);
        click(activity.findViewById(R.id.menu_btn));
        // Drawer group 0, child 3.
        tapDrawerItem(activity, 0, 3);
        return waitForScreen(activity, HomeFragment.class);
    }
}
