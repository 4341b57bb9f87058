/*
 * Shows property listings, requested with the session's user code, both as a scrolling list and as
 * red circle markers on an ArcGIS map, with a category strip, a purpose spinner and a sort dialog
 * as filters. Every filter or sort change goes through getData, which sends one request.
 * onGetMapPropertiesSuccess then refills dataList for the list, copies the items with parseable
 * coordinates into dataList3 for the image pager, and builds one marker per dataList3 item.
 * Markers, their stored circle symbols and pager pages share indexes, so a marker tap, a pager
 * swipe and a scale change all reach the same item by position. Types and purposes are fetched
 * once into instance lists and reused when the view is rebuilt, and onStart wires the host
 * activity's toolbar buttons.
 */
package com.ixvivex.app.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.AlertAdapterFA;
import com.ixvivex.app.adapter.MyPropertyAdapter;
import com.ixvivex.app.adapter.PropertyCatAdapter;
import com.ixvivex.app.adapter.SlidingImage_Adapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GPSTracker;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.RecyclerItemClickListener;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.AdsSliderResponse;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.model.map.MapPropertyRequestModel;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.views.map.HomeFragment;
import com.ixvivex.app.views.map.MapController;
import com.ixvivex.app.views.map.MapListener;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.squareup.picasso.Picasso;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

import org.jetbrains.annotations.NotNull;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyPropertiesFragment extends Fragment implements MapListener {
    protected static final String TAG = MyPropertiesFragment.class.getSimpleName();
    /**
     * Set by newInstance and replaced in onCreate. Adapters, dialogs, the GPS tracker and the sort
     * dialog all use this shared static context rather than calling getActivity() themselves.
     */
    static FragmentActivity act;
    static MyPropertiesFragment fragment;

    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.relative_map)
    RelativeLayout relative_map;
    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;

    @BindView(R.id.sp_category)
    Spinner purpose_sp;
    @BindView(R.id.view_pager)
    ViewPager mPager;
    @BindView(R.id.cat_rv)
    RecyclerView cat_rv;


    @BindView(R.id.ads_rv)
    RecyclerView ads_rv;

    @BindView(R.id.ads_img)
    ImageView ads_img;

    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;

    /**
     * Screen width and height from GlobalFunctions, filled in onCreate. It stays null if the try
     * block there throws before this assignment.
     */
    int[] XY;
    /**
     * List adapter over dataList. Results are swapped in by clear/addAll plus
     * notifyDataSetChanged, so the adapter is never replaced.
     */
    MyPropertyAdapter mAdapter;
    PropertyCatAdapter propertyCatAdapter;
    /**
     * The only overlay that holds property markers. It is emptied and refilled on each successful
     * load, and single taps are identified against it.
     */
    GraphicsOverlay graphicsOverlay;


    private Callout mCallout;


    ArcGISMap map;
    boolean isFragmentLoaded = false;

    /**
     * Position in typesList of the highlighted category, or -1 for none. It is copied into
     * propertyCatAdapter.pos when the view is rebuilt, so the highlight comes back.
     */
    int typeIndex = 0;
    /**
     * Spinner position of the purpose last applied. Together with getPurposefirst it stops a
     * spinner report for the same position from reloading.
     */
    int purposeIndex = 0;
    /**
     * Is 0 until the first purpose selection has been handled, then 4. Only zero versus non-zero
     * is ever tested.
     */
    int getPurposefirst = 0;
    /**
     * Both ids use "0" for no filter and are passed into the request unchanged. They keep the
     * current filters when a sort option triggers a reload.
     */
    String type_id = "0";
    String purpose_id = "0";


    /**
     * Filled once by GetPropertyTypes. As an instance field it keeps its contents when only the
     * view is recreated, which is what lets onCreateView skip the request.
     */
    List<PropertyTypesResponse> typesList = new ArrayList<>();
    /**
     * purposesIds and purposesNames are parallel lists: index i of one names index i of the other,
     * and index 0 is always id "0" with the "all" label.
     */
    List<String> purposesIds = new ArrayList<>();
    List<String> purposesNames = new ArrayList<>();
    /**
     * Every item of the last successful response, including ones with id "-1" or without
     * coordinates. It backs the list in ads_rv.
     */
    List<PropertyResponse> dataList = new ArrayList<>();
    List<PropertyResponse> dataList2 = new ArrayList<>();
    /**
     * Only the dataList items that can be placed on the map. Pager page i, marker
     * eventMarkerMap[i] and symbol eventMarkerMap2[i] all describe dataList3[i].
     */
    List<PropertyResponse> dataList3 = new ArrayList<>();
    /**
     * Sort code "0" to "4" chosen in the sort dialog. It goes into every request that getData
     * builds.
     */
    String sort = "0";

    /**
     * Stores the new instance and the activity in static fields before returning. onCreate later
     * overwrites act with the attached activity.
     */
    public static MyPropertiesFragment newInstance(FragmentActivity activity) {
        fragment = new MyPropertiesFragment();
        act = activity;


        return fragment;
    }

    SessionManager mSessionManager;

    LanguageSeassionManager languageSeassionManager;
    @BindView(R.id.loading)
    private static ProgressBar mloading;


    /**
     * Reset to 0 by getData before each request.
     */
    int pageIndex = 0;
    boolean endOfREsults = false;
    private boolean loading_flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act always follows the activity this fragment is currently attached to.
        act = getActivity();

        try {


            // Any exception here is logged and construction goes on, so later code would see the
            // fields that were not yet assigned as null.
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);


        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

    }

    private ArcGISTiledLayer mMapImageLayer1;

    private LocationDisplay mLocationDisplay;


    /**
     * Builds the map, list, pager and filter views. If typesList already has items it redraws from
     * the kept lists; otherwise it requests types and purposes, and the purpose spinner's first
     * selection triggers the first getData call.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        try {


            // Inflated without a parent. The whole body is inside one try, so a failure anywhere
            // below is only logged and the partly set-up layout is still returned.
            mainLayout = inflater.inflate(R.layout.fragment_home, null);
            ButterKnifeLite.bind(this, mainLayout);


            // Kept in a field and set as the layout manager of ads_rv.
            linearLayoutManager = new LinearLayoutManager(getActivity());


            ads_rv.setLayoutManager(linearLayoutManager);


            graphicsOverlay = new GraphicsOverlay();


            // The location display belongs to the map view. loc_btn in onStart starts it, and
            // onDestroy stops it.
            mLocationDisplay = mMapView.getLocationDisplay();


            // Initial basemap centred on the given latitude and longitude at level 8.
            // onGetMapPropertiesSuccess later moves the viewpoint but keeps this map.
            map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, 29.349066, 48.009575, 8);


            String[] reqPermission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            // Location permission is requested only when neither fine nor coarse is granted, with
            // request code 200 that onRequestPermissionsResult matches.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(reqPermission);
            } else {
                GPSTracker gps;
                gps = new GPSTracker(act);

            }

            // In ArcGIS a larger scale number is further out. Zooming in stops at 1:2180 and
            // zooming out stops at 1:1115000, and the 10000 switch point below lies between them.
            map.setMaxScale(2180);
            map.setMinScale(1115000);

            mMapImageLayer1 = new ArcGISTiledLayer(getResources().getString(R.string.world_cities_service));
            mMapImageLayer1.setOpacity(1.0f);

            // The tiled city layer is added only when the session's country id is "1"; otherwise
            // only the basemap is shown.
            if (mSessionManager.getCountryId().equals("1"))
                map.getOperationalLayers().add(mMapImageLayer1);


// add the map to the map view
            mMapView.setMap(map);
            mMapView.getGraphicsOverlays().add(graphicsOverlay);
            // Single taps select markers and flings hide the pager; see
            // ShowCoordinatesMapTouchListener.
            mMapView.setOnTouchListener(new ShowCoordinatesMapTouchListener(getActivity(), mMapView));
            mMapView.addMapScaleChangedListener(new MapScaleChangedListener() {
                @Override
                public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {

                    // The map scale has two display modes with 10000 as the switch point. Zoomed
                    // out past it, every marker shows its own circle. Zoomed in below it, every
                    // marker becomes a price label. isPrice records the current mode, so symbols
                    // are rebuilt only when the scale actually crosses the threshold, not on every
                    // scale event.
                    if ((int) mMapView.getMapScale() > 10000 && isPrice == false) {

                        Log.e("scale1", "" + ((int) mMapView.getMapScale()));


                        // Each marker gets back the symbol it was created with.
                        int index = 0;
                        for (Graphic d : eventMarkerMap) {

                            // The stored symbol keeps any blue or red colour set while labels were
                            // showing, so the highlighted marker stays highlighted after zooming
                            // out.
                            d.setSymbol(eventMarkerMap2.get(index));
                            index++;
                        }


                        isPrice = true;
                    } else if ((int) mMapView.getMapScale() < 10000 && isPrice == true) {
                        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);

                        int position = 0;
                        for (Graphic d : eventMarkerMap) {
                            // Pairs marker i with dataList3 entry i, so both lists must hold the
                            // same items in the same order. Purpose "1" shows the selling price
                            // and any other purpose shows the rent price. A price string that does
                            // not parse as a number is shown as given.
                            TextSymbol textSymbol = new TextSymbol(12, HomeFragment.priceLabel(dataList3.get(position).getPurposeId().equals("1") ? dataList3.get(position).getSellingPrice() : dataList3.get(position).getRentPrice()), Color.WHITE, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                            textSymbol.setHaloColor(Color.parseColor("#ff0000"));
                            // A halo as wide as the 12-point text makes each price sit on a solid
                            // red patch.
                            textSymbol.setHaloWidth(textSymbol.getSize());
                            d.setSymbol(textSymbol);
                            position++;
                        }


                        isPrice = false;
                    }

                    Log.e("scale", "" + ((int) mMapView.getMapScale()));


                }
            });


            // Rotating the map hides the pager but leaves ads_img visible.
            mMapView.addMapRotationChangedListener(new MapRotationChangedListener() {
                @Override
                public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                    mPager.setVisibility(View.GONE);

                }
            });
            // The adapters get the fragment's own list objects. That is why the code elsewhere
            // refills these lists in place instead of assigning new ones.
            mAdapter = new MyPropertyAdapter(act, (ArrayList<PropertyResponse>) dataList);


            ads_rv.setAdapter(mAdapter);


            // Lets the pager draw neighbouring pages outside its own bounds.
            mPager.setClipChildren(false);

            slidingImage_adapter = new SlidingImage_Adapter(getActivity(), (ArrayList<PropertyResponse>) dataList3);
            mPager.setAdapter(slidingImage_adapter);


            cat_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // Starts with pos -1, so no category is highlighted until the user taps one or the
            // view is rebuilt with a kept typeIndex.
            propertyCatAdapter = new PropertyCatAdapter(act, (ArrayList<PropertyTypesResponse>) typesList, -1);

            cat_rv.setAdapter(propertyCatAdapter);

            cat_rv.addOnItemTouchListener(new RecyclerItemClickListener(act, cat_rv, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {


                    // Tapping the highlighted category again clears the category filter and
                    // reloads with type "0". Tapping another one selects it and reloads with its
                    // id. The purpose filter is kept in both cases.
                    if (propertyCatAdapter.pos == position) {

                        typeIndex = -1;
                        propertyCatAdapter.pos = -1;
                        propertyCatAdapter.typesList = (ArrayList<PropertyTypesResponse>) typesList;
                        propertyCatAdapter.notifyDataSetChanged();
                        type_id = "0";

                        getData("0", purpose_id);

                    } else {
                        typeIndex = position;
                        propertyCatAdapter.pos = position;
                        propertyCatAdapter.typesList = (ArrayList<PropertyTypesResponse>) typesList;
                        propertyCatAdapter.notifyDataSetChanged();
                        type_id = typesList.get(position).getId();
                        getData(typesList.get(position).getId(), purpose_id);
                    }


                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));


            // typesList only has items when this fragment instance already loaded them, so this
            // branch redraws the kept data and markers without requesting types again.
            if (typesList.size() > 0) {


                propertyCatAdapter.pos = typeIndex;
                propertyCatAdapter.typesList = (ArrayList<PropertyTypesResponse>) typesList;
                propertyCatAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                slidingImage_adapter.notifyDataSetChanged();


                // Marker lists are rebuilt from dataList3 in the same order, keeping the shared
                // index with the pager. graphicsOverlay here is the new overlay created above, so
                // it starts empty.
                eventMarkerMap.clear();
                eventMarkerMap2.clear();


                for (PropertyResponse propertyResponse : dataList3) {
                    if (propertyResponse.getLatitude() != null && propertyResponse.getLongitude() != null) {


                        // Built from the same parts as the fpRegex field, so it accepts the same
                        // strings. For example "29.35" and "1e3" match, while "" and "abc" do not,
                        // so the parseDouble calls below do not throw.
                        String fpRegex = ("[\\x00-\\x20]*" + "[+-]?" + "(NaN|" + "Infinity|" + "(((" + Digits + "(\\.)?(" + Digits + "?)(" + Exp + ")?)|" + "(\\.(" + Digits + ")(" + Exp + ")?)|" + "((" + "(0[xX]" + HexDigits + "(\\.)?)|" + "(0[xX]" + HexDigits + "?(\\.)" + HexDigits + ")" + ")[pP][+-]?" + Digits + "))" + "[fFdD]?))" + "[\\x00-\\x20]*");

                        if (Pattern.matches(fpRegex, propertyResponse.getLatitude()) && Pattern.matches(fpRegex, propertyResponse.getLongitude())) {


                            // Every marker starts as a 15-pixel red circle with a 1-pixel black
                            // outline. Its symbol object is stored in eventMarkerMap2 so it can be
                            // recoloured and restored later.
                            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                            SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, (float) 15.0);
                            simpleMarkerSymbol.setOutline(lineSymbol);

//                      marker spatial reference
                            SpatialReference sr2 = SpatialReference.create(4326);
//                      marker position
                            Point point = new Point(Double.parseDouble(propertyResponse.getLongitude()), Double.parseDouble(propertyResponse.getLatitude())
                                    , sr2);
                            // Point takes x then y, so longitude is passed first. Spatial
                            // reference 4326 is WGS 84 latitude and longitude.
                            Graphic graphic = new Graphic(point, simpleMarkerSymbol);


                            eventMarkerMap.add(graphic);
                            eventMarkerMap2.add(simpleMarkerSymbol);
                            graphicsOverlay.getGraphics().add(graphic);
                        }
                    }
                }

                // Selecting page i turns circle i blue with a white outline and every other circle
                // red with a black outline. It also centres the map on item i at scale 150000,
                // which is above the 10000 switch, so circles show.
                mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(final int position) {


                        for (int i = 0; i < eventMarkerMap.size(); i++) {
                            if (i == position) {
                                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1);
                                eventMarkerMap2.get(i).setColor(Color.BLUE);
                                eventMarkerMap2.get(i).setOutline(lineSymbol);

                                if (dataList3.get(i).getLatitude().length() > 0 && dataList3.get(i).getLongitude().length() > 0) {
                                    // This Viewpoint constructor takes latitude, longitude, then
                                    // scale.
                                    Viewpoint vp = new Viewpoint(Double.parseDouble(dataList3.get(i).getLatitude()), Double.parseDouble(dataList3.get(i).getLongitude()), 150000);
                                    mMapView.setViewpoint(vp);
                                }


                            } else {
                                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                                eventMarkerMap2.get(i).setColor(Color.RED);
                                eventMarkerMap2.get(i).setOutline(lineSymbol);

                            }

                        }


                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {

                // Loads the categories once. On success the list is replaced in place and the
                // strip is redrawn, with no data reload.
                MapItAPICall.getCallingAPIInterface().GetPropertyTypes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(List<PropertyTypesResponse> propertyTypesResponses, Response response) {
                        if (propertyTypesResponses != null) {

                            typesList.clear();
                            typesList.addAll(propertyTypesResponses);
                            propertyCatAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // An alert is shown only while the fragment is attached and the error is a
                        // network error other than a socket timeout. Other failures, including
                        // timeouts, change nothing.
                        if (isAdded() && error.isNetworkError() == true && !(error.getCause() instanceof SocketTimeoutException)

                                ) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.Confirm1))
                                    .setMessage(getString(R.string.no_internt))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(false)
                                    .setIcon(R.drawable.icon)
                                    .show();


                        }
                    }
                });


            }


            // Kept purposes go back into a new spinner adapter. setSelection restores the last
            // position, so the spinner reports the same position with getPurposefirst already
            // non-zero and no reload happens.
            if (purposesNames.size() > 0) {


                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, purposesNames);

                // Drop down layout style - list view with radio button
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // attaching data adapter to spinner
                purpose_sp.setAdapter(adapter);
                purpose_sp.setSelection(purposeIndex);


                purpose_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                        purpose_id = purposesIds.get(position);

                        // Reloads on the very first report or when the position changes. A purpose
                        // change always clears the category filter, both in type_id and in the
                        // strip highlight.
                        if (getPurposefirst == 0 || position != purposeIndex) {

                            type_id = "0";
                            typeIndex = -1;
                            propertyCatAdapter.pos = -1;
                            propertyCatAdapter.typesList = (ArrayList<PropertyTypesResponse>) typesList;
                            propertyCatAdapter.notifyDataSetChanged();
                            getData(type_id, purpose_id);

                            // Recorded after getData, so the same position reported again is
                            // ignored.
                            purposeIndex = position;
                            getPurposefirst = 4;

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


                mAdapter.notifyDataSetChanged();
                slidingImage_adapter.notifyDataSetChanged();


            } else {


                // Loads the purposes once. The spinner is filled only here and in the cached
                // branch above.
                MapItAPICall.getCallingAPIInterface().GetPurposes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(List<PropertyTypesResponse> propertyTypesResponses, Response response) {
                        if (propertyTypesResponses != null) {

                            purposesIds.clear();
                            purposesNames.clear();
                            // Entry 0 is added before the server's items, so spinner position p
                            // maps to purposesIds.get(p), and position 0 means all purposes.
                            purposesIds.add("0");
                            purposesNames.add(getString(R.string.all));

                            PropertyTypesResponse response1 = new PropertyTypesResponse();

                            for (PropertyTypesResponse model : propertyTypesResponses) {

                                purposesIds.add(model.getId());
                                purposesNames.add(model.getTitleEN());
                            }


                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_spinner_item, purposesNames);

                            // Drop down layout style - list view with radio button
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // attaching data adapter to spinner
                            purpose_sp.setAdapter(adapter);


                            // A Spinner given a new adapter reports position 0 as selected.
                            // getPurposefirst is still 0 then, so that report runs getData("0",
                            // "0") and loads the first data.
                            purpose_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                    purpose_id = purposesIds.get(position);

                                    if (getPurposefirst == 0 || position != purposeIndex) {

                                        type_id = "0";
                                        typeIndex = -1;
                                        propertyCatAdapter.pos = -1;
                                        propertyCatAdapter.typesList = (ArrayList<PropertyTypesResponse>) typesList;
                                        propertyCatAdapter.notifyDataSetChanged();

                                        getData(type_id, purpose_id);


                                        purposeIndex = position;
                                        getPurposefirst = 4;


                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });


                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Same failure handling as the types request: an alert appears only for a
                        // non-timeout network error while attached.
                        if (isAdded() && error.isNetworkError() == true && !(error.getCause() instanceof SocketTimeoutException)

                                ) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.Confirm1))
                                    .setMessage(getString(R.string.no_internt))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(false)
                                    .setIcon(R.drawable.icon)
                                    .show();


                        }
                    }
                });


            }


            // Scrolling up shows the sort button and scrolling down hides it. dy of 0 leaves it as
            // it is.
            ads_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy < 0) {
                        sort_btn.setVisibility(View.VISIBLE);
                    } else if (dy > 0)

                        sort_btn.setVisibility(View.GONE);
                }
            });


        } catch (Exception ex) {

            Log.e(TAG, ex.getMessage());
        }


        return mainLayout;
    }

    View mainLayout;

    /**
     * True while the map is shown instead of the list. It is kept across onStart calls so the
     * chosen mode is restored.
     */
    boolean isMap = false;

    /**
     * Sets up the host activity's shared toolbar each time the fragment starts. Its listeners are
     * attached here because those buttons are static fields of MainActivity, shared with other
     * screens.
     */
    @Override
    public void onStart() {
        super.onStart();

        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.my_ads));

        MainActivity.list_btn.setVisibility(View.VISIBLE);
        MainActivity.list_btn.setImageResource(R.drawable.map_icon);

        // list_btn shows the icon of the mode it switches to: map_icon while the list is shown,
        // menu_icon while the map is shown.
        if (!isMap) {
            ads_rv.setVisibility(View.VISIBLE);
            sort_btn.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.map_icon);
        } else {
            ads_rv.setVisibility(View.GONE);
            sort_btn.setVisibility(View.GONE);
            relative_map.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.menu_icon);

        }


        // Each tap swaps the visibility of the list and the map, updates the sort button and the
        // icon, and flips isMap.
        MainActivity.list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMap) {
                    ads_rv.setVisibility(View.VISIBLE);
                    relative_map.setVisibility(View.GONE);
                    sort_btn.setVisibility(View.VISIBLE);
                    MainActivity.list_btn.setImageResource(R.drawable.map_icon);

                    isMap = false;


                } else {
                    ads_rv.setVisibility(View.GONE);
                    sort_btn.setVisibility(View.GONE);
                    relative_map.setVisibility(View.VISIBLE);
                    MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
                    isMap = true;
                }
            }
        });


        // A new GPSTracker is built on each tap. If it reports that location can be read, the
        // location display starts, if not already started, in navigation auto-pan mode; otherwise
        // the tap does nothing.
        MainActivity.loc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                GPSTracker gps;
                gps = new GPSTracker(act);


                // Check if GPS enabled
                if (gps.canGetLocation()) {
                    Log.d("getLatitude", "" + gps.getLatitude());
                    Log.d("getLongitude", "" + gps.getLongitude());
                    mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.NAVIGATION);
                    if (!mLocationDisplay.isStarted())
                        mLocationDisplay.startAsync();

                }


            }
        });


    }

    /**
     * Every filter or sort change ends here. It shows the loading bar and hands a request to a
     * MapController built with this fragment, which implements MapListener. The parameters shadow
     * the fields of the same names, so callers pass the ids they want.
     */
    public void getData(String type_id, String purpose_id) {


        mloading.setVisibility(View.VISIBLE);
        pageIndex = 0;
        // Apart from purpose, type, sort and country, the filters are fixed at "0", zero
        // coordinates or empty strings. The session's user code fills two slots.
        MapPropertyRequestModel model1 =

                new MapPropertyRequestModel("0", mSessionManager.getUserCode(), purpose_id, type_id, mSessionManager.getCountryId(), "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", sort, "0", "-1", mSessionManager.getUserCode(), "", "0", 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "", ConstParams.Key);
        new MapController(this).getMapProperties(model1);

    }

    /**
     * Stops location updates before disposing the map view, whose location display it is.
     */
    @Override
    public void onDestroy() {
        mLocationDisplay.stop();
        mMapView.dispose();
        super.onDestroy();
    }

    /**
     * The map view is paused and resumed together with the fragment.
     */
    @Override
    public void onPause() {
        mMapView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.resume();
    }

    /**
     * Uses request code 200, which onRequestPermissionsResult expects.
     */
    private void requestPermission(String permission[]) {
        requestPermissions(permission,
                200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:

                if (grantResults.length > 0) {
                    // Only the first result is read, and it belongs to fine location, the first
                    // permission in the request array.
                    boolean LocationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!LocationAccepted) {
                            // On denial, if the system would show a rationale for either
                            // permission, an OK/Cancel dialog lets the user ask again for both.
                            // With no rationale to show, a denial is silent.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",

                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                                                            200);
                                                }
                                            }
                                        }
                                );
                            } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                                                            200);
                                                }
                                            }
                                        }
                                );
                            }


                            return;
                        }
                    }
                }

                break;
        }
    }

    /**
     * OK runs the given listener. Cancel, passed a null listener, just closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Opens a list of five sort options plus a cancel row in a dialog that closes on outside
     * touch.
     */
    @OnClick(R.id.sort_btn)
    public void sort() {

        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.filter_cat, null);
        ListView listView = (ListView) dialogLayout.findViewById(R.id.lv);
        ArrayList<String> codes = new ArrayList<>();
        codes.add(getString(R.string.default1));
        codes.add(getString(R.string.added_first));
        codes.add(getString(R.string.added_last));
        codes.add(getString(R.string.low_price));
        codes.add(getString(R.string.high_price));
        // Cancel is at index 5, which the click handler treats as close only.
        codes.add(getString(android.R.string.cancel));


        AlertAdapterFA adapter1 = new AlertAdapterFA(act, codes);

        // Assign adapter to ListView
        listView.setAdapter(adapter1);
        FixControl.setListViewHeightBasedOnChildren(listView);
        MaterialDialog alert = new MaterialDialog(act).setContentView(dialogLayout);
        alert.show();
        alert.setCanceledOnTouchOutside(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The dialog closes before any reload, whatever row was picked.
                alert.dismiss();

                // Positions 0 to 4 map directly to sort codes "0" to "4". Each reloads with the
                // current type and purpose, so changing the sort keeps the filters.
                switch (position) {
                    case 0:
                        sort = "0";
                        getData(type_id, purpose_id);
                        break;
                    case 1:
                        sort = "1";
                        getData(type_id, purpose_id);
                        break;
                    case 2:
                        sort = "2";
                        getData(type_id, purpose_id);
                        break;
                    case 3:
                        sort = "3";
                        getData(type_id, purpose_id);
                        break;
                    case 4:
                        sort = "4";
                        getData(type_id, purpose_id);
                        break;
                    case 5:


                        break;


                }

            }

        });
    }


    SlidingImage_Adapter slidingImage_adapter;

    LinearLayoutManager linearLayoutManager;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;

    /**
     * Refills the three views from one response. The list shows every item, while the pager and
     * markers get only the items that pass the id and coordinate checks, in the same order.
     * Nothing happens if mloading is null or the list is null.
     */
    @Override
    public void onGetMapPropertiesSuccess(@NotNull List<? extends PropertyResponse> dataList, int errorCode) {
        if (mloading != null) {


            if (dataList != null) {

                this.dataList.clear();
                this.dataList.addAll(dataList);
                mAdapter.notifyDataSetChanged();

                dataList3.clear();
                for (PropertyResponse propertyResponse : dataList) {
                    // Items with id "-1", or without coordinates matching fpRegex, never get a
                    // pager page or a marker.
                    if (!propertyResponse.getId().equals("-1") && propertyResponse.getLatitude() != null && propertyResponse.getLongitude() != null
                            && Pattern.matches(fpRegex, propertyResponse.getLatitude()) && Pattern.matches(fpRegex, propertyResponse.getLongitude())) {
                        // A coordinate string matching fpRegex, for example "48.01", is sure to
                        // parse, so items added here can be parsed without error later in the
                        // pager listener.
                        dataList3.add(propertyResponse);
                    }

                }


                // The pager is notified before the markers are rebuilt, so for a moment its pages
                // may not match eventMarkerMap by index.
                slidingImage_adapter.notifyDataSetChanged();

                // Both marker lists and the overlay are cleared before the rebuild, so markers
                // from an earlier request never stay.
                eventMarkerMap.clear();
                eventMarkerMap2.clear();
                mCallout = mMapView.getCallout();

                graphicsOverlay.getGraphics().clear();

                // Applies the same three checks as the dataList3 loop above, in the same order, so
                // the marker at index i matches dataList3 item i.
                for (@NotNull
                PropertyResponse propertyResponse : dataList) {
                    if (!propertyResponse.getId().equals("-1")) {
                        if (propertyResponse.getLatitude() != null && propertyResponse.getLongitude() != null) {


                            String fpRegex = ("[\\x00-\\x20]*" + "[+-]?" + "(NaN|" + "Infinity|" + "(((" + Digits + "(\\.)?(" + Digits + "?)(" + Exp + ")?)|" + "(\\.(" + Digits + ")(" + Exp + ")?)|" + "((" + "(0[xX]" + HexDigits + "(\\.)?)|" + "(0[xX]" + HexDigits + "?(\\.)" + HexDigits + ")" + ")[pP][+-]?" + Digits + "))" + "[fFdD]?))" + "[\\x00-\\x20]*");

                            if (Pattern.matches(fpRegex, propertyResponse.getLatitude()) && Pattern.matches(fpRegex, propertyResponse.getLongitude())) {
                                // Each valid item moves the view to its centre at level 11, so the
                                // view ends centred on the last one. The map set in onCreateView,
                                // with its scale limits and city layer, is kept.
                                ArcGISMap arcGISMap = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, Double.parseDouble(propertyResponse.getLatitude()), Double.parseDouble(propertyResponse.getLongitude()), 11);
                                mMapView.setViewpoint(arcGISMap.getInitialViewpoint());

                                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                                SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, (float) 15.0);
                                simpleMarkerSymbol.setOutline(lineSymbol);

//                      marker spatial reference
                                SpatialReference sr2 = SpatialReference.create(4326);
//                      marker position
                                Point point = new Point(Double.parseDouble(propertyResponse.getLongitude()), Double.parseDouble(propertyResponse.getLatitude())
                                        , sr2);
                                Graphic graphic = new Graphic(point, simpleMarkerSymbol);


                                // The graphic and its own symbol are added at the same index.
                                // Recolouring eventMarkerMap2[i] later is how marker i is
                                // highlighted.
                                eventMarkerMap.add(graphic);
                                eventMarkerMap2.add(simpleMarkerSymbol);
                                Log.e("ssss", "" + eventMarkerMap.size());
                                graphicsOverlay.getGraphics().add(graphic);
                            }
                        }
                    }
                }

                // Installed again here so selection uses the freshly built lists; this listener
                // replaces any earlier one.
                mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(final int position) {


                        for (int i = 0; i < eventMarkerMap.size(); i++) {
                            if (i == position) {
                                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1);
                                eventMarkerMap2.get(i).setColor(Color.BLUE);
                                eventMarkerMap2.get(i).setOutline(lineSymbol);

                                if (dataList3.get(i).getLatitude().length() > 0 && dataList3.get(i).getLongitude().length() > 0) {
                                    Viewpoint vp = new Viewpoint(Double.parseDouble(dataList3.get(i).getLatitude()), Double.parseDouble(dataList3.get(i).getLongitude()), 150000);
                                    mMapView.setViewpoint(vp);
                                }


                            } else {
                                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                                eventMarkerMap2.get(i).setColor(Color.RED);
                                eventMarkerMap2.get(i).setOutline(lineSymbol);

                            }

                        }


                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Hidden only on this path, so the loading bar stays visible if the response list
                // is null.
                mloading.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Hides the loading bar and leaves the previous list, pager and markers unchanged.
     */
    @Override
    public void onGetMapPropertiesFailed() {
        mloading.setVisibility(View.GONE);
    }


    /**
     * Maps each power of 1000 to its suffix. floorEntry finds the largest key not above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to at most one decimal and a suffix. For 1234, floorEntry gives 1000 and
     * "k", truncated is 1234 / 100 = 12, and 1.2 differs from 1, so the result is "1.2k". For
     * 15000, truncated is 150, which is not below 100, so it is "15k". For 1000 it is "1k",
     * because 1.0 equals 1.
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negative values are formatted from their absolute value with a minus sign, so -1234
        // gives "-1.2k".
        if (value < 0) return "-" + format(-value);
        // Values below 1000 are returned unchanged, for example 999 gives "999".
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit. For 999999 and "k" that is 999999
        // / 100 = 9999, printed as "999k".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // Shows a decimal only when the whole part is a single digit and the tenth is non-zero.
        // From 10 units up the tenth is dropped.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    // regular expression
    final String Digits = "(\\p{Digit}+)";
    /**
     * Hex digits are used only by the hexadecimal float forms of the pattern.
     */
    final String HexDigits = "(\\p{XDigit}+)";
    // an exponent is 'e' or 'E' followed by an optionally
    // signed decimal integer.
    final String Exp = "[eE][+-]?" + Digits;
    /**
     * Matches the text forms Double.parseDouble accepts: optional sign, NaN, Infinity, decimal
     * with an optional exponent, and hex floats, with surrounding control characters or spaces.
     * Only coordinates that match are ever parsed.
     */
    final String fpRegex =
            ("[\\x00-\\x20]*" +  // Optional leading "whitespace"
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
     * Handles selection gestures on the map view. Taps are forwarded only as single-tap
     * confirmations and flings; other gestures keep their default behaviour from the parent
     * listener.
     */
    private class ShowCoordinatesMapTouchListener extends DefaultMapViewOnTouchListener {
        public ShowCoordinatesMapTouchListener(Context context, MapView mapView) {
            super(context, mapView);


        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Screen pixels of the tap, which the identify call needs.
            android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(), (int) e.getY());

            // Searches only the marker overlay, within a tolerance of 10 and with at most 2
            // results. The answer arrives through the future's done listener.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, 10, false, 2);
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        IdentifyGraphicsOverlayResult grOverlayResult = identifyGraphic.get();
                        List<Graphic> graphics = grOverlayResult.getGraphics();
                        if (!graphics.isEmpty()) {
                            // The first identified graphic is looked up in eventMarkerMap. Its
                            // index is also the pager page and the dataList3 item.
                            int position = eventMarkerMap.indexOf(graphics.get(0));


                            // With position -1, no index matches, so every marker turns red. The
                            // pager then stays as it was.
                            for (int i = 0; i < eventMarkerMap.size(); i++) {
                                if (position == i) {
                                    mPager.setVisibility(View.VISIBLE);
                                    mPager.setCurrentItem(i);
                                    ads_img.setVisibility(View.VISIBLE);
                                    // The ad image is shown only after a marker is picked, and
                                    // tapping it opens the dialog built by showDialog.
                                    ads_img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showDialog();
                                        }
                                    });


                                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1);
                                    eventMarkerMap2.get(i).setColor(Color.BLUE);
                                    eventMarkerMap2.get(i).setOutline(lineSymbol);

                                } else {
                                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                                    eventMarkerMap2.get(i).setColor(Color.RED);
                                    eventMarkerMap2.get(i).setOutline(lineSymbol);
                                }

                            }


                        }
                    } catch (InterruptedException | ExecutionException ie) {
                        // A failed identify is only printed, and the markers keep their colours.
                        ie.printStackTrace();
                    }
                }
            });


            // Returning true marks the tap as handled.
            return true;

        }

        /**
         * A fling hides the pager and the ad image, then goes on to the default fling handling.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            mPager.setVisibility(View.GONE);
            ads_img.setVisibility(View.GONE);
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Graphics on the map in dataList3 order, used to turn a tapped graphic into an index.
     * eventMarkerMap2 holds each graphic's original circle symbol at the same index, even while
     * the graphic shows a price label instead.
     */
    List<Graphic> eventMarkerMap = new ArrayList<>();
    List<SimpleMarkerSymbol> eventMarkerMap2 = new ArrayList<>();


    /**
     * Flipped only by the scale listener: set to true when circles are restored above 10000 and to
     * false when labels are applied below it. It starts false, so the first scale event above
     * 10000 runs the circle branch.
     */
    boolean isPrice = false;


    /**
     * Shows a dialog right away and fills its image when the ad request answers. If the request
     * fails or returns nothing, the dialog stays without an ad.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.ads_dialog);
        // A zero colour drawable gives the dialog window a transparent background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        final ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
        final ImageView cancel = (ImageView) dialog.findViewById(R.id.close);


        // Asks for ads with the fixed first argument "6", the session's country id and "0". Only
        // the first ad in the answer is used.
        MapItAPICall.getCallingAPIInterface().GetCommAd("6", mSessionManager.getCountryId(), "0", ConstParams.Key, new Callback<List<AdsSliderResponse>>() {
            @Override
            public void success(final List<AdsSliderResponse> adsSliderResponses, Response response) {
                if (adsSliderResponses != null && adsSliderResponses.size() > 0) {
                    // The image view takes the size that FixControl reports for the img drawable,
                    // which is also the placeholder while Picasso loads.
                    int imageHeight = FixControl.getImageHeight(act, R.drawable.img);
                    int imageWidth = FixControl.getImageWidth(act, R.drawable.img);
                    imageView.getLayoutParams().height = imageHeight;
                    imageView.getLayoutParams().width = imageWidth;
                    // An empty photo URL skips loading, so the view keeps whatever it already
                    // shows.
                    if (adsSliderResponses.get(0).getPhoto().length() > 0)
                        Picasso.with(act).load(adsSliderResponses.get(0).getPhoto()).fit().centerCrop().placeholder(R.drawable.img).into(imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            // An empty link makes the image tap do nothing; otherwise the link
                            // opens through an ACTION_VIEW intent.
                            if (adsSliderResponses.get(0).getLink().length() > 0) {
                                Uri uri = Uri.parse(adsSliderResponses.get(0).getLink());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }

                        }
                    });


                }

            }

            // Failures are ignored, and the dialog stays open without an ad.
            @Override
            public void failure(RetrofitError error) {

            }
        });
        // Shown before the response arrives, so the ad appears in an already visible dialog.
        dialog.show();


        // The close button cancels the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });


    }


}
