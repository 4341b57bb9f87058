/*
 * Shows the results of a property search, passed in as fragment arguments, as red dot markers on
 * an ArcGIS map, with a ViewPager of the results and a RecyclerView that list_btn toggles in place
 * of the map. onStart wires the host activity's shared toolbar buttons and calls getData, which
 * builds one request from the arguments and the chosen sort; the reply arrives in
 * onGetMapPropertiesSuccess, which rebuilds the pager and every marker. Three index-aligned lists
 * tie each marker graphic to its dot symbol and its record, and the page listener, the tap
 * listener and the scale listener all find records through them. Tapping a marker selects its page
 * and colours it blue, changing pages recentres the map on the selected marker, and zooming in
 * below scale 10000 swaps dots for price labels. A sort dialog reruns the request, and a static
 * format helper abbreviates large numbers.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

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
import com.ixvivex.app.adapter.HomeAdapter;
import com.ixvivex.app.adapter.PropertyCatAdapter;
import com.ixvivex.app.adapter.SlidingImage_Adapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GPSTracker;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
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

/**
 * Passed to MapController as its MapListener in getData; the two MapListener methods further down
 * take the reply.
 */
public class FilterResultFragment extends Fragment implements MapListener {

    /**
     * newInstance stores the newest fragment here; being static, it is shared by every instance.
     */
    static FilterResultFragment fragment ;
    /**
     * Also static: newInstance sets it and onCreate resets it to the host activity, and the
     * dialogs, trackers and adapters in this class are all built from it.
     */
    static FragmentActivity act ;

    protected static final String TAG = FilterResultFragment.class.getSimpleName() ;

    @BindView(R.id.mapView) MapView mMapView;
    @BindView(R.id.ads_img) ImageView ads_img ;
    @BindView(R.id.loading) ProgressBar mloading ;
    @BindView(R.id.relative_map) RelativeLayout relative_map ;
    /**
     * One page per entry of dataList3; hidden on map rotation and on fling, shown again by a
     * marker tap.
     */
    @BindView(R.id.view_pager) ViewPager mPager;
    /**
     * Visible only while isMap is false; list_btn flips it.
     */
    @BindView(R.id.ads_rv) RecyclerView ads_rv ;
    @BindView(R.id.cat_rv) RecyclerView cat_rv ;
    @BindView(R.id.progress_loading_more) ProgressBar progress_loading_more ;
    @BindView(R.id.sort_btn) FloatingActionButton sort_btn ;

    View mainLayout ;
    HomeAdapter mAdapter ;
    /**
     * Holds the marker graphics; cleared and refilled on each successful fetch and searched by the
     * tap listener.
     */
    GraphicsOverlay graphicsOverlay;
    int[] XY ;

    boolean isFragmentLoaded = false;
    int typeIndex = 0 ;
    int purposeIndex = 0 ;
    int getPurposefirst = 0  ;
    String type_id = "0" ;
    String purpose_id = "0" ;
    /**
     * Sort code sent with every request; the sort dialog sets it to "0" through "4", one per list
     * entry.
     */
    String sort = "0" ;
    @BindView(R.id.sp_category) Spinner purpose_sp ;

    List<PropertyTypesResponse> typesList = new ArrayList<>();
    List<String> purposesIds = new ArrayList<>();
    List<String> purposesNames = new ArrayList<>();
    List<PropertyResponse> dataList = new ArrayList<>();
    List<PropertyResponse> dataList2 = new ArrayList<>();
    /**
     * Results without the id "-1", in reply order; the pager's page positions index this list.
     */
    List<PropertyResponse> dataList3 = new ArrayList<>();
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    int pageIndex = 0 ;
    boolean endOfREsults = false ;
    LinearLayoutManager linearLayoutManager ;
    private boolean loading_flag = true ;
    /**
     * True while the map is in front and ads_rv hidden; it starts true and outlives view rebuilds,
     * so onStart restores the last choice.
     */
    boolean isMap = true ;
    PropertyCatAdapter propertyCatAdapter ;
    private ArcGISTiledLayer mMapImageLayer1;
    private Callout mCallout ;
    SlidingImage_Adapter slidingImage_adapter ;
    int pastVisiblesItems, visibleItemCount,totalItemCount ;
    private LocationDisplay mLocationDisplay;

    /**
     * Building blocks for fpRegex: one or more decimal digits, and one or more hex digits.
     */
    final String Digits     = "(\\p{Digit}+)";
    final String HexDigits  = "(\\p{XDigit}+)";

    // an exponent is 'e' or 'E' followed by an optionally
    // signed decimal integer.
    final String Exp        = "[eE][+-]?"+Digits;
    /**
     * Matches a whole floating-point literal: optional sign, NaN, Infinity, decimal forms such as
     * "29.5", ".5" or "3e2", hex forms with a binary exponent, an optional f/F/d/D suffix, and
     * leading or trailing characters in the range 0x00 to 0x20. It is checked with Pattern.matches
     * before Double.parseDouble, so "29.5" passes while "29,5" fails and that entry gets no
     * marker.
     */
    final String fpRegex    =
            ("[\\x00-\\x20]*"+  // Optional leading "whitespace"
                    "[+-]?" + // Optional sign character
                    "(NaN|" +  // "NaN" string
                    "Infinity|" +   // "Infinity" string

                    // Digits ._opt Digits_opt ExponentPart_opt FloatTypeSuffix_opt
                    "((("+Digits+"(\\.)?("+Digits+"?)("+Exp+")?)|"+

                    // . Digits ExponentPart_opt FloatTypeSuffix_opt
                    "(\\.("+Digits+")("+Exp+")?)|"+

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
     * eventMarkerMap, eventMarkerMap2 and markerData are parallel: entry j of each is the graphic,
     * its dot symbol and its record. They are cleared and filled together in
     * onGetMapPropertiesSuccess, so they always have the same size.
     */
    List<Graphic> eventMarkerMap = new ArrayList<>();
    /**
     * The dot symbols are kept so the scale listener can put them back after showing labels, and
     * so selection can recolour them.
     */
    List<SimpleMarkerSymbol> eventMarkerMap2 = new ArrayList<>();
    List<PropertyResponse> markerData = new ArrayList<>();
    /**
     * True while markers show dots, false while they show price labels; the scale listener flips
     * it so each swap runs once per threshold crossing rather than on every scale event.
     */
    boolean isPrice = true ;

    /**
     * Sets the static fragment and act fields and stores bundle as arguments; getData later reads
     * purposeId, typeId, countryId, cityId, areaId, blockId, areaFrom, areaTo, yearFrom, yearTo,
     * priceFrom, priceTo and address from it.
     */
    public static FilterResultFragment newInstance(FragmentActivity act, Bundle bundle) {
        fragment = new FilterResultFragment();
        fragment.act = act ;
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Runs before onCreateView, which uses the session manager created here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // act is shared, so each created fragment takes its current host activity here.
        act = getActivity();
        // Any exception is logged and swallowed; fields assigned after the failing call remain
        // unset.
        try {

            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);


        } catch (Exception e) {
            Log.e(TAG, e.getMessage()) ;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        try {
            // Uses the fragment_home layout; inflated without a parent, so container's layout
            // params are not applied to its root.
            mainLayout = inflater.inflate(R.layout.fragment_home, null);
            // Binds the @BindView fields and the @OnClick sort method against mainLayout; no bound
            // view may be touched before this call.
            ButterKnifeLite.bind(this, mainLayout);
            linearLayoutManager = new LinearLayoutManager(act);
            ads_rv.setLayoutManager(linearLayoutManager);
            graphicsOverlay = new GraphicsOverlay();
            // Streets basemap with the scale limits and optional tiled layer set below; this map
            // stays on the view, since later code only moves the viewpoint.
            ArcGISMap map = new ArcGISMap(Basemap.createStreets());
            mLocationDisplay = mMapView.getLocationDisplay();
            // Here the location display starts only when fine or coarse location is already
            // granted and GPSTracker reports a location; with neither granted, a request is made
            // and onRequestPermissionsResult handles the answer.
            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            else {
                GPSTracker gpsTracker = new GPSTracker(act);
                // check if GPS enabled
                if (gpsTracker.canGetLocation()) {
                    // The coordinates are only logged; centring comes from the location display's
                    // NAVIGATION auto-pan.
                    double latitude = gpsTracker.getLatitude();
                    double longitude = gpsTracker.getLongitude();
                    Log.d("getLatitude", "" + latitude);
                    Log.d("getLongitude", "" + longitude);
                    mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.NAVIGATION);
                    // isStarted guards against a second startAsync, since loc_btn runs the same
                    // steps.
                    if (!mLocationDisplay.isStarted()) mLocationDisplay.startAsync();

                }

            }

            // Zoom stays between scale 2180 (closest) and 1115000 (farthest); the 10000 label
            // threshold lies inside this range.
            map.setMaxScale(2180.0);
            map.setMinScale(1115000.000000);
            // The tiled service address comes from the world_cities_service string; the layer is
            // built for every country but added only when the session's country id is "1".
            mMapImageLayer1 = new ArcGISTiledLayer(act.getResources().getString(R.string.world_cities_service));
            mMapImageLayer1.setOpacity(1.0f);
            if (mSessionManager.getCountryId().equals("1")) {
                map.getOperationalLayers().add(mMapImageLayer1);
            }
            mMapView.setMap(map);

            mMapView.getGraphicsOverlays().add(graphicsOverlay);
            // Registering this replaces the MapView's default touch listener; the subclass below
            // keeps the default gestures apart from taps and flings.
            mMapView.setOnTouchListener(new ShowCoordinatesMapTouchListener(act, mMapView));
            mMapView.addMapScaleChangedListener(new MapScaleChangedListener() {
                @Override
                public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                    // The int cast truncates the scale, so a scale from 10000 up to 10000.99
                    // matches neither branch and the markers keep their current form.
                    if ((int)mMapView.getMapScale() > 10000 &&  isPrice == false) {
                        Log.e("scale1", ""+(int)mMapView. getMapScale());
                        // Each marker gets back the symbol it was created with.
                        int j = 0 ;
                        for (Graphic g : eventMarkerMap) {
                            g.setSymbol(eventMarkerMap2.get(j));
                            j ++ ;
                        }
                        isPrice = true ;
                    } else if ((int)mMapView.getMapScale() < 10000 && isPrice == true){
                        int color = -16777216;
                        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 0x1);
                        int j = 0 ;
                        // The j-th graphic is labelled from the j-th markerData entry, the record
                        // it was built from. Purpose "1" takes the selling price and any other
                        // purpose the rent price. A price that does not parse as a number is
                        // shown as given.
                        for (Graphic g : eventMarkerMap) {
                            // zoomed in: show the price as a label instead of a dot
                            TextSymbol textSymbol = new TextSymbol(12.f ,HomeFragment.priceLabel( markerData.get(j).getPurposeId().equals("1") ? markerData.get(j).getSellingPrice() : markerData.get(j).getRentPrice()), 0xFFFFFFFF, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                            // Halo width equals the text size, 12, so the red halo forms a wide
                            // backing behind the price text.
                            textSymbol.setHaloColor(Color.parseColor("#ff0000"));
                            textSymbol.setHaloWidth(textSymbol.getSize() );

                            // Replaces the dot; the dot symbol survives in eventMarkerMap2 for the
                            // zoom-out branch.
                            g.setSymbol(textSymbol);
                            j ++ ;

                        }

                        isPrice = false ;
                    }

                    Log.e("scale", ""+(int)mMapView. getMapScale());
                }
            });

            // Any rotation hides the result pager; a marker tap shows it again.
            mMapView.addMapRotationChangedListener(new MapRotationChangedListener() {
                @Override
                public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                    mPager.setVisibility(View.GONE);
                }
            });


        } catch (Exception e){
            Log.e(TAG, e.getMessage()) ;
        }
        // Returned even after a caught exception, so a partly built screen still shows the layout.
        return mainLayout ;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The toolbar views are static fields of MainActivity shared across screens, so this
        // screen re-applies its own state and listeners on every start.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.filter));
        MainActivity.list_btn.setVisibility(View.VISIBLE);
        MainActivity.list_btn.setImageResource(R.drawable.map_icon);
        // Restores the icon for the remembered mode, overriding the icon set just above: map icon
        // while the list shows, menu icon while the map shows.
        if (!isMap) {
            ads_rv.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.map_icon);
        }else {
            ads_rv.setVisibility(View.GONE);
            MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
        }
        // Replaces any earlier listener on the shared loc_btn; when GPSTracker can get a location
        // it starts the location display in NAVIGATION mode, and the tracker's coordinates are
        // only logged.
        MainActivity.loc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GPSTracker gpsTracker = new GPSTracker(act);
                // check if GPS enabled
                if (gpsTracker.canGetLocation()) {
                    double latitude = gpsTracker.getLatitude();
                    double longitude = gpsTracker.getLongitude();
                    Log.d("getLatitude", "" + latitude);
                    Log.d("getLongitude", "" + longitude);
                    mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.NAVIGATION);
                    if (!mLocationDisplay.isStarted()) mLocationDisplay.startAsync();

                }
            }
        });
        MainActivity.list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon always shows the mode a tap would switch to: map icon while the list is
                // up, menu icon while the map is up.
                if (isMap) {
                    ads_rv.setVisibility(View.VISIBLE);
                    MainActivity.list_btn.setImageResource(R.drawable.map_icon);
                    isMap = false ;
                } else {
                    ads_rv.setVisibility(View.GONE);
                    MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
                    isMap = true ;
                }
            }
        });
        // Fetches on every start, so returning to this screen reloads results from page zero with
        // the current sort.
        getData();

    }
    /**
     * Shows the spinner, resets pageIndex to 0 and sends one map-properties request;
     * onGetMapPropertiesSuccess or onGetMapPropertiesFailed hides the spinner again.
     */
    public void getData(){
            mloading.setVisibility(View.VISIBLE);
        pageIndex = 0 ;
        // Built from the fragment arguments plus sort and the session's user code; typeId must be
        // present, as equals is called on it. priceFrom and priceTo fill the first price pair when
        // typeId is "1" and the second when it is "2"; the other pair, and both for any other
        // typeId, are sent as "0". The coordinate fields are all 0.0.
        MapPropertyRequestModel db_request = new MapPropertyRequestModel(
                "0",
                "0",
                getArguments().getString("purposeId"),
                getArguments().getString("typeId"),
                getArguments().getString("countryId"),
                getArguments().getString("cityId"),
                getArguments().getString("areaId"),
                getArguments().getString("blockId"),
                getArguments().getString("areaFrom"),
                getArguments().getString("areaTo"),
                getArguments().getString("yearFrom"),
                getArguments().getString("yearTo"),
                "0",
                "0",
                getArguments().getString("typeId").equals("1") ? getArguments().getString("priceFrom") : "0",
                getArguments().getString("typeId").equals("1") ? getArguments().getString("priceTo") : "0",
                getArguments().getString("typeId").equals("2") ? getArguments().getString("priceFrom") : "0",
                getArguments().getString("typeId").equals("2") ? getArguments().getString("priceTo") : "0",
                sort,
                "0",
                "-1",
                mSessionManager.getUserCode(),
                getArguments().getString("address"),
                "0",
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                "",
                ConstParams.Key);
        // A new MapController per request, given this fragment as its MapListener.
        new MapController(this).getMapProperties(db_request);
    }

    @Override
    public void onDestroy() {
        // Stops location updates before the map view is disposed; both were set up in
        // onCreateView.
        mLocationDisplay.stop();
        mMapView.dispose();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The map view is paused and resumed with the fragment so it does no work while the
        // fragment is not in front.
        mMapView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.resume();
    }

    /*
      method to get location permission
    */
    private void requestPermission(String[] permissions) {

        /**
         * Method requestPermissions() sends the request to the user to grant the required permissions.
         */
        requestPermissions(permissions, 200);
    }

    /**
     * Answers the request sent with code 200 by requestPermission and by the OK button of the
     * dialog below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0], the fine-location answer given the request order, decides; a grant
        // is not acted on here, so the location display starts on the next onCreateView or loc_btn
        // tap.
        if (requestCode == 200 && grantResults.length > 0) {


            boolean FinelocationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!FinelocationAccepted ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When the system still allows a rationale for either permission, a dialog
                    // explains and OK repeats the request; after a permanent denial neither branch
                    // runs and nothing is shown.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showMessageOKCancel("You need to allow access to both the permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                                    200);
                                        }
                                    }
                                });
                        return;
                    }
                    else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        showMessageOKCancel("You need to allow access to both the permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                                    200);
                                        }
                                    }
                                });
                        return;
                    }

                }
            }

        }
    }

    /*
      method to show message and ok and cancel on location permissions
   */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(act)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Rebuilds the pager and every marker from one reply, replacing whatever an earlier reply
     * left.
     */
    @Override
    public void onGetMapPropertiesSuccess(@NotNull List<? extends PropertyResponse> data, int count) {


        // mloading is null when the views were never bound, so a reply arriving then is ignored.
        if (mloading != null) {
            if (data != null) {

                dataList3.clear();
                for (PropertyResponse p : (List<PropertyResponse>)data){
                    // Entries with id "-1" are left out of both the pager and the markers.
                    if (!p.getId().equals("-1")){
                        dataList3.add(p);
                    }
                }
                mPager.setClipChildren(false);
                // The cast holds because dataList3 is created as an ArrayList.
                slidingImage_adapter = new SlidingImage_Adapter(act, (ArrayList<PropertyResponse>) dataList3);
                slidingImage_adapter.notifyDataSetChanged();
                mPager.setAdapter(slidingImage_adapter);
                // The parallel lists and the overlay are cleared together so indices stay aligned
                // with the new reply.
                eventMarkerMap.clear();
                eventMarkerMap2.clear();
                markerData.clear();
                mCallout = mMapView.getCallout();
                graphicsOverlay.getGraphics().clear();
                for (PropertyResponse d : (List<PropertyResponse>)data) {
                    if (!d.getId().equals("-1")) {
                        // Both coordinates must be non-null and match fpRegex; entries that fail
                        // stay in the pager but get no marker, so pager and marker indices can
                        // differ. Example: reply [A, B with a bad latitude, C] gives pages A, B, C
                        // but markers A, C, so page 2 maps to marker 1.
                        if (d.getLatitude() != null && d.getLongitude() != null && Pattern.matches(fpRegex, d.getLatitude()) && Pattern.matches(fpRegex, d.getLongitude())) {
                            // Each valid entry moves the view to it at level 9, so the view
                            // ends centred on the last one. The map set in onCreateView, with its
                            // scale limits and tiled layer, is kept.
                            ArcGISMap map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, Double.parseDouble(d.getLatitude()), Double.parseDouble(d.getLongitude()), 9);

                            mMapView.setViewpoint(map.getInitialViewpoint());
                                int color = -16777216;
                                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 0x1);
                                // Red circle of size 15 with an outline; this same symbol object
                                // is stored in eventMarkerMap2, so later recolouring reaches the
                                // drawn dot.
                                SimpleMarkerSymbol pointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE,Color.RED, 15);
                                pointSymbol.setOutline(simpleLineSymbol);
                                SpatialReference fromSr = SpatialReference.create(4326);

                                // Point takes x then y, so longitude comes first here, the reverse
                                // of the latitude-first order used for the viewpoints.
                                Point pointGeom = new Point(Double.parseDouble(d.getLongitude()), Double.parseDouble(d.getLatitude()), fromSr);

                                Graphic g = new Graphic(pointGeom, pointSymbol);
                                eventMarkerMap.add(g);
                                eventMarkerMap2.add(pointSymbol) ;
                                markerData.add(d);
                            Log.e("ssss", ""+eventMarkerMap.size());
                                graphicsOverlay.getGraphics().add(g);


                        }
                    }
                }


                // Page positions index dataList3 while i indexes the markers; the page's record
                // is looked up in markerData to find its marker.
                mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // indexOf compares records, so a page whose record got no marker gives -1;
                        // then no index matches and every marker is set to red. With markers [A,
                        // C], page C gives selected 1.
                        int selected = markerData.indexOf(dataList3.get(position));
                        for (int i = 0; i < eventMarkerMap.size(); i++) {
                            if (i == selected) {
                                int color = -1;
                                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 0x1);

                                eventMarkerMap2.get(i).setColor(Color.BLUE);
                                eventMarkerMap2.get(i).setOutline(simpleLineSymbol);

                                // These coordinates passed fpRegex when the marker was made; the
                                // view centres on the marker at scale 150000, above the 10000
                                // threshold, so the scale listener turns any labels back into
                                // dots.
                                if (markerData.get(i).getLatitude().length() > 0 && markerData.get(i).getLongitude().length() > 0) {
                                    Viewpoint viewpoint = new Viewpoint(Double.parseDouble(markerData.get(i).getLatitude()), Double.parseDouble(markerData.get(i).getLongitude()), 150000);
                                    mMapView.setViewpoint(viewpoint);
                                }
                            } else {
                                int color = -16777216;
                                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 0x1);
                                eventMarkerMap2.get(i).setColor(Color.RED);
                                eventMarkerMap2.get(i).setOutline(simpleLineSymbol);
                            }

                        }
                    }

                    // Required by the interface; only page selection drives the markers.
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {


                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {


                    }


                });

                // The spinner is hidden only after the pager and markers are in place.
                mloading.setVisibility(View.GONE);

            }
        }

    }
    /**
     * On failure only the spinner is hidden; the previous markers and pages stay.
     */
    @Override
    public void onGetMapPropertiesFailed() {
        mloading.setVisibility(View.GONE);
    }

    /**
     * Extends the default handler so a tap selects a marker and a fling hides the pager, while
     * other gestures keep the default map behaviour.
     */
    private class ShowCoordinatesMapTouchListener extends DefaultMapViewOnTouchListener {
        public ShowCoordinatesMapTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            android.graphics.Point screenCoords = new android.graphics.Point((int) e.getX(), (int) e.getY());
            // Searches only graphicsOverlay within a tolerance of 10 density-independent pixels
            // around the tap, returning up to 2 graphics; the result arrives asynchronously.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, screenCoords, 10d, false, 2);


            // add done listener to the ListenableFuture to highlight the tapped graphic
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        // get() does not block here, since the done listener runs after the future
                        // has completed.
                        IdentifyGraphicsOverlayResult layerViewResult = identifyGraphic.get();
                        List<Graphic> graphicList = layerViewResult.getGraphics();
                        // make sure there is a result
                        if (!graphicList.isEmpty()) {
                            // get the first graphic from the query
                            int clickIndex = eventMarkerMap.indexOf(graphicList.get(0));
                            // The first identified graphic is the selection; clickIndex is -1 when
                            // it is not one of the markers, which leaves every marker red and the
                            // pager untouched.
                            for (int i=0; i<eventMarkerMap.size(); i++) {
                                if (clickIndex == i) {
                                    mPager.setVisibility(View.VISIBLE);
                                    // Moves the pager to the marker's record in dataList3; when
                                    // the page changes, onPageSelected also fires and recentres
                                    // the map on it.
                                    mPager.setCurrentItem(dataList3.indexOf(markerData.get(i)));

                                        // Reveals the ad image, whose click opens the advert
                                        // dialog; a fling on the map hides it again.
                                        ads_img.setVisibility(View.VISIBLE);
                                        ads_img.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                showDialog();
                                            }
                                        });

                                    int color = -1;
                                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 0x1);

                                    eventMarkerMap2.get(i).setColor(Color.BLUE);
                                    eventMarkerMap2.get(i).setOutline(simpleLineSymbol);

                                } else {

                                    int color = -16777216;
                                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 0x1);
                                    eventMarkerMap2.get(i).setColor(Color.RED);
                                    eventMarkerMap2.get(i).setOutline(simpleLineSymbol);
                                }

                            }
                        }
                    } catch (InterruptedException | ExecutionException ex) {
                        // A failed search is only printed; marker colours and the pager stay as
                        // they were.
                        ex.printStackTrace();
                    }
                }
            });
            // Returning true consumes the tap so the default single-tap handling does not run.
            return true;
        }
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

            // Hides pager and ad image, then lets the default handler pan the map.
            mPager.setVisibility(View.GONE);
            ads_img.setVisibility(View.GONE);
            return super.onFling(event1, event2, velocityX, velocityY);
        }
    }

    /**
     * Maps each power of a thousand to its suffix; floorEntry picks the largest threshold not
     * above the value.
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
     * Abbreviates a number to at most one decimal: 1234 gives floorEntry 1000 "k" and truncated
     * 1234/100 = 12, and 1.2 differs from 1, so "1.2k"; 15000 gives truncated 150, not below 100,
     * so "15k"; 1000 gives 10, and 1.0 equals 1, so "1k".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negatives are formatted by magnitude with a leading minus: -1500 gives "-1.5k".
        // Long.MIN_VALUE ends as "-9.2E", since Long.MAX_VALUE divided by 10^17 truncates to 92.
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Integer division truncates rather than rounds, so 1999 gives 19 and "1.9k".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal appears only when truncated is below 100, that is a single leading digit, and
        // its tenths digit is not zero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
    /**
     * Shows an advert dialog at once and fills its image when GetCommAd replies; a failed or empty
     * reply leaves the dialog with its layout's own content.
     */
    private void showDialog(){
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ImageView image = (ImageView) dialog.findViewById(R.id.image);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);

        // Sends "6", the session's country id, "0" and the API key; the reply comes back on the
        // callback below.
        MapItAPICall.getCallingAPIInterface().GetCommAd("6",mSessionManager.getCountryId() ,"0", ConstParams.Key ,new Callback<List<AdsSliderResponse>>() {
            @Override
            public void success(final List<AdsSliderResponse> adsSliderResponses, Response response) {
                if (adsSliderResponses != null && adsSliderResponses.size() > 0){
                    // Only the first advert is used; the image takes its height from
                    // getImageHeight and its width from getImageWidth, both measured on
                    // R.drawable.img.
                    Integer devHeight = FixControl.getImageHeight(act, R.drawable.img);
                    Integer imHeight = FixControl.getImageWidth(act, R.drawable.img);
                    image.getLayoutParams().height = devHeight;
                    image.getLayoutParams().width = imHeight;
                    // An empty photo address keeps the layout's image; otherwise Picasso fits and
                    // centre-crops the photo, with img as placeholder.
                    if (adsSliderResponses.get(0).getPhoto().length() > 0){
                        Picasso.with(act).load(adsSliderResponses.get(0).getPhoto()).fit().centerCrop().placeholder(R.drawable.img) .into(image);
                    }
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty link makes the tap do nothing; otherwise the link opens
                            // through ACTION_VIEW.
                            if (adsSliderResponses.get(0).getLink().length() > 0){
                                Uri uri = Uri.parse(adsSliderResponses.get(0).getLink());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        // Shown before the reply arrives, so the image is filled in place later.
        dialog.show();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Bound to sort_btn by ButterKnifeLite. Lists five sort choices plus Cancel; position i from 0
     * to 4 sets sort to the same digit and refetches from page zero, while position 5, Cancel,
     * only closes the dialog.
     */
    @OnClick({R.id.sort_btn})
    public void sort(){
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.filter_cat,null);
        final ListView lv = (ListView) customView.findViewById(R.id.lv);
        ArrayList<String> sort_list = new ArrayList<>();
        sort_list.add(act.getString(R.string.default1));
        sort_list.add(act.getString(R.string.added_first));
        sort_list.add(act.getString(R.string.added_last));
        sort_list.add(act.getString(R.string.low_price));
        sort_list.add(act.getString(R.string.high_price));
        sort_list.add(getString(android.R.string.cancel));
        lv.setAdapter(new AlertAdapterFA(act, sort_list));
        FixControl.setListViewHeightBasedOnChildren(lv);

        final MaterialDialog alert = new MaterialDialog(act)
                .setContentView(customView);

        alert.show();
        // Tapping outside also closes the dialog without changing sort.
        alert.setCanceledOnTouchOutside(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dismissed before any refetch, for every choice including Cancel.
                alert.dismiss();
                switch (i) {
                    case 0:
                        sort = "0" ;
                        getData();
                        break;
                    case 1:
                        sort = "1" ;
                        getData();
                        break;
                    case 2:
                        sort = "2" ;
                        getData();
                        break;
                    case 3:
                        sort = "3" ;
                        getData();
                        break ;
                    case 4:
                        sort = "4" ;
                        getData();
                        break ;

                }
            }
        });
    }

}
