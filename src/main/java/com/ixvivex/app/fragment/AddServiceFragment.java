/*
 * Builds and submits a form for a new service listing, with category, type, country, city, area,
 * name, years of experience, description, phone rows, a map location and up to img_count photos.
 * Photos come back from an image picker (request 100) or from a crop screen (requests 4 to 9) and
 * are kept as local paths in arrayListPhoto. setImages draws them into six fixed slots and
 * rebuilds the upload names each time. On submit, tv_add_ad checks the form with missingField,
 * UploadImagesAysn sends the photos one by one through uploadImage, and then addToServer posts the
 * form with the comma-joined names and the phone text. onStart loads the country list used for
 * phone codes and the photo limit from the server settings.
 */
package com.ixvivex.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.AlertAdapterFA;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.SettingResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class AddServiceFragment extends Fragment {
    /**
     * Root view inflated in onCreateView. It is the anchor for the snackbars shown by the form
     * checks and by failed uploads.
     */
    View mainLayout;
    /**
     * Static and bound from the layout. onCreateView gives it a streets map and adds
     * graphicsOverlay to it.
     */
    public static
    @BindView(R.id.map)
    MapView mMapView;
    private Callout mCallout;
    /**
     * A new overlay is made on every onCreateView and added to the map view, so the static field
     * always refers to the overlay of the latest view.
     */
    public static GraphicsOverlay graphicsOverlay;
    /**
     * Screen width and height from GlobalFunctions, filled in onCreate.
     */
    int[] XY;
    /**
     * Tiled layer built from the world_cities_service string. onCreateView adds it to the map only
     * for the session country id "1".
     */
    private ArcGISTiledLayer mMapImageLayer1;
    boolean isFragmentLoaded = false;
    /**
     * Set to the photo count after each picker or crop result.
     */
    int imageCount = 0;
    /**
     * Both statics are set by newInstance. onCreate then replaces act with the activity the
     * fragment is attached to.
     */
    static AddServiceFragment fragment;
    static FragmentActivity act;
    protected static final String TAG = AddServiceFragment.class.getSimpleName();
    /**
     * Position in arrayListPhoto and arrayListNames of the photo being uploaded. tv_add_ad resets
     * it to 0 and each finished upload moves it forward by one.
     */
    int index = 0;
    /**
     * Container that addPhoneRow inflates phone rows into.
     */
    @BindView(R.id.linear_child)
    LinearLayout linear_child;
    /**
     * "0" means nothing chosen yet. missingField rejects cat_id and type_id while they are still
     * "0". Because these are static they would keep an earlier form's picks, so onCreateView sets
     * them back to "0".
     */
    public static String cat_id = "0", type_id = "0", country_id = "0", govern_id = "0", areas_id = "0";
    /**
     * Heading that onStart rewrites with the photo limit from the settings reply.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cat_tv)
    public static TextView cat_tv;
    @BindView(R.id.type_tv)
    public static TextView type_tv;
    /**
     * setGovern_id compares this text with the select_country string to decide whether a country
     * has been picked.
     */
    @BindView(R.id.country_tv)
    public static TextView country_tv;
    @BindView(R.id.govern_tv)
    public static TextView govern_tv;
    /**
     * addToServer sends IsArea as "true" only when this text equals the all_areas string.
     */
    @BindView(R.id.areas_tv)
    public static TextView areas_tv;
    @BindView(R.id.year_exp)
    EditText year_exp;
    @BindView(R.id.desc)
    EditText desc;
    /**
     * Spinner shown while photos upload and the form is posted. The network callbacks hide it.
     */
    @BindView(R.id.loading)
    ProgressBar mloading;
    /**
     * Each of the six slot images holds its photo path as a view tag. The matching img_delete
     * handler reads that tag to know which path to remove.
     */
    @BindView(R.id.img_select1)
    ImageView img_select1;
    @BindView(R.id.img_select2)
    ImageView img_select2;
    @BindView(R.id.img_select3)
    ImageView img_select3;
    @BindView(R.id.img_select4)
    ImageView img_select4;
    @BindView(R.id.img_select5)
    ImageView img_select5;
    @BindView(R.id.img_select6)
    ImageView img_select6;
    /**
     * Slot containers. setImages shows the first N and hides the rest, and a click on one opens
     * the crop screen for that slot.
     */
    @BindView(R.id.relative_image1)
    RelativeLayout relative_image1;
    @BindView(R.id.relative_image2)
    RelativeLayout relative_image2;
    @BindView(R.id.relative_image3)
    RelativeLayout relative_image3;
    @BindView(R.id.relative_image4)
    RelativeLayout relative_image4;
    @BindView(R.id.relative_image5)
    RelativeLayout relative_image5;
    @BindView(R.id.relative_image6)
    RelativeLayout relative_image6;
    /**
     * Maximum number of photos. It starts at 6 and is replaced by the settings reply. setImages
     * only lays out counts from 0 to 6.
     */
    int img_count = 6;
    /**
     * Local file paths in picked order. Entry i is shown in slot i+1, uploaded under
     * arrayListNames.get(i), and replaced in place by a crop result.
     */
    private ArrayList<String> arrayListPhoto;
    /**
     * Upload file names for arrayListPhoto, rebuilt by getNamesOfImages on every setImages call.
     * They stay the same length and order as the paths.
     */
    private ArrayList<String> arrayListNames;
    @BindView(R.id.service_name)
    EditText service_name;
    /**
     * Supplies the session country id that decides the map layer, and the user code used in photo
     * names and in the AddService call.
     */
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    /**
     * Static coordinates that missingField requires to be non-null. addToServer passes langut
     * before lat to AddService.
     */
    static String lat, langut;
    /**
     * Path of the photo being uploaded. UploadImagesAysn reads this field when it runs, not a task
     * argument, so it must be set before each execute.
     */
    private String current_path = "";
    /**
     * Filled by the GetCountries reply in onStart. It is the source of the codes offered in phone
     * rows, in the same order as the popup items.
     */
    List<CountryResponse> countryList = new ArrayList<>();
    int pos=0;
    /**
     * Parallel lists: editTexts.get(i) is a row's number field and buttons.get(i) is that same
     * row's code field. phonesText pairs them by index, so rows must be added and removed from
     * both together.
     */
    List<EditText> editTexts = new ArrayList<>();
    List<EditText> buttons = new ArrayList<>();
    @BindView(R.id.loc_et)
    static TextView loc_et;
    final String Digits = "(\\p{Digit}+)";
    final String HexDigits = "(\\p{XDigit}+)";
    final String Exp = "[eE][+-]?(\\p{Digit}+)";
    final String fpRegex = "[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*";

    /**
     * Creates the fragment and keeps it and the given activity in statics. No argument bundle is
     * set, so nothing is restored from arguments.
     */
    public static AddServiceFragment newInstance(FragmentActivity act) {

        fragment = new AddServiceFragment();
        AddServiceFragment.act = act;
        return fragment;
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the session helpers, the empty photo and name lists and a fresh names builder.
        // Any exception is logged and swallowed, which leaves the fields that were not yet set as
        // null.
        super.onCreate(savedInstanceState);
        try {
            act = getActivity();
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
            arrayListPhoto = new ArrayList<>();
            arrayListNames = new ArrayList<>();
            images = new StringBuilder();
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

    }

    @SuppressLint("LogNotTimber")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        try {
            // Inflated without a parent, so the layout root's own layout params are not applied
            // against a container.
            mainLayout = inflater.inflate(R.layout.fragment_add_service, null);
            // Binding must come first, because the map view and every form field used below are
            // injected here.
            ButterKnifeLite.bind(this, mainLayout);
            cat_id = "0";
            type_id = "0";
            country_id = "0";
            govern_id = "0";
            areas_id = "0";
            // The map is built fresh each time the view is created, with a streets basemap.
            graphicsOverlay = new GraphicsOverlay();
            // create a map with the streets basemap
            ArcGISMap map = new ArcGISMap(Basemap.createStreets());

            mMapImageLayer1 = new ArcGISTiledLayer(getResources().getString(R.string.world_cities_service));
            mMapImageLayer1.setOpacity(1f);

            // Only for session country id "1" is the city layer drawn over the basemap. Other
            // countries see the streets basemap alone.
            if (mSessionManager.getCountryId().equals("1")) {
                map.getOperationalLayers().add(mMapImageLayer1);
            }


            mMapView.setMap(map);
            mMapView.getGraphicsOverlays().add(graphicsOverlay);


        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

        return mainLayout;

    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onStart() {
        super.onStart();
        // Updates MainActivity's shared bottom bar and header for this screen: the add tab is
        // marked selected, the others are shown unselected, and back, filter and list are hidden.
        MainActivity.home_btn.setImageResource(R.drawable.home_icon);
        MainActivity.tag_btn.setImageResource(R.drawable.nav_icon2);
        MainActivity.add_btn.setImageResource(R.drawable.nav_icon3_selected);
        MainActivity.build_btn.setImageResource(R.drawable.ic_nav_broker_default);
        MainActivity.menu_btn.setImageResource(R.drawable.more_icon);
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.INVISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.add_service));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // All six thumbnails take the size of the add_photo1 drawable as measured by FixControl,
        // so empty and filled slots line up.
        int height = FixControl.getImageHeight(act, R.drawable.add_photo1);
        int width = FixControl.getImageWidth(act, R.drawable.add_photo1);
        img_select1.getLayoutParams().height = height;
        img_select1.getLayoutParams().width = width;

        img_select2.getLayoutParams().height = height;
        img_select2.getLayoutParams().width = width;

        img_select3.getLayoutParams().height = height;
        img_select3.getLayoutParams().width = width;

        img_select4.getLayoutParams().height = height;
        img_select4.getLayoutParams().width = width;

        img_select5.getLayoutParams().height = height;
        img_select5.getLayoutParams().width = width;

        img_select6.getLayoutParams().height = height;
        img_select6.getLayoutParams().width = width;

        // Loads countries with parent "0". A non-null reply replaces countryList in place, so
        // phone rows see the new entries. A failure leaves the list as it was, which on first load
        // is empty, and then new phone rows start with an empty code.
        MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
            @Override
            public void success(List<CountryResponse> countryResponses, Response response) {
                mloading.setVisibility(View.GONE);
                if (countryResponses != null) {
                    countryList.clear();
                    countryList.addAll(countryResponses);
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });


        // Takes the photo limit from the first settings entry. For example, getAvPhotos "4" sets
        // img_count to 4 and the title reads add_service_title, then 4, then add_service_title2.
        // On failure the limit stays at its previous value, 6 on first load.
        MapItAPICall.getCallingAPIInterface().GetSettings(ConstParams.Key, new Callback<List<SettingResponse>>() {
            @Override
            public void success(List<SettingResponse> settingResponses, Response response) {
                if (settingResponses != null) {
                    img_count = Integer.parseInt(settingResponses.get(0).getAvPhotos());
                    title.setText(act.getString(R.string.add_service_title) + " " + img_count + " " + act.getString(R.string.add_service_title2));
                }
                mloading.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);

            }
        });

    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.cat_tv)
    public void setCat_id() {

        // Opens the category list in content_home. The two string codes tell ListFragment which
        // list to show, and the container and flags are the same for every picker on this form.
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "16", "0", act.getString(R.string.select_cat1)), R.id.content_home, true,
                "");
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.type_tv)
    public void setType_id() {

        // Opens the type list in the same way as the category picker, with its own list code and
        // title.
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "21", "0", act.getString(R.string.type1)), R.id.content_home, true,
                "");
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.country_tv)
    public void setCountry_id() {

        // Opens the country list. The city picker stays blocked until this picker changes
        // country_tv's text.
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "22", "0", act.getString(R.string.country)), R.id.content_home, true,
                "");
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.govern_tv)
    public void setGovern_id() {
        // A city can only be chosen once country_tv no longer shows the select_country text. The
        // chosen country_id is then passed to the list; otherwise a snackbar asks for a country
        // first.
        if (!country_tv.getText().toString().equals(act.getString(R.string.select_country))) {

            Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "23", country_id, act.getString(R.string.city)), R.id.content_home, true,
                    "");
        } else {
            Snackbar.make(mainLayout, getActivity().getString(R.string.select_country1), Snackbar.LENGTH_SHORT).show();
        }

    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.areas_tv)
    public void setAreas_id() {
        // Opens the area list, which is a different list fragment from the other pickers, with
        // code "1" and no further arguments.
        Navigator.loadFragment2(getActivity(), ListFragment2.newInstance(getActivity(), "1", null, null), R.id.content_home, true,
                "");
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.choose)
    public void choose() {
        // Passes the current photo count so the picker allows only the remaining slots. For
        // example, a limit of 6 with 2 photos already picked allows 4 more.
        choosePhotos(this, arrayListPhoto.size(), img_count);
    }

    /**
     * Offers gallery or camera through the image picker, whose result comes back to the fragment's
     * onActivityResult under request code 100. count is the number of photos the form already
     * holds. Shared with EditServiceFragment.
     */
    static void choosePhotos(Fragment fragment, int count, int img_count) {
        // Without both storage and camera permission no dialog opens. It asks for storage when the
        // camera is already allowed, and for the camera otherwise. With all slots filled (count >=
        // img_count) nothing happens and no message is shown.
        FragmentActivity act = fragment.getActivity();
        if (GlobalFunctions.isReadStorageAllowed(act) && GlobalFunctions.isCameraAllowed(act)) {
            if (count < img_count) {
                LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptsView = inflater.inflate(R.layout.filter_cat, null);

                // Two-item chooser: position 0 opens the gallery picker and position 1 opens the
                // camera picker.
                ListView lv = promptsView.findViewById(R.id.lv);
                ArrayList<String> arr = new ArrayList<>();
                arr.add(act.getString(R.string.select_images));
                arr.add(act.getString(R.string.capture_images));

                lv.setAdapter(new AlertAdapterFA(act, arr));
                FixControl.setListViewHeightBasedOnChildren(lv);
                // The dialog is dismissed on an item tap and can also be closed by touching
                // outside it.
                final MaterialDialog alert = new MaterialDialog(act).setContentView(promptsView);
                alert.show();
                alert.setCanceledOnTouchOutside(true);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        alert.dismiss();
                        switch (position) {

                            case 0:
                                // Gallery mode: several photos at once, browsed by folder, with no
                                // camera tile in the grid, and capped at img_count - count.
                                ImagePicker.with(fragment)
                                        .setToolbarColor("#212121")
                                        .setStatusBarColor("#000000")
                                        .setToolbarTextColor("#FFFFFF")
                                        .setToolbarIconColor("#FFFFFF")
                                        .setProgressBarColor("#4CAF50")
                                        .setBackgroundColor("#212121")
                                        .setCameraOnly(false)
                                        .setMultipleMode(true)
                                        .setFolderMode(true)
                                        .setShowCamera(false)
                                        .setMaxSize(img_count - count)
                                        .setSavePath("ImagePicker")
                                        .setAlwaysShowDoneButton(true)

                                        .setKeepScreenOn(true)
                                        .start();
                                break;
                            case 1:
                                // Camera-only mode with the same cap. Folder browsing is off
                                // because no gallery is shown.
                                ImagePicker.with(fragment)
                                        .setToolbarColor("#212121")
                                        .setStatusBarColor("#000000")
                                        .setToolbarTextColor("#FFFFFF")
                                        .setToolbarIconColor("#FFFFFF")
                                        .setProgressBarColor("#4CAF50")
                                        .setBackgroundColor("#212121")
                                        .setCameraOnly(true)
                                        .setMultipleMode(true)
                                        .setFolderMode(false)
                                        .setMaxSize(img_count - count)
                                        .setSavePath("ImagePicker")
                                        .setAlwaysShowDoneButton(true)
                                        .setKeepScreenOn(true)

                                        .start();
                                break;
                        }
                    }
                });

            }
        } else if (GlobalFunctions.isCameraAllowed(act))
            GlobalFunctions.requestStoragePermission(act);
        else
            GlobalFunctions.requestCameraePermission(act);
    }

    @SuppressLint("LogNotTimber")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only successful results are handled; cancelled ones fall straight through to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Picker result: each picked path is appended after the existing ones, and then
                // the slots are redrawn.
                case 100:
                    ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                    Log.e("ssadsad", images.size() + "");
                    if (images != null) {
                        for (Image image : images) {
                            arrayListPhoto.add(image.getPath());
                        }
                        setImages(arrayListPhoto.size());
                        imageCount = arrayListPhoto.size();
                    }
                    break;
                // Request codes 4 to 9 are crop results for slots 1 to 6, so the list index is the
                // request code minus 4. The returned bitmap is saved by getImageUri under the old
                // file's name, and its path replaces the entry in place, keeping the order.
                case 4:
                    final Bundle extras1 = data.getExtras();
                    Bitmap bm = extras1.getParcelable("data");
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    Uri tempUri = getImageUri(arrayListPhoto.get(0), photo);
                    Log.e("ssss", tempUri.getPath());
                    arrayListPhoto.set(0, tempUri.getPath());
                    setImages(arrayListPhoto.size());
                    imageCount = arrayListPhoto.size();
                    break;
                // Slot 2: replaces arrayListPhoto.get(1) with the cropped file's path.
                case 5:
                    final Bundle extras2 = data.getExtras();

                    Bitmap photo2 = (Bitmap) data.getExtras().get("data");
                    Uri tempUri2 = getImageUri(arrayListPhoto.get(1), photo2);
                    Log.e("ssss", tempUri2.getPath());

                    arrayListPhoto.set(1, tempUri2.getPath());
                    setImages(arrayListPhoto.size());
                    imageCount = arrayListPhoto.size();
                    break;
                // Slot 3: replaces arrayListPhoto.get(2).
                case 6:
                    final Bundle extras3 = data.getExtras();
                    Bitmap bm3 = extras3.getParcelable("data");

                    Bitmap photo3 = (Bitmap) data.getExtras().get("data");
                    Uri tempUri3 = getImageUri(arrayListPhoto.get(2), photo3);
                    Log.e("ssss", tempUri3.getPath());

                    arrayListPhoto.set(2, tempUri3.getPath());
                    setImages(arrayListPhoto.size());
                    imageCount = arrayListPhoto.size();
                    break;
                // Slot 4: replaces arrayListPhoto.get(3).
                case 7:
                    final Bundle extras4 = data.getExtras();
                    Bitmap bm4 = extras4.getParcelable("data");

                    Bitmap photo4 = (Bitmap) data.getExtras().get("data");
                    Uri tempUri4 = getImageUri(arrayListPhoto.get(3), photo4);
                    Log.e("ssss", tempUri4.getPath());

                    arrayListPhoto.set(3, tempUri4.getPath());
                    setImages(arrayListPhoto.size());
                    imageCount = arrayListPhoto.size();
                    break;
                // Slot 5: replaces arrayListPhoto.get(4).
                case 8:
                    final Bundle extras5 = data.getExtras();
                    Bitmap bm5 = extras5.getParcelable("data");

                    Bitmap photo5 = (Bitmap) data.getExtras().get("data");
                    Uri tempUri5 = getImageUri(arrayListPhoto.get(4), photo5);
                    Log.e("ssss", tempUri5.getPath());

                    arrayListPhoto.set(4, tempUri5.getPath());
                    setImages(arrayListPhoto.size());
                    imageCount = arrayListPhoto.size();
                    break;
                // Slot 6: replaces arrayListPhoto.get(5).
                case 9:
                    final Bundle extras6 = data.getExtras();
                    Bitmap bm6 = extras6.getParcelable("data");

                    Bitmap photo6 = (Bitmap) data.getExtras().get("data");
                    Uri tempUri6 = getImageUri(arrayListPhoto.get(5), photo6);
                    Log.e("ssss", tempUri6.getPath());

                    arrayListPhoto.set(5, tempUri6.getPath());
                    setImages(arrayListPhoto.size());
                    imageCount = arrayListPhoto.size();
                    break;
            }
        }
        // Called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void setImages(int size) {
        getNamesOfImages();
        switch (size) {
            // No photos: every slot container is hidden.
            case 0:
                relative_image1.setVisibility(View.GONE);
                relative_image2.setVisibility(View.GONE);
                relative_image3.setVisibility(View.GONE);
                relative_image4.setVisibility(View.GONE);
                relative_image5.setVisibility(View.GONE);
                relative_image6.setVisibility(View.GONE);

                break;
            // One photo: slot 1 is shown and slots 2 to 6 are hidden.
            case 1:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(arrayListPhoto.get(0));
                Picasso.with(act).load("file://" + arrayListPhoto.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);

                relative_image2.setVisibility(View.GONE);
                relative_image3.setVisibility(View.GONE);
                relative_image4.setVisibility(View.GONE);
                relative_image5.setVisibility(View.GONE);
                relative_image6.setVisibility(View.GONE);

                break;
            // Two photos: slots 1 and 2 are shown with their tags, and the rest are hidden.
            case 2:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(arrayListPhoto.get(0));
                img_select2.setTag(arrayListPhoto.get(1));
                Picasso.with(act).load("file://" + arrayListPhoto.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);

                relative_image2.setVisibility(View.VISIBLE);
                Picasso.with(act).load("file://" + arrayListPhoto.get(1)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select2);

                relative_image3.setVisibility(View.GONE);
                relative_image4.setVisibility(View.GONE);
                relative_image5.setVisibility(View.GONE);
                relative_image6.setVisibility(View.GONE);

                break;
            // Three photos: slots 1 to 3 are shown.
            case 3:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(arrayListPhoto.get(0));
                Picasso.with(act).load("file://" + arrayListPhoto.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);

                relative_image2.setVisibility(View.VISIBLE);
                img_select2.setTag(arrayListPhoto.get(1));
                Picasso.with(act).load("file://" + arrayListPhoto.get(1)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select2);

                relative_image3.setVisibility(View.VISIBLE);
                img_select3.setTag(arrayListPhoto.get(2));
                Picasso.with(act).load("file://" + arrayListPhoto.get(2)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select3);

                relative_image4.setVisibility(View.GONE);
                relative_image5.setVisibility(View.GONE);
                relative_image6.setVisibility(View.GONE);

                break;
            // Four photos: slots 1 to 4 are shown.
            case 4:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(arrayListPhoto.get(0));
                Picasso.with(act).load("file://" + arrayListPhoto.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);

                relative_image2.setVisibility(View.VISIBLE);
                img_select2.setTag(arrayListPhoto.get(1));
                Picasso.with(act).load("file://" + arrayListPhoto.get(1)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select2);

                relative_image3.setVisibility(View.VISIBLE);
                img_select3.setTag(arrayListPhoto.get(2));
                Picasso.with(act).load("file://" + arrayListPhoto.get(2)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select3);

                relative_image4.setVisibility(View.VISIBLE);
                img_select4.setTag(arrayListPhoto.get(3));
                Picasso.with(act).load("file://" + arrayListPhoto.get(3)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select4);

                relative_image5.setVisibility(View.GONE);
                relative_image6.setVisibility(View.GONE);

                break;
            // Five photos: slots 1 to 5 are shown and only slot 6 is hidden.
            case 5:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(arrayListPhoto.get(0));
                Picasso.with(act).load("file://" + arrayListPhoto.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);

                relative_image2.setVisibility(View.VISIBLE);
                img_select2.setTag(arrayListPhoto.get(1));
                Picasso.with(act).load("file://" + arrayListPhoto.get(1)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select2);

                relative_image3.setVisibility(View.VISIBLE);
                img_select3.setTag(arrayListPhoto.get(2));
                Picasso.with(act).load("file://" + arrayListPhoto.get(2)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select3);

                relative_image4.setVisibility(View.VISIBLE);
                img_select4.setTag(arrayListPhoto.get(3));
                Picasso.with(act).load("file://" + arrayListPhoto.get(3)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select4);

                relative_image5.setVisibility(View.VISIBLE);
                img_select5.setTag(arrayListPhoto.get(4));
                Picasso.with(act).load("file://" + arrayListPhoto.get(4)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select5);

                relative_image6.setVisibility(View.GONE);
                break;
            // Six photos: every slot is shown.
            case 6:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(arrayListPhoto.get(0));
                Picasso.with(act).load("file://" + arrayListPhoto.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);

                relative_image2.setVisibility(View.VISIBLE);
                img_select2.setTag(arrayListPhoto.get(1));
                Picasso.with(act).load("file://" + arrayListPhoto.get(1)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select2);

                relative_image3.setVisibility(View.VISIBLE);
                img_select3.setTag(arrayListPhoto.get(2));
                Picasso.with(act).load("file://" + arrayListPhoto.get(2)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select3);

                relative_image4.setVisibility(View.VISIBLE);
                img_select4.setTag(arrayListPhoto.get(3));
                Picasso.with(act).load("file://" + arrayListPhoto.get(3)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select4);

                relative_image5.setVisibility(View.VISIBLE);
                img_select5.setTag(arrayListPhoto.get(4));
                Picasso.with(act).load("file://" + arrayListPhoto.get(4)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select5);

                relative_image6.setVisibility(View.VISIBLE);
                img_select6.setTag(arrayListPhoto.get(5));
                Picasso.with(act).load("file://" + arrayListPhoto.get(5)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select6);

                break;
        }

    }

    /**
     * Comma-separated upload names, sent as the images field of AddService. It is built in the
     * same loop as arrayListNames, so the names posted match the names the files were uploaded
     * under.
     */
    private static StringBuilder images = new StringBuilder();

    /**
     * Gives every photo a new name on each call. For three photos the result is three service_
     * names joined by two commas, with no trailing comma.
     */
    private void getNamesOfImages() {
        images = new StringBuilder();
        arrayListNames.clear();
        for (int j = 0; j < arrayListPhoto.size(); j++) {
            String name = getNameOfImage(j + "");
            images.append(name);
            arrayListNames.add(name);
            if (j != arrayListPhoto.size() - 1)
                images.append(",");
            Log.e("images", images.toString());
        }
    }

    /**
     * Name from the user code, the index text and the current time in milliseconds, joined with no
     * separator between index and time. For example, user code 42, index "1" and time 123456 give
     * "service_42_1123456.png".
     */
    public String getNameOfImage(String i) {
        return "service_" + mSessionManager.getUserCode() + "_" + i + System.currentTimeMillis() + ".png";
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.img_delete1)
    public void img_delete1() {
        // Removes the first list entry equal to this slot's path, then redraws, so later photos
        // move up one slot. If two entries share a path, the earlier one is removed.
        arrayListPhoto.remove(img_select1.getTag().toString());
        setImages(arrayListPhoto.size());
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.img_delete2)
    public void img_delete2() {
        // Same removal for slot 2's path.
        arrayListPhoto.remove(img_select2.getTag().toString());
        setImages(arrayListPhoto.size());
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.img_delete3)
    public void img_delete3() {
        // Same removal for slot 3's path.
        arrayListPhoto.remove(img_select3.getTag().toString());
        setImages(arrayListPhoto.size());
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.img_delete4)
    public void img_delete4() {
        // Same removal for slot 4's path.
        arrayListPhoto.remove(img_select4.getTag().toString());
        setImages(arrayListPhoto.size());
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.img_delete5)
    public void img_delete5() {
        // Same removal for slot 5's path.
        arrayListPhoto.remove(img_select5.getTag().toString());
        setImages(arrayListPhoto.size());
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.img_delete6)
    public void img_delete6() {
        // Same removal for slot 6's path.
        arrayListPhoto.remove(img_select6.getTag().toString());
        setImages(arrayListPhoto.size());
    }

    /**
     * Uploads the picked photos one at a time as a chain. Each task reads the fields current_path
     * and index rather than its arguments, and doInBackground returns "1" only when the upload
     * worked. A failed upload stops the chain and shows the failure message. When index passes
     * the last photo, addToServer sends the form.
     */
    class UploadImagesAysn extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread once doInBackground returns, so it can touch views and start
            // the next task.
            Log.d("image updates", index + " image uploaded -> " + (index + 1) + " image started");
            if (!"1".equals(result)) {
                mloading.setVisibility(View.GONE);
                Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_SHORT).show();
                return;
            }
            // Moves to the next photo. For three photos, indexes 0, 1 and 2 upload in turn, and
            // when index reaches 3 the form is posted.
            index++;
            if (index < arrayListPhoto.size()) {
                current_path = arrayListPhoto.get(index);
                // A new task is made for each photo because one AsyncTask instance can only be
                // executed once.
                new UploadImagesAysn().execute();
            } else {
                addToServer();
            }

        }

        @Override
        protected String doInBackground(String... args) {
            // Uploads the photo at current_path under the name at the same index, on a background
            // thread.
            return uploadImage(act, current_path, arrayListNames.get(index));
        }
    }

    /**
     * Uploads the photo at current_path to UPLOAD_URL1 under the file name name, by one multipart
     * POST. Returns "1" on success and "0" when the upload failed. Runs off the main thread.
     * Shared with EditServiceFragment.
     */
    static String uploadImage(Context context, String current_path, String name) {
            // Paths that already point at the server are not compressed or uploaded, but they
            // still count as done for the chain.
            if (current_path.contains(ConstParams.SERVER))
                return "1";
            // Multipart pieces. The body is "--*****", a CRLF, the Content-Disposition header for
            // field "pic" with the file name, a blank line, the file bytes, then CRLF and the
            // closing "--*****--" with CRLF.
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";
            String fileName = name;
            HttpURLConnection connection = null;
            DataOutputStream outputStream;
            DataInputStream inputStream;
            int bytesAvailable;
            int bufferSize;
            byte[] buffer;
            // Chunks of at most 1 MiB. Each read asks for the smaller of what the stream reports
            // available and this cap.
            int maxBufferSize = 1024 * 1024;

            //------------------ CLIENT REQUEST
            File sourceFile = new File(current_path);

            try {
                Compressor compressor = new Compressor(context);
                // If compression throws, sourceFile keeps pointing at the original file, and that
                // file is sent instead.
                sourceFile = compressor.compressToFile(sourceFile);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bytes sent in the request body are read from sourceFile, which is the
            // compressor's output, or the original file when compression failed. The compressor
            // applies the photo's EXIF rotation itself, so the picked file is left as it is.
            FileInputStream fileInputStream = null;
            try {
                // Open a HTTP  connection  to  the URL
                fileInputStream = new FileInputStream(sourceFile);
                URL url = new URL(ConstParams.UPLOAD_URL1);
                Log.e("AAAA", url.toString());
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"pic\"; filename=\"" + fileName + "\"" + lineEnd);
                outputStream.writeBytes(lineEnd);
                // Copies the file in chunks. The loop ends when a read returns 0 or -1, which
                // includes the case where available() reports 0 and the requested size becomes 0.
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];
                int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }

                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                // The request body is closed before the reply is read, which completes the
                // request.
                fileInputStream.close();
                outputStream.flush();
                outputStream.close();
            } catch (MalformedURLException ex) {

                // A malformed upload URL gives "0" before any connection is opened.
                System.out.println("Error:" + ex);
                return "0";
            } catch (IOException ioe) {

                System.out.println("Error:" + ioe);
                // Any write or open failure disconnects, if a connection exists, and reports "0"
                // to the chain.
                if (connection != null)
                    connection.disconnect();
                return "0";
            } finally {
                // Closes the file stream again on every exit path, including the early returns
                // above.
                EditPropertyFragment.closeQuietly(fileInputStream);
            }
            //------------------ read the SERVER RESPONSE
            try {
                // HttpURLConnection throws from getInputStream for error statuses such as 404 or
                // 500, so those end in "0". Any other reply is read to the end, printed, and
                // counted as success.
                inputStream = new DataInputStream(connection.getInputStream());
                String str;

                while ((str = inputStream.readLine()) != null) {
                    System.out.println(str);
                }
                inputStream.close();
                return "1";
            } catch (IOException ioex) {
                System.out.println("Error: " + ioex);
            } finally {
                // The connection is released after the reply, whether reading it worked or not.
                connection.disconnect();
            }
            return "0";
        }

    /**
     * Two passes: the first reads only the image size into options, and the second decodes pixels
     * using the sample size computed from that size.
     */
    public static Bitmap decodeSampledBitmapFromPath(String pathName,
                                              int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }


    /**
     * Picks the ratio of the shorter-side dimension to its target, rounded. For example, a
     * 4000x3000 image (width greater) with a 1000x1000 target gives round(3000/1000) = 3, which
     * BitmapFactory rounds down to a power of two, 2. An image already within both limits keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.location)
    public void location() {
        // Opens the map picker in mode 3. This and linear_map lead to the same screen.
        Navigator.loadFragment2(getActivity(), MapFragment2.newInstance(3), R.id.content_home, true,
                "");
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.linear_map)
    public void linear_map() {
        // Same map picker as location(), reached from the map area of the form.
        Navigator.loadFragment2(getActivity(), MapFragment2.newInstance(3), R.id.content_home, true,
                "");
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.tv_add_ad)
    public void tv_add_ad() {

        // Hides the keyboard before checking the form, so the snackbar and spinner are not
        // covered.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // No view has focus when the location was picked last (the form was hidden meanwhile).
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        // Only after all checks pass does it upload the photos, or go straight to addToServer when
        // there are none. lat and langut are static and are not reset when the view is created, so
        // a location chosen in an earlier form still counts here.
        int missing = missingField(cat_id, type_id, service_name, year_exp, desc, lat, langut);
        // The first failing check is shown as a snackbar, and nothing is uploaded.
        if (missing != 0) {
            Snackbar.make(mainLayout, getActivity().getString(missing), Snackbar.LENGTH_SHORT).show();
        } else {
            // Spinner shown for the whole chain: uploads followed by the form post.
            mloading.setVisibility(View.VISIBLE);
            if (arrayListPhoto.size() > 0) {
                // Starting from index 0 on every submit means a second tap after a failed chain
                // sends every photo again from the first one.
                index = 0;
                current_path = arrayListPhoto.get(index);
                new UploadImagesAysn().execute();
            } else {
                addToServer();
            }
        }

    }

    /**
     * The message for the first missing field, or 0 when the form can be sent. Checks run in this
     * order: category, then type, then that name, years and description are all non-empty, then
     * location. Shared with EditServiceFragment.
     */
    static int missingField(String cat_id, String type_id, EditText service_name, EditText year_exp, EditText desc, String lat, String langut) {
        // Checks stop at the first failure. For example, a chosen category with type_id "0"
        // reports select_type1 even when the name is empty too.
        if (cat_id.equals("0")) {
            return R.string.select_purpose;
        } else if (type_id.equals("0")) {
            return R.string.select_type1;
        } else if (service_name.getText().toString().equals("") || year_exp.getText().toString().equals("") || desc.getText().toString().equals("")) {
            return R.string.DataMissing;
        } else if (lat == null || langut == null) {
            return R.string.select_location;
        }
        return 0;
    }

    /**
     * The otherPhones text sent to the server. Shared with EditServiceFragment.
     */
    static String phonesText(List<EditText> editTexts, List<EditText> buttons) {
        // Joins each filled row as the code, a space and the number, with commas between rows;
        // empty numbers are skipped. For example, rows (+20, 123), (+966, empty) and (+1, 555)
        // give "+20 123,+1 555". With no filled rows the result is an empty string.
        String mobiles = "";

        for (int i = 0; i < editTexts.size(); i++) {
            if (editTexts.get(i).getText().toString().length() > 0) {
                if (i == editTexts.size() - 1)
                    mobiles = mobiles + buttons.get(i).getText().toString() + " " + editTexts.get(i).getText().toString();
                else
                    mobiles = mobiles + buttons.get(i).getText().toString() + " " + editTexts.get(i).getText().toString() + ",";
            }
        }
        // Removes the comma left when the last row is empty. For example, (+20, 123) followed by
        // (+1, empty) gives "+20 123," before this step and "+20 123" after it.
        if (mobiles.endsWith(","))
            mobiles = mobiles.substring(0, mobiles.length() - 1);
        return mobiles;
    }

    @SuppressLint("LogNotTimber")
    private void addToServer() {
        String mobiles = phonesText(editTexts, buttons);

        // IsArea tells the server whether the area choice is the all_areas option, as the text
        // "true" or "false".
        String IsArea = areas_tv.getText().toString().equals(getString(R.string.all_areas)) ? "true" : "false";

        mloading.setVisibility(View.VISIBLE);
        // Posts the form. The photo names are the images string built by the last setImages call,
        // and the phone text comes from phonesText.
        MapItAPICall.getCallingAPIInterface().AddService(mSessionManager.getUserCode(), govern_id, type_id, cat_id, year_exp.getText().toString(),
                service_name.getText().toString(), desc.getText().toString(), langut, lat, images.toString(), mobiles, areas_id, IsArea, ConstParams.Key, new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        String outResponse = replyText(response);

                        // A positive number is treated as success, "-1" shows the failure
                        // message, and any other reply, or one after the user left, shows nothing.
                        if (outResponse != null) {
                            Log.e("outResponse not null ", outResponse);
                            // Success needs the fragment still attached and a reply that is a
                            // whole number greater than 0. For example, "57" opens the success
                            // dialog, while "0" or "abc" shows nothing.
                            if (isAdded() && outResponse.matches("-?\\d+") && Integer.parseInt(outResponse.toString()) > 0) {
                                Log.e("outResponse not null ", outResponse.toString());

                                new AlertDialog.Builder(AddServiceFragment.this.getActivity())
                                        .setTitle(getString(R.string.Confirm))
                                        .setMessage(getString(R.string.add_service_success))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // The OK button closes the current activity and
                                                // starts a fresh MainActivity, which leaves this
                                                // form.
                                                act.finish();
                                                startActivity(new Intent(act, MainActivity.class));


                                            }
                                        })

                                        .setIcon(R.drawable.icon)
                                        .show();

                            } else if (isAdded() && outResponse.equals("-1")) {
                                // A reply of exactly "-1" while still attached shows the failure
                                // snackbar, anchored on the name field.
                                Snackbar.make(service_name, getString(R.string.OperationFailed), Snackbar.LENGTH_SHORT).show();
                            }
                        }
                        // The spinner is hidden after any reply, whichever branch was taken.
                        mloading.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure hides the spinner and shows no message.
                        mloading.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * The reply body as text. The body is read line by line, with each line followed by the
     * system line separator. Quotes and "\n" are then stripped so a reply like "\"12\"" becomes
     * "12". Shared with EditServiceFragment.
     */
    static String replyText(Response response) {
        TypedInput body = response.getBody();
        BufferedReader reader;
        StringBuilder sb = null;
        // Starts empty, so a body that cannot be read gives "" and never null. addToServer then
        // shows nothing for it.
        String outResponse = "";
        try {
            reader = new BufferedReader(new InputStreamReader(body.in()));
            sb = new StringBuilder();
            String line = null;
            // The system line separator on Android is "\n", so the newline removal below also
            // takes out the separators added here.
            String Newline = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                sb.append(line).append(Newline);
            }
            outResponse = sb.toString();
            Log.d("outResponse", "" + outResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        outResponse = outResponse.replace("\"", "");
        outResponse = outResponse.replace("\n", "");
        return outResponse;
    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.relative_image1)
    public void relative_image1() {
        // Slot 1 crops the first photo under request code 4. onActivityResult maps codes 4 to 9
        // back to indexes 0 to 5.
        performCrop(Uri.parse("file://" + arrayListPhoto.get(0)), 4);

    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.relative_image2)
    public void relative_image2() {
        // Slot 2 uses request code 5, which maps back to index 1.
        performCrop(Uri.parse("file://" + arrayListPhoto.get(1)), 5);

    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.relative_image3)
    public void relative_image3() {
        // Slot 3 uses request code 6, which maps back to index 2.
        performCrop(Uri.parse("file://" + arrayListPhoto.get(2)), 6);

    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.relative_image4)
    public void relative_image4() {
        // Slot 4 uses request code 7, which maps back to index 3.
        performCrop(Uri.parse("file://" + arrayListPhoto.get(3)), 7);

    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.relative_image5)
    public void relative_image5() {
        // Slot 5 uses request code 8, which maps back to index 4.
        performCrop(Uri.parse("file://" + arrayListPhoto.get(4)), 8);

    }

    @SuppressLint("LogNotTimber")
    @OnClick(R.id.relative_image6)
    public void relative_image6() {
        // Slot 6 uses request code 9, which maps back to index 5.
        performCrop(Uri.parse("file://" + arrayListPhoto.get(5)), 9);

    }

    /**
     * The index parameter is the request code and hides the upload index field of the same name
     * inside this method.
     */
    private void performCrop(Uri uri, int index) {
        try {
            Log.e("qqqqqqqq", uri.toString());
            // Asks a crop activity to handle the image. With return-data set, the cropped bitmap
            // comes back in the "data" extra that onActivityResult reads. When no activity answers
            // the action, only a toast is shown and the photo is unchanged.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");

            cropIntent.setDataAndType(uri, "image/*");
            cropIntent.putExtra("picUri", "true");
            cropIntent.putExtra("return-data", true);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            startActivityForResult(cropIntent, index);
        } catch (ActivityNotFoundException anfe) {
            //display an error message whose device does not support the operation.
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Saves the bitmap into the public DCIM folder under the last path segment of the photo's
     * current path, as JPEG at quality 100. A file already there with that name is overwritten.
     * When the bitmap is missing or the write throws, the returned Uri points at the photo's
     * current path instead.
     */
    public Uri getImageUri(String path, Bitmap bitmap) {
        // With no bitmap, the current path comes back unchanged, so the slot keeps its old photo.
        if (bitmap == null)
            return Uri.fromFile(new File(path));


        // The folder is created if missing. The result of mkdirs is not checked, so a failure
        // shows up as an exception from the write below.
        File paths = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        paths.mkdirs();
        // Takes the name from the last path segment. For example, a path ending in IMG_1.jpg is
        // saved as DCIM/IMG_1.jpg, even though the bytes are JPEG whatever the old extension was.
        File xmgFile = new File(paths, Uri.parse(path).getLastPathSegment());
        try {
            FileOutputStream out = new FileOutputStream(xmgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return Uri.fromFile(new File(path));
        } catch (IOException e1) {
            e1.printStackTrace();
            return Uri.fromFile(new File(path));
        }
        return Uri.fromFile(xmgFile);
    }

    /**
     * Adds one phone row. The code field starts with the first country's code, or empty while
     * countryList is not yet filled by the GetCountries call in onStart.
     */
    @OnClick(R.id.addMobile)
    public void addMobile() {
        // Uses the form's own container, country list and phone lists, so the row is included in
        // phonesText at submit.
        addPhoneRow(act, linear_child, countryList, editTexts, buttons);
    }

    /**
     * Adds one phone row to linear_child and returns it; its number and code fields go into
     * editTexts and buttons. Shared with EditServiceFragment.
     */
    static View addPhoneRow(FragmentActivity act, LinearLayout linear_child, List<CountryResponse> countryList, List<EditText> editTexts, List<EditText> buttons) {
        // Inflated without a parent and added to linear_child at the end, after its listeners are
        // set.
        View myLayout = act.getLayoutInflater().inflate(R.layout.row_phone, null);
        EditText mobile_et = (EditText) myLayout.findViewById(R.id.et_mobile);
        ImageView deleteButton = (ImageView) myLayout.findViewById(R.id.delete);
        EditText code = (EditText) myLayout.findViewById(R.id.code_sp);
        // The code field starts with the first country's code, or empty when the list has no
        // entries.
        code.setText(countryList.isEmpty() ? "" : countryList.get(0).getCCode());
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The popup is rebuilt from countryList on every tap, so countries loaded after
                // the row was added still appear.
                PopupMenu popup = new PopupMenu(act, code);

                int i = 0;
                for (CountryResponse country : countryList) {
                    // Each item's order is its index in countryList. onMenuItemClick uses getOrder
                    // to look the country back up, for example the third item maps to
                    // countryList.get(2).
                    popup.getMenu().add(Menu.NONE, Menu.NONE, i,
                           country.getTitleEN() + " (" + country.getCCode() + ")");
                    i++;
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        code.setText(countryList.get(item.getOrder()).getCCode());
                        return true;
                    }
                });

                popup.show();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting a row removes its view and both of its fields, so editTexts and buttons
                // keep the same length and pairing.
                linear_child.removeView(myLayout);
                editTexts.remove(mobile_et);
                buttons.remove(code);
            }
        });
        // Both fields are appended at the same time, so the new row gets the same index in
        // editTexts and buttons.
        linear_child.addView(myLayout);
        editTexts.add(mobile_et);
        buttons.add(code);
        return myLayout;
    }
}
