/*
 * Shows property listings either as markers on an ArcGIS map or as a RecyclerView list, and
 * MainActivity's shared list button switches between the two. The CALLER_TAG argument selects the
 * listing set that getData requests: favourites, recently viewed, an owner's or company's ads,
 * today's ads, filter results, an address search, or the visible map extent. The controller
 * reports back through onGetMapPropertiesSuccess. That method refills dataList for the list and
 * dataList3 for the image pager, and rebuilds the markers in graphicsOverlay. The marker lists are
 * kept index-aligned with dataList3, so a tapped marker opens the matching pager page and a page
 * change restyles the matching marker. Three MultiSpinners are filled from HomeController
 * callbacks, and each selection reloads the data.
 */
package com.ixvivex.app.views.map;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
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
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.AlertAdapterFA;
import com.ixvivex.app.adapter.HomeAdapter;
import com.ixvivex.app.adapter.SlidingImage_Adapter;
import com.ixvivex.app.classes.Const;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GPSTracker;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.PrefUtils;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.FilterFragment;
import com.ixvivex.app.model.model.AdsSliderResponse;
import com.ixvivex.app.model.model.Features;
import com.ixvivex.app.model.model.PACIAddressSearch;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.model.map.MapPropertyRequestModel;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.model.networking.MapItAPIInterface;
import com.ixvivex.app.utils.FireAnalytics;
import com.ixvivex.app.utils.MaterialShowCaseUtils;
import com.ixvivex.app.utils.MultiSpinner;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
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
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements MapListener to receive property results and HomeListener to receive the spinner
 * option lists and the viewed-marking callbacks from the controllers it creates with itself as
 * listener.
 */
public class HomeFragment extends Fragment implements MapListener, HomeListener {
    protected static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Both newInstance overloads set this to the instance they return.
     */
    static HomeFragment fragment;
    /**
     * Used as the Context for adapters, dialogs, permission checks, GPSTracker and string lookups
     * across the whole fragment.
     */
    static FragmentActivity act;

    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.relative_map)
    RelativeLayout relative_map;
    @BindView(R.id.view_pager)
    ViewPager mPager;
    boolean isFragmentLoaded = false;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;

    @BindView(R.id.loading)
    ProgressBar mloading;

    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;

    @BindView(R.id.ads_rv)
    RecyclerView ads_rv;
    /**
     * Sort code sent with every map request. sort() sets "0" to "4" from the chosen dialog row,
     * and the default "0" matches the dialog's first row.
     */
    String sort = "0";
    LinearLayoutManager linearLayoutManager;
    /**
     * True while the map is shown and false while the list is shown. onStart forces it for the
     * list-only tags, and the list button flips it.
     */
    public boolean isMap = true;
    /**
     * Screen size filled in onCreate from GlobalFunctions.getScreenWidthAndHeight.
     */
    int[] XY;

    @BindView(R.id.ads_img)
    ImageView ads_img;

    /**
     * The ids and names lists are parallel pairs. Index i of a spinner's selection array maps to
     * ids.get(i), so each pair must be rebuilt together whenever its options arrive.
     */
    List<String> purposesIds = new ArrayList<>();
    List<String> purposesNames = new ArrayList<>();
    List<String> propertyTypesIds = new ArrayList<>();
    List<String> propertyTypesNames = new ArrayList<>();
    List<String> userTypesIds = new ArrayList<>();
    List<String> userTypesNames = new ArrayList<>();

    SessionManager mSessionManager;
    /**
     * Backs the list adapter by reference. It is refilled in place with clear and addAll, so the
     * adapter sees new data after notifyDataSetChanged without being recreated.
     */
    List<PropertyResponse> dataList = new ArrayList<>();
    /**
     * Collects every result entry whose id is not "-1" on each successful load.
     */
    List<PropertyResponse> dataList2 = new ArrayList<>();
    /**
     * Pager data: only entries with a real id and coordinates that parse as doubles. Its indexes
     * match the marker lists below.
     */
    List<PropertyResponse> dataList3 = new ArrayList<>();

    /**
     * Reset to 0 at the start of every getData.
     */
    int pageIndex = 0;
    HomeAdapter mAdapter;
    @BindView(R.id.tvSatellite)
    TextView tvSatellite;
    private MultiSpinner spPurpose, spCategory, spPropertyTypes;
    private ArrayAdapter purposesAdapter, userTypesAdapter, propertyTypesAdapter;
    SlidingImage_Adapter slidingImage_adapter;
    LanguageSeassionManager languageSeassionManager;
    private LocationDisplay mLocationDisplay;
    /**
     * Takes the map view's callout on each successful load.
     */
    private Callout mCallout;
    /**
     * True from onCreateView until the first delayed getData completes without throwing. While it
     * stays true, each callGetDataFirstTime schedules another load.
     */
    private boolean firstLaunch;

    /**
     * Pieces of the number grammar that fpRegex spells out inline.
     */
    final String Digits = "(\\p{Digit}+)";
    final String HexDigits = "(\\p{XDigit}+)";
    final String Exp = "[eE][+-]?(\\p{Digit}+)";
    // Matches the strings accepted by Double.parseDouble
    final String fpRegex = "[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*";

    /**
     * One entry per dataList3 item, in the same order. In price mode it holds the text label
     * graphic, and in circle mode it holds the circle graphic. Tap matching and page changes both
     * index it.
     */
    List<Graphic> eventMarkerMap = new ArrayList<>();
    /**
     * Circle symbols per marker, filled only in circle mode. Page changes recolor them in place.
     */
    List<SimpleMarkerSymbol> eventMapSimpleMarkerSymbol = new ArrayList<>();
    /**
     * Picture symbols per marker, filled only in price mode. Whether it is empty is how the page
     * listener tells price mode from circle mode.
     */
    List<PictureMarkerSymbol> eventMapPictureMarkerSybmbol = new ArrayList<>();
    /**
     * Price pin graphics per marker, filled only in price mode. On a page change they are swapped
     * for new graphics at the same index.
     */
    List<Graphic> eventMapGraphicPictureSymbol = new ArrayList<>();
    boolean isPrice = true;
    /**
     * Set when the map is tapped while a load is running. It makes the next successful result get
     * skipped, and a failed load clears it as well.
     */
    private boolean isOnSingleTabConfirmed = false;
    /**
     * ARGB colors. The viewed color is fully opaque, and the unviewed color has the same gray with
     * alpha 0xAA, which is 170 of 255, about 67 percent.
     */
    private int colorViewedMarker = 0xFFE5E5EA;
    private int colorUnViewedMarker = 0xAAE5E5EA;

    /**
     * The selection array passed in is ignored, because getData reads the current selection from
     * every spinner itself. A change to any one spinner sends all three filters.
     */
    private MultiSpinner.MultiSpinnerListener onSelectedUserTypesListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            getData();
        }
    };

    private MultiSpinner.MultiSpinnerListener onSelectedPropertyTypesListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            getData();
        }
    };

    private MultiSpinner.MultiSpinnerListener onSelectedPurposesListener = new MultiSpinner.MultiSpinnerListener() {
        @Override
        public void onItemsSelected(boolean[] selected) {
            getData();
        }
    };

    /**
     * Maps each power of 1000 to its suffix. format uses floorEntry to find the largest power that
     * does not exceed the value.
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
     * fragment and act are static, so each call replaces the activity seen by every instance.
     * onCreate sets act again to the activity the fragment is attached to.
     */
    public static HomeFragment newInstance(FragmentActivity act, String Id, String message, boolean type, int CALLER_TAG) {
        fragment = new HomeFragment();
        HomeFragment.act = act;
        Bundle extras = new Bundle();
        // CALLER_TAG chooses the screen mode in onCreateView, onStart and getData. The message is
        // the address search text, and onCreateView and onStart call length() on it, so it must
        // not be null for the map and search tags.
        extras.putString(ConstParams.Id, Id);
        extras.putString("me.MESSAGE", message);
        extras.putBoolean(ConstParams.Type, type);
        extras.putInt(Const.CALLER_TAG, CALLER_TAG);
        fragment.setArguments(extras);
        return fragment;
    }


    /**
     * The bundle is used as given. It must carry CALLER_TAG, and for the map and search tags a
     * non-null "me.MESSAGE". For the filter tag it needs a non-null purposeId, because getData
     * calls equals on it.
     */
    public static HomeFragment newInstance(FragmentActivity act, Bundle extras) {
        fragment = new HomeFragment();
        HomeFragment.act = act;
        fragment.setArguments(extras);
        return fragment;
    }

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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showMaterialShowCase();
    }

    /**
     * The targets and texts lists are parallel, and the showcase steps through them in the order
     * they are added. Three of the targets are MainActivity's static buttons, so they must already
     * exist when this runs.
     */
    private void showMaterialShowCase() {
        ArrayList<View> targets = new ArrayList<>();
        ArrayList<String> texts = new ArrayList<>();
        targets.add(MainActivity.list_btn);
        texts.add(getString(R.string.show_case_switch_map_and_list));
        targets.add(spPurpose);
        texts.add(getString(R.string.show_case_filter_by_purpose));
        targets.add(spPropertyTypes);
        texts.add(getString(R.string.show_case_filter_by_type));
        targets.add(spCategory);
        texts.add(getString(R.string.show_case_filter_by_category));
        targets.add(tvSatellite);
        texts.add(getString(R.string.show_case_switch_sattelite_and_map));
        targets.add(MainActivity.add_btn);
        texts.add(getString(R.string.show_case_add_property));
        targets.add(MainActivity.build_btn);
        texts.add(getString(R.string.show_case_see_agents));
        MaterialShowCaseUtils.INSTANCE.showSequence(getActivity(), targets, texts);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // act always follows the activity this fragment is currently attached to.
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(
                    act);
            languageSeassionManager = new LanguageSeassionManager(
                    act);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        try {
            Log.d(TAG, "onCreateView");
            // A map view left from an earlier onCreateView is released before the new one is bound.
            if (mMapView != null)
                mMapView.dispose();
            // Inflated with no parent, so the layout is not attached here. The fragment manager
            // attaches the returned view.
            mainLayout = inflater.inflate(R.layout.fragment_home,
                    null);
            ButterKnifeLite.bind(this, mainLayout);
            linearLayoutManager = new LinearLayoutManager(act);
            ads_rv.setLayoutManager(linearLayoutManager);
            // A new overlay is created for each view. Markers and the search polygon from an
            // earlier view are not carried over.
            graphicsOverlay = new GraphicsOverlay();
            mLocationDisplay = mMapView.getLocationDisplay();
            // If any one of the three permissions is missing, all three are requested together.
            // The answer arrives in onRequestPermissionsResult with request code 200.
            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE});
            }

            // The saved satellite preference picks the starting basemap, centered at latitude
            // 29.3759 and longitude 47.9774 at level of detail 9.
            if (PrefUtils.INSTANCE.getPreferencesBoolean(ConstParams.PREF_IS_SHOW_SATELLITE, false)) {
                map = new ArcGISMap(Basemap.Type.IMAGERY_WITH_LABELS, 29.3759, 47.9774, 9);

            } else {
                map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, 29.3759, 47.9774, 9);
                // The cities tiled layer is created once and kept across view recreations. It is
                // added to the operational layers only in street mode and only when the session
                // country id is "1".
                if (mMapImageLayer1 == null) {
                    mMapImageLayer1 = new ArcGISTiledLayer(getResources().getString(R.string.world_cities_service));
                    mMapImageLayer1.setOpacity(1.0f);
                }

                if (mSessionManager.getCountryId().equals("1")) {
                    map.getOperationalLayers().add(mMapImageLayer1);
                }


            }
            // Scale limits in map units. The map can zoom in no further than 1:1181 and out no
            // further than 1:1115000.
            map.setMaxScale(1181);
            map.setMinScale(1115000);
            mMapView.setMap(map);
            mMapView.getGraphicsOverlays().add(graphicsOverlay);
            // Taps, gesture ends and flings go to the inner listener, which loads, opens the pager
            // or hides it.
            mMapView.setOnTouchListener(new ShowCoordinatesMapTouchListener(act, mMapView));
            firstLaunch = true;
            // An address search with a non-empty message loads its own data once the search
            // returns. The scale listener, which starts the first load, is attached in every
            // other case.
            if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_SEARCH_MAP && getArguments().getString("me.MESSAGE").length() > 0) {
                try {
                    PACIAddressSearch();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Fires on every scale change, including the initial zoom. After the first
                // successful delayed load clears firstLaunch, callGetDataFirstTime does nothing,
                // so later zooms reload only through onUp.
                mMapView.addMapScaleChangedListener(new MapScaleChangedListener() {
                    @Override
                    public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                        Log.e(TAG, "scale: " + (int) mMapView.getMapScale());
                        callGetDataFirstTime();
                    }
                });
            }
            // Any rotation hides the pager. Because getData refuses to run while the pager is
            // visible, this also lets loading resume.
            mMapView.addMapRotationChangedListener(new MapRotationChangedListener() {
                @Override
                public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                    mPager.setVisibility(View.GONE);
                    back = false;
                }
            });
            // The adapter shares dataList, so the success callback refills that same list instead
            // of building a new adapter.
            mAdapter = new HomeAdapter(act, (ArrayList) dataList,
                    getArguments().getInt(Const.CALLER_TAG));
            ads_rv.setAdapter(mAdapter);


            // Lets neighbouring pages draw outside the pager's bounds.
            mPager.setClipChildren(false);
            slidingImage_adapter = new SlidingImage_Adapter(act, (ArrayList) dataList3);
            mPager.setAdapter(slidingImage_adapter);
            // The spinners are looked up directly, not bound. They must be set before the three
            // option requests below return and call setAdapter on them.
            spPurpose = (MultiSpinner) mainLayout.findViewById(R.id.sp_purpose);
            spCategory = (MultiSpinner) mainLayout.findViewById(R.id.sp_category);
            spPropertyTypes = (MultiSpinner) mainLayout.findViewById(R.id.sp_property_types);
            // Each request runs on its own HomeController, and its success callback fills the
            // matching spinner.
            getUserTypes();
            getPropertyPurposes();
            getPropertyTypes();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

        return mainLayout;
    }

    /**
     * Sleeps one second on a background thread, then calls getData on the UI thread, giving the
     * map time to settle before its extent is read. Several calls within that second each schedule
     * a load. getData drops the later ones while the first one's loading indicator is still
     * visible.
     */
    private void callGetDataFirstTime() {
        if (firstLaunch) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    try {
                        getData();
                        firstLaunch=false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        }
    }

    private void getPropertyPurposes() {
        // Result arrives in onGetPurposeSuccess.
        new HomeController(this).getPropertyPurposes();
    }

    private void getPropertyTypes() {
        // Result arrives in onGetPropertyTypesSuccess.
        new HomeController(this).getPropertyTypes();
    }

    private void getUserTypes() {
        // Result arrives in onGetUserTypesSuccess.
        new HomeController(this).getUserTypes();
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // The bottom bar is shown for every caller tag.
        MainActivity.bottom_bar.setVisibility(View.VISIBLE);
        if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_TODAY_PROPERTIES_TAG) {
            MainActivity.top_logo.setVisibility(View.VISIBLE);
            MainActivity.back.setVisibility(View.VISIBLE);
            MainActivity.filter.setVisibility(View.GONE);
            MainActivity.title.setText(getString(R.string.today_ads));
            MainActivity.list_btn.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            // isMap was just set false, so the list branch below is the one that runs.
            isMap = false;
            if (!isMap) {
                ads_rv.setVisibility(View.VISIBLE);
                sort_btn.setVisibility(View.VISIBLE);
                relative_map.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
                MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            } else {
                ads_rv.setVisibility(View.GONE);
                sort_btn.setVisibility(View.GONE);
                relative_map.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
            }
            // This tag also gets the scale listener, so both paths may schedule a load.
            // firstLaunch and the loading check in getData keep the number of concurrent loads
            // down.
            callGetDataFirstTime();
        } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_MY_PROPERTIES_TAG) {
            MainActivity.top_logo.setVisibility(View.VISIBLE);
            MainActivity.back.setVisibility(View.VISIBLE);
            MainActivity.filter.setVisibility(View.GONE);
            MainActivity.title.setText(getString(R.string.my_ads));
            MainActivity.list_btn.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            isMap = false;
            if (!isMap) {
                ads_rv.setVisibility(View.VISIBLE);
                sort_btn.setVisibility(View.VISIBLE);
                relative_map.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
                MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            } else {
                ads_rv.setVisibility(View.GONE);
                sort_btn.setVisibility(View.GONE);
                relative_map.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
            }
            callGetDataFirstTime();
        } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_MY_FAVOURITE_PROPERTIES_TAG) {
            // The favourites and viewed screens do not show sort_btn in the list branch, unlike
            // the other list screens.
            MainActivity.top_logo.setVisibility(View.VISIBLE);
            MainActivity.back.setVisibility(View.VISIBLE);
            MainActivity.filter.setVisibility(View.GONE);
            MainActivity.title.setText(getString(R.string.favorates));
            MainActivity.list_btn.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            isMap = false;
            if (!isMap) {
                ads_rv.setVisibility(View.VISIBLE);
                relative_map.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
                MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            } else {
                ads_rv.setVisibility(View.GONE);
                relative_map.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
            }
            callGetDataFirstTime();
        } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_PROPERTIES_VIEWED_TAG) {
            MainActivity.top_logo.setVisibility(View.VISIBLE);
            MainActivity.back.setVisibility(View.VISIBLE);
            MainActivity.filter.setVisibility(View.GONE);
            MainActivity.title.setText(getString(R.string.recently_view));
            MainActivity.list_btn.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            isMap = false;
            if (!isMap) {
                ads_rv.setVisibility(View.VISIBLE);
                relative_map.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
                MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            } else {
                ads_rv.setVisibility(View.GONE);
                relative_map.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                MainActivity.list_btn.setImageResource(R.drawable.menu_icon);

            }
            callGetDataFirstTime();
        } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_FILTER_PROPERTIES) {
            MainActivity.top_logo.setVisibility(View.VISIBLE);
            MainActivity.back.setVisibility(View.VISIBLE);
            MainActivity.filter.setVisibility(View.GONE);
            MainActivity.title.setText(getString(R.string.filter));
            MainActivity.list_btn.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            // The filter tag sets isMap true, so the map branch below makes linear visible again
            // right after this line.
            linear.setVisibility(View.GONE);
            isMap = true;
            if (!isMap) {
                ads_rv.setVisibility(View.VISIBLE);
                relative_map.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
                sort_btn.setVisibility(View.VISIBLE);
                MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            } else {
                ads_rv.setVisibility(View.GONE);
                relative_map.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);

                sort_btn.setVisibility(View.GONE);
                MainActivity.list_btn.setImageResource(R.drawable.menu_icon);

            }
        } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_COMPANY_PROPERTIES_BY_CO_ID) {
            // On the company screen, filter_btn is reused as a back button. It pops only when the
            // back stack holds more than one entry, so it cannot back out past the first one.
            MainActivity.top_logo.setVisibility(View.GONE);
            MainActivity.filter.setVisibility(View.VISIBLE);
            MainActivity.filter_btn.setVisibility(View.VISIBLE);
            MainActivity.back.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setVisibility(View.VISIBLE);
            MainActivity.filter_btn.setImageResource(R.drawable.back_icon1);
            MainActivity.filter_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1)
                        getActivity().onBackPressed();
                }
            });
            isMap = false;
            if (!isMap) {
                ads_rv.setVisibility(View.VISIBLE);
                sort_btn.setVisibility(View.VISIBLE);
                relative_map.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
                MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            } else {
                ads_rv.setVisibility(View.GONE);
                sort_btn.setVisibility(View.GONE);
                relative_map.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
            }
            callGetDataFirstTime();
        } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_MAP_PROPERTIES || getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_SEARCH_MAP) {
            // Map and address search screens mark the home tab as selected.
            MainActivity.home_btn.setImageResource(R.drawable.home_icon_selected);
            MainActivity.tag_btn.setImageResource(R.drawable.nav_icon2);
            MainActivity.add_btn.setImageResource(R.drawable.nav_icon3);
            MainActivity.build_btn.setImageResource(R.drawable.ic_nav_broker_default);
            MainActivity.menu_btn.setImageResource(R.drawable.more_icon);
            MainActivity.top_logo.setVisibility(View.GONE);
            MainActivity.filter.setVisibility(View.VISIBLE);
            MainActivity.filter_btn.setVisibility(View.VISIBLE);
            // While an address search message is pending, the list button is hidden, so the user
            // stays on the map where the searched area is drawn.
            if (getArguments().getString("me.MESSAGE").length() > 0)
                MainActivity.list_btn.setVisibility(View.GONE);
            else
                MainActivity.list_btn.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            MainActivity.filter_btn.setImageResource(R.drawable.filter_icon);
            // On the map screens, filter_btn opens FilterFragment in R.id.content_home through
            // Navigator.
            MainActivity.filter_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.loadFragment2(getActivity(), FilterFragment.newInstance(getActivity()), R.id.content_home, true, "filter");
                }
            });

            // Here isMap keeps whatever value it had, either the default true or the user's last
            // toggle, so returning to this screen restores the same view.
            if (!isMap) {
                ads_rv.setVisibility(View.VISIBLE);
                sort_btn.setVisibility(View.VISIBLE);
                relative_map.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);

                MainActivity.list_btn.setImageResource(R.drawable.map_icon);
            } else {
                ads_rv.setVisibility(View.GONE);
                sort_btn.setVisibility(View.GONE);
                relative_map.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
            }

        }

        // Starts the map's location display in navigation auto-pan only when GPSTracker reports
        // that a location can be obtained. A display that is already running is not restarted.
        MainActivity.loc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPSTracker tracker = new GPSTracker(act);
                if (tracker.canGetLocation()) {
                    Log.d("getLatitude", tracker.getLatitude() + "");
                    Log.d("getLongitude", tracker.getLongitude() + "");
                    mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.NAVIGATION);
                    if (!mLocationDisplay.isStarted())
                        mLocationDisplay.startAsync();
                }
            }
        });
        // Toggles between the two views and updates the icon, which always shows the view a tap
        // will switch to.
        MainActivity.list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMap) {
                    ads_rv.setVisibility(View.VISIBLE);
                    sort_btn.setVisibility(View.VISIBLE);
                    relative_map.setVisibility(View.GONE);
                    linear.setVisibility(View.GONE);
                    MainActivity.list_btn.setImageResource(R.drawable.map_icon);
                    isMap = false;
                } else {
                    ads_rv.setVisibility(View.GONE);
                    sort_btn.setVisibility(View.GONE);
                    relative_map.setVisibility(View.VISIBLE);
                    linear.setVisibility(View.VISIBLE);
                    MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
                    isMap = true;
                }
            }
        });
    }


    /**
     * Converts density-independent pixels to pixels. For example, 10 dp on a screen with density
     * 2.0 gives 20 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Uses the map view's right and top edges as a screen point, turns it into a map location and
     * projects it to WGS84. The result's X is longitude and Y is latitude.
     */
    private Point getMaxPoint() {

        // Get the corner locations from mMapView
        final int right = Math.round(mMapView.getRight());
        final int top = Math.round(mMapView.getTop());

        Point maxPoint = null;

        android.graphics.Point screenPoint = new android.graphics.Point(right, top);

        maxPoint = (Point) GeometryEngine.project(mMapView.screenToLocation(screenPoint), SpatialReferences.getWgs84());

        Log.d(TAG, "Lat: " + String.format("%.4f", maxPoint.getY()) +
                ", Lon: " + String.format("%.4f", maxPoint.getX()));

        return maxPoint;
    }

    /**
     * Same as getMaxPoint but from the left and bottom edges, giving the opposite corner of the
     * extent sent to the server.
     */
    private Point getMinPoint() {
        // Get the corner locations from mMapView
        final int left = Math.round(mMapView.getLeft());
        final int bottom = Math.round(mMapView.getBottom());

        Point minPoint = null;

        android.graphics.Point screenPoint = new android.graphics.Point(left, bottom);

        minPoint = (Point) GeometryEngine.project(mMapView.screenToLocation(screenPoint), SpatialReferences.getWgs84());

        Log.d(TAG, "Lat: " + String.format("%.4f", minPoint.getY()) +
                ", Lon: " + String.format("%.4f", minPoint.getX()));

        return minPoint;
    }

    /**
     * Halves the right and bottom edges with integer division. A view ending at 1080 by 1600 gives
     * the screen point (540, 800).
     */
    private Point getCenterPoint() {
        // Get the center location from mMapView
        final int right = Math.round(mMapView.getRight() / 2);
        final int bottom = Math.round(mMapView.getBottom() / 2);

        Point centerPoint = null;

        android.graphics.Point screenPoint = new android.graphics.Point(right, bottom);

        centerPoint = (Point) GeometryEngine.project(mMapView.screenToLocation(screenPoint), SpatialReferences.getWgs84());

        Log.d(TAG, "Lat: " + String.format("%.4f", centerPoint.getY()) +
                ", Lon: " + String.format("%.4f", centerPoint.getX()));

        return centerPoint;
    }

    public void getData() {
        // A load is skipped while one is still running or while the pager is open. Tap-driven and
        // gesture-driven reloads are dropped in those states rather than queued.
        if (mloading.getVisibility() == View.VISIBLE || mPager.getVisibility() == View.VISIBLE) {
            return;
        }
        mloading.setVisibility(View.VISIBLE);
        // Each call sets pageIndex back to 0, so every load restarts from the first page.
        pageIndex = 0;
        String purpose = "";
        // Builds a comma-joined id list from the selected rows. Selections [true, false, true]
        // with purposesIds ["1","2","3"] give "1,3". An empty selection leaves purpose "", which
        // becomes "0" just below. Property and category stay "" when nothing is chosen.
        if (spPurpose != null && spPurpose.getSelected() != null && spPurpose.getSelected().length > 0) {
            boolean[] selected = spPurpose.getSelected();
            purpose = "";
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    if (!purpose.isEmpty())
                        purpose += ",";
                    purpose += purposesIds.get(i);
                }
            }
        }

        if (purpose.isEmpty())
            purpose = "0";

        String property = "";
        if (spPropertyTypes != null && spPropertyTypes.getSelected() != null && spPropertyTypes.getSelected().length > 0) {
            boolean[] selected = spPropertyTypes.getSelected();
            property = "";
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    if (!property.isEmpty())
                        property += ",";
                    property += propertyTypesIds.get(i);
                }
            }
        }

        String category = "";
        if (spCategory != null && spCategory.getSelected() != null && spCategory.getSelected().length > 0) {
            boolean[] selected = spCategory.getSelected();
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    if (!category.isEmpty())
                        category += ",";
                    category += userTypesIds.get(i);
                }
            }
        }

        // Favourites and recently viewed are requested by user code with "-1" and do not use the
        // filters or the extent built below.
        if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_MY_FAVOURITE_PROPERTIES_TAG) {
            new MapController(this).getFavoriteProperties(mSessionManager.getUserCode(), "-1");
        } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_PROPERTIES_VIEWED_TAG) {
            new MapController(this).getPropertiesViewed(mSessionManager.getUserCode(), "-1");

        } else {
            // Defaults for the parts a mode does not set. Zero coordinates are sent unless the
            // extent branch below fills them.
            String cityId = "0";
            String areaId = "0";
            String blockId = "0";
            String isTodayAd = "0";
            double maxX = 0, maxY = 0;
            double minX = 0, minY = 0;
            double centerX = 0, centerY = 0;
            String ownerId = "0";
            MapPropertyRequestModel requestModel;
            // The address search reads the city, area and block ids from the arguments. The PACI
            // search callbacks write the block id there before calling getData.
            if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_SEARCH_MAP) {
                cityId = getArguments().getString("cityId");
                areaId = getArguments().getString("areaId");
                blockId = getArguments().getString("blockId");
            } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_COMPANY_PROPERTIES_BY_CO_ID) {
                ownerId = getArguments().getString(ConstParams.Id);
            } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_MY_PROPERTIES_TAG) {
                ownerId = mSessionManager.getUserCode();
            } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_TODAY_PROPERTIES_TAG) {
                isTodayAd = "1";
            } else if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_MAP_PROPERTIES && !"0".equals(getArguments().getString(ConstParams.Id))) {
                // A city chosen in the search box of a country other than Kuwait.
                cityId = getArguments().getString(ConstParams.Id);
            } else {
                // Reached by the plain map tag with Id "0" and by the filter tag. The filter
                // request built below does not use these extent values.
                Point maxPoint = getMaxPoint();
                Point minPoint = getMinPoint();
                Point centerPoint = getCenterPoint();
                maxX = maxPoint.getX();
                maxY = maxPoint.getY();
                minX = minPoint.getX();
                minY = minPoint.getY();
                centerX = centerPoint.getX();
                centerY = centerPoint.getY();
            }
            // Filter results take every criterion from the arguments. The two price ranges are
            // filled by purposeId: "1" (sale) fills the first pair, "2" (rent) the second, and
            // the unused pair stays "0". The extent values sent are all 0.0.
            if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_FILTER_PROPERTIES) {
                requestModel = new MapPropertyRequestModel("0", "0", getArguments().getString("purposeId"), getArguments().getString("typeId"), getArguments().getString("countryId"), getArguments().getString("cityId"), getArguments().getString("areaId"), getArguments().getString("blockId"),
                        getArguments().getString("areaFrom"), getArguments().getString("areaTo"), getArguments().getString("yearFrom"), getArguments().getString("yearTo"),
                        "0", "0", getArguments().getString("purposeId").equals("1") ? getArguments().getString("priceFrom") : "0", getArguments().getString("purposeId").equals("1") ? getArguments().getString("priceTo") : "0", getArguments().getString("purposeId").equals("2") ? getArguments().getString("priceFrom") :
                        "0", getArguments().getString("purposeId").equals("2") ? getArguments().getString("priceTo") : "0", sort, "0", "-1", mSessionManager.getUserCode(), getArguments().getString("address"), "0", 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "", ConstParams.Key);
            } else
                requestModel = new MapPropertyRequestModel("0", ownerId, purpose, property, mSessionManager.getCountryId(), cityId, areaId, blockId, "0",
                        "0", "0", "0", "0", "0", "0",
                        "0", "0", "0", sort, isTodayAd, "0",
                        mSessionManager.getUserCode(), getArguments().getString("me.MESSAGE"), "0", maxY, maxX, minY, minX, centerY, centerX, category, ConstParams.Key);
            // The reply comes back in onGetMapPropertiesSuccess or onGetMapPropertiesFailed, and
            // both of them hide mloading again.
            new MapController(this).getMapProperties(requestModel);

        }


    }

    private void requestPermission(String[] permissions) {
        // Request code 200 is the one onRequestPermissionsResult checks for.
        requestPermissions(permissions, 200);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Ask again with an explanation when the first permission was denied
        if (requestCode == 200) {
            if (grantResults.length > 0) {
                // Only the first result is checked, which is the first permission in the requested
                // array.
                boolean locationAccepted = grantResults[0]==PackageManager.PERMISSION_GRANTED;


                if (!locationAccepted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Fine location's rationale is checked first, then coarse. Each path shows
                        // the dialog and returns. If neither permission calls for a rationale,
                        // nothing more happens and the app continues without location.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // The repeated request asks for the two location
                                                // permissions only, not storage, and uses the same
                                                // code 200.
                                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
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
                                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                }
            }

        }


    }

    /**
     * Cancel only dismisses. OK runs the given listener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(act)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Kept across view recreations. It stays null while every view so far was created in satellite
     * mode.
     */
    private ArcGISTiledLayer mMapImageLayer1 = null;

    @OnClick(R.id.tvSatellite)
    public void clickMapTypeIcon() {
        TextView textView = getView().findViewById(R.id.tvSatellite);
        if (PrefUtils.INSTANCE.getPreferencesBoolean(ConstParams.PREF_IS_SHOW_SATELLITE, false)) {
            PrefUtils.INSTANCE.savePreferences(ConstParams.PREF_IS_SHOW_SATELLITE, false);
            map.setBasemap(Basemap.createOpenStreetMap());
            // the cities layer only exists when the map was created in street mode
            if (mMapImageLayer1 != null)
                mMapImageLayer1.setOpacity(1.0f);

            textView.setText(getString(R.string.satalite));
        } else {
            PrefUtils.INSTANCE.savePreferences(ConstParams.PREF_IS_SHOW_SATELLITE, true);
            map.setBasemap(Basemap.createImageryWithLabels());
            if (mMapImageLayer1 != null)
                mMapImageLayer1.setOpacity(0.0f);

            textView.setText(getString(R.string.graphic));
        }
    }

    /**
     * is becomes true after any page change. back is true while a map tap has opened the pager and
     * is cleared by a fling or rotation. pos is the last selected page.
     */
    boolean is = false;
    boolean back = false;
    int pos = 0;

    @OnClick(R.id.sort_btn)
    public void sort() {
        LayoutInflater li = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = li.inflate(R.layout.filter_cat, null);
        final ListView lv = (ListView) layout.findViewById(R.id.lv);
        final ArrayList<String> values = new ArrayList<>();
        values.add(act.getString(R.string.default1));
        values.add(act.getString(R.string.added_first));
        values.add(act.getString(R.string.added_last));
        values.add(act.getString(R.string.low_price));
        values.add(act.getString(R.string.high_price));
        values.add(getString(android.R.string.cancel));
        lv.setAdapter(new AlertAdapterFA(act, values));
        // Sizes the list to its rows so all of them show inside the dialog without their own
        // scrolling.
        FixControl.setListViewHeightBasedOnChildren(lv);
        final MaterialDialog alert1 = new MaterialDialog(act)
                .setContentView(layout);

        alert1.show();
        alert1.setCanceledOnTouchOutside(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                alert1.dismiss();
                switch (position) {
                    case 0:
                        sort = "0";
                        getData();
                        break;
                    case 1:
                        sort = "1";
                        getData();
                        break;
                    case 2:
                        sort = "2";
                        getData();
                        break;
                    case 3:
                        sort = "3";
                        getData();
                        break;
                    case 4:
                        sort = "4";
                        getData();
                        break;


                }


            }
        });

    }


    @Override
    public void onGetMapPropertiesFailed() {
        mloading.setVisibility(View.GONE);
        isOnSingleTabConfirmed = false;

    }

    /**
     * Shared 1.5-wide outline in the opaque viewed color, used for circles in both states and when
     * a page is selected.
     */
    private SimpleLineSymbol getLineSymbol() {
        return new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, colorViewedMarker, 1.5f);
    }

    /**
     * Size-15 circle in the viewed color resource. The unviewed version below differs only in fill
     * color.
     */
    private SimpleMarkerSymbol getMapMarkerCircleViewed() {
        SimpleLineSymbol symbol = getLineSymbol();
        SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, ContextCompat.getColor(getContext(), R.color.map_marker_viewed), 15);
        simpleMarkerSymbol.setOutline(symbol);
        return simpleMarkerSymbol;
    }

    private SimpleMarkerSymbol getMapMarkerCircleUnViewed() {
        SimpleLineSymbol symbol = getLineSymbol();
        SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, ContextCompat.getColor(getContext(), R.color.map_marker_un_viewed), 15);
        simpleMarkerSymbol.setOutline(symbol);
        return simpleMarkerSymbol;
    }

    /**
     * The three picture markers differ only in their drawable and are drawn at 50 by 25. Each call
     * makes a new symbol, so swapping one in never changes another marker's symbol. The drawable
     * must be a BitmapDrawable for the cast to succeed.
     */
    private PictureMarkerSymbol getGraphicMarkerViewed() {
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_price_marker_viewed);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
        pictureMarkerSymbol.setHeight(25);
        pictureMarkerSymbol.setWidth(50);
        pictureMarkerSymbol.loadAsync();
        return pictureMarkerSymbol;
    }

    private PictureMarkerSymbol getGraphicMarkerUnViewed() {
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_price_marker_un_viewed);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
        pictureMarkerSymbol.setHeight(25);
        pictureMarkerSymbol.setWidth(50);
        pictureMarkerSymbol.loadAsync();
        return pictureMarkerSymbol;
    }

    private PictureMarkerSymbol getGraphicMarkerClicked() {
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_price_marker_clicked);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
        pictureMarkerSymbol.setHeight(25);
        pictureMarkerSymbol.setWidth(50);
        pictureMarkerSymbol.loadAsync();
        return pictureMarkerSymbol;
    }

    @Override
    public void onGetMapPropertiesSuccess(@NotNull List<? extends PropertyResponse> result, int totalCount) {
        // mloading is null until onCreateView has bound the views, so a result that arrives before
        // that is ignored.
        if (mloading == null)
            return;
        mloading.setVisibility(View.GONE);
        // A single tap on the map while a request is running sets this flag, and that result is
        // then dropped once. This keeps the markers and pager the tap is choosing from from
        // being rebuilt underneath it. The flag is cleared here, or when that request fails, so
        // only one result is ever skipped.
        if (isOnSingleTabConfirmed) {
            isOnSingleTabConfirmed = false;
        } else if (result != null) {
            // dataList feeds the list adapter and keeps "-1" entries. dataList3 feeds the pager
            // and leaves them out, as well as entries without valid coordinates.
            dataList.clear();
            dataList.addAll(result);
            for (PropertyResponse propertyResponse : dataList) {
                if (!propertyResponse.getId().equals("-1")) {
                    dataList2.add(propertyResponse);
                }
            }
            mAdapter.notifyDataSetChanged();
            dataList3.clear();
            // The marker lists are cleared before being rebuilt so their indexes start again from
            // 0 together with dataList3.
            eventMarkerMap.clear();
            for (PropertyResponse propertyResponse : result) {
                // The id, null and fpRegex tests come before any Double.parseDouble, so parsing
                // below cannot throw on these values. The marker loop repeats the same test, which
                // keeps the markers in step with dataList3.
                if (!propertyResponse.getId().equals("-1") && propertyResponse.getLatitude() != null && propertyResponse.getLongitude() != null && Pattern.matches(fpRegex, propertyResponse.getLatitude()) && Pattern.matches(fpRegex, propertyResponse.getLongitude())) {
                    dataList3.add(propertyResponse);
                }
            }


            // A new pager adapter is set on each load, so the pager starts again at page 0 with
            // the new data.
            slidingImage_adapter = new SlidingImage_Adapter(act, (ArrayList) dataList3);
            mPager.setAdapter(slidingImage_adapter);


            eventMarkerMap.clear();
            eventMapSimpleMarkerSymbol.clear();
            eventMapPictureMarkerSybmbol.clear();
            eventMapGraphicPictureSymbol.clear();
            mCallout = mMapView.getCallout();
            // Clearing the overlay also removes any searched area polygon. It is drawn again at
            // the end of this method.
            graphicsOverlay.getGraphics().clear();
            for (PropertyResponse propertyResponse : result) {
                if (!propertyResponse.getId().equals("-1") && propertyResponse.getLatitude() != null && propertyResponse.getLongitude() != null && Pattern.matches(fpRegex, propertyResponse.getLatitude()) && Pattern.matches(fpRegex, propertyResponse.getLongitude())) {
                    // The scale at load time decides the style. Zooming across 1:20000 afterwards
                    // does not restyle the markers until the next load.
                    if (isShowGraphicSymbol()) {
                        String price;
                        // Purpose "1" shows the selling price, and any other purpose shows the
                        // rent price.
                        if (propertyResponse.getPurposeId().equals("1")) {
                            price = propertyResponse.getSellingPrice();
                        } else {
                            price = propertyResponse.getRentPrice();
                        }
                        PictureMarkerSymbol pictureMarkerSymbol = propertyResponse.getIsViewed() ? getGraphicMarkerViewed() : getGraphicMarkerUnViewed();
                        // WKID 4326 is WGS84. The Point takes longitude as x and latitude as y.
                        SpatialReference spatialReference = SpatialReference.create(4326);
                        Point point = new Point(Double.parseDouble(propertyResponse.getLongitude()), Double.parseDouble(propertyResponse.getLatitude()), spatialReference);
                        Graphic pictureGraphic = new Graphic(point, pictureMarkerSymbol);
                        String lastaMT = "";
                        // Turns the price into a short label, e.g. 2500000 gives "2.5 M", 750000
                        // gives "750.0 K" and 500 stays "500". The tests are strictly greater than
                        // 1, so exactly 1000000 gives "1000.0 K". A price that does not parse
                        // as a double is shown as given.
                        if (price == null || !Pattern.matches(fpRegex, price)) {
                            lastaMT = price == null ? "" : price;
                        } else if ((Double.parseDouble(price) / 1000000) > 1) {
                            lastaMT = (Double.parseDouble(price) / 1000000) + " M";
                        } else if ((Double.parseDouble(price) / 1000) > 1) {
                            lastaMT = (Double.parseDouble(price) / 1000) + " K";
                        } else {
                            lastaMT = price;
                        }

                        // The label is added after the pin, so it draws on top of it. Both carry
                        // the property id as an attribute.
                        Graphic textGraphic = getGraphicTextSymbol(lastaMT + "", point);
                        pictureGraphic.getAttributes().put(ConstParams.Id, propertyResponse.getId());
                        textGraphic.getAttributes().put(ConstParams.Id, propertyResponse.getId());
                        // In price mode eventMarkerMap holds the label and
                        // eventMapGraphicPictureSymbol holds the pin, so a tap on either one finds
                        // the same index.
                        eventMarkerMap.add(textGraphic);
                        eventMapPictureMarkerSybmbol.add(pictureMarkerSymbol);
                        eventMapGraphicPictureSymbol.add(pictureGraphic);
                        graphicsOverlay.getGraphics().add(pictureGraphic);
                        graphicsOverlay.getGraphics().add(textGraphic);
                    } else {
                        // In circle mode only eventMarkerMap and the circle symbol list gain an
                        // entry, and the picture lists stay empty.
                        SimpleMarkerSymbol symbol = propertyResponse.getIsViewed() ? getMapMarkerCircleViewed() : getMapMarkerCircleUnViewed();
                        SpatialReference spatialReference = SpatialReference.create(4326);
                        Point point = new Point(Double.parseDouble(propertyResponse.getLongitude()), Double.parseDouble(propertyResponse.getLatitude()), spatialReference);
                        Graphic pointGraphic = new Graphic(point, symbol);
                        pointGraphic.getAttributes().put(ConstParams.Id, propertyResponse.getId());
                        eventMarkerMap.add(pointGraphic);
                        eventMapSimpleMarkerSymbol.add(symbol);
                        graphicsOverlay.getGraphics().add(pointGraphic);
                    }


                }
            }
            // Replaced on every successful load so it closes over the current lists.
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int pos) {
                    Log.e(TAG, "eventMarkerMap: " + eventMarkerMap.size());
                    Log.e(TAG, "dataList3: " + dataList3.size());

                    // Every marker is visited on each page change. The selected one is highlighted
                    // and centered, and all the others go back to their viewed or unviewed style.
                    for (int i = 0; i < eventMarkerMap.size(); i++) {
                        if (i == pos) {
                            if (dataList3.get(i).getLatitude().length() > 0 && dataList3.get(i).getLongitude().length() > 0) {
                                // Viewpoint takes latitude, then longitude. Keeping the current
                                // map scale means only the map's center moves, animated over one
                                // second.
                                Viewpoint viewpoint = new Viewpoint(Double.parseDouble(dataList3.get(i).getLatitude()), Double.parseDouble(dataList3.get(i).getLongitude()), mMapView.getMapScale());
                                mMapView.setViewpointAsync(viewpoint, 1);
                            }
                            // A property is marked viewed locally and on the server only the first
                            // time its page is shown. The id comes from the marker's attribute at
                            // the same index.
                            if (!dataList3.get(i).getIsViewed()) {
                                dataList3.get(i).setIsViewed(true);
                                new HomeController(HomeFragment.this).makePropertyViewed(eventMarkerMap.get(i).getAttributes().get(ConstParams.Id).toString(), mSessionManager.getUserCode());
                            }


                            HomeFragment.this.pos = pos;
                            // Price mode: the old pin graphic is removed and replaced with a new
                            // clicked pin at the same index with z-index 1. Its label is then
                            // removed and added again so it stays drawn above the new pin.
                            if (!eventMapPictureMarkerSybmbol.isEmpty()) {
                                PictureMarkerSymbol pictureMarkerSymbol = getGraphicMarkerClicked();
                                SpatialReference spatialReference = SpatialReference.create(4326);
                                Point point = new Point(Double.parseDouble(dataList3.get(i).getLongitude()), Double.parseDouble(dataList3.get(i).getLatitude()), spatialReference);
                                Graphic pictureGraphic = new Graphic(point, pictureMarkerSymbol);
                                pictureGraphic.setZIndex(1);
                                eventMapPictureMarkerSybmbol.set(i, pictureMarkerSymbol);

                                graphicsOverlay.getGraphics().remove(eventMapGraphicPictureSymbol.get(i));
                                eventMapGraphicPictureSymbol.set(i, pictureGraphic);
                                graphicsOverlay.getGraphics().add(pictureGraphic);

                                Graphic symbol = eventMarkerMap.get(i);
                                symbol.setZIndex(1);
                                graphicsOverlay.getGraphics().remove(eventMarkerMap.get(i));
                                graphicsOverlay.getGraphics().add(symbol);

                            } else {
                                // Circle mode recolors the shared symbol in place to blue. Since
                                // the graphic already uses that symbol, no graphic has to be
                                // replaced.
                                SimpleLineSymbol simpleLineSymbol = getLineSymbol();

                                eventMapSimpleMarkerSymbol.get(i).setColor(Color.BLUE);
                                eventMapSimpleMarkerSymbol.get(i).setOutline(simpleLineSymbol);
                                Graphic symbol = eventMarkerMap.get(i);
                                symbol.setZIndex(1);
                            }


                        } else {
                            // Non-selected pins are rebuilt from the current viewed flag at
                            // z-index 0, so a pin seen earlier shows as viewed once another page
                            // is chosen.
                            if (!eventMapPictureMarkerSybmbol.isEmpty()) {
                                PictureMarkerSymbol pictureMarkerSymbol = dataList3.get(i).getIsViewed() ? getGraphicMarkerViewed() : getGraphicMarkerUnViewed();
                                SpatialReference spatialReference = SpatialReference.create(4326);
                                Point point = new Point(Double.parseDouble(dataList3.get(i).getLongitude()), Double.parseDouble(dataList3.get(i).getLatitude()), spatialReference);
                                Graphic pictureGraphic = new Graphic(point, pictureMarkerSymbol);
                                pictureGraphic.setZIndex(0);
                                eventMapPictureMarkerSybmbol.set(i, pictureMarkerSymbol);

                                graphicsOverlay.getGraphics().remove(eventMapGraphicPictureSymbol.get(i));
                                eventMapGraphicPictureSymbol.set(i, pictureGraphic);
                                graphicsOverlay.getGraphics().add(pictureGraphic);

                                Graphic symbol = eventMarkerMap.get(i);
                                symbol.setZIndex(0);

                                graphicsOverlay.getGraphics().remove(eventMarkerMap.get(i));
                                graphicsOverlay.getGraphics().add(symbol);
                            } else {
                                SimpleLineSymbol simpleLineSymbol = getLineSymbol();
                                // The circle's color is restored from the current viewed flag,
                                // with the same outline it started with.
                                if (dataList3.get(i).getIsViewed())
                                    eventMapSimpleMarkerSymbol.get(i).setColor(ContextCompat.getColor(getContext(), R.color.map_marker_viewed));
                                else
                                    eventMapSimpleMarkerSymbol.get(i).setColor(ContextCompat.getColor(getContext(), R.color.map_marker_un_viewed));
                                eventMapSimpleMarkerSymbol.get(i).setOutline(simpleLineSymbol);
                                Graphic symbol = eventMarkerMap.get(i);
                                symbol.setZIndex(0);
                            }

                        }
                    }
                    is = true;

                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }
            });
            if (getActivity() != null) {
                // Counts only real entries. Results of three items with one "-1" and a server
                // total of 40 produce a toast with 2 and 40.
                int totalItems = 0;
                for (int i = 0; i < result.size(); i++) {
                    if (!result.get(i).getId().equals("-1"))
                        totalItems++;
                }
                Toast.makeText(getActivity(), getString(R.string.count_of_all, "" + totalItems, "" + totalCount), Toast.LENGTH_SHORT).show();

            }
            // Redraws the last address-search area, which the overlay clear above removed.
            if (paciAddressSearch != null)
                drawGeometry(paciAddressSearch);
        }
    }

    /**
     * Draws the first PACI feature's rings as polygons in the response's own spatial reference,
     * after centering the map on that feature's centroid at scale 1:35000. The fill color's alpha
     * is 00, so only the red 3-width outline is visible.
     */
    private void drawGeometry(PACIAddressSearch paciAddressSearch) {
        if (paciAddressSearch != null) {
            Log.d("paciAddressSearchList", "");
            SpatialReference spatialReference = SpatialReference.create(Integer.parseInt(paciAddressSearch.getSpatialReference().getLatestWkid()));
            PointCollection points = new PointCollection(spatialReference);

            SimpleLineSymbol boundary = new SimpleLineSymbol(
                    SimpleLineSymbol.Style.SOLID, Color.RED, 3.0f);

            // define the fill color for the polygon
            SimpleFillSymbol fill = new SimpleFillSymbol(
                    SimpleFillSymbol.Style.SOLID, Color.parseColor("#00A75353"), boundary);
            if (paciAddressSearch != null && paciAddressSearch.getFeatures().size() > 0) {
                Polygon polyGon;
                Viewpoint viewpoint = new Viewpoint(Double.parseDouble(paciAddressSearch.getFeatures().get(0).getAttributes().getCentroid_y()), Double.parseDouble(paciAddressSearch.getFeatures().get(0).getAttributes().getCentroid_x()), 35000);
                mMapView.setViewpoint(viewpoint);
                // Each ring becomes a separate polygon graphic. Every ring point is read as x from
                // index 0 and y from index 1.
                for (String[][] geo : paciAddressSearch.getFeatures().get(0).getGeometry().getRings()) {
                    points = new PointCollection(spatialReference);
                    for (String[] doubles : geo) {
                        points.add(Double.parseDouble(doubles[0]), Double.parseDouble(doubles[1]));
                    }
                    polyGon = new Polygon(points);
                    Graphic boundaryGraphic = new Graphic(polyGon, fill);
                    graphicsOverlay.getGraphics().add(boundaryGraphic);
                }
            }


        }

    }


    @Override
    public void onGetPropertyTypesSuccess(@org.jetbrains.annotations.Nullable List<? extends PropertyTypesResponse> result) {
        if (result != null) {
            propertyTypesIds.clear();
            propertyTypesNames.clear();
            for (PropertyTypesResponse responseSchemas : result) {
                propertyTypesIds.add(responseSchemas.getId());
                propertyTypesNames.add(responseSchemas.getTitleEN());
            }
            propertyTypesAdapter = new ArrayAdapter(act, R.layout.spinner_item);
            propertyTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spPropertyTypes.setAdapter(act, languageSeassionManager.getLang(), act.getString(R.string.type2), propertyTypesAdapter, false, result, onSelectedPropertyTypesListener);
            for (int i = 0; i < propertyTypesNames.size(); i++) {
                propertyTypesAdapter.add(propertyTypesNames.get(i));
            }
            boolean[] selections = new boolean[propertyTypesAdapter.getCount()];
            spPropertyTypes.setSelected(selections);
        }

    }

    @Override
    public void onGetPurposeSuccess(@org.jetbrains.annotations.Nullable List<? extends PropertyTypesResponse> result) {
        if (result != null) {
            purposesIds.clear();
            purposesNames.clear();
            for (PropertyTypesResponse responseSchemas : result) {
                purposesIds.add(responseSchemas.getId());
                purposesNames.add(responseSchemas.getTitleEN());
            }
            purposesAdapter = new ArrayAdapter(act, R.layout.spinner_item);
            purposesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spPurpose.setAdapter(act, languageSeassionManager.getLang(), act.getString(R.string.all), purposesAdapter, false, result, onSelectedPurposesListener);
            for (int i = 0; i < purposesNames.size(); i++) {
                purposesAdapter.add(purposesNames.get(i));
            }
            boolean[] selections = new boolean[purposesAdapter.getCount()];
            spPurpose.setSelected(selections);
        }

    }

    @Override
    public void onGetUserTypesSuccess(@org.jetbrains.annotations.Nullable List<? extends PropertyTypesResponse> result) {
        if (result != null) {
            userTypesIds.clear();
            userTypesNames.clear();
            for (PropertyTypesResponse responseSchemas : result) {
                userTypesIds.add(responseSchemas.getId());
                userTypesNames.add(responseSchemas.getTitleEN());
            }
            userTypesAdapter = new ArrayAdapter(act, R.layout.spinner_item);
            userTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCategory.setAdapter(act, languageSeassionManager.getLang(), act.getString(R.string.category), userTypesAdapter, false, result, onSelectedUserTypesListener);
            for (int i = 0; i < userTypesNames.size(); i++) {
                userTypesAdapter.add(userTypesNames.get(i));
            }
            boolean[] selections = new boolean[userTypesAdapter.getCount()];
            spCategory.setSelected(selections);
        }

    }

    public boolean isShowGraphicSymbol() {
        // Scale is a denominator, so a smaller number means more zoomed in. At 1:15000 prices are
        // shown, and at 1:20000 or beyond circles are shown.
        return mMapView.getMapScale() < 20000;
    }

    /**
     * A marker's price label: the price in format's short form, or the price as given when it is
     * not a number. The map screens that repeat this one's tags label their markers with it.
     */
    public static String priceLabel(String price) {
        try {
            return format((long) Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException ex) {
            return price == null ? "" : price;
        }
    }

    /**
     * Shortens a whole number with a power-of-1000 suffix and keeps one decimal only when the
     * leading part is below 10. For 1234, floorEntry gives 1000 "k", truncated is 1234 / 100 = 12,
     * and the result is "1.2k". 150000 gives truncated 1500 and "150k". 1000 gives 10, whose
     * decimal is zero, so "1k". Values below 1000 come back unchanged, and a negative value gets a
     * minus sign in front of its positive form.
     */
    public static String format(long value) {
//Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * White size-13 text centered on the point, drawn over the price pin.
     */
    public Graphic getGraphicTextSymbol(String attr, Point point) {
        // Create and return text symbol for the specified location
        TextSymbol textSymbol = new TextSymbol(13, attr, Color.WHITE, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
        return new Graphic(point, textSymbol);
    }

    /**
     * An inner class, so it reads the fragment's arguments, views and marker lists directly.
     */
    private class ShowCoordinatesMapTouchListener extends DefaultMapViewOnTouchListener {

        public ShowCoordinatesMapTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        @Override
        public boolean onUp(MotionEvent event) {
            Log.d(TAG, "onUp");
            if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_MAP_PROPERTIES) {

                getData();
            }
            return super.onUp(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {

            // Records whether this tap happened while a load was running, so that the running
            // load's result is dropped instead of replacing the markers being identified.
            isOnSingleTabConfirmed = mloading.getVisibility() == View.VISIBLE;


            // get the screen point where user tapped
            android.graphics.Point screenPoint = new android.graphics.Point((int) event.getX(), (int) event.getY());
            // Looks for graphics within 10 pixels of the tap, with popups off and at most 2
            // results. The result arrives asynchronously in the done listener.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, 10, false, 2);

            // call back when the identify operation is done
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        // get the identify results from the future - returns when the operation is complete
                        IdentifyGraphicsOverlayResult result = identifyGraphic.get();

                        // a list of graphics returned by identify
                        List<Graphic> graphics = result.getGraphics();
                        // check if there's a selected graphic
                        if (!graphics.isEmpty()) {
                            // The first identified graphic that is a marker label or price
                            // picture is used. Its index in eventMarkerMap is also the pager
                            // page, and -1 opens nothing.
                            int indexOf = -1;
                            for (Graphic graphic : graphics) {
                                if (indexOf < 0)
                                    indexOf = eventMarkerMap.indexOf(graphic);
                                if (indexOf < 0)
                                    indexOf = eventMapGraphicPictureSymbol.indexOf(graphic);
                            }
                            // Opens the pager at the matching page and shows the ad image. While
                            // the pager is visible getData does nothing, until a fling or rotation
                            // hides it again.
                            for (int i = 0; i < eventMarkerMap.size(); i++) {
                                if (indexOf == i) {
                                    mPager.setVisibility(View.VISIBLE);
                                    mPager.setCurrentItem(i);

                                    back = true;
                                    pos = i;
                                    ads_img.setVisibility(View.VISIBLE);
                                    ads_img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            FireAnalytics.INSTANCE.setEventAdsClick();
                                            showDialog();
                                        }
                                    });
                                }
                            }

                        }
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Returning true consumes the tap, so the default single-tap handling does not also
            // run.
            return true;

        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mPager.setVisibility(View.GONE);
            ads_img.setVisibility(View.GONE);
            back = false;
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Created in onCreateView. clickMapTypeIcon later swaps its basemap.
     */
    ArcGISMap map;

    /**
     * Holds the last PACI search response, and each successful load draws its area again.
     */
    private PACIAddressSearch paciAddressSearch;
    GraphicsOverlay graphicsOverlay;
    View mainLayout;

    /**
     * A fixed WGS84 box from x -123.0 to -101.0 and y 33.5 to 48.0.
     */
    private Envelope createEnvelope() {
        Envelope envelope = new Envelope(-123.0, 33.5, -101.0, 48.0, SpatialReferences.getWgs84());
        return envelope;
    }

    /**
     * Queries the PACI address search service over Retrofit. A message containing "," followed by
     * the select_block2 string is split into neighbourhood and block, and any other message is
     * matched as a neighbourhood name in either language. A matching response stores the ids and
     * calls getData, and failures are ignored.
     */
    public void PACIAddressSearch() throws UnsupportedEncodingException {
        MapItAPIInterface miapii = new RestAdapter.Builder()
                .setLogLevel(
                        RestAdapter.LogLevel.NONE)
                .setEndpoint(ConstParams.PACI_URL + "/arcgisportal/rest/services/PACIAddressSearch")
                .build().create(MapItAPIInterface.class);

        String search = getArguments().getString("me.MESSAGE");
        String where = "";
        if (search.contains("," + getString(R.string.select_block2))) {
            // The neighbourhood is the text before the first comma. The block starts 6 characters
            // after the comma in English and 7 in Arabic.
            String neighborhood = search.substring(0, search.indexOf(","));
            String block;
            if (MainActivity.isEnglish)
                block = search.substring(search.indexOf(",") + 6);
            else {
                block = search.substring(search.indexOf(",") + 7);
            }
            // single quotes are doubled so the search text stays inside the string literals
            if (MainActivity.isEnglish)
                where = "neighborhoodenglish LIKE" + " '" + "%" + neighborhood.replace("'", "''") + "%" + "'" + " AND " + "blockenglish = " + "'" + block.replace("'", "''") + "'";
            else
                where = "neighborhoodarabic LIKE" + " '" + "%" + neighborhood.replace("'", "''") + "%" + "'" + " AND " + "blockarabic = " + "'" + block.replace("'", "''") + "'";
            try {
                // Only an HTTP 200 response with at least one feature is used. The first feature's
                // block id goes into the arguments, and the message is cleared there so that a
                // later onCreateView attaches the scale listener instead of searching again.
                miapii.GetGeo1(where, mSessionManager.getToken(), new Callback<PACIAddressSearch>() {
                    @Override
                    public void success(PACIAddressSearch responseSchemas, Response response) {


                        if (response.getStatus() == 200) {
                            paciAddressSearch = responseSchemas;
                            if (paciAddressSearch != null && paciAddressSearch.getFeatures().size() > 0) {

                                String blockId = paciAddressSearch.getFeatures().get(0).getAttributes().getBlockid();
                                Bundle bundle = getArguments();
                                bundle.putString("blockId", blockId);
                                bundle.putString("me.MESSAGE", "");
                                setArguments(bundle);
                                try {
                                    getData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // A failure leaves the map without a load, because getData is called only
                    // after a successful search.
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // With no block part, the text is matched against both the English and Arabic
            // neighbourhood names and the block id is set to "0". The message is kept, so getData
            // sends it as the address as well.
            String escaped = search.replace("'", "''");
            where = "neighborhoodenglish LIKE" + " '" + "%" + escaped + "%" + "'" + " OR " + "neighborhoodarabic LIKE" + " '" + "%" + escaped + "%" + "'";
            // Unlike the block search, this path does not check the HTTP status before using the
            // response.
            miapii.GetGeo2(where, mSessionManager.getToken(), new Callback<PACIAddressSearch>() {
                @Override
                public void success(PACIAddressSearch responseSchemas, Response response) {
                    paciAddressSearch = responseSchemas;
                    if (paciAddressSearch != null && paciAddressSearch.getFeatures().size() > 0) {
                        Bundle bundle = getArguments();
                        bundle.putString("blockId", "0");
                        setArguments(bundle);

                        try {
                            getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });

        }

    }

    /**
     * The dialog is shown at once, and the ad image is filled in when the response arrives. The
     * image is sized from the img placeholder's dimensions, only the first ad is used, and tapping
     * it opens that ad's link with ACTION_VIEW when the link is not empty.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        MapItAPICall.getCallingAPIInterface().GetCommAd("6", mSessionManager.getCountryId(), "0", ConstParams.Key, new Callback<List<AdsSliderResponse>>() {
            @Override
            public void success(final List<AdsSliderResponse> adsSliderResponses, Response response) {
                if (adsSliderResponses != null && adsSliderResponses.size() > 0) {
                    int mImageHeight = FixControl.getImageHeight(act, R.drawable.img);
                    int mImageWidth = FixControl.getImageWidth(act, R.drawable.img);
                    imageView.getLayoutParams().height = mImageHeight;
                    imageView.getLayoutParams().width = mImageWidth;
                    if (adsSliderResponses.get(0).getPhoto().length() > 0)
                        Picasso.with(act).load(adsSliderResponses.get(0).getPhoto()).fit().centerCrop().placeholder(R.drawable.img).into(imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adsSliderResponses.get(0).getLink().length() > 0) {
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
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog whether or not the ad has loaded.
                dialog.cancel();
            }
        });

    }
}
