/*
 * Shows the session user's favourite properties either as a scrolling list or as map markers
 * paired with a swipeable image pager, and switches between the two from the activity's shared
 * list button. onStart calls getData, which fires two requests: one fills dataList for the list
 * adapter, the other fills dataList3, the pager and the map markers. eventMarkerMap,
 * eventMarkerMap2 and dataList3 share one index per pager page, so the scale, page and tap
 * listeners all reach the same property by position. The map view follows the fragment's lifecycle
 * through pause, resume and dispose.
 */
package com.ixvivex.app.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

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
import com.ixvivex.app.adapter.HomeAdapter;
import com.ixvivex.app.adapter.PropertyCatAdapter;
import com.ixvivex.app.adapter.SlidingImage_Adapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GPSTracker;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.views.map.HomeFragment;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyFavorateFragment extends Fragment {

    boolean isFragmentLoaded = false;

    protected static final String TAG = "MyFavorateFragment";
    /**
     * Static, so one activity reference is shared by all instances. newInstance sets it and
     * onCreate replaces it with the attached activity, which HomeAdapter and GPSTracker then
     * receive.
     */
    static FragmentActivity act;
    static MyFavorateFragment fragment;
    GraphicsOverlay graphicsOverlay;
    private ArcGISTiledLayer mMapImageLayer1;
    int[] XY;
    LinearLayoutManager linearLayoutManager;
    HomeAdapter mAdapter;
    PropertyCatAdapter propertyCatAdapter;
    SlidingImage_Adapter slidingImage_adapter;
    @BindView(R.id.ads_rv)
    RecyclerView ads_rv;
    @BindView(R.id.view_pager)
    ViewPager mPager;
    @BindView(R.id.loading)
    ProgressBar mloading;
    View mainLayout;
    @BindView(R.id.sp_category)
    Spinner purpose_sp;
    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    @BindView(R.id.relative_map)
    RelativeLayout relative_map;
    boolean isMap = false;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    @BindView(R.id.mapView)
    com.esri.arcgisruntime.mapping.view.MapView mMapView;
    final String Digits = "(\\p{Digit}+)";
    final String HexDigits = "(\\p{XDigit}+)";
    final String Exp = "[eE][+-]?" + Digits;
    /**
     * Whole-string pattern that screens latitude and longitude text before Double.parseDouble. It
     * allows leading and trailing characters up to space, an optional sign, NaN, Infinity,
     * decimals with optional point and exponent, hex digits with a binary p exponent, and an
     * optional f/F/d/D suffix. Pattern.matches needs the whole string to fit, so "31.95" passes
     * but "31.95N" does not.
     */
    final String fpRegex =
            ("[\\x00-\\x20]*" +
                    "[+-]?(" +
                    "NaN|" +
                    "Infinity|" +
                    "((" + Digits + "(\\.)?(" + Digits + "?)(" + Exp + ")?)|" +
                    "(\\.(" + Digits + ")(" + Exp + ")?)|" +
                    "((" +
                    "(0[xX]" + HexDigits + "(\\.)?)|" +
                    "(0[xX]" + HexDigits + "?(\\.)" + HexDigits + ")" +
                    ")[pP][+-]?" + Digits + "))" +
                    "[fFdD]?))" +
                    "[\\x00-\\x20]*");
    /**
     * Map graphics in pager order: entry i belongs to dataList3 entry i. An empty Graphic fills
     * the slot of a property with no usable coordinates, so later indexes keep lining up.
     */
    List<Graphic> eventMarkerMap = new ArrayList<>();
    /**
     * Circle symbol for the eventMarkerMap entry at the same index. Real markers are built with
     * these same instances, so recolouring one recolours that marker's circle, and the scale
     * listener hands them back when price labels are dropped.
     */
    List<SimpleMarkerSymbol> eventMarkerMap2 = new ArrayList<>();
    private Callout mCallout;
    /**
     * True while the markers show their circles and false while they show price labels. The scale
     * listener flips it so symbols are swapped only when the scale crosses the threshold, not on
     * every scale event.
     */
    boolean isPrice = true;
    private LocationDisplay mLocationDisplay;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    List<PropertyTypesResponse> typesList = new ArrayList<PropertyTypesResponse>();
    /**
     * Rows for the list view. It must stay an ArrayList because the success callback casts it to
     * one for HomeAdapter.
     */
    List<PropertyResponse> dataList = new ArrayList<>();
    /**
     * Favourites with id "-1" removed, in response order. It backs the pager and supplies prices
     * and coordinates by marker index.
     */
    List<PropertyResponse> dataList3 = new ArrayList<>();
    int pageIndex = 0;
    boolean endOfREsults = false;
    private boolean loading_flag = true;


    /**
     * Creates a fragment and stores both it and the given activity in the static fields; onCreate
     * overwrites the activity again.
     */
    public static MyFavorateFragment newInstance(FragmentActivity act1) {
        fragment = new MyFavorateFragment();
        act = act1;
        return fragment;
    }


    /**
     * Builds the session and language helpers from the attached activity. Any exception is only
     * logged, which would leave mSessionManager null when getData later reads the user code.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

    }

    /**
     * Inflates the layout, binds the annotated views and prepares the map: a streets basemap plus
     * a tiled layer, one graphics overlay for markers, and listeners for taps, scale and rotation.
     * Errors are logged and whatever mainLayout holds is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {

        try {
            // Inflated with no parent, so the root's XML layout parameters are not resolved
            // against a container.
            mainLayout = inflater.inflate(R.layout.fragment_home, null);
            // Fills every @BindView field from mainLayout. The map, list and pager fields stay
            // null until this runs, so it must come before any use of them.
            ButterKnifeLite.bind(this, mainLayout);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            ads_rv.setLayoutManager(linearLayoutManager);

            graphicsOverlay = new GraphicsOverlay();
            ArcGISMap map = new ArcGISMap(Basemap.createStreets());
            //location display used to show my location
            mLocationDisplay = mMapView.getLocationDisplay();

            // Permissions are requested only when neither location permission is granted; holding
            // either one leads to the else branch. The answer arrives in
            // onRequestPermissionsResult under code 200.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            } else {
                // The location display starts only when the tracker reports that a location can be
                // obtained; the tracker's coordinates are only logged.
                GPSTracker gpsTracker = new GPSTracker(act);
                if (gpsTracker.canGetLocation()) {
                    Log.d("getLatitude", "" + gpsTracker.getLatitude());
                    Log.d("getLongitude", "" + gpsTracker.getLongitude());

                    //follow the location in navigation mode
                    mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.NAVIGATION);

                    //start the location data source
                    if (!mLocationDisplay.isStarted()) {
                        mLocationDisplay.startAsync();
                    }
                }
            }

            // Tiled layer from the service named in resources, drawn fully opaque over the streets
            // basemap.
            mMapImageLayer1 = new ArcGISTiledLayer(getResources().getString(R.string.world_cities_service));
            mMapImageLayer1.setOpacity(1f);

            //add layer
            map.getOperationalLayers().add(mMapImageLayer1);

            // set the map on the map view
            mMapView.setMap(map);
            // add the graphics overlay to the map view
            mMapView.getGraphicsOverlays().add(graphicsOverlay);


            //map identify clicking listener
            mMapView.setOnTouchListener(new ShowCoordinatesMapTouchListener(getActivity(), mMapView));
            // Above a scale of 10000 markers get back their own circles; below it they become
            // price labels. A scale of exactly 10000 leaves them unchanged.
            mMapView.addMapScaleChangedListener(new MapScaleChangedListener() {
                @Override
                public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                    // The scale is truncated to int before comparing, so 10000.9 counts as 10000
                    // and changes nothing. Circles come back from eventMarkerMap2 by index,
                    // placeholder slots included.
                    if ((int) mMapView.getMapScale() > 10000 && !isPrice) {
                        Log.e("scale1", "" + (int) mMapView.getMapScale());
                        int index = 0;
                        for (Graphic graphic : eventMarkerMap) {
                            graphic.setSymbol(eventMarkerMap2.get(index++));
                        }
                        isPrice = true;
                    } else if ((int) mMapView.getMapScale() < 10000 && isPrice) {

                        SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                        TextSymbol markerSymbol;
                        int i = 0;
                        for (Graphic graphic : eventMarkerMap) {
                            // Purpose "1" shows the selling price and any other purpose the rent
                            // price. A price that does not parse as a number is shown as given.
                            markerSymbol = new TextSymbol(12, HomeFragment.priceLabel(dataList3.get(i).getPurposeId().equals("1") ? dataList3.get(i).getSellingPrice() : dataList3.get(i).getRentPrice()), Color.WHITE, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                            // The red halo is as wide as the 12-point text, so each price sits on
                            // a red patch. Each label comes from dataList3 at the same index i as
                            // its graphic.
                            markerSymbol.setHaloColor(Color.parseColor("#ff0000"));
                            markerSymbol.setHaloWidth(markerSymbol.getSize());
                            graphic.setSymbol(markerSymbol);
                            i++;
                        }
                        isPrice = false;
                    }
                    Log.e("scale", "" + (int) mMapView.getMapScale());
                }
            });

            // Any rotation of the map hides the pager; a tap on a marker shows it again.
            mMapView.addMapRotationChangedListener(new MapRotationChangedListener() {
                @Override
                public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                    mPager.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    /**
     * Sets up the shared MainActivity toolbar for this screen, restores list or map mode from
     * isMap, and reloads the favourites. Because getData runs here, every return to the fragment
     * issues fresh requests.
     */
    @Override
    public void onStart() {
        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.favorates));
        //FOR MAP LIST BUTTON
        MainActivity.list_btn.setVisibility(View.VISIBLE);
        MainActivity.list_btn.setImageResource(R.drawable.map_icon);

        // isMap lasts as long as the fragment instance, so the mode chosen before leaving comes
        // back. The button always shows the icon of the other mode.
        if (!isMap){
            ads_rv.setVisibility(View.VISIBLE);
            relative_map.setVisibility(View.GONE);
            MainActivity.list_btn.setImageResource(R.drawable.map_icon);
        }else{
            ads_rv.setVisibility(View.GONE);
            relative_map.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
        }


        // Replaces any earlier listener on the shared button. Each click flips between list and
        // map and swaps the icon.
        MainActivity.list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isMap){
                    ads_rv.setVisibility(View.VISIBLE);
                    relative_map.setVisibility(View.GONE);
                    MainActivity.list_btn.setImageResource(R.drawable.map_icon);
                    isMap = false;
                }else{
                    ads_rv.setVisibility(View.GONE);
                    relative_map.setVisibility(View.VISIBLE);
                    MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
                    isMap = true;
                }
            }
        });

         // The category spinner and sort button in the shared layout are hidden on this screen.
         purpose_sp.setVisibility(View.GONE);
        sort_btn.setVisibility(View.GONE);
        getData();
    }

    /**
     * Starts two asynchronous requests for the same user, both passing "-1", and waits for
     * neither. Their callbacks can run in any order and touch separate data: dataList and the list
     * adapter for the first; dataList3, the pager and the markers for the second. Whichever
     * callback finishes first hides the spinner, so it can disappear while the other request is
     * still running.
     */
    public void getData(){
        mloading.setVisibility(View.VISIBLE);
        pageIndex = 0;
        MapItAPICall.getCallingAPIInterface().GetFavoriteProperties(mSessionManager.getUserCode(), "-1"
                , ConstParams.Key, new Callback<List<PropertyResponse>>() {
                    @Override
                    public void success(List<PropertyResponse> aBoolean, Response response) {
                        // A null mloading means the views were never bound, so the result is
                        // dropped. Only a non-null list replaces dataList and hides the spinner.
                        if (mloading != null) {
                            Log.e("SSSSSSS", response.getBody().toString());
                            if (aBoolean != null) {
                                dataList.clear();
                                dataList.addAll(aBoolean);
                                // Each response gets a new adapter rather than an update of the
                                // old one. The value 3 is passed to HomeAdapter as given.
                                mAdapter = new HomeAdapter(act, (ArrayList<PropertyResponse>) dataList, 3);
                                ads_rv.setAdapter(mAdapter);
                                mloading.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError anError) {
                        mloading.setVisibility(View.GONE);
                        // The dialog appears only while the fragment is attached, and only for
                        // network errors other than timeouts. HTTP errors, conversion errors and
                        // timeouts just hide the spinner.
                        if (isAdded() && anError.isNetworkError() && !(anError.getCause() instanceof SocketTimeoutException)) {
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

        mloading.setVisibility(View.VISIBLE);
        pageIndex = 0;
        // This second request drives the pager and the map markers.
        MapItAPICall.getCallingAPIInterface().GetFavoriteProperties2(mSessionManager.getUserCode(), "-1"
                , ConstParams.Key, new Callback<List<PropertyResponse>>() {
                    @Override
                    public void success(List<PropertyResponse> aBoolean, Response response) {
                        if (mloading != null) {

                            Log.e("SSSSSSS", response.getBody().toString());
                            if (aBoolean != null) {
                                dataList3.clear();
                                // Entries with id "-1" are skipped here and again in the marker
                                // loop below, so both loops walk the same items in the same order.
                                for (PropertyResponse cat : aBoolean) {
                                    if (!cat.getId().equals("-1")) {
                                        dataList3.add(cat);

                                    }
                                }
                                // Lets neighbouring pages draw outside the pager's bounds.
                                mPager.setClipChildren(false);
                                slidingImage_adapter = new SlidingImage_Adapter(getActivity(), (ArrayList<PropertyResponse>) dataList3);
                                mPager.setAdapter(slidingImage_adapter);
                                // Markers, symbols and overlay graphics are emptied before
                                // rebuilding, so reloading on each onStart does not stack
                                // duplicates.
                                eventMarkerMap.clear();
                                eventMarkerMap2.clear();
                                mCallout = mMapView.getCallout();
                                graphicsOverlay.getGraphics().clear();
                                for (PropertyResponse cat : aBoolean) {
                                    if (!cat.getId().equals("-1")) {
                                        //add point on map
                                        if (cat.getLatitude() != null && cat.getLongitude() != null) {
                                            // Both coordinates must be non-null and match fpRegex
                                            // in full before parseDouble runs. An entry that fails
                                            // either test gets no marker but still receives a
                                            // placeholder slot below.
                                            if (Pattern.matches(fpRegex, cat.getLatitude()) && Pattern.matches(fpRegex, cat.getLongitude())) {
                                                // Each valid entry moves the view to its centre at
                                                // level 11, so the last valid entry decides the
                                                // starting view. The map set in onCreateView, with
                                                // its world cities layer, is kept.
                                                ArcGISMap map1 = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, Double.parseDouble(cat.getLatitude()), Double.parseDouble(cat.getLongitude()), 11);
                                                mMapView.setViewpoint(map1.getInitialViewpoint());

                                                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                                                SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 15);
                                                simpleMarkerSymbol.setOutline(outlineSymbol);
                                                // WKID 4326 is WGS 84 latitude and longitude, and
                                                // Point takes x before y, so longitude comes first.
                                                // For example, latitude 31.9 and longitude 35.9
                                                // become Point(35.9, 31.9).
                                                SpatialReference sr = SpatialReference.create(4326);
                                                Point p = new Point(Double.parseDouble(cat.getLongitude()), Double.parseDouble(cat.getLatitude()),
                                                        sr
                                                );
                                                Graphic marker = new Graphic(p, simpleMarkerSymbol);
                                                eventMarkerMap.add(marker);
                                                // The symbol instance is stored beside its graphic
                                                // so the page and tap listeners can recolour it and
                                                // the scale listener can restore it.
                                                eventMarkerMap2.add(simpleMarkerSymbol);
                                                Log.e("ssss", "" + eventMarkerMap.size());
                                                graphicsOverlay.getGraphics().add(marker);

                                            }
                                        }
                                        // Holds index i for a page with no marker, so marker i stays page i.
                                        if (eventMarkerMap.size() <= dataList3.indexOf(cat)) {
                                            // Take A and C with valid coordinates and B without. A
                                            // leaves size 1 against index 0, so no filler. B
                                            // leaves size 1 against index 1, so a filler is added.
                                            // C then lands at index 2.
                                            eventMarkerMap.add(new Graphic());
                                            eventMarkerMap2.add(new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 15));
                                        }

                                    }
                                }

                                //slider change
                                mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrollStateChanged(int pos) {

                                    }

                                    @Override
                                    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

                                    }

                                    // Turns the selected page's marker blue with a white outline
                                    // and every other marker red with a black outline. The map
                                    // recentres at scale 150000 unless the slot is a placeholder
                                    // with no geometry. The recolouring acts on the circle
                                    // symbols, so while price labels are shown it appears only
                                    // once the circles return.
                                    @Override
                                    public void onPageSelected(int pos) {
                                        for (int i = 0; i < eventMarkerMap.size(); i++) {
                                            if (i == pos) {
                                                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1);
                                                eventMarkerMap2.get(i).setColor(Color.BLUE);
                                                eventMarkerMap2.get(i).setOutline(outlineSymbol);

                                                if (eventMarkerMap.get(i).getGeometry() != null) {
                                                    // Coordinates are read from dataList3 at the same
                                                    // index. A real geometry means this text already
                                                    // passed fpRegex when the marker was made.
                                                    Viewpoint vp = new Viewpoint(Double.parseDouble(dataList3.get(i).getLatitude()), Double.parseDouble(dataList3.get(i).getLongitude()), 150000);
                                                    mMapView.setViewpoint(vp);
                                                }

                                            } else {
                                                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                                                eventMarkerMap2.get(i).setColor(Color.RED);
                                                eventMarkerMap2.get(i).setOutline(outlineSymbol);

                                            }
                                        }

                                    }
                                });

                                // The spinner is hidden only after the pager and markers are
                                // ready.
                                mloading.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Handled the same way as the first request's failure.
                    @Override
                    public void failure(RetrofitError anError) {
                        mloading.setVisibility(View.GONE);
                        if (isAdded() && anError.isNetworkError() && !(anError.getCause() instanceof SocketTimeoutException)) {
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

    /**
     * Stops the location data source, then disposes the map view to release its resources; the
     * view is not usable afterwards.
     */
    @Override
    public void onDestroy() {
        if (mLocationDisplay != null) {
            mLocationDisplay.stop();
        }
        if (mMapView != null) {
            mMapView.dispose();
        }
        super.onDestroy();
    }

    /**
     * Pauses map rendering before the fragment's own pause, and onResume resumes it after super,
     * keeping the two in mirror order.
     */
    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.resume();
        }
    }

    /**
     * Request code 200 is the value onRequestPermissionsResult matches.
     */
    private void requestPermission(String[] strings) {
        requestPermissions(strings, 200);
    }

    /**
     * Only grantResults[0], the fine location result, decides acceptance. If it is refused and the
     * system would show a rationale for fine or coarse location, a dialog offers to ask for both
     * again. If neither rationale applies, nothing more happens, and other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200:
                boolean locationAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!locationAccepted)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                                    });
                            return;
                        }
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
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
                                    });
                            return;
                        }
                    }
                break;
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog; OK runs okListener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    //map identify
    private class ShowCoordinatesMapTouchListener extends DefaultMapViewOnTouchListener {

        /**
         * Keeps the default map gestures of DefaultMapViewOnTouchListener and adds tap handling
         * for the markers.
         */
        public ShowCoordinatesMapTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        /**
         * Finds markers under the tap and selects the matching pager page. It returns true without
         * calling the superclass, so the default single-tap handling does not run.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // screen point that was tapped
            android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(), (int) e.getY());

            // Searches only graphicsOverlay, within 10 device-independent pixels of the tap, for
            // graphics rather than popups only, and returns at most 2 results.
            ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(
                    graphicsOverlay,
                    screenPoint,
                    10.0, false, 2);

            // use the graphic at the clicked point to show selection
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        // get() does not wait here because the done listener runs after the
                        // identify has finished. Failures print their stack trace and change
                        // nothing.
                        IdentifyGraphicsOverlayResult result = identifyGraphic.get();
                        List<Graphic> graphics = result.getGraphics();
                        if (!graphics.isEmpty()) {
                            // indexOf gives -1 for a graphic missing from the list; the loop then
                            // turns every marker red and leaves the pager as it is.
                            int indx = eventMarkerMap.indexOf(graphics.get(0));

                            for (int i = 0; i < eventMarkerMap.size(); i++) {
                                if (indx == i) {
                                    mPager.setVisibility(View.VISIBLE);
                                    // If the tapped page differs from the current one, the page
                                    // listener also fires and recentres the map on that property.
                                    mPager.setCurrentItem(i);
                                    SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1);
                                    eventMarkerMap2.get(i).setColor(Color.BLUE);
                                    eventMarkerMap2.get(i).setOutline(outlineSymbol);
                                } else {
                                    SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                                    eventMarkerMap2.get(i).setColor(Color.RED);
                                    eventMarkerMap2.get(i).setOutline(outlineSymbol);
                                }

                            }
                        }
                    } catch (InterruptedException | ExecutionException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
            });
            return true;
        }
    }

}
