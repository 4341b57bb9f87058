package com.ixvivex.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.KuwaitInfoResponse;
import com.ixvivex.app.model.model.SettingResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.utils.FireAnalytics;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The "add a property" form, opened from the bottom bar's add button under the back stack name
 * "add". It shares fragment_add_property with EditPropertyFragment. The pickers (ListFragment types
 * 0-4, 17 and 30), the map picker (MapFragment2 type 1) and the component and feature adapters
 * hand their results back by writing into the static fields and views below (Navigator keeps this
 * form's views while they are on top). Once the form passes its checks, the ad type step (linear_pay)
 * replaces the form (isPay; MainActivity's back returns to the form); choosing a normal or special
 * ad uploads the picked photos with EditPropertyFragment.uploadPhoto and sends AddProperty.
 */
public class AddPropertyFragment extends Fragment {

    protected static final String TAG = AddPropertyFragment.class.getSimpleName();
    static AddPropertyFragment fragment;
    static FragmentActivity act;

    /**
     * Selection ids use "0" for not chosen. They are static, so onCreate resets them for each new
     * form. govern_id, area_id and block_id come from ListFragment types 0, 1 and 2.
     */
    public static String country_id = "0", govern_id = "0", area_id = "0", block_id = "0", types_id = "0", purpose_id = "0";
    /**
     * The location in degrees, as text; null until MapFragment2, the street picker or the PACI
     * lookup sets it.
     */
    public static String lat, langut;
    /**
     * Set by the type picker from the type's settings: true means the field must be filled when
     * its row is shown.
     */
    public static boolean isArea = true, isPrice = true, isIncome = true, isAge = true, isDesc = true;
    /**
     * True while linear_pay is shown instead of scrollView. The form is the only back stack
     * entry then (the add button clears the stack), which MainActivity's back lets through.
     */
    public static boolean isPay = false;
    /**
     * compList and compCountList are parallel (component id and its count as text); featureList
     * holds the checked feature ids. ComponentAdapter and FeatureAdapter fill them.
     */
    public static ArrayList<String> compList = new ArrayList<>();
    public static ArrayList<String> compCountList = new ArrayList<>();
    public static ArrayList<String> featureList = new ArrayList<>();

    @BindView(R.id.scrollView)
    public static ScrollView scrollView;
    @BindView(R.id.linear_pay)
    public static LinearLayout linear_pay;
    @BindView(R.id.purpose_tv)
    public static TextView purpose_tv;
    @BindView(R.id.type_tv)
    public static TextView type_tv;
    @BindView(R.id.type_layout)
    public static LinearLayout type_layout;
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
    @BindView(R.id.component_rv)
    public static RecyclerView component_rv;
    @BindView(R.id.feature_rv)
    public static RecyclerView feature_rv;
    @BindView(R.id.desc)
    public static EditText desc;
    @BindView(R.id.country_tv)
    public static TextView country_tv;
    @BindView(R.id.linear_paci)
    public static LinearLayout linear_paci;
    @BindView(R.id.linear_govern)
    public static LinearLayout linear_govern;
    @BindView(R.id.govern_tv)
    public static TextView govern_tv;
    // The layout's city row holds the area level here (ListFragment type 1).
    @BindView(R.id.linear_city)
    public static LinearLayout linear_city;
    @BindView(R.id.city_tv)
    public static TextView area_tv;
    @BindView(R.id.linear_block)
    public static LinearLayout linear_block;
    @BindView(R.id.block_tv)
    public static TextView block_tv;
    @BindView(R.id.tv_street)
    public static EditText street;
    @BindView(R.id.loc_et)
    static TextView loc_et;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.price)
    EditText price;
    @BindView(R.id.monthly_income)
    EditText monthly_income;
    @BindView(R.id.area)
    EditText area;
    @BindView(R.id.property_age)
    EditText property_age;
    @BindView(R.id.more_arrow)
    ImageView more_arrow;
    @BindView(R.id.paci_num)
    EditText paci_num;
    @BindView(R.id.add)
    TextView add;
    @BindView(R.id.select_street)
    TextView select_street;
    @BindView(R.id.linear_child)
    LinearLayout linear_child;
    @BindView(R.id.normal_ad)
    TextView normal_ad;
    @BindView(R.id.special_ad)
    TextView special_ad;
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

    View mainLayout;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    RelativeLayout[] slots;
    ImageView[] slotImages;
    /**
     * arrayListPhoto holds the picked photos' local paths and arrayListNames their upload names in
     * the same order; images is the names joined by commas, as AddProperty's photos field.
     */
    ArrayList<String> arrayListPhoto = new ArrayList<>();
    ArrayList<String> arrayListNames = new ArrayList<>();
    String images = "";
    /**
     * Six matches the six photo slots until the settings response replaces it.
     */
    int img_count = 6;
    List<CountryResponse> countryList = new ArrayList<>();
    /**
     * editTexts and buttons are parallel, one number field and one code field per phone row.
     */
    List<EditText> editTexts = new ArrayList<>();
    List<EditText> buttons = new ArrayList<>();
    boolean ismore = false;
    /**
     * isAdd is true while a PACI lookup fills the address; address and address_ar come only from
     * it.
     */
    boolean isAdd = false;
    String address = "", address_ar = "";

    public AddPropertyFragment() {
    }

    public static AddPropertyFragment newInstance(FragmentActivity act2) {
        fragment = new AddPropertyFragment();
        act = act2;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        mSessionManager = new SessionManager(act);
        languageSeassionManager = new LanguageSeassionManager(act);
        // a new form starts empty
        country_id = "0";
        govern_id = "0";
        area_id = "0";
        block_id = "0";
        types_id = "0";
        purpose_id = "0";
        lat = null;
        langut = null;
        isArea = true;
        isPrice = true;
        isIncome = true;
        isAge = true;
        isDesc = true;
        isPay = false;
        compList.clear();
        compCountList.clear();
        featureList.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragment_add_property, null);
        ButterKnifeLite.bind(this, mainLayout);
        slots = new RelativeLayout[]{relative_image1, relative_image2, relative_image3, relative_image4, relative_image5, relative_image6};
        slotImages = new ImageView[]{img_select1, img_select2, img_select3, img_select4, img_select5, img_select6};
        component_rv.setLayoutManager(new LinearLayoutManager(act));
        feature_rv.setLayoutManager(new GridLayoutManager(act, 2));
        select_street.setVisibility(View.VISIBLE);
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.home_btn.setImageResource(R.drawable.home_icon);
        MainActivity.tag_btn.setImageResource(R.drawable.nav_icon2);
        MainActivity.add_btn.setImageResource(R.drawable.nav_icon3_selected);
        MainActivity.build_btn.setImageResource(R.drawable.ic_nav_broker_default);
        MainActivity.menu_btn.setImageResource(R.drawable.more_icon);
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.INVISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.add_yourproperty));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // The photo slots take the size of the add_photo1 drawable.
        int height = FixControl.getImageHeight(act, R.drawable.add_photo1);
        int width = FixControl.getImageWidth(act, R.drawable.add_photo1);
        for (ImageView image : slotImages) {
            image.getLayoutParams().height = height;
            image.getLayoutParams().width = width;
        }

        // countryList feeds the phone code fields; addMobile reads its first entry.
        MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
            @Override
            public void success(List<CountryResponse> list, Response response) {
                if (list != null) {
                    countryList.clear();
                    countryList.addAll(list);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

        // The first settings entry gives the photo limit and the prices of the two ad types.
        MapItAPICall.getCallingAPIInterface().GetSettings(ConstParams.Key, new Callback<List<SettingResponse>>() {
            @Override
            public void success(List<SettingResponse> list, Response response) {
                if (list != null && list.size() > 0) {
                    SettingResponse settings = list.get(0);
                    img_count = Integer.parseInt(settings.getAvPhotos());
                    title.setText(act.getString(R.string.add_title) + " " + img_count + " " + act.getString(R.string.add_title2));
                    normal_ad.setText(act.getString(R.string.add_property_normal_ad) + " (" + settings.getNormalAdCost() + " " + act.getString(R.string.price_unit) + ")");
                    special_ad.setText(act.getString(R.string.add_property_special_ad) + " (+" + settings.getSpecAdCost() + " " + act.getString(R.string.price_unit) + ")");
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * The ad type step ends with the form, so MainActivity's back no longer takes it for shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isPay = false;
    }

    @OnClick(R.id.purpose_tv)
    public void setPurpose_id() {
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "4", "0", act.getString(R.string.purpose)), R.id.content_home, true, "");
    }

    @OnClick(R.id.type_tv)
    public void setTypes_id() {
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "3", "0", act.getString(R.string.type)), R.id.content_home, true, "");
    }

    @OnClick(R.id.country_tv)
    public void setCountry_id() {
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "17", "0", act.getString(R.string.country)), R.id.content_home, true, "");
    }

    /**
     * Each address level needs its parent chosen first: country, governorate, area, block.
     */
    @OnClick(R.id.govern_tv)
    public void setGovern_id() {
        if (!country_id.equals("0")) {
            Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "0", country_id, act.getString(R.string.city)), R.id.content_home, true, "");
        } else {
            Snackbar.make(mainLayout, act.getString(R.string.select_country1), Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.city_tv)
    public void setArea_id() {
        if (!govern_id.equals("0")) {
            Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "1", govern_id, act.getString(R.string.area1)), R.id.content_home, true, "");
        } else {
            Snackbar.make(mainLayout, act.getString(R.string.select_govern1), Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.block_tv)
    public void setBlock_id() {
        if (!area_id.equals("0")) {
            Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "2", area_id, act.getString(R.string.select_block2)), R.id.content_home, true, "");
        } else {
            Snackbar.make(mainLayout, act.getString(R.string.select_city1), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The street list (ListFragment type 30, the PACI street search, so only in the PACI row) takes
     * the area id and the block name joined by "-"; a picked street also sets lat and langut.
     */
    @OnClick(R.id.select_street)
    public void selectStreet() {
        if (!block_id.equals("0")) {
            Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "30", area_id + "-" + block_tv.getText().toString(), act.getString(R.string.street)), R.id.content_home, true, "");
        } else {
            Snackbar.make(mainLayout, act.getString(R.string.select_block1), Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.loc_et)
    public void location() {
        Navigator.loadFragment2(getActivity(), MapFragment2.newInstance(1), R.id.content_home, true, "");
    }

    @OnClick(R.id.more_arrow)
    public void more() {
        ismore = !ismore;
        feature_rv.setVisibility(ismore ? View.VISIBLE : View.GONE);
        more_arrow.setImageResource(ismore ? R.drawable.more_arrow_open : R.drawable.more_arrow);
    }

    /**
     * Needs storage and camera permission; otherwise each tap requests one of them, camera first.
     * The picker allows only the slots left under img_count.
     */
    @OnClick(R.id.choose)
    public void choose() {
        if (GlobalFunctions.isReadStorageAllowed(act) && GlobalFunctions.isCameraAllowed(act)) {
            if (arrayListPhoto.size() < img_count) {
                ImagePicker.with(AddPropertyFragment.this)
                        .setToolbarColor("#212121")
                        .setStatusBarColor("#000000")
                        .setToolbarTextColor("#FFFFFF")
                        .setToolbarIconColor("#FFFFFF")
                        .setProgressBarColor("#4CAF50")
                        .setBackgroundColor("#212121")
                        .setMultipleMode(true)
                        .setFolderMode(true)
                        .setShowCamera(true)
                        .setMaxSize(img_count - arrayListPhoto.size())
                        .setSavePath("ImagePicker")
                        .setAlwaysShowDoneButton(true)
                        .setKeepScreenOn(true)
                        .start();
            }
        } else if (GlobalFunctions.isCameraAllowed(act)) {
            GlobalFunctions.requestStoragePermission(act);
        } else {
            GlobalFunctions.requestCameraePermission(act);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the image picker's request code; its photos go after the earlier picks.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            ArrayList<Image> picked = data.getParcelableArrayListExtra("ImagePickerImages");
            if (picked != null) {
                for (Image image : picked) {
                    arrayListPhoto.add(image.getPath());
                }
                setImages();
            }
        }
    }

    @OnClick({R.id.img_delete1, R.id.img_delete2, R.id.img_delete3, R.id.img_delete4, R.id.img_delete5, R.id.img_delete6})
    public void deleteImage(View view) {
        int[] ids = {R.id.img_delete1, R.id.img_delete2, R.id.img_delete3, R.id.img_delete4, R.id.img_delete5, R.id.img_delete6};
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == view.getId() && i < arrayListPhoto.size()) {
                arrayListPhoto.remove(i);
            }
        }
        setImages();
    }

    /**
     * Shows slot i for photo i and hides the rest, and names the photos again in the same order,
     * "property_<user code>_<index><ms>.png" as EditPropertyFragment names them.
     */
    private void setImages() {
        arrayListNames.clear();
        for (int i = 0; i < arrayListPhoto.size(); i++) {
            arrayListNames.add("property_" + mSessionManager.getUserCode() + "_" + i + System.currentTimeMillis() + ".png");
        }
        images = String.join(",", arrayListNames);
        for (int i = 0; i < slots.length; i++) {
            if (i < arrayListPhoto.size()) {
                slots[i].setVisibility(View.VISIBLE);
                Picasso.with(act).load("file://" + arrayListPhoto.get(i)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(slotImages[i]);
            } else {
                slots[i].setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.addMobile)
    public void addMobile() {
        // A new row starts with the first country's code, so the country list must have arrived.
        if (countryList.size() > 0) {
            EditPropertyFragment.addPhoneRow(act, linear_child, editTexts, buttons, countryList, languageSeassionManager);
        }
    }

    /**
     * Toggles between a PACI lookup and clearing it, as on the edit screen. A found address fills
     * the address rows, the street and the location and locks them; country and block become "1"
     * (Kuwait, and a block that the request then sends as "0", with the address in
     * portalAddressEN/AR). An empty number or a failed lookup leaves the address as chosen.
     * Clearing empties the address rows and the location again.
     */
    @OnClick(R.id.add)
    public void add() {
        hideKeyboard();
        if (!isAdd) {
            if (paci_num.getText().toString().length() > 0) {
                mloading.setVisibility(View.VISIBLE);
                EditPropertyFragment.paciApi(paci_num.getText().toString(), mSessionManager.getToken()).GetInfoByPACI(new Callback<KuwaitInfoResponse>() {
                    @Override
                    public void success(KuwaitInfoResponse result, Response response) {
                        mloading.setVisibility(View.GONE);
                        if (result != null && result.getFeatures() != null && result.getFeatures().size() > 0) {
                            KuwaitInfoResponse.Feature.Attribute attribute = result.getFeatures().get(0).getAttributes();
                            country_tv.setText(act.getString(R.string.kuwait));
                            govern_tv.setText(attribute.getGovernorateenglish());
                            area_tv.setText(attribute.getNeighborhoodenglish());
                            block_tv.setText(attribute.getBlockenglish());
                            street.setText(attribute.getStreetenglish());
                            address = attribute.getGovernorateenglish2() + "," + attribute.getNeighborhoodenglish2() + "," + attribute.getBlockenglish2();
                            address_ar = attribute.getGovernoratearabic() + "," + attribute.getNeighborhoodarabic() + "," + attribute.getBlockarabic();
                            country_id = "1";
                            block_id = "1";
                            lat = attribute.getLat();
                            langut = attribute.getLon();
                            loc_et.setText(attribute.getGovernorateenglish() + " / " + attribute.getNeighborhoodenglish() + " / " + attribute.getBlockenglish() + " / " + attribute.getStreetenglish() + " / " + attribute.getHouseenglish());
                            linear_govern.setVisibility(View.VISIBLE);
                            linear_city.setVisibility(View.VISIBLE);
                            linear_block.setVisibility(View.VISIBLE);
                            setAddressEnabled(false);
                            isAdd = true;
                            add.setText(act.getString(R.string.delete));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            setAddressEnabled(true);
            govern_id = "0";
            area_id = "0";
            block_id = "0";
            lat = null;
            langut = null;
            address = "";
            address_ar = "";
            govern_tv.setText(act.getString(R.string.select_govern));
            area_tv.setText(act.getString(R.string.select_city));
            block_tv.setText(act.getString(R.string.select_block));
            street.setText("");
            loc_et.setText(act.getString(R.string.select_location));
            paci_num.setText("");
            isAdd = false;
            add.setText(act.getString(R.string.add));
        }
    }

    private void setAddressEnabled(boolean enabled) {
        country_tv.setEnabled(enabled);
        govern_tv.setEnabled(enabled);
        area_tv.setEnabled(enabled);
        block_tv.setEnabled(enabled);
        street.setEnabled(enabled);
        loc_et.setEnabled(enabled);
    }

    /**
     * The checks stop at the first missing value: purpose, type, country, block, then the number
     * and text fields the chosen type shows and requires (the is* flags), then the location. A
     * complete form goes on to the ad type step.
     */
    @OnClick(R.id.tv_add_ad)
    public void tv_add_ad() {
        hideKeyboard();
        if (purpose_id.equals("0")) {
            Snackbar.make(mainLayout, act.getString(R.string.select_purpose), Snackbar.LENGTH_SHORT).show();
        } else if (types_id.equals("0")) {
            Snackbar.make(mainLayout, act.getString(R.string.select_type), Snackbar.LENGTH_SHORT).show();
        } else if (country_id.equals("0")) {
            Snackbar.make(mainLayout, act.getString(R.string.select_country1), Snackbar.LENGTH_SHORT).show();
        } else if (block_id.equals("0")) {
            Snackbar.make(mainLayout, act.getString(R.string.select_block), Snackbar.LENGTH_SHORT).show();
        } else if (isMissing(isPrice, linear_price, price) || isMissing(isIncome, linear_income, monthly_income)
                || isMissing(isArea, linear_area, area) || isMissing(isAge, linear_age, property_age) || isMissing(isDesc, desc, desc)) {
            Snackbar.make(mainLayout, act.getString(R.string.DataMissing), Snackbar.LENGTH_SHORT).show();
        } else if (lat == null || langut == null) {
            Snackbar.make(mainLayout, act.getString(R.string.select_location), Snackbar.LENGTH_SHORT).show();
        } else {
            isPay = true;
            scrollView.setVisibility(View.GONE);
            linear_pay.setVisibility(View.VISIBLE);
        }
    }

    private static boolean isMissing(boolean required, View row, EditText field) {
        return required && row.getVisibility() == View.VISIBLE && field.getText().toString().trim().length() == 0;
    }

    @OnClick(R.id.normal_ad)
    public void normalAd() {
        submit("2");
    }

    @OnClick(R.id.special_ad)
    public void specialAd() {
        submit("1");
    }

    /**
     * special is AddProperty's special field: "1" for a special ad, "2" for a normal one.
     */
    private void submit(String special) {
        mloading.setVisibility(View.VISIBLE);
        if (arrayListPhoto.size() > 0) {
            new UploadImages(special).execute();
        } else {
            addToServer(special);
        }
    }

    /**
     * Uploads the picked photos one after another under their names, then sends the form; a failed
     * upload stops there and shows the failure message, as on the edit screen.
     */
    class UploadImages extends AsyncTask<Void, Void, Boolean> {
        final String special;
        final List<String> paths = new ArrayList<>(arrayListPhoto);
        final List<String> names = new ArrayList<>(arrayListNames);

        UploadImages(String special) {
            this.special = special;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            for (int i = 0; i < paths.size(); i++) {
                if (!EditPropertyFragment.uploadPhoto(act, paths.get(i), names.get(i)))
                    return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean uploaded) {
            if (!uploaded) {
                mloading.setVisibility(View.GONE);
                Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_SHORT).show();
                return;
            }
            addToServer(special);
        }
    }

    /**
     * Sends AddProperty. The price goes in the selling slot for purpose "1" and in the rent slot
     * for "2"; lists are joined with a comma after each entry ("3,5,"), as the edit screen does.
     * The reply is the new property's id, "-1" (rejected) or "-2" (balance too low).
     */
    private void addToServer(String special) {
        String comp = "", compCount = "", feature = "";
        for (String data : compList) {
            comp = comp + data + ",";
        }
        for (String data : compCountList) {
            compCount = compCount + data + ",";
        }
        for (String data : featureList) {
            feature = feature + data + ",";
        }
        String income = monthly_income.getText().toString().trim();
        mloading.setVisibility(View.VISIBLE);
        FireAnalytics.INSTANCE.setEventAddProperty();
        MapItAPICall.getCallingAPIInterface().AddProperty(mSessionManager.getUserCode(), purpose_id, types_id, country_id,
                isAdd ? "0" : block_id, area.getText().toString(), property_age.getText().toString(), income.length() > 0 ? income : "0",
                purpose_id.equals("1") ? price.getText().toString() : "0", purpose_id.equals("2") ? price.getText().toString() : "0",
                desc.getText().toString(), langut, lat, comp, compCount, feature, images, "",
                EditPropertyFragment.joinPhones(editTexts, buttons), street.getText().toString(), address, address_ar,
                paci_num.getText().toString(), special, ConstParams.Key, new Callback<Response>() {
                    @Override
                    public void success(Response body, Response response) {
                        mloading.setVisibility(View.GONE);
                        String out = "";
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(body.getBody().in()));
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                            out = sb.toString().replace("\"", "").trim();
                        } catch (Exception e) {
                            Log.e(TAG, "" + e.getMessage());
                        }
                        if (out.matches("\\d+") && Integer.parseInt(out) > 0) {
                            new AlertDialog.Builder(act)
                                    .setTitle(act.getString(R.string.Confirm))
                                    .setMessage(act.getString(R.string.added_success))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        // OK starts MainActivity again, as the other add and edit
                                        // screens do.
                                        public void onClick(DialogInterface dialog, int which) {
                                            act.finish();
                                            startActivity(new Intent(act, MainActivity.class));
                                        }
                                    })
                                    .setCancelable(false)
                                    .setIcon(R.drawable.icon)
                                    .show();
                        } else if (out.equals("-2")) {
                            Snackbar.make(mainLayout, act.getString(R.string.add_property_low_balance), Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.GONE);
                        Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    private void hideKeyboard() {
        View focus = act.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
