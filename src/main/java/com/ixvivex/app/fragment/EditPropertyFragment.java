/*
 * Loads one stored property by the id in its arguments and fills a form with its purpose, type,
 * location ids, price, area, age, description, phones, photos and video, then sends the edited
 * values back through EditProperty. setData asks MapController for the property.
 * onGetMapPropertiesSuccess fills the views and starts the component, feature and settings
 * requests for its type. Photos picked in this session live in arrayListPhoto beside the server's
 * propertyPhotoses, and setImages shows both in six slots that can be tapped to crop or deleted.
 * Submitting checks the form, uploads the local photos one at a time, compresses and uploads a
 * chosen video, and only then calls addToServer. Location ids, component and feature lists and
 * many views are static fields shared by every instance.
 */
package com.ixvivex.app.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.AlertAdapterFA;
import com.ixvivex.app.adapter.ComponentEditAdapter;
import com.ixvivex.app.adapter.FeatureEditAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.KuwaitInfoResponse;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.model.PropertySettingResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.model.SettingResponse;
import com.ixvivex.app.model.model.map.MapPropertyRequestModel;
import com.ixvivex.app.model.networking.FileUploadCall;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.model.networking.MapItAPIInterface;
import com.ixvivex.app.utils.FireAnalytics;
import com.ixvivex.app.views.map.MapController;
import com.ixvivex.app.views.map.MapListener;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

import org.jetbrains.annotations.NotNull;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Acts as the MapListener that MapController reports to, so loading the property ends in either
 * onGetMapPropertiesSuccess or onGetMapPropertiesFailed.
 */
public class EditPropertyFragment extends Fragment implements MapListener {

    protected static final String TAG = "EditPropertyFragment";
    /**
     * newInstance stores the last instance it created here; being static, it is shared across
     * instances.
     */
    static EditPropertyFragment fragment;
    /**
     * Set by newInstance and replaced with getActivity() in onCreate; callbacks use it for
     * strings, dialogs and inflation, and being static it holds whichever activity was stored
     * last.
     */
    static FragmentActivity act;
    /**
     * The static views are bound by ButterKnifeLite on each onCreateView, so a later instance's
     * binding replaces an earlier one's in these shared fields.
     */
    @BindView(R.id.loc_et)
    static TextView loc_et;
    @BindView(R.id.block_tv)
    public static TextView block_tv;
    @BindView(R.id.city_tv)
    public static TextView city_tv;
    @BindView(R.id.country_tv)
    public static TextView country_tv;
    @BindView(R.id.govern_tv)
    public static TextView govern_tv;
    /**
     * Latitude as a string, paired with langut for longitude; filled from the loaded property or a
     * PACI lookup, and tv_add_ad refuses to save while either is null.
     */
    static String lat;
    @BindView(R.id.map)
    public static MapView mMapView;
    @BindView(R.id.type_tv)
    public static TextView type_tv;
    @BindView(R.id.type_layout)
    public static LinearLayout type_layout;
    @BindView(R.id.component_rv)
    public static RecyclerView component_rv;
    @BindView(R.id.feature_rv)
    public static RecyclerView feature_rv;
    /**
     * Each id is "0" until chosen. The government, city and block tap handlers open their list
     * only when the parent id (country, government, city) is not "0", and tv_add_ad checks
     * purpose, type, country and block the same way.
     */
    public static String block_id = "0";
    public static String city_id = "0";
    public static String country_id = "0";
    public static String govern_id = "0";
    /**
     * These flags start true, and the GetPropertySettings callback clears the one whose setting
     * string from index 2 on equals "1".
     */
    public static boolean isAge = true;
    public static boolean isArea = true;
    public static boolean isDesc = true;
    public static boolean isIncome = true;
    public static boolean isPrice = true;
    /**
     * addToServer routes the price field by this id: "1" fills the selling price argument, "2"
     * fills the rent price argument, and any other value sends "0" for both.
     */
    public static String purpose_id = "0";
    public static String types_id = "0";
    @BindView(R.id.linear_price)
    public static LinearLayout linear_price;
    @BindView(R.id.linear_income)
    public static LinearLayout linear_income;
    @BindView(R.id.linear_area)
    public static LinearLayout linear_area;
    @BindView(R.id.linear_age)
    public static LinearLayout linear_age;
    @BindView(R.id.linear_component)
    public static LinearLayout linear_component;
    @BindView(R.id.linear_feature)
    public static LinearLayout linear_feature;
    @BindView(R.id.desc)
    public static EditText desc;


    @BindView(R.id.linear_paci)
    public static LinearLayout linear_paci;

    /**
     * Comma-separated file names, rebuilt by getNamesOfImages on each setImages call and sent as
     * the photo list by addToServer.
     */
    private static StringBuilder images = new StringBuilder();
    /**
     * compList and compCountList are parallel, so entry i of each gives one component id and its
     * count; addToServer joins each list with a comma after every entry.
     */
    public static ArrayList<String> compList = new ArrayList<>();
    public static ArrayList<String> compCountList = new ArrayList<>();
    /**
     * Feature ids sent by addToServer, seeded from the loaded property's features when the type's
     * feature list arrives.
     */
    public static ArrayList<String> featureList = new ArrayList<>();
    /**
     * The property's stored components and features, refilled when the component and feature lists
     * for its type arrive.
     */
    public static ArrayList<PropertyResponse.PropertyComponents> compEditList = new ArrayList<>();
    public static ArrayList<PropertyResponse.PropertyFeatures> featureeditList = new ArrayList<>();
    /**
     * Longitude string paired with lat; both are sent to EditProperty as they stand.
     */
    static String langut;
    int[] XY;
    @BindView(R.id.tv_street)
    public static TextView tvStreet;
    @BindView(R.id.linear_city)
    LinearLayout linear_city;
    @BindView(R.id.linear_block)
    LinearLayout linear_block;
    @BindView(R.id.linear_country)
    LinearLayout linear_country;
    @BindView(R.id.linear_govern)
    LinearLayout linear_govern;
    @BindView(R.id.linear_location)
    LinearLayout linear_location;
    /**
     * Shows the video thumbnail inside relative_image; the photo slots are relative_image1 to
     * relative_image6, which hold img_select1 to img_select6.
     */
    @BindView(R.id.img_select)
    ImageView video_select;
    @BindView(R.id.relative_image)
    RelativeLayout relative_image;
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
    @BindView(R.id.tv_add_ad)
    TextView tv_add_ad;
    @BindView(R.id.title)
    TextView title;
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
    @BindView(R.id.linear_child)
    LinearLayout linear_child;
    /**
     * Progress spinner shown while the property loads, during the upload chain and while
     * EditProperty runs.
     */
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.price)
    EditText price;
    @BindView(R.id.area)
    EditText area;
    @BindView(R.id.property_age)
    EditText property_age;
    @BindView(R.id.monthly_income)
    EditText monthly_income;
    @BindView(R.id.purpose_tv)
    public static TextView purpose_tv;


    @BindView(R.id.paci_num)
    EditText paci_num;
    @BindView(R.id.add)
    TextView add;


    boolean isFragmentLoaded = false;
    /**
     * Extra cost shown next to both video options in choose(); "1" until GetSettings returns its
     * first entry's value.
     */
    String vi_cost = "1";
    boolean ismore = false;
    /**
     * Sent to EditProperty; stays "0" until the property loads, then becomes "1" or "2" from its
     * isSpecial flag.
     */
    String spec_id = "0";
    SessionManager mSessionManager;
    ArrayList<PropertyTypesResponse> purposeslist = new ArrayList<>();
    ArrayList<PropertyTypesResponse> typeslist = new ArrayList<>();
    /**
     * arrayListPhoto holds local file paths of photos picked or cropped in this session, shown
     * after the server photos; arrayListNames holds the upload name of each, index for index.
     */
    private ArrayList<String> arrayListPhoto, arrayListNames;
    /**
     * current_path and index drive the upload chain: index is the arrayListPhoto position being
     * uploaded and current_path its path.
     */
    private String current_path = "";
    /**
     * Upper bound on server photos plus local picks; 6 until GetSettings replaces it, while
     * setImages draws six slots.
     */
    int img_count = 6;
    int imageCount = 0;
    int index = 0;
    /**
     * Target path in the Downloads directory for the compressed video. A non-empty value makes
     * submit compress and upload before saving, and img_delete empties it.
     */
    String compressedVideoPath;
    /**
     * Source file path of the chosen or recorded video, read by VideoCompressor.
     */
    String originalVideoPath;
    /**
     * Video file name sent to EditProperty, or "" when it is null.
     */
    String videoName;
    @BindView(R.id.more_arrow)
    ImageView more_arrow;
    /**
     * True while a PACI lookup result fills the location; addToServer then sends block_id "0", and
     * the next tap on add clears the lookup.
     */
    boolean isAdd = false;
    LanguageSeassionManager languageSeassionManager;
    /**
     * Public Downloads directory, resolved when the fragment object is constructed.
     */
    private String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    View mainLayout;
    ComponentEditAdapter componentEditAdapter;
    FeatureEditAdapter featureEditAdapter;
    private Callout mCallout;
    /**
     * Photos already stored on the server, as URLs. They fill the first slots, and deleting or
     * cropping one removes it from this list.
     */
    List<PropertyResponse.PropertyPhotos> propertyPhotoses = new ArrayList<>();
    /**
     * Countries from GetCountries, used for the phone code menus and the default code of a new
     * phone row.
     */
    List<CountryResponse> countryList = new ArrayList<>();
    /**
     * Tiled layer added on top of the basemap when the property has valid coordinates.
     */
    private ArcGISTiledLayer mMapImageLayer1;
    int pos = 0;
    /**
     * Parallel lists with one entry per phone row, the number field in editTexts and the code
     * field in buttons; joinPhones reads them by index, so a row is always added to and removed
     * from both.
     */
    List<EditText> editTexts = new ArrayList<>();
    List<EditText> buttons = new ArrayList<>();
    /**
     * Digits and HexDigits are building blocks of fpRegex, which onGetMapPropertiesSuccess uses to
     * check coordinate strings before Double.parseDouble.
     */
    final String Digits = "(\\p{Digit}+)";
    final String HexDigits = "(\\p{XDigit}+)";
    // an exponent is 'e' or 'E' followed by an optionally
    // signed decimal integer.
    final String Exp = "[eE][+-]?" + Digits;
    // pattern of a valid floating-point string
    final String fpRegex = ("[\\x00-\\x20]*" +  // Optional leading whitespace
            "[+-]?" + // Optional sign character
            "(NaN|" + // "NaN" string
            "Infinity|" + // "Infinity" string

            // Digits ._opt Digits_opt ExponentPart_opt FloatTypeSuffix_opt
            "(((" + Digits + "(\\.)?(" + Digits + "?)(" + Exp + ")?)|" +

            // . Digits ExponentPart_opt FloatTypeSuffix_opt
            "(\\.(" + Digits + ")(" + Exp + ")?)|" +

            // Hexadecimal strings
            "((" +
            // 0[xX] HexDigits ._opt BinaryExponent FloatTypeSuffix_opt
            "(0[xX]" + HexDigits + "(\\.)?)|" +

            // 0[xX] HexDigits_opt . HexDigits BinaryExponent FloatTypeSuffix_opt
            "(0[xX]" + HexDigits + "?(\\.)" + HexDigits + ")" +

            ")[pP][+-]?" + Digits + "))" +
            "[fFdD]?))" +
            "[\\x00-\\x20]*");// Optional trailing "whitespace"
    /**
     * English and Arabic address strings built by a PACI lookup; they stay empty unless a lookup
     * succeeds, and addToServer sends them either way.
     */
    String address_ar = "", address = "";


    /**
     * Android recreates fragments through this no-argument constructor, so the property id travels
     * in the arguments Bundle rather than in fields.
     */
    public EditPropertyFragment() {
    }

    /**
     * Puts the property id under ConstParams.Id, where setData and addToServer read it back
     * through getArguments(), and records the instance and activity in the static fields.
     */
    public static EditPropertyFragment newInstance(FragmentActivity act2, String Id) {
        fragment = new EditPropertyFragment();
        act = act2;
        Bundle args = new Bundle();
        args.putString(ConstParams.Id, Id);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the activity passed to newInstance with the one actually attached.
        act = getActivity();
        // The session and language helpers are needed by setData, addToServer and the phone rows;
        // an exception here is only logged and leaves them null.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
            arrayListPhoto = new ArrayList<>();
            arrayListNames = new ArrayList<>();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The add-property layout serves for editing too; onStart retitles its button.
            mainLayout = inflater.inflate(R.layout.fragment_add_property, null);
            // Binding comes before the RecyclerView setup and setData, which use the bound fields.
            ButterKnifeLite.bind(this, mainLayout);

            // Components show as a vertical list and features as a two-column grid.
            component_rv.setLayoutManager(new LinearLayoutManager(act));
            feature_rv.setLayoutManager(new GridLayoutManager(act, 2));
            // Starts loading the property; the spinner stays up until onGetMapPropertiesSuccess or
            // onGetMapPropertiesFailed hides it.
            setData();

            // The government, city and block rows are shown from the start, since the loaded
            // property fills all three.
            linear_govern.setVisibility(View.VISIBLE);
            linear_city.setVisibility(View.VISIBLE);
            linear_block.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the shared MainActivity toolbar views for this screen each time the fragment
        // starts.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.edit_yourproperty));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        tv_add_ad.setText(getString(R.string.edit_yourproperty));

        // All seven picture views take the width and height FixControl reports for add_photo1, so
        // every slot has the same size.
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
        video_select.getLayoutParams().width = width;
        video_select.getLayoutParams().height = height;


        // countryList feeds the phone code menus, and addMobile reads its first entry.
        MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
            @Override
            public void success(List<CountryResponse> list, Response response) {
                mloading.setVisibility(View.GONE);
                if (list != null) {
                    countryList.clear();
                    countryList.addAll(list);

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });


        // Runs on every onStart. The first entry's video cost and photo count replace the
        // defaults, e.g. a count of 8 makes the title read add_title, 8, add_title2. Either
        // callback hides the spinner.
        MapItAPICall.getCallingAPIInterface().GetSettings(ConstParams.Key, new Callback<List<SettingResponse>>() {
            @Override
            public void success(List<SettingResponse> list, Response response) {
                if (list != null) {
                    vi_cost = list.get(0).getAdVideoCost();
                    img_count = Integer.parseInt(list.get(0).getAvPhotos());
                    title.setText(act.getString(R.string.add_title) + " " + img_count + " " + act.getString(R.string.add_title2));
                }

                mloading.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Opens ListFragment with list code "14" and parent "0" on the back stack; going back returns
     * to this form with its static ids in place.
     */
    @OnClick(R.id.purpose_tv)
    public void setPurpose_id() {
        Navigator.loadFragment2(EditPropertyFragment.this.getActivity(), ListFragment.newInstance(getActivity(), "14", "0", act.getString(R.string.purpose)), R.id.content_home, true, "");

    }

    /**
     * Same list screen with code "13" and parent "0", titled with the type string.
     */
    @OnClick(R.id.type_tv)
    public void setTypes_id() {
        Navigator.loadFragment2(EditPropertyFragment.this.getActivity(), ListFragment.newInstance(getActivity(), "13", "0", act.getString(R.string.type)), R.id.content_home, true, "");
    }

    /**
     * Same list screen with code "18" and parent "0" for the country.
     */
    @OnClick(R.id.country_tv)
    public void setCountry_id() {
        Navigator.loadFragment2(EditPropertyFragment.this.getActivity(), ListFragment.newInstance(getActivity(), "18", "0", act.getString(R.string.country)), R.id.content_home, true, "");

    }

    /**
     * Needs a country first: opens list code "10" with country_id as parent, otherwise shows
     * select_country1.
     */
    @OnClick(R.id.govern_tv)
    public void setGovern_id() {
        if (!country_id.equals("0")) {

            Navigator.loadFragment2(EditPropertyFragment.this.getActivity(), ListFragment.newInstance(getActivity(), "10", country_id, act.getString(R.string.city)), R.id.content_home, true, "");
        } else {
            Snackbar.make(mainLayout, EditPropertyFragment.this.getActivity().getString(R.string.select_country1), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a government first: opens list code "11" with govern_id as parent, otherwise shows
     * select_govern1.
     */
    @OnClick(R.id.city_tv)
    public void setCity_id() {

        Log.e("sssss", govern_id);
        if (!govern_id.equals("0")) {
            Navigator.loadFragment2(EditPropertyFragment.this.getActivity(), ListFragment.newInstance(getActivity(), "11", govern_id, act.getString(R.string.area1)), R.id.content_home, true, "");
        } else {

            Snackbar.make(mainLayout, EditPropertyFragment.this.getActivity().getString(R.string.select_govern1), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a city first: opens list code "12" with city_id as parent, otherwise shows
     * select_city1.
     */
    @OnClick(R.id.block_tv)
    public void setBlock_id() {
        if (!city_id.equals("0")) {
            Navigator.loadFragment2(EditPropertyFragment.this.getActivity(), ListFragment.newInstance(getActivity(), "12", city_id, act.getString(R.string.select_block2)), R.id.content_home, true, "");
        } else {

            Snackbar.make(mainLayout, EditPropertyFragment.this.getActivity().getString(R.string.select_city1), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the feature grid and swaps the arrow icon; ismore records whether the grid is open.
     */
    @OnClick(R.id.more_arrow)
    public void more() {
        if (ismore) {
            feature_rv.setVisibility(View.GONE);
            ismore = false;
            more_arrow.setImageResource(R.drawable.more_arrow);
        } else {
            feature_rv.setVisibility(View.VISIBLE);
            ismore = true;
            more_arrow.setImageResource(R.drawable.more_arrow_open);
        }

    }


    /**
     * Needs both storage and camera permission; otherwise each tap requests one of them, camera
     * first. Nothing opens once server photos and local picks together reach img_count.
     */
    @OnClick(R.id.choose)
    public void choose() {
        if (GlobalFunctions.isReadStorageAllowed(act) && GlobalFunctions.isCameraAllowed(act)) {
            // Example: img_count 6 with 4 server photos and 2 local picks opens no dialog and
            // shows no message.
            if (propertyPhotoses.size() + arrayListPhoto.size() < img_count) {

                LayoutInflater inflater = (LayoutInflater) act
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The three options reuse the filter_cat list layout; positions 0, 1 and 2 are the
                // cases of the click listener below.
                View alertLayout = inflater.inflate(R.layout.filter_cat, null);
                ListView lv = (ListView) alertLayout.findViewById(R.id.lv);
                ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.select_images));
                // Both video options show vi_cost with the price unit.
                list.add(getString(R.string.upload_video) + " (+" + vi_cost + " " + getString(R.string.price_unit) + ")");
                list.add(getString(R.string.capture_video) + " (+" + vi_cost + " " + getString(R.string.price_unit) + ")");
                AlertAdapterFA adapter = new AlertAdapterFA(act, list);
                lv.setAdapter(adapter);
                // Sizes the list to its children so every option shows inside the dialog.
                FixControl.setListViewHeightBasedOnChildren(lv);

                MaterialDialog alert = new MaterialDialog(act).setContentView(alertLayout);
                alert.show();

                alert.setCanceledOnTouchOutside(true);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // The dialog closes on any choice before the picker or camera starts.
                        alert.dismiss();


                        switch (arg2) {

                            case 0:

                                // setMaxSize allows only the remaining slots, e.g. img_count
                                // 6 with 2 photos shown allows 4. Server photos are counted
                                // too.
                                ImagePicker.with(EditPropertyFragment.this)
                                        .setToolbarColor("#212121")
                                        .setStatusBarColor("#000000")
                                        .setToolbarTextColor("#FFFFFF")
                                        .setToolbarIconColor("#FFFFFF")
                                        .setProgressBarColor("#4CAF50")
                                        .setBackgroundColor("#212121")
                                        .setMultipleMode(true)
                                        .setFolderMode(true)
                                        .setShowCamera(true)
                                        .setMaxSize(img_count - propertyPhotoses.size() - arrayListPhoto.size())
                                        .setSavePath("ImagePicker")
                                        .setAlwaysShowDoneButton(true)
                                        .setKeepScreenOn(true)
                                        .start();

                                break;
                            case 1:
                                // upload video from gallery

                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("video/*");
                                // The chosen video comes back to onActivityResult under request
                                // code 2.
                                startActivityForResult(intent, 2);
                                break;
                            case 2:
                                // capture video with the camera

                                Intent intent2 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                                // The recorded video comes back to onActivityResult under request
                                // code 3.
                                startActivityForResult(intent2, 3);

                                break;
                        }
                    }
                });

            }

        } else {
            if (GlobalFunctions.isCameraAllowed((act)))
                GlobalFunctions.requestStoragePermission(act);
            else
                GlobalFunctions.requestCameraePermission(act);
        }


    }

    /**
     * Dispatches on request code: 100 appends ImagePicker paths, 2 and 3 take a chosen or recorded
     * video, and 4 to 9 take the crop of slots 0 to 5. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ssadsad", requestCode + "///100");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {

                // New paths are appended after earlier picks, e.g. 2 earlier picks and 3 new ones
                // give 5 entries.
                ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                Log.e("ssadsad", "" + images.size());
                if (images != null) {
                    for (Image image : images) {

                        arrayListPhoto.add(image.getPath());

                    }
                    // setImages redraws every slot from both lists, not just the new paths.
                    setImages(arrayListPhoto.size());
                    imageCount = arrayListPhoto.size();
                }
            } else if (requestCode >= 4 && requestCode <= 9 && (data.getExtras() == null || data.getExtras().get("data") == null)) {
                // A crop result without the bitmap, e.g. returned as a file, leaves the photos as
                // they were.
            } else {
                switch (requestCode) {
                    case 2:

                        // Resolves the content Uri to a file path through the MediaStore DATA
                        // column; the cursor must have a first row for getString to return it.
                        Uri uri = data.getData();

                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c = getActivity().getContentResolver().query(uri, filePath, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);


                        // Example: user code 42 at time 123456 gives property_42_123456.mp4 in
                        // Downloads; addToServer sends this name, and the compressor writes to
                        // this path.
                        videoName = "property_" + mSessionManager.getUserCode() + "_" + System.currentTimeMillis() + ".mp4";
                        String videoPath = outputDir + File.separator + videoName;
                        originalVideoPath = c.getString(columnIndex);
                        c.close();
                        compressedVideoPath = videoPath;
                        relative_image.setVisibility(View.VISIBLE);
                        // A micro-kind thumbnail of the source file shows that a video is chosen.
                        video_select.setImageBitmap(ThumbnailUtils.createVideoThumbnail(originalVideoPath,
                                MediaStore.Images.Thumbnails.MICRO_KIND));
                        break;
                    case 3:

                        // Same steps as case 2, for a video recorded with the camera.
                        uri = data.getData();

                        String[] filePa = {MediaStore.Images.Media.DATA};
                        c = getActivity().getContentResolver().query(uri, filePa, null, null, null);
                        c.moveToFirst();
                        columnIndex = c.getColumnIndex(filePa[0]);


                        videoName = "property_" + mSessionManager.getUserCode() + "_" + System.currentTimeMillis() + ".mp4";
                        videoPath = outputDir + File.separator + videoName;
                        originalVideoPath = c.getString(columnIndex);
                        c.close();
                        compressedVideoPath = videoPath;
                        relative_image.setVisibility(View.VISIBLE);
                        video_select.setImageBitmap(ThumbnailUtils.createVideoThumbnail(originalVideoPath,
                                MediaStore.Images.Thumbnails.MICRO_KIND));
                        break;
                    // Slot 0. With a server photo there, the crop is saved under that photo's file
                    // name and the server entry is dropped, so the cropped copy joins the end of
                    // arrayListPhoto and moves after the other photos. Otherwise it replaces the
                    // first local pick.
                    case 4:
                        Bundle extras = data.getExtras();
                        // Both reads take the same "data" bitmap from the crop result; getImageUri
                        // writes sss to disk.
                        Bitmap selectedBitmap = extras.getParcelable("data");

                        Bitmap sss = (Bitmap) data.getExtras().get("data");
                        if (propertyPhotoses.size() > 0) {
                            Uri uri5 = getImageUri(propertyPhotoses.get(0).getPhoto(), sss);
                            propertyPhotoses.remove(0);
                            Log.e("ssss", uri5.getPath());
                            arrayListPhoto.add(uri5.getPath());
                        } else {
                            Uri uri2 = getImageUri(arrayListPhoto.get(0), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(0, uri2.getPath());


                        }

                        setImages(arrayListPhoto.size());
                        imageCount = arrayListPhoto.size();
                        break;
                    // Slot 1 maps to server photo 1, or to local pick 1 minus the server count:
                    // one server photo gives local index 0, none gives index 1.
                    case 5:

                        extras = data.getExtras();
                        sss = (Bitmap) data.getExtras().get("data");

                        if (propertyPhotoses.size() > 1) {
                            Uri uri5 = getImageUri(propertyPhotoses.get(1).getPhoto(), sss);
                            propertyPhotoses.remove(1);

                            arrayListPhoto.add(uri5.getPath());
                        } else if (propertyPhotoses.size() > 0) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(0), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(0, uri2.getPath());

                        } else {
                            Uri uri2 = getImageUri(arrayListPhoto.get(1), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(1, uri2.getPath());
                        }

                        setImages(arrayListPhoto.size());
                        imageCount = arrayListPhoto.size();
                        break;
                    // Slot 2: the local index is 2 minus the number of server photos, e.g. 1
                    // server photo gives local index 1.
                    case 6:
                        extras = data.getExtras();
                        sss = (Bitmap) data.getExtras().get("data");
                        selectedBitmap = extras.getParcelable("data");
                        if (propertyPhotoses.size() > 2) {
                            Uri uri5 = getImageUri(propertyPhotoses.get(2).getPhoto(), sss);
                            Log.e("ssss", uri5.getPath());
                            propertyPhotoses.remove(2);
                            arrayListPhoto.add(uri5.getPath());
                        } else if (propertyPhotoses.size() > 1) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(0), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(0, uri2.getPath());

                        } else if (propertyPhotoses.size() > 0) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(1), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(1, uri2.getPath());
                        } else {
                            Uri uri2 = getImageUri(arrayListPhoto.get(2), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(2, uri2.getPath());
                        }
                        setImages(arrayListPhoto.size());
                        imageCount = arrayListPhoto.size();
                        break;
                    // Slot 3 follows the same mapping, e.g. 2 server photos give local index 1.
                    case 7:
                        extras = data.getExtras();
                        selectedBitmap = extras.getParcelable("data");
                        sss = (Bitmap) data.getExtras().get("data");
                        if (propertyPhotoses.size() > 3) {
                            Uri uri5 = getImageUri(propertyPhotoses.get(3).getPhoto(), sss);
                            Log.e("ssss", uri5.getPath());
                            propertyPhotoses.remove(3);
                            arrayListPhoto.add(uri5.getPath());
                        } else if (propertyPhotoses.size() > 2) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(0), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(0, uri2.getPath());

                        } else if (propertyPhotoses.size() > 1) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(1), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(1, uri2.getPath());
                        } else if (propertyPhotoses.size() > 0) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(2), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(2, uri2.getPath());
                        } else {
                            Uri uri2 = getImageUri(arrayListPhoto.get(3), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(3, uri2.getPath());
                        }
                        setImages(arrayListPhoto.size());
                        imageCount = arrayListPhoto.size();


                        break;
                    // Slot 4 follows the same mapping, e.g. 3 server photos give local index 1.
                    case 8:
                        extras = data.getExtras();
                        selectedBitmap = extras.getParcelable("data");
                        sss = (Bitmap) data.getExtras().get("data");
                        if (propertyPhotoses.size() > 4) {
                            Uri uri5 = getImageUri(propertyPhotoses.get(4).getPhoto(), sss);
                            Log.e("ssss", uri5.getPath());
                            propertyPhotoses.remove(4);
                            arrayListPhoto.add(uri5.getPath());
                        } else if (propertyPhotoses.size() > 3) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(0), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(0, uri2.getPath());

                        } else if (propertyPhotoses.size() > 2) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(1), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(1, uri2.getPath());
                        } else if (propertyPhotoses.size() > 1) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(2), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(2, uri2.getPath());
                        } else if (propertyPhotoses.size() > 0) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(3), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(3, uri2.getPath());
                        } else {
                            Uri uri2 = getImageUri(arrayListPhoto.get(4), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(4, uri2.getPath());
                        }
                        setImages(arrayListPhoto.size());
                        imageCount = arrayListPhoto.size();
                        break;
                    // Slot 5 follows the same mapping, e.g. no server photos give local index 5.
                    case 9:
                        extras = data.getExtras();
                        sss = (Bitmap) data.getExtras().get("data");
                        selectedBitmap = extras.getParcelable("data");
                        if (propertyPhotoses.size() > 5) {
                            Uri uri5 = getImageUri(propertyPhotoses.get(5).getPhoto(), sss);
                            Log.e("ssss", uri5.getPath());
                            propertyPhotoses.remove(5);
                            arrayListPhoto.add(uri5.getPath());
                        } else if (propertyPhotoses.size() > 4) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(0), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(0, uri2.getPath());

                        } else if (propertyPhotoses.size() > 3) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(1), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(1, uri2.getPath());
                        } else if (propertyPhotoses.size() > 2) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(2), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(2, uri2.getPath());
                        } else if (propertyPhotoses.size() > 1) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(3), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(3, uri2.getPath());
                        } else if (propertyPhotoses.size() > 0) {
                            Uri uri2 = getImageUri(arrayListPhoto.get(4), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(4, uri2.getPath());
                        } else {
                            Uri uri2 = getImageUri(arrayListPhoto.get(5), sss);
                            Log.e("ssss", uri2.getPath());
                            arrayListPhoto.set(5, uri2.getPath());
                        }
                        setImages(arrayListPhoto.size());
                        imageCount = arrayListPhoto.size();
                        break;
                }
            }


        }
    }

    private void setImages(int size) {

        // Names are rebuilt first so images and arrayListNames follow the current arrayListPhoto.
        getNamesOfImages();
        // server photos first, then the locally picked ones
        List<String> tempArr = new ArrayList<>();
        for (PropertyResponse.PropertyPhotos propertyPhoto : propertyPhotoses) {
            tempArr.add(propertyPhoto.getPhoto());
        }
        for (String arr : arrayListPhoto) {
            tempArr.add(arr);
        }

        // Slots past the count are hidden, e.g. 3 photos show slots 1 to 3 and hide 4 to 6.
        switch (tempArr.size()) {

            case 0:
                relative_image1.setVisibility(View.GONE);
                relative_image2.setVisibility(View.GONE);
                relative_image3.setVisibility(View.GONE);
                relative_image4.setVisibility(View.GONE);
                relative_image5.setVisibility(View.GONE);
                relative_image6.setVisibility(View.GONE);

                break;
            case 1:
                relative_image1.setVisibility(View.VISIBLE);

                img_select1.setTag(tempArr.get(0));
                // add_photo shows while loading and when loading fails.
                Picasso.with(act).load((propertyPhotoses.size() > 0 ? "" : "file://") + tempArr.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);
                relative_image2.setVisibility(View.GONE);
                relative_image3.setVisibility(View.GONE);
                relative_image4.setVisibility(View.GONE);
                relative_image5.setVisibility(View.GONE);
                relative_image6.setVisibility(View.GONE);

                break;
            case 2:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(tempArr.get(0));
                img_select2.setTag(tempArr.get(1));
                Picasso.with(act).load((propertyPhotoses.size() > 0 ? "" : "file://") + tempArr.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);
                relative_image2.setVisibility(View.VISIBLE);
                Picasso.with(act).load((propertyPhotoses.size() > 1 ? "" : "file://") + tempArr.get(1)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select2);
                relative_image3.setVisibility(View.GONE);
                relative_image4.setVisibility(View.GONE);
                relative_image5.setVisibility(View.GONE);
                relative_image6.setVisibility(View.GONE);

                break;
            case 3:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(tempArr.get(0));
                Picasso.with(act).load((propertyPhotoses.size() > 0 ? "" : "file://") + tempArr.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);
                relative_image2.setVisibility(View.VISIBLE);
                img_select2.setTag(tempArr.get(1));
                Picasso.with(act).load((propertyPhotoses.size() > 1 ? "" : "file://") + tempArr.get(1)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select2);
                relative_image3.setVisibility(View.VISIBLE);
                img_select3.setTag(tempArr.get(2));
                Picasso.with(act).load((propertyPhotoses.size() > 2 ? "" : "file://") + tempArr.get(2)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select3);
                relative_image4.setVisibility(View.GONE);
                relative_image5.setVisibility(View.GONE);
                relative_image6.setVisibility(View.GONE);
                break;
            case 4:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(tempArr.get(0));
                Picasso.with(act).load((propertyPhotoses.size() > 0 ? "" : "file://") + tempArr.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);
                relative_image2.setVisibility(View.VISIBLE);
                img_select2.setTag(tempArr.get(1));
                Picasso.with(act).load((propertyPhotoses.size() > 1 ? "" : "file://") + tempArr.get(1)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select2);
                relative_image3.setVisibility(View.VISIBLE);
                img_select3.setTag(tempArr.get(2));
                Picasso.with(act).load((propertyPhotoses.size() > 2 ? "" : "file://") + tempArr.get(2)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select3);
                relative_image4.setVisibility(View.VISIBLE);
                img_select4.setTag(tempArr.get(3));
                Picasso.with(act).load((propertyPhotoses.size() > 3 ? "" : "file://") + tempArr.get(3)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select4);
                relative_image5.setVisibility(View.GONE);
                relative_image6.setVisibility(View.GONE);
                break;
            case 5:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(tempArr.get(0));
                Picasso.with(act).load((propertyPhotoses.size() > 0 ? "" : "file://") + tempArr.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);
                relative_image2.setVisibility(View.VISIBLE);
                img_select2.setTag(tempArr.get(1));
                Picasso.with(act).load((propertyPhotoses.size() > 1 ? "" : "file://") + tempArr.get(1)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select2);
                relative_image3.setVisibility(View.VISIBLE);
                img_select3.setTag(tempArr.get(2));
                Picasso.with(act).load((propertyPhotoses.size() > 2 ? "" : "file://") + tempArr.get(2)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select3);
                relative_image4.setVisibility(View.VISIBLE);
                img_select4.setTag(tempArr.get(3));
                Picasso.with(act).load((propertyPhotoses.size() > 3 ? "" : "file://") + tempArr.get(3)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select4);
                relative_image5.setVisibility(View.VISIBLE);
                img_select5.setTag(tempArr.get(4));
                Picasso.with(act).load((propertyPhotoses.size() > 4 ? "" : "file://") + tempArr.get(4)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select5);
                relative_image6.setVisibility(View.GONE);

                break;
            case 6:
                relative_image1.setVisibility(View.VISIBLE);
                img_select1.setTag(tempArr.get(0));
                Picasso.with(act).load((propertyPhotoses.size() > 0 ? "" : "file://") + tempArr.get(0)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select1);
                relative_image2.setVisibility(View.VISIBLE);
                img_select2.setTag(tempArr.get(1));
                Picasso.with(act).load((propertyPhotoses.size() > 1 ? "" : "file://") + tempArr.get(1)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select2);
                relative_image3.setVisibility(View.VISIBLE);
                img_select3.setTag(tempArr.get(2));
                Picasso.with(act).load((propertyPhotoses.size() > 2 ? "" : "file://") + tempArr.get(2)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select3);
                relative_image4.setVisibility(View.VISIBLE);
                img_select4.setTag(tempArr.get(3));
                Picasso.with(act).load((propertyPhotoses.size() > 3 ? "" : "file://") + tempArr.get(3)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select4);
                relative_image5.setVisibility(View.VISIBLE);
                img_select5.setTag(tempArr.get(4));
                Picasso.with(act).load((propertyPhotoses.size() > 4 ? "" : "file://") + tempArr.get(4)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select5);
                relative_image6.setVisibility(View.VISIBLE);
                img_select6.setTag(tempArr.get(5));
                Picasso.with(act).load((propertyPhotoses.size() > 5 ? "" : "file://") + tempArr.get(5)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(img_select6);

                break;
        }

    }

    /**
     * Example: server photos a.jpg and b.jpg plus one pick give
     * "a.jpg,b.jpg,property_42_0123456.png" in images, and arrayListNames holds only the pick's
     * name.
     */
    private void getNamesOfImages() {

        // A fresh builder each time, so names from an earlier call never remain.
        images = new StringBuilder();
        arrayListNames.clear();
        for (PropertyResponse.PropertyPhotos propertyPhoto : propertyPhotoses) {

            // Server photos keep the last segment of their URL as name, each followed by a comma
            // even when no local pick follows.
            Uri uri = Uri.parse(propertyPhoto.getPhoto());
            images.append(uri.getLastPathSegment());
            images.append(",");

        }

        for (int i = 0; i < arrayListPhoto.size(); i++) {
            // Local names get a new timestamp on every call, so an upload has to use the
            // arrayListNames from the same call that built images.
            String images1 = getNameOfImage(i + "");

            images.append(images1);
            arrayListNames.add(images1);
            if (i != arrayListPhoto.size() - 1)
                images.append(",");
            Log.e("images", images.toString());
        }

    }

    /**
     * Example: user code 42, index "1" and time 123456 give property_42_1123456.png; index and
     * time run together with no separator.
     */
    public String getNameOfImage(String index) {
        return "property_" + mSessionManager.getUserCode() + "_" + index + System.currentTimeMillis() + ".png";
    }


    /**
     * Clears the local video choice: an empty compressedVideoPath skips compression on submit,
     * videoName is sent as "", and the thumbnail row is hidden.
     */
    @OnClick(R.id.img_delete)
    public void img_delete() {

        compressedVideoPath = "";
        videoName = "";
        relative_image.setVisibility(View.GONE);

    }


    /**
     * Slot 0 is a server photo whenever any exist, so that one is removed; otherwise the local
     * path stored in the view's tag is removed by value. setImages then moves the remaining photos
     * up one slot.
     */
    @OnClick(R.id.img_delete1)
    public void img_delete1() {


        if (propertyPhotoses.size() > 0) {
            propertyPhotoses.remove(0);

        } else {
            arrayListPhoto.remove(img_select1.getTag().toString());

        }
        setImages(arrayListPhoto.size());


    }

    /**
     * Slot 1 is server photo 1 when there are at least two; otherwise the tag names the local
     * path. Removing by value drops the first equal path, so of a path picked twice the first copy
     * goes.
     */
    @OnClick(R.id.img_delete2)
    public void img_delete2() {


        if (propertyPhotoses.size() > 1) {
            propertyPhotoses.remove(1);

        } else {

            arrayListPhoto.remove(img_select2.getTag().toString());
        }
        setImages(arrayListPhoto.size());

    }

    /**
     * Slot 2 uses the same rule: server photo 2 if there are more than two, else the local path in
     * the tag.
     */
    @OnClick(R.id.img_delete3)
    public void img_delete3() {


        if (propertyPhotoses.size() > 2) {
            propertyPhotoses.remove(2);

        } else {


            arrayListPhoto.remove(img_select3.getTag().toString());
        }
        setImages(arrayListPhoto.size());

    }

    /**
     * Slot 3: server photo 3 if there are more than three, else the local path in the tag.
     */
    @OnClick(R.id.img_delete4)
    public void img_delete4() {

        if (propertyPhotoses.size() > 3) {
            propertyPhotoses.remove(3);

        } else {


            arrayListPhoto.remove(img_select4.getTag().toString());
        }
        setImages(arrayListPhoto.size());

    }

    /**
     * Slot 4: server photo 4 if there are more than four, else the local path in the tag.
     */
    @OnClick(R.id.img_delete5)
    public void img_delete5() {

        if (propertyPhotoses.size() > 4) {
            propertyPhotoses.remove(4);
        } else {


            arrayListPhoto.remove(img_select5.getTag().toString());
        }
        setImages(arrayListPhoto.size());

    }

    /**
     * Slot 5: server photo 5 if there are more than five, else the local path in the tag.
     */
    @OnClick(R.id.img_delete6)
    public void img_delete6() {

        if (propertyPhotoses.size() > 5) {
            propertyPhotoses.remove(5);

        } else {


            arrayListPhoto.remove(img_select6.getTag().toString());
        }
        setImages(arrayListPhoto.size());

    }

    /**
     * Hides the keyboard, checks the form in a fixed order and reports only the first missing
     * item. A valid form starts a chain: local photos upload one by one, then a chosen video is
     * compressed and uploaded, and addToServer saves last.
     */
    @OnClick(R.id.tv_add_ad)
    public void tv_add_ad() {


        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);

        // The checks run purpose, type, country, block, required text, then coordinates.
        if (purpose_id.equals("0")) {

            Snackbar.make(mainLayout, EditPropertyFragment.this.getActivity().getString(R.string.select_purpose), Snackbar.LENGTH_SHORT).show();

        } else if (types_id.equals("0")) {

            Snackbar.make(mainLayout, EditPropertyFragment.this.getActivity().getString(R.string.select_type), Snackbar.LENGTH_SHORT).show();
        } else if (country_id.equals("0")) {

            Snackbar.make(mainLayout, EditPropertyFragment.this.getActivity().getString(R.string.select_govern), Snackbar.LENGTH_SHORT).show();
        } else if (block_id.equals("0")) {

            Snackbar.make(mainLayout, EditPropertyFragment.this.getActivity().getString(R.string.select_block), Snackbar.LENGTH_SHORT).show();
        } else if (price.getText().toString().equals("") || property_age.getText().toString().equals("") ||
                area.getText().toString().equals("")) {

            // Only price, age and area are required text; income, description and PACI may be
            // empty.
            Snackbar.make(mainLayout, EditPropertyFragment.this.getActivity().getString(R.string.DataMissing), Snackbar.LENGTH_SHORT).show();
        } else if (lat == null || langut == null) {
            Snackbar.make(mainLayout, act.getString(R.string.select_location), Snackbar.LENGTH_SHORT).show();
        } else {

            mloading.setVisibility(View.VISIBLE);
            // Server photos are not uploaded again; only arrayListPhoto entries go through
            // UploadImagesAysn, starting at index 0.
            if (arrayListPhoto.size() > 0) {
                index = 0;
                current_path = arrayListPhoto.get(index);
                new UploadImagesAysn().execute();
            } else {

                // With no local photos the chain starts at the video step, or saves at once when
                // no video is chosen.
                if (compressedVideoPath != null && compressedVideoPath.length() > 0)
                    new VideoCompressor().execute(originalVideoPath, compressedVideoPath);
                else
                    addToServer();
            }
        }
    }


    /**
     * Fills the form from the first property in list and starts three requests keyed by its type
     * id; their callbacks may arrive in any order and after this method returns. A non-null list
     * has to hold at least one entry here.
     */
    @Override
    public void onGetMapPropertiesSuccess(@NotNull List<? extends PropertyResponse> list, int index) {
        if (mloading != null) {
            if (list != null) {


                PropertyResponse propertyResponse = list.get(0);


                // Arabic texts are shown when the session language is "ar" and English ones
                // otherwise; the ids set below are the same either way.
                purpose_id = propertyResponse.getPurposeId();
                if (languageSeassionManager.getLang().equals("ar")) {
                    purpose_tv.setText(propertyResponse.getPurposeAR());
                    type_tv.setText(propertyResponse.getTypeAR());
                    country_tv.setText(propertyResponse.getCountryAR());
                    govern_tv.setText(propertyResponse.getCityAR());
                    city_tv.setText(propertyResponse.getAreaAR());
                    block_tv.setText(propertyResponse.getBlockAR());

                } else {
                    purpose_tv.setText(propertyResponse.getPurposeEN());
                    type_tv.setText(propertyResponse.getTypeEN());
                    country_tv.setText(propertyResponse.getCountryEN());
                    govern_tv.setText(propertyResponse.getCityEN());
                    city_tv.setText(propertyResponse.getAreaEN());
                    block_tv.setText(propertyResponse.getBlockEN());
                }
                // The type id keys the component, feature and settings requests below.
                types_id = propertyResponse.getTypeId();
                type_layout.setVisibility(View.VISIBLE);

                // isSpecial 0 is sent back as spec_id "2"; any other value becomes "1".
                if (propertyResponse.getIsSpecial().equals(0)) {
                    spec_id = "2";
                } else {
                    spec_id = "1";
                }


                // The map is drawn only when both strings match fpRegex, so parseDouble cannot
                // throw on them; e.g. "29.5" passes and "29,5" does not. Without valid coordinates
                // the map stays as laid out.
                if (propertyResponse.getLatitude() != null && propertyResponse.getLongitude() != null)
                    if (Pattern.matches(fpRegex, propertyResponse.getLatitude()))
                        if (Pattern.matches(fpRegex, propertyResponse.getLongitude())) {
                            double lat = Double.parseDouble(propertyResponse.getLatitude());
                            double langit = Double.parseDouble(propertyResponse.getLongitude());
                            LatLng latLng = new LatLng(lat, langit);

                            // Centers an OpenStreetMap basemap on the stored latitude and
                            // longitude at level of detail 11.
                            ArcGISMap map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, Double.parseDouble(propertyResponse.getLatitude()), Double.parseDouble(propertyResponse.getLongitude()), 11);
                            // A tiled layer from the world_cities_service resource sits on top at
                            // full opacity.
                            mMapImageLayer1 = new ArcGISTiledLayer(getResources().getString(R.string.world_cities_service));
                            mMapImageLayer1.setOpacity(1.0f);
                            map.getOperationalLayers().add(mMapImageLayer1);
                            mMapView.setMap(map);
                            mMapView.setVisibility(View.VISIBLE);
                            mCallout = mMapView.getCallout();
                            GraphicsOverlay mGraphicsOverlay = new GraphicsOverlay();
                            mMapView.getGraphicsOverlays().add(mGraphicsOverlay);
                            SimpleMarkerSymbol pointSymbol =
                                    new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.TRIANGLE, Color.RED, 12);


                            // create a drawable
                            android.graphics.drawable.BitmapDrawable bitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.map_marker_icon);
                            // The marker picture comes from map_marker_icon; loadAsync starts
                            // loading it before the graphic uses it.
                            PictureMarkerSymbol pictureMarker = new PictureMarkerSymbol(bitmap);
                            pictureMarker.loadAsync();


                            // 4326 is WGS 84, so the point takes longitude as x and latitude as y.
                            SpatialReference spatialReference = SpatialReference.create(4326);


                            Point longLatPoint = new Point(Double.parseDouble((propertyResponse.getLongitude()))
                                    , Double.parseDouble((propertyResponse.getLatitude())), spatialReference);


                            // One graphic marks the property on its own overlay.
                            Graphic pointGraphic = new Graphic(longLatPoint, pictureMarker);


                            mGraphicsOverlay.getGraphics().add(pointGraphic);
                        }

                // Components for the property type. When they arrive, the adapter gets the type's
                // full list and the property's stored components, and compList and compCountList
                // restart from the stored ones.
                MapItAPICall.getCallingAPIInterface().GetComponents(types_id, ConstParams.Key,

                        new Callback<List<PropertyTypesResponse>>() {

                            @Override
                            public void success(List<PropertyTypesResponse> lista, Response response) {
                                if (lista != null) {

                                    // The callback reads propertyResponse from the enclosing call,
                                    // so it always uses the property that started the request.
                                    compEditList.clear();
                                    compEditList.addAll(propertyResponse.getPropertyComponents());
                                    Log.e("aaaaa1", compEditList.size() + "");
                                    componentEditAdapter = new ComponentEditAdapter(act, (ArrayList<PropertyTypesResponse>) lista, propertyResponse.getPropertyComponents());
                                    compList.clear();
                                    compCountList.clear();
                                    for (PropertyResponse.PropertyComponents componentsss : propertyResponse.getPropertyComponents()) {
                                        compList.add(componentsss.getComponentId());
                                        compCountList.add(componentsss.getCount());
                                        Log.e("aaaaa2", componentsss.getComponentId() + "////" + componentsss.getCount());
                                    }
                                    component_rv.setAdapter(componentEditAdapter);

                                }
                            }


                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });
                // Features for the property type; featureList restarts from the property's stored
                // feature ids and the adapter gets both lists.
                MapItAPICall.getCallingAPIInterface().GetFeatures(types_id, ConstParams.Key,

                        new Callback<List<PropertyTypesResponse>>() {

                            @Override
                            public void success(List<PropertyTypesResponse> lista, Response response) {
                                if (lista != null) {
                                    featureeditList.clear();
                                    featureeditList.addAll(propertyResponse.getPropertyFeatures());
                                    featureList.clear();
                                    for (PropertyResponse.PropertyFeatures componentsss : propertyResponse.getPropertyFeatures()) {
                                        featureList.add(componentsss.getFeatureId());
                                    }
                                    featureEditAdapter = new FeatureEditAdapter(act, (ArrayList<PropertyTypesResponse>) lista, propertyResponse.getPropertyFeatures());
                                    feature_rv.setAdapter(featureEditAdapter);
                                }

                            }


                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });


                // Row visibility and the is* flags follow the type's settings; this callback only
                // hides rows and never shows them again.
                MapItAPICall.getCallingAPIInterface().GetPropertySettings(types_id, ConstParams.Key,

                        new Callback<List<PropertySettingResponse>>() {

                            @Override
                            public void success(List<PropertySettingResponse> propertySettingResponses, Response response) {
                                if (propertySettingResponses != null) {
                                    // Each setting string uses its first character for the row,
                                    // where "0" hides it. Everything from index 2 on is compared
                                    // to "1", which clears the matching is* flag. linear_price is
                                    // hidden only when rent and selling price are both off; either
                                    // can clear isPrice. An empty list or an empty setting string
                                    // throws here.
                                    if (propertySettingResponses.get(0).getArea().substring(0, 1).equals("0")) {
                                        linear_area.setVisibility(View.GONE);
                                    }

                                    if (propertySettingResponses.get(0).getSellingPrice().substring(0, 1).equals("0") && propertySettingResponses.get(0).getRentPrice().substring(0, 1).equals("0")) {
                                        linear_price.setVisibility(View.GONE);
                                    }

                                    if (propertySettingResponses.get(0).getMonthlyIncome().substring(0, 1).equals("0")) {
                                        linear_income.setVisibility(View.GONE);
                                    }

                                    if (propertySettingResponses.get(0).getBuildingAge().substring(0, 1).equals("0")) {
                                        linear_age.setVisibility(View.GONE);
                                    }

                                    if (propertySettingResponses.get(0).getDetails().substring(0, 1).equals("0")) {
                                        desc.setVisibility(View.GONE);
                                    }

                                    if (propertySettingResponses.get(0).getComponent().substring(0, 1).equals("0")) {
                                        linear_component.setVisibility(View.GONE);
                                    }
                                    if (propertySettingResponses.get(0).getFeature().substring(0, 1).equals("0")) {
                                        linear_feature.setVisibility(View.GONE);
                                    }

                                    if (propertySettingResponses.get(0).getArea().substring(2).equals("1")) {
                                        isArea = false;
                                    }

                                    if (propertySettingResponses.get(0).getRentPrice().substring(2).equals("1")) {
                                        isPrice = false;
                                    }

                                    if (propertySettingResponses.get(0).getSellingPrice().substring(2).equals("1")) {
                                        isPrice = false;
                                    }
                                    if (propertySettingResponses.get(0).getMonthlyIncome().substring(2).equals("1")) {
                                        isIncome = false;
                                    }

                                    if (propertySettingResponses.get(0).getBuildingAge().substring(2).equals("1")) {
                                        isAge = false;
                                    }

                                    if (propertySettingResponses.get(0).getDetails().substring(2).equals("1")) {
                                        isDesc = false;
                                    }


                                }


                            }


                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });

                // Country id "1" shows the PACI row; any other value hides it.
                country_id = propertyResponse.getCountryId();


                if (country_id.equals("1")) {
                    linear_paci.setVisibility(View.VISIBLE);
                } else {
                    linear_paci.setVisibility(View.GONE);
                }
                // The stored government, city and block ids let the location tap handlers and
                // addToServer work without choosing again.
                govern_id = propertyResponse.getCityId();


                city_id = propertyResponse.getAreaId();

                block_id = propertyResponse.getBlockId();

                tvStreet.setText(propertyResponse.getStreet());

                paci_num.setText(propertyResponse.getPACI());
                // A stored PACI number starts the lookup at once. A found address sets isAdd, so
                // addToServer sends block_id "0".
                if(propertyResponse.getPACI().length()>0)
                    add();
                // The price field shows the selling price for purpose "1" and the rent price
                // otherwise, matching how addToServer routes it back.
                price.setText(propertyResponse.getPurposeId().equals("1") ? propertyResponse.getSellingPrice() : propertyResponse.getRentPrice());
                area.setText(propertyResponse.getArea());
                property_age.setText(propertyResponse.getBuildingAge());


                desc.setText(propertyResponse.getDetails());

                // The stored coordinate strings are what addToServer sends unless a PACI lookup
                // replaces them.
                lat = propertyResponse.getLatitude();
                langut = propertyResponse.getLongitude();


                // Shows the raw pair, e.g. "29.5 , 47.9".
                loc_et.setText(lat + " , " + langut);


                // otherPhones is split at commas with any surrounding spaces; an empty string
                // gives no rows.
                List<String> phones = new ArrayList<>();
                if (propertyResponse.getOtherPhones().length() > 0) {
                    List<String> items = new ArrayList<String>(Arrays.asList(propertyResponse.getOtherPhones().split("\\s*,\\s*")));
                    phones = items;

                }


                for (String temp : phones) {
                    // Builds rows like addPhoneRow, except the code comes from the stored text and
                    // a menu pick also records its index in pos.
                    final View view = getLayoutInflater().inflate(R.layout.row_phone, null);
                    final EditText mobile_et = view.findViewById(R.id.et_mobile);
                    ImageView delete = view.findViewById(R.id.delete);
                    final EditText code = view.findViewById(R.id.code_sp);

                    code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popup = new PopupMenu(act, code);

                            int int2 = 0;
                            for (CountryResponse countryResponse : countryList) {
                                String ads = "";

                                if (languageSeassionManager.getLang().equals("ar"))
                                    ads = countryResponse.getTitleAR();
                                else
                                    ads = countryResponse.getTitleEN();
                                // Each item's order is the country's index in countryList, which
                                // the click listener uses to look it back up.
                                popup.getMenu().add(0, 0, int2, ads + " (" + countryResponse.getCCode() + ")");
                                int2++;
                            }

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // The code shown is the picked country's code; the text before
                                    // the first space is what joinPhones sends.
                                    code.setText(countryList.get(item.getOrder()).getCCode());
                                    pos = item.getOrder();
                                    return true;
                                }
                            });
                            popup.show();
                        }
                    });


                    // The stored form is "code number" with a four-character code: "+123 4567890"
                    // gives code "+123" and number "4567890". A phone shorter than five characters
                    // makes substring throw.
                    mobile_et.setText(temp.substring(5));
                    code.setText(temp.substring(0, 4));
                    // Deleting removes the row and both of its fields, keeping editTexts and
                    // buttons parallel.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            linear_child.removeView(view);
                            editTexts.remove(mobile_et);
                            buttons.remove(code);
                        }
                    });


                    linear_child.addView(view);
                    editTexts.add(mobile_et);
                    buttons.add(code);
                }

                // Server photos replace any earlier list, then setImages draws them.
                propertyPhotoses.clear();
                propertyPhotoses.addAll(propertyResponse.getPropertyPhotos());
                setImages(propertyPhotoses.size());

                // Only the first stored video is shown; setVideoThumbnail takes its frame in the
                // background.
                if (propertyResponse.getPropertyVideos().size() > 0) {
                    relative_image.setVisibility(View.VISIBLE);
                    setVideoThumbnail(propertyResponse.getPropertyVideos().get(0).getVideo(), video_select);
                }

            }
        }
        // Hidden even when list is null, which leaves the form empty.
        mloading.setVisibility(View.GONE);


    }


    /**
     * A failed load only hides the spinner; the form stays empty.
     */
    @Override
    public void onGetMapPropertiesFailed() {
        mloading.setVisibility(View.GONE);
    }


    /**
     * Decodes in two passes: the first reads only the size into options, the second decodes the
     * pixels scaled down by calculateInSampleSize.
     */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the first decode fills outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns 1 when the image fits, otherwise the rounded ratio of its shorter side to the
     * matching requested side.
     */
    public static int calculateInSampleSize(

            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Nothing is scaled when the image already fits, e.g. 800 by 600 against 1000 by 1000
        // gives 1.
        if (height > reqHeight || width > reqWidth) {
            // The ratio uses the shorter side: 4000 wide and 3000 high against 1000 by 1000 gives
            // round(3000 / 1000) = 3.
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }



    /**
     * Hides the map view and opens MapFragment2 with argument 2 on the back stack.
     */
    @OnClick(R.id.loc_et)
    public void location() {

        mMapView.setVisibility(View.GONE);
        Navigator.loadFragment2(EditPropertyFragment.this.getActivity(), MapFragment2.newInstance(2), R.id.content_home, true, "");

    }


    /**
     * Joins the lists and phones, then sends every field to EditProperty. A positive reply shows
     * the success dialog, "-1" shows OperationFailed, and either way the spinner is hidden.
     */
    private void addToServer() {
        // A PACI-filled location is sent with block id "0" instead of the "1" the lookup stored.
        if (isAdd) {
            block_id = "0";


        }
        String comp = "";
        String compCount = "";
        String feature = "";
        // Each id gets a comma after it, e.g. ["3", "7"] becomes "3,7,"; empty lists are sent as
        // "" below.
        for (String data : compList) {
            comp = comp + data + ",";
        }
        for (String data : compCountList) {
            compCount = compCount + data + ",";
        }
        Log.e("aaaaa", comp);
        Log.e("aaaaa", compCount);

        for (String data : featureList) {
            feature = feature + data + ",";
        }

        // Phones become "code number" pairs joined by commas.
        String phones = joinPhones(editTexts, buttons);
        mloading.setVisibility(View.VISIBLE);
        FireAnalytics.INSTANCE.setEventEditProperty();

        // Arguments in EditProperty's order: the property id from arguments, the user code, ids,
        // area and age, a fixed "0", then price in the selling slot for purpose "1" or the rent
        // slot for purpose "2", and so on to the key.
        MapItAPICall.getCallingAPIInterface().EditProperty(getArguments().getString(ConstParams.Id), mSessionManager.getUserCode(), purpose_id, types_id, country_id, block_id, area.getText().toString(), property_age.getText().toString(),
                "0", purpose_id.equals("1") ? price.getText().toString() : "0", purpose_id.equals("2") ? price.getText().toString() : "0",
                desc.getText().toString(), langut, lat, compList.size() > 0 ? comp : "", compList.size() > 0 ? compCount : "", featureList.size() > 0 ? feature : "", images.toString(),
                videoName != null ? videoName : "", phones, tvStreet.getText().toString(), address, address_ar, paci_num.getText().toString(), spec_id, ConstParams.Key, new Callback<Response>() {

                    @Override
                    public void success(Response creta, Response response) {
                        BufferedReader reader = null;
                        String outResponse = "";

                        //Getting output
                        try {
                            // The whole body is read, with the platform line separator after each
                            // line.
                            reader = new BufferedReader(new InputStreamReader(creta.getBody().in()));
                            StringBuilder out2 = new StringBuilder();
                            String newLine = System.getProperty("line.separator");
                            String line;
                            while ((line = reader.readLine()) != null) {
                                out2.append(line);
                                out2.append(newLine);
                            }
                            outResponse = out2.toString();

                            Log.d("outResponse", "" + outResponse);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        if (outResponse != null) {
                            // Quotes and newlines are stripped so a body like "5" in quotes parses
                            // as 5; a positive number means saved, "-1" means failed, and 0 shows
                            // nothing.
                            String outResponse2 = outResponse.replace("\"", "");

                            outResponse2 = outResponse2.replace("\n", "");
                            Log.e("outResponse not null ", outResponse2);
                            if (Integer.parseInt(outResponse2.toString()) > 0) {
                                Log.e("outResponse not null ", outResponse2.toString());

                                // The confirmation dialog stays until OK is pressed.
                                new AlertDialog.Builder(EditPropertyFragment.this.getActivity())
                                        .setTitle(EditPropertyFragment.this.getString(R.string.Confirm))
                                        .setMessage(EditPropertyFragment.this.getString(R.string.update_property_success))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                // OK finishes the current activity and starts
                                                // MainActivity afresh.
                                                act.finish();
                                                startActivity(new Intent(act, MainActivity.class));
                                            }
                                        })

                                        .setIcon(R.drawable.icon)
                                        .show();
                            } else if (outResponse2.equals("-1")) {
                                // The snackbar is anchored on the price field.
                                Snackbar.make(price, EditPropertyFragment.this.getString(R.string.OperationFailed), Snackbar.LENGTH_SHORT).show();

                            }
                        }

                        // The spinner is hidden after any successful HTTP reply, whatever the body
                        // says.
                        mloading.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.INVISIBLE);

                    }
                });


    }


    /**
     * Builds the property query with the property id, the user code and the key; every other field
     * is a fixed zero or empty value in MapPropertyRequestModel's order.
     */
    private void setData() {

        mloading.setVisibility(View.VISIBLE);

        // The id read here is the one newInstance stored under ConstParams.Id.
        MapPropertyRequestModel mapProperty = new MapPropertyRequestModel(getArguments().getString(ConstParams.Id), "0", "0", "", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", mSessionManager.getUserCode(), "", "0",
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                "", ConstParams.Key

        );

        // The controller reports back through this fragment's MapListener methods.
        MapController mapController = new MapController(EditPropertyFragment.this);
        mapController.getMapProperties(mapProperty);

    }

    @OnClick(R.id.relative_image1)
    public void relative_image1() {

        if (propertyPhotoses.size() > 0) {
            performCrop(Uri.parse(propertyPhotoses.get(0).getPhoto()), 4);
        } else {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(0)), 4);
        }

    }

    /**
     * Example: with one server photo, slot 1 is local pick 0; with none it is local pick 1.
     */
    @OnClick(R.id.relative_image2)
    public void relative_image2() {
        if (propertyPhotoses.size() > 1) {
            performCrop(Uri.parse(propertyPhotoses.get(1).getPhoto()), 5);
        } else if (propertyPhotoses.size() > 0) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(0)), 5);
        } else {

            performCrop(Uri.parse("file://" + arrayListPhoto.get(1)), 5);
        }
    }

    /**
     * Slot 2: local pick 2 minus the number of server photos when that photo is local.
     */
    @OnClick(R.id.relative_image3)
    public void relative_image3() {
        if (propertyPhotoses.size() > 2) {
            performCrop(Uri.parse(propertyPhotoses.get(2).getPhoto()), 6);
        } else if (propertyPhotoses.size() > 1) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(0)), 6);
        } else if (propertyPhotoses.size() > 0) {

            performCrop(Uri.parse("file://" + arrayListPhoto.get(1)), 6);
        } else {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(2)), 6);
        }

    }

    /**
     * Slot 3: e.g. two server photos make it local pick 1.
     */
    @OnClick(R.id.relative_image4)
    public void relative_image4() {
        if (propertyPhotoses.size() > 3) {
            performCrop(Uri.parse(propertyPhotoses.get(3).getPhoto()), 7);
        } else if (propertyPhotoses.size() > 2) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(0)), 7);
        } else if (propertyPhotoses.size() > 1) {

            performCrop(Uri.parse("file://" + arrayListPhoto.get(1)), 7);
        } else if (propertyPhotoses.size() > 0) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(2)), 7);
        } else {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(3)), 7);
        }
    }

    /**
     * Slot 4: e.g. three server photos make it local pick 1.
     */
    @OnClick(R.id.relative_image5)
    public void relative_image5() {
        if (propertyPhotoses.size() > 4) {
            performCrop(Uri.parse(propertyPhotoses.get(4).getPhoto()), 8);
        } else if (propertyPhotoses.size() > 3) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(0)), 8);
        } else if (propertyPhotoses.size() > 2) {

            performCrop(Uri.parse("file://" + arrayListPhoto.get(1)), 8);
        } else if (propertyPhotoses.size() > 1) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(2)), 8);
        } else if (propertyPhotoses.size() > 0) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(3)), 8);
        } else {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(4)), 8);
        }

    }

    /**
     * Slot 5: e.g. no server photos make it local pick 5.
     */
    @OnClick(R.id.relative_image6)
    public void relative_image6() {
        if (propertyPhotoses.size() > 5) {
            performCrop(Uri.parse(propertyPhotoses.get(5).getPhoto()), 9);
        } else if (propertyPhotoses.size() > 4) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(0)), 9);
        } else if (propertyPhotoses.size() > 3) {

            performCrop(Uri.parse("file://" + arrayListPhoto.get(1)), 9);
        } else if (propertyPhotoses.size() > 2) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(2)), 9);
        } else if (propertyPhotoses.size() > 1) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(3)), 9);
        } else if (propertyPhotoses.size() > 0) {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(4)), 9);
        } else {
            performCrop(Uri.parse("file://" + arrayListPhoto.get(5)), 9);
        }

    }

    /**
     * Asks an app that handles com.android.camera.action.CROP to crop uri and return the bitmap
     * inline; the result returns to onActivityResult with access as its request code. Without such
     * an app a toast appears and nothing changes.
     */
    private void performCrop(Uri uri, int access) {
        try {
            Log.e("qqqqqqqq", uri.toString());
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(uri, "image/*");
            cropIntent.putExtra("picUri", "true");
            // return-data asks for the cropped bitmap under "data" in the result extras, which
            // onActivityResult reads.
            cropIntent.putExtra("return-data", true);

            cropIntent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());


            startActivityForResult(cropIntent, access);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Writes bitmap as a full-quality JPEG into the public DCIM directory under the last path
     * segment of uri, replacing a file of that name, and returns its file Uri. Example: a URL
     * ending in photo1.jpg gives DCIM/photo1.jpg.
     */
    public Uri getImageUri(String uri, Bitmap bitmap) {

        File sdCardDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        // Creates DCIM when it is missing; if it already exists nothing happens.
        sdCardDirectory.mkdirs();

        Uri uri2 = Uri.parse(uri);

        // Only the file name is taken, so a server URL and a local path with the same name share
        // one file.
        File image = new File(sdCardDirectory, uri2.getLastPathSegment());

        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned even after a write error, which is only printed.
        return Uri.fromFile(image);
    }

    /**
     * A new row starts with the first country's code, or empty while countryList is not loaded.
     */
    @OnClick(R.id.addMobile)
    public void addMobile() {
        addPhoneRow(act, linear_child, editTexts, buttons, countryList, languageSeassionManager);
    }

    /**
     * Adds one row_phone row to linear_child and its number and code fields to editTexts and
     * buttons; its delete icon takes all three out again. The code field opens a menu of
     * countryList's codes. AddPropertyFragment adds its phone rows with it too.
     */
    static void addPhoneRow(FragmentActivity act, LinearLayout linear_child, List<EditText> editTexts, List<EditText> buttons,
                            List<CountryResponse> countryList, LanguageSeassionManager languageSeassionManager) {
        // The row has no parent at inflation; linear_child receives it at the end.
        final View view = LayoutInflater.from(act).inflate(R.layout.row_phone, null);
        final EditText mobile_et = view.findViewById(R.id.et_mobile);
        ImageView delete = view.findViewById(R.id.delete);
        final EditText code = view.findViewById(R.id.code_sp);
        code.setText(countryList.isEmpty() ? "" : countryList.get(0).getCCode());

        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(act, code);

                int int2 = 0;
                for (CountryResponse countryResponse : countryList) {
                    String ads = "";

                    if (languageSeassionManager.getLang().equals("ar"))
                        ads = countryResponse.getTitleAR();
                    else
                        ads = countryResponse.getTitleEN();
                    popup.getMenu().add(0, 0, int2, ads + " (" + countryResponse.getCCode() + ")");
                    int2++;
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item's order is the index into countryList at the time of the click.
                        code.setText(countryList.get(item.getOrder()).getCCode());

                        return true;
                    }
                });
                popup.show();
            }
        });

        // Deleting removes the row and both fields together, keeping the two lists parallel.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                linear_child.removeView(view);
                editTexts.remove(mobile_et);
                buttons.remove(code);
            }
        });
        // The view and both fields are added together so joinPhones sees matching indices.
        linear_child.addView(view);
        editTexts.add(mobile_et);
        buttons.add(code);

    }


    /**
     * Joins the phone rows for the otherPhones field (AddPropertyFragment sends its rows the same
     * way).
     */
    static String joinPhones(List<EditText> editTexts, List<EditText> buttons) {
        String phones = "";
        // editTexts and buttons are parallel: row i has its code in buttons[i] and its number in
        // editTexts[i]. Each kept phone becomes "code number", e.g. "+123 4567890", which
        // onGetMapPropertiesSuccess splits back at fixed offsets. Rows with an empty number are
        // skipped. The comma goes between kept phones only, also when the last row is empty.
        for (int i = 0; i < editTexts.size(); i++) {
            if (editTexts.get(i).getText().toString().length() > 0) {
                if (i == editTexts.size() - 1) {
                    phones += buttons.get(i).getText().toString() + " " + editTexts.get(i).getText().toString();

                } else {
                    phones += buttons.get(i).getText().toString() + " " + editTexts.get(i).getText().toString() + ",";

                }
            }
        }
        // Example: rows "+1 5", "+1 6" and an empty last row give "+1 5,+1 6," before this trim
        // and "+1 5,+1 6" after it.
        if (phones.endsWith(","))
            phones = phones.substring(0, phones.length() - 1);
        return phones;
    }

    /**
     * Toggles between a PACI address lookup and clearing it. A found address sets isAdd and the
     * button text; an empty field or a failed lookup leaves both. The second tap resets the
     * texts and re-enables the location rows, while the ids and lat/langut keep their last values.
     */
    @OnClick(R.id.add)
    public void add() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
        if (!isAdd) {

            // The client is built before the emptiness check; an empty field sends nothing and
            // leaves the spinner hidden.
            MapItAPIInterface api2 = paciApi(paci_num.getText().toString(), mSessionManager.getToken());

            if (paci_num.getText().toString().length() > 0) {
                mloading.setVisibility(View.VISIBLE);
                api2.GetInfoByPACI(

                        new Callback<KuwaitInfoResponse>() {

                            @Override
                            public void success(KuwaitInfoResponse result, Response arg1) {

                                if (result != null) {


                                    if (result.getFeatures().size() > 0) {

                                        // Only the first feature is read. The English names fill
                                        // the location texts, while address and address_ar join
                                        // governorate, neighborhood and block from the other name
                                        // fields with commas.
                                        KuwaitInfoResponse.Feature.Attribute attribute = result.getFeatures().get(0).getAttributes();
                                        country_tv.setText(act.getString(R.string.kuwait));
                                        govern_tv.setText(attribute.getGovernorateenglish());
                                        city_tv.setText(attribute.getNeighborhoodenglish());
                                        block_tv.setText(attribute.getBlockenglish());
                                        tvStreet.setText(attribute.getStreetenglish());
                                        address = attribute.getGovernorateenglish2() + "," + attribute.getNeighborhoodenglish2() + "," + attribute.getBlockenglish2();
                                        address_ar = attribute.getGovernoratearabic() + "," + attribute.getNeighborhoodarabic() + "," + attribute.getBlockarabic();
                                        // The fixed ids "1" pass tv_add_ad's country and block
                                        // checks; addToServer later sends block_id as "0".
                                        block_id = "1";
                                        country_id = "1";

                                        // The location rows and street field stay disabled while
                                        // the lookup result holds.
                                        linear_country.setEnabled(false);
                                        linear_govern.setEnabled(false);
                                        linear_city.setEnabled(false);
                                        linear_block.setEnabled(false);
                                        tvStreet.setEnabled(false);
                                        linear_location.setEnabled(false);
                                        // Lookup coordinates replace the property's, so
                                        // tv_add_ad's location check uses them.
                                        lat = attribute.getLat();
                                        langut = attribute.getLon();
                                        loc_et.setText(attribute.getGovernorateenglish() + " / " + attribute.getNeighborhoodenglish() + " / " + attribute.getBlockenglish() + " / " + attribute.getStreetenglish() + " / " + attribute.getHouseenglish());
                                        isAdd = true;
                                        add.setText(act.getString(R.string.delete));
                                    }

                                    mloading.setVisibility(View.GONE);

                                }

                            }

                            @Override
                            public void failure(RetrofitError arg0) {
                                mloading.setVisibility(View.GONE);


                            }

                        });


            }
        } else {
            linear_country.setEnabled(true);
            linear_govern.setEnabled(true);
            linear_city.setEnabled(true);
            linear_block.setEnabled(true);
            tvStreet.setEnabled(true);
            linear_location.setEnabled(true);
            country_tv.setText(act.getString(R.string.country));
            govern_tv.setText(act.getString(R.string.select_govern));
            city_tv.setText(act.getString(R.string.select_city));
            block_tv.setText(act.getString(R.string.select_block));
            tvStreet.setText("");
            tvStreet.setHint(act.getString(R.string.street));
            loc_et.setText(act.getString(R.string.select_location));
            paci_num.setText("");
            paci_num.setHint(act.getString(R.string.paci_num));


            isAdd = false;
            add.setText(act.getString(R.string.add));
        }
    }

    /**
     * A new RestAdapter is built for each lookup. The whole query, including the encoded civil id
     * and the session token, sits in the endpoint, so GetInfoByPACI takes only the callback.
     * AddPropertyFragment's PACI lookup uses it too.
     */
    static MapItAPIInterface paciApi(String paci, String token) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ConstParams.PACI_URL + "/arcgisportal/rest/services/Hosted/PACIGeocoder/FeatureServer/0/query?where=civilid=" + encodeQueryValue(paci) + "&returnGeometry=true&f=pjson&token=" + token + "&outFields=*&returnFieldName=false")
                .build();
        return restAdapter.create(MapItAPIInterface.class);
    }

    /**
     * URL-encodes the value as form data in UTF-8, e.g. "12 34" becomes "12+34". Every Java
     * platform supports UTF-8, so the wrapped exception is not expected.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compresses the first path to the second off the main thread. On success it uploads the
     * result with FileUploadCall and then saves; on failure it shows OperationFailed and saves
     * nothing.
     */
    class VideoCompressor extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mloading.setVisibility(View.VISIBLE);
            Log.d(TAG, "Start video compression");
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            // A new compressor per run; compressVideo returns whether the output was written.
            com.nagihong.videocompressor.VideoCompressor compressor = new com.nagihong.videocompressor.VideoCompressor();
            String path1 = paths[0];
            String path2 = paths[1];
            Boolean isSuccess = compressor.compressVideo(path1, path2);
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The spinner is hidden during the upload; addToServer shows it again.
            mloading.setVisibility(View.GONE);
            if (success) {
                Log.d(TAG, "Compression successfully!");
                // upload the compressed video, then save the property either way
                TypedFile typedFile = new TypedFile("multipart/form-data", new File(compressedVideoPath));
                // The same fixed description goes with every upload.
                String descriptionString = "hello, this is description speaking";


                Log.d(TAG, "videoName: " + videoName);
                // Both outcomes go on to addToServer, which sends videoName either way.
                FileUploadCall.getCallingAPIInterface().upload(typedFile, descriptionString, new Callback<String>() {
                    @Override
                    public void success(String s, Response response) {
                        Log.e("Upload", "success");
                        addToServer();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("Upload", "error");
                        addToServer();
                    }
                });

            } else {
                Snackbar.make(mainLayout, EditPropertyFragment.this.getString(R.string.OperationFailed), Snackbar.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Uploads the photo at current_path and chains itself: each finished task starts the next for
     * the following index, so uploads run one at a time in list order.
     */
    class UploadImagesAysn extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // photos already on the server are not uploaded again
            // arrayListNames is filled by getNamesOfImages in the same order as arrayListPhoto, so
            // index picks the name that addToServer also lists.
            if (!current_path.contains(ConstParams.SERVER) && !uploadPhoto(act, current_path, arrayListNames.get(index)))
                return "0";
            // "1" also covers paths containing ConstParams.SERVER, which are skipped.
            return "1";
        }


        @Override
        protected void onPostExecute(String result) {
            Log.d("image updates", index + " image uploaded -> " + (index + 1) + " image started");
            // A failure stops the chain; nothing is saved and the spinner is hidden.
            if (!"1".equals(result)) {
                mloading.setVisibility(View.GONE);
                Snackbar.make(mainLayout, EditPropertyFragment.this.getString(R.string.OperationFailed), Snackbar.LENGTH_SHORT).show();
                return;
            }

            // Example with 3 picks: tasks run for index 0, 1 and 2, then index 3 ends the chain
            // and moves on to the video or the save.
            index++;
            if (index < arrayListPhoto.size()) {
                current_path = arrayListPhoto.get(index);
                new UploadImagesAysn().execute();
            } else {
                if (compressedVideoPath != null && compressedVideoPath.length() > 0)
                    new VideoCompressor().execute(originalVideoPath, compressedVideoPath);
                else
                    addToServer();
            }


        }
    }

    /**
     * Uploads one picked photo: turns it upright from its EXIF orientation, shrinks it and POSTs it
     * as the multipart field pic to ConstParams.UPLOAD_URL under the given file name, which is the
     * name the add or edit request lists. Returns whether the server took it; failures are
     * printed. Runs on a background thread; AddPropertyFragment uses it too.
     */
    static boolean uploadPhoto(Context context, String path, String name) {
        File file = new File(path);

        // If compression throws, the original file is sent unchanged.
        try {
            file = new Compressor(context).compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The compressor turns the pixels upright from the picked file's EXIF orientation and
        // shrinks them into a copy of its own, so the picked file itself is left as it is.

        HttpURLConnection urlConnection = null;
        FileInputStream fileInputStream = null;
        DataOutputStream outputStream = null;
        try {
            // Multipart body: a boundary line, the part header naming field pic and the file name,
            // a blank line, the raw bytes, CRLF, and the closing boundary with two trailing
            // hyphens.
            String crlf = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";


            int bytesRead, bytesAvailable;
            byte[] buffer;
            // Reads in chunks sized by available() and capped at 1 MiB, e.g. a 2.5 MiB file goes
            // out in reads of at most 1 MiB each.
            int maxBufferSize = 1 * 1024 * 1024;
            fileInputStream = new FileInputStream(file);
            URL url = new URL(ConstParams.UPLOAD_URL);
            Log.e("AAAA", url.toString());

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // The boundary in this header has to match the lines written into the body.
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            outputStream = new DataOutputStream(urlConnection.getOutputStream());

            outputStream.writeBytes(twoHyphens + boundary + crlf);
            // The server receives the file under name, the same name the edit request lists.
            outputStream.writeBytes("Content-Disposition: form-data; name=\"pic\"; filename=\"" + name + "\"" + crlf);
            outputStream.writeBytes(crlf);
            bytesAvailable = fileInputStream.available();
            bytesAvailable = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bytesAvailable];
            bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bytesRead);
                bytesAvailable = fileInputStream.available();
                bytesAvailable = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);
            }
            // The part ends with CRLF before the closing boundary.
            outputStream.writeBytes(crlf);
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + crlf);


            fileInputStream.close();
            outputStream.flush();
            outputStream.close();
            // Nulled after closing so closeQuietly in finally skips it.
            outputStream = null;
        } catch (MalformedURLException e) {
            System.out.println("Error:" + e);
        } catch (IOException e) {
            System.out.println("Error:" + e);
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(outputStream);
        }

        DataInputStream inputStream = null;
        try {

            // The response is only printed. A failed request, or an error here, makes the upload
            // count as failed, which stops the chain in onPostExecute.
            inputStream = new DataInputStream(urlConnection.getInputStream());
            String str;

            while ((str = inputStream.readLine()) != null) {
                System.out.println(str);
            }
            inputStream.close();
            return true;
        } catch (IOException ioex) {
            System.out.println("Error: " + ioex);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return false;
    }

    /**
     * Closes closeable, ignores null, and prints an IOException instead of throwing it.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a frame from filePath, which may be a remote URL, off the main thread, and sets it on
     * imageView only when one was found; errors are printed and leave the view as it was.
     */
    private void setVideoThumbnail(final String filePath, final ImageView imageView) {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                MediaMetadataRetriever mediaMetadataRetriever = null;
                Bitmap bitmap = null;
                try {
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    // From API 14 the headers overload is used, which opens the path as a network
                    // source.
                    if (Build.VERSION.SDK_INT >= 14)
                        mediaMetadataRetriever.setDataSource(filePath, new HashMap<String, String>());
                    else
                        mediaMetadataRetriever.setDataSource(filePath);
                    // With no time argument the retriever chooses the frame.
                    bitmap = mediaMetadataRetriever.getFrameAtTime();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mediaMetadataRetriever != null) {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);
            }

        }.execute();
    }
}
