package com.ixvivex.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.model.ServicesResponse;
import com.ixvivex.app.model.model.SettingResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Form for editing one of the user's services, on AddServiceFragment's layout. It loads the
 * service by id (GetServices), fills the form, and sends EditService. The pickers (ListFragment
 * types 19, 24 to 26, ListFragment2 with a type other than "1") and MapFragment2 number 4 answer
 * by writing this class's static ids and views. Photos already on the server are kept by name;
 * new ones are uploaded first. Picker dialog, upload, phone rows, validation and reply reading
 * are AddServiceFragment's static helpers.
 */
public class EditServiceFragment extends Fragment {
    protected static final String TAG = EditServiceFragment.class.getSimpleName();
    static EditServiceFragment fragment;
    static FragmentActivity act;
    View mainLayout;
    /**
     * Set once the view is built and the service requested. The view is kept and returned again
     * when the fragment comes back from a picker, so the picks written into the static views stay.
     */
    boolean isFragmentLoaded = false;
    public static String cat_id = "0", type_id = "0", country_id = "0", govern_id = "0", areas_id = "0";
    @BindView(R.id.cat_tv)
    public static TextView cat_tv;
    @BindView(R.id.type_tv)
    public static TextView type_tv;
    @BindView(R.id.country_tv)
    public static TextView country_tv;
    @BindView(R.id.govern_tv)
    public static TextView govern_tv;
    @BindView(R.id.areas_tv)
    public static TextView areas_tv;
    /**
     * Location picked in MapFragment2 (number 4), as in AddServiceFragment.
     */
    static String lat, langut;
    @BindView(R.id.loc_et)
    static TextView loc_et;
    @BindView(R.id.map)
    public static MapView mMapView;
    public static GraphicsOverlay graphicsOverlay;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.service_name)
    EditText service_name;
    @BindView(R.id.year_exp)
    EditText year_exp;
    @BindView(R.id.desc)
    EditText desc;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.linear_child)
    LinearLayout linear_child;
    @BindView(R.id.tv_add_ad)
    TextView tv_add_ad;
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
    int img_count = 6;
    /**
     * servicePhotos holds the URLs of photos already on the server; arrayListPhoto the local paths
     * picked here, shown after them. arrayListNames gets the upload names at submit time.
     */
    List<String> servicePhotos = new ArrayList<>();
    ArrayList<String> arrayListPhoto = new ArrayList<>();
    ArrayList<String> arrayListNames = new ArrayList<>();
    /**
     * The service's areas as loaded, handed to ListFragment2 as the selection while areas_id is
     * still the loaded one.
     */
    ArrayList<PropertyTypesResponse> areasList = new ArrayList<>();
    String loadedAreasId = "";
    SessionManager mSessionManager;
    List<CountryResponse> countryList = new ArrayList<>();
    List<EditText> editTexts = new ArrayList<>();
    List<EditText> buttons = new ArrayList<>();

    /**
     * id is the service to edit, kept in the arguments under ConstParams.Id.
     */
    public static EditServiceFragment newInstance(FragmentActivity act, String id) {
        fragment = new EditServiceFragment();
        EditServiceFragment.act = act;
        Bundle args = new Bundle();
        args.putString(ConstParams.Id, id);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            act = getActivity();
            mSessionManager = new SessionManager(act);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @SuppressLint("LogNotTimber")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isFragmentLoaded) {
            return mainLayout;
        }
        try {
            mainLayout = inflater.inflate(R.layout.fragment_add_service, null);
            ButterKnifeLite.bind(this, mainLayout);
            // The view itself is kept, so its saved state is not needed; restoring it would give
            // every phone row (all with the same ids) the last row's text.
            ((ViewGroup) mainLayout).getChildAt(0).setSaveFromParentEnabled(false);
            // The statics outlive instances; setData fills them from the service.
            cat_id = "0";
            type_id = "0";
            country_id = "0";
            govern_id = "0";
            areas_id = "0";
            lat = null;
            langut = null;
            graphicsOverlay = new GraphicsOverlay();
            ArcGISMap map = new ArcGISMap(Basemap.createStreets());
            if (mSessionManager.getCountryId().equals("1")) {
                ArcGISTiledLayer layer = new ArcGISTiledLayer(getResources().getString(R.string.world_cities_service));
                layer.setOpacity(1f);
                map.getOperationalLayers().add(layer);
            }
            mMapView.setMap(map);
            mMapView.getGraphicsOverlays().add(graphicsOverlay);
            tv_add_ad.setText(getString(R.string.edit_service));
            setImages();
            setData();
            isFragmentLoaded = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.edit_service));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // All six photo slots take the size of the add_photo1 drawable.
        int height = FixControl.getImageHeight(act, R.drawable.add_photo1);
        int width = FixControl.getImageWidth(act, R.drawable.add_photo1);
        for (ImageView img : new ImageView[]{img_select1, img_select2, img_select3, img_select4, img_select5, img_select6}) {
            img.getLayoutParams().height = height;
            img.getLayoutParams().width = width;
        }
    }

    /**
     * Loads the photo limit, then the countries (the phone rows need them), then the service.
     */
    private void setData() {
        mloading.setVisibility(View.VISIBLE);
        MapItAPICall.getCallingAPIInterface().GetSettings(ConstParams.Key, new Callback<List<SettingResponse>>() {
            @Override
            public void success(List<SettingResponse> settingResponses, Response response) {
                if (settingResponses != null) {
                    img_count = Integer.parseInt(settingResponses.get(0).getAvPhotos());
                    title.setText(act.getString(R.string.add_service_title) + " " + img_count + " " + act.getString(R.string.add_service_title2));
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
            @Override
            public void success(List<CountryResponse> countryResponses, Response response) {
                if (countryResponses != null) {
                    countryList.clear();
                    countryList.addAll(countryResponses);
                }
                getService();
            }

            @Override
            public void failure(RetrofitError error) {
                getService();
            }
        });
    }

    /**
     * Requests the one service by id, the same way ServiceDetailsFragment does, and fills the form.
     */
    private void getService() {
        MapItAPICall.getCallingAPIInterface().GetServices(getArguments().getString(ConstParams.Id), "0", "0", "0", "0", "0", "0", "0", "0", mSessionManager.getUserCode(), "", "0", "0", ConstParams.Key, new Callback<List<ServicesResponse>>() {
            @Override
            public void success(List<ServicesResponse> list, Response response) {
                mloading.setVisibility(View.GONE);
                if (list == null || list.isEmpty()) {
                    return;
                }
                ServicesResponse service = list.get(0);
                service_name.setText(service.getTitle());
                desc.setText(service.getDescription());
                year_exp.setText(service.getExYears());

                cat_id = service.getCategoryId();
                cat_tv.setText(service.getCategoryEN());
                // Type ids as in ListFragment type 24: "1" individual, "2" company.
                boolean company = "true".equals(service.getIsCompany());
                type_id = company ? "2" : "1";
                type_tv.setText(getString(company ? R.string.company : R.string.individual));
                country_id = service.getCountryId();
                country_tv.setText(service.getCountryEN());
                govern_id = service.getCityId();
                govern_tv.setText(service.getCityEN());

                // Areas in ListFragment2's form: ids "3,7," and titles "A,B," or all_areas.
                areasList.clear();
                if (service.getAreas() != null) {
                    areasList.addAll(service.getAreas());
                }
                String ids = "", names = "";
                for (PropertyTypesResponse area : areasList) {
                    ids = ids + area.getId() + ",";
                    names = names + area.getTitleEN() + ",";
                }
                areas_id = ids;
                loadedAreasId = ids;
                if ("true".equalsIgnoreCase(service.getAllAreas())) {
                    areas_tv.setText(getString(R.string.all_areas));
                } else if (names.length() > 0) {
                    areas_tv.setText(names);
                }

                lat = service.getLatitude();
                langut = service.getLongitude();
                loc_et.setText(lat + " , " + langut);

                // OtherPhones is "code number" entries joined by commas, as addToServer writes it.
                if (service.getOtherPhones() != null && service.getOtherPhones().length() > 0) {
                    for (String phone : service.getOtherPhones().split("\\s*,\\s*")) {
                        View row = AddServiceFragment.addPhoneRow(act, linear_child, countryList, editTexts, buttons);
                        int space = phone.indexOf(' ');
                        ((EditText) row.findViewById(R.id.code_sp)).setText(space > 0 ? phone.substring(0, space) : "");
                        ((EditText) row.findViewById(R.id.et_mobile)).setText(space > 0 ? phone.substring(space + 1) : phone);
                    }
                }

                servicePhotos.clear();
                if (service.getServicePhotos() != null) {
                    for (ServicesResponse.ServicePhotos photo : service.getServicePhotos()) {
                        servicePhotos.add(photo.getPhoto());
                    }
                }
                setImages();
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.cat_tv)
    public void setCat_id() {
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "19", "0", act.getString(R.string.select_cat1)), R.id.content_home, true, "");
    }

    @OnClick(R.id.type_tv)
    public void setType_id() {
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "24", "0", act.getString(R.string.type1)), R.id.content_home, true, "");
    }

    @OnClick(R.id.country_tv)
    public void setCountry_id() {
        Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "25", "0", act.getString(R.string.country)), R.id.content_home, true, "");
    }

    @OnClick(R.id.govern_tv)
    public void setGovern_id() {
        // The governorate list is filtered by country_id, so a country must be chosen first.
        if (!country_id.equals("0")) {
            Navigator.loadFragment2(getActivity(), ListFragment.newInstance(getActivity(), "26", country_id, act.getString(R.string.city)), R.id.content_home, true, "");
        } else {
            Snackbar.make(mainLayout, act.getString(R.string.select_country1), Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.areas_tv)
    public void setAreas_id() {
        // Type "2" sends the answer here. The loaded areas come preselected until the picker has
        // answered once; the list is copied because ListFragment2 clears its selection.
        Navigator.loadFragment2(getActivity(), ListFragment2.newInstance(getActivity(), "2",
                areas_id.equals(loadedAreasId) ? new ArrayList<>(areasList) : null, null), R.id.content_home, true, "");
    }

    @OnClick(R.id.location)
    public void location() {
        Navigator.loadFragment2(getActivity(), MapFragment2.newInstance(4), R.id.content_home, true, "");
    }

    @OnClick(R.id.linear_map)
    public void linear_map() {
        Navigator.loadFragment2(getActivity(), MapFragment2.newInstance(4), R.id.content_home, true, "");
    }

    @OnClick(R.id.addMobile)
    public void addMobile() {
        AddServiceFragment.addPhoneRow(act, linear_child, countryList, editTexts, buttons);
    }

    @OnClick(R.id.choose)
    public void choose() {
        AddServiceFragment.choosePhotos(this, servicePhotos.size() + arrayListPhoto.size(), img_count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the image picker's request code; its photos go after the ones already shown.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            if (images != null) {
                for (Image image : images) {
                    arrayListPhoto.add(image.getPath());
                }
                setImages();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the server photos, then the local ones, in the six slots and hides the unused slots.
     */
    private void setImages() {
        RelativeLayout[] slots = {relative_image1, relative_image2, relative_image3, relative_image4, relative_image5, relative_image6};
        ImageView[] images = {img_select1, img_select2, img_select3, img_select4, img_select5, img_select6};
        List<String> all = new ArrayList<>(servicePhotos);
        for (String path : arrayListPhoto) {
            all.add("file://" + path);
        }
        for (int i = 0; i < slots.length; i++) {
            if (i < all.size()) {
                slots[i].setVisibility(View.VISIBLE);
                Picasso.with(act).load(all.get(i)).fit().centerCrop().error(R.drawable.add_photo).placeholder(R.drawable.add_photo).into(images[i]);
            } else {
                slots[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the photo in slot i (0 to 5): a server photo, or a local one after them.
     */
    private void deletePhoto(int i) {
        if (i < servicePhotos.size()) {
            servicePhotos.remove(i);
        } else if (i - servicePhotos.size() < arrayListPhoto.size()) {
            arrayListPhoto.remove(i - servicePhotos.size());
        }
        setImages();
    }

    @OnClick(R.id.img_delete1)
    public void img_delete1() {
        deletePhoto(0);
    }

    @OnClick(R.id.img_delete2)
    public void img_delete2() {
        deletePhoto(1);
    }

    @OnClick(R.id.img_delete3)
    public void img_delete3() {
        deletePhoto(2);
    }

    @OnClick(R.id.img_delete4)
    public void img_delete4() {
        deletePhoto(3);
    }

    @OnClick(R.id.img_delete5)
    public void img_delete5() {
        deletePhoto(4);
    }

    @OnClick(R.id.img_delete6)
    public void img_delete6() {
        deletePhoto(5);
    }

    @OnClick(R.id.tv_add_ad)
    public void tv_add_ad() {
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        int missing = AddServiceFragment.missingField(cat_id, type_id, service_name, year_exp, desc, lat, langut);
        if (missing != 0) {
            Snackbar.make(mainLayout, act.getString(missing), Snackbar.LENGTH_SHORT).show();
            return;
        }
        mloading.setVisibility(View.VISIBLE);
        // Names as AddServiceFragment makes them: service_<user>_<index><ms>.png.
        arrayListNames.clear();
        for (int i = 0; i < arrayListPhoto.size(); i++) {
            arrayListNames.add("service_" + mSessionManager.getUserCode() + "_" + i + System.currentTimeMillis() + ".png");
        }
        if (arrayListPhoto.size() > 0) {
            new UploadImagesAysn().execute();
        } else {
            editToServer();
        }
    }

    /**
     * Uploads the local photos one after another, then sends the form. A failed upload stops
     * there and shows the failure message.
     */
    class UploadImagesAysn extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            for (int i = 0; i < arrayListPhoto.size(); i++) {
                if (!"1".equals(AddServiceFragment.uploadImage(act, arrayListPhoto.get(i), arrayListNames.get(i))))
                    return "0";
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            if (!"1".equals(result)) {
                mloading.setVisibility(View.GONE);
                Snackbar.make(mainLayout, act.getString(R.string.OperationFailed), Snackbar.LENGTH_SHORT).show();
                return;
            }
            editToServer();
        }
    }

    /**
     * Sends EditService. photos lists the kept server photos by file name, then the new names.
     * The reply is read like AddService's: a positive number is success, "-1" a failure.
     */
    @SuppressLint("LogNotTimber")
    private void editToServer() {
        List<String> photos = new ArrayList<>();
        for (String url : servicePhotos) {
            photos.add(Uri.parse(url).getLastPathSegment());
        }
        photos.addAll(arrayListNames);
        String mobiles = AddServiceFragment.phonesText(editTexts, buttons);
        // As in AddServiceFragment, "true" only when the areas field shows the all_areas text.
        String IsArea = areas_tv.getText().toString().equals(getString(R.string.all_areas)) ? "true" : "false";

        mloading.setVisibility(View.VISIBLE);
        MapItAPICall.getCallingAPIInterface().EditService(getArguments().getString(ConstParams.Id), mSessionManager.getUserCode(), type_id, cat_id, year_exp.getText().toString(),
                service_name.getText().toString(), desc.getText().toString(), langut, lat, String.join(",", photos), mobiles, areas_id, IsArea, ConstParams.Key, new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        mloading.setVisibility(View.INVISIBLE);
                        String outResponse = AddServiceFragment.replyText(response);
                        Log.e("outResponse", outResponse);
                        if (isAdded() && outResponse.matches("-?\\d+") && Integer.parseInt(outResponse) > 0) {
                            new AlertDialog.Builder(act)
                                    .setTitle(getString(R.string.Confirm))
                                    .setMessage(getString(R.string.update_service_success))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Back to my services (shown again, not
                                            // restarted), reloaded to show the change.
                                            if (MyServicesFragment.fragment != null) {
                                                MyServicesFragment.fragment.getData();
                                            }
                                            act.getSupportFragmentManager().popBackStack();
                                        }
                                    })
                                    .setIcon(R.drawable.icon)
                                    .show();
                        } else if (isAdded() && outResponse.equals("-1")) {
                            Snackbar.make(service_name, getString(R.string.OperationFailed), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.INVISIBLE);
                    }
                });
    }
}
