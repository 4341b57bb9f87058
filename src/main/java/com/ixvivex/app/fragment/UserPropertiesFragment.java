/*
 * Shows the properties of one user, identified by the id passed to newInstance, in two ways: as a
 * scrolling list, and as red markers on an ArcGIS map with a swipeable pager of property cards.
 * getData sends a request through MapController, and the MapListener callbacks fill dataList3
 * (pager and markers) and dataList (list), then rebuild the marker graphics. eventMarkerMap,
 * eventMarkerMap2 and dataList3 are kept index-aligned, so a tapped marker, a selected pager page
 * and a property share one position. Type chips and the sort dialog change the filter fields and
 * call getData again. A toolbar button owned by the host activity switches between the list and
 * the map.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

/**
 * Implements MapListener so that MapController can hand load results back through
 * onGetMapPropertiesSuccess and onGetMapPropertiesFailed.
 */
public class UserPropertiesFragment extends Fragment implements MapListener {

    /**
     * Holds the last instance built by newInstance; being static, it is shared by every instance
     * of the class.
     */
    static UserPropertiesFragment fragment;
    protected static final String TAG = "UserPropertiesFragment";
    /**
     * Host activity, first set by newInstance and then replaced in onCreate; it serves as the
     * Context for adapters, dialogs and GPSTracker, including inside asynchronous callbacks.
     */
    static FragmentActivity act;

    SessionManager mSessionManager;
    View mainLayout;
    LanguageSeassionManager languageSeassionManager;

    boolean isFragmentLoaded = false;
    @BindView(R.id.ads_rv)
    RecyclerView ads_rv;
    @BindView(R.id.ads_img)
    ImageView ads_img;
    @BindView(R.id.cat_rv)
    RecyclerView cat_rv;
    @BindView(R.id.linear)
    LinearLayout linearTopFilter;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    @BindView(R.id.loading)
    ProgressBar mloading;
    /**
     * Sort code sent with every request. sort() sets it to "0" through "4", and getData reads it,
     * so a chosen order carries over when the type filter changes.
     */
    String sort = "0";
    /**
     * Selected chip position. onCreateView writes it back into the chip adapter when the view is
     * rebuilt, and it becomes -1 when the selected chip is tapped again.
     */
    int typeIndex = 0;
    int purposeIndex = 0;
    int getPurposefirst = 0;

    /**
     * Filter ids sent by getData; a type of "0" means no chip is selected. purpose_id is only ever
     * assigned here, so every request sends "0" for it.
     */
    String type_id = "0";
    String purpose_id = "0";

    /**
     * Property types shown as chips, filled from the GetPropertyTypes response and reused when the
     * view is rebuilt.
     */
    List<PropertyTypesResponse> typesList = new ArrayList<>();
    /**
     * Backs the list adapter; after each successful load it is refilled as a copy of dataList3.
     */
    List<PropertyResponse> dataList = new ArrayList<>();
    List<PropertyResponse> dataList2 = new ArrayList<>();
    /**
     * Backs the pager and the markers. It holds only results whose id is not "-1", and index i
     * here matches index i in eventMarkerMap and eventMarkerMap2.
     */
    List<PropertyResponse> dataList3 = new ArrayList<>();
    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;
    int pageIndex = 0;

    boolean endOfREsults = false;
    @BindView(R.id.view_pager)
    ViewPager mPager;
    private boolean loading_flag = true;

    LinearLayoutManager linearLayoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    SlidingImage_Adapter slidingImage_adapter;
    HomeAdapter mAdapter;
    PropertyCatAdapter propertyCatAdapter;

    int[] XY;

    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.relative_map)
    RelativeLayout relative_map;
    private LocationDisplay mLocationDisplay;
    private ArcGISTiledLayer mMapImageLayer1;
    private Callout mCallout;
    ArcGISMap map;
    /**
     * True while the map is shown instead of the list; the toolbar list button set up in onStart
     * flips it.
     */
    boolean isMap = false;
    /**
     * Holds the marker graphics and is the target of identify on taps. A fresh overlay is created
     * for each view, and every load clears and refills it.
     */
    GraphicsOverlay graphicsOverlay;


    /**
     * Stores the user id in the arguments under ConstParams.Id, where getData reads it for every
     * request, so an instance created any other way has no id to send.
     */
    public static UserPropertiesFragment newInstance(FragmentActivity _act, String id) {
        fragment = new UserPropertiesFragment();
        act = _act;

        Bundle arguments = new Bundle();
        arguments.putString(ConstParams.Id, id);
        fragment.setArguments(arguments);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the static activity set by newInstance with the activity this instance is
        // attached to.
        act = getActivity();
        try {

            // Any exception in this block is only logged, and creation continues.
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        try {

            // ButterKnifeLite fills the @BindView fields from this tree, and every later view
            // access depends on that binding.
            mainLayout = inflater.inflate(R.layout.fragment_home, null);
            ButterKnifeLite.bind(this, mainLayout);


            linearLayoutManager = new LinearLayoutManager(getActivity());
            ads_rv.setLayoutManager(linearLayoutManager);
            // The top filter row of the shared layout is hidden on this screen; filtering is left
            // to the type chips and the sort button.
            linearTopFilter.setVisibility(View.GONE);
            graphicsOverlay = new GraphicsOverlay();
            // The location display belongs to this MapView; it stays idle until loc_btn, set up in
            // onStart, starts it.
            mLocationDisplay = mMapView.getLocationDisplay();
            // Starting map: OpenStreetMap basemap centred on the given latitude and longitude at
            // level of detail 8, until the first successful load recentres it.
            map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, 29.349066, 48.009575, 8);
            //check runtime permission
            String[] reqPermission = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            // Location access is requested only when neither fine nor coarse access is held. The
            // answer comes back in onRequestPermissionsResult under request code 200.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(reqPermission);

            } else {

                // With access already held, a GPSTracker is created but not kept.
                GPSTracker gpsTracker = new GPSTracker(act);
            }
            // Scale limits: 1:2180 is the closest zoom allowed and 1:1115000 the farthest.
            map.setMaxScale(2180);
            map.setMinScale(1115000);
            mMapImageLayer1 = new ArcGISTiledLayer(getResources().getString(R.string.world_cities_service));
            mMapImageLayer1.setOpacity(1.0f);
            // The tiled layer from the world_cities_service resource goes over the basemap only
            // when the session's country id is "1".
            if (mSessionManager.getCountryId().equals("1")) {
                map.getOperationalLayers().add(mMapImageLayer1);
            }
            mMapView.setMap(map);


            // The overlay must be on the MapView for identifyGraphicsOverlayAsync in the touch
            // listener to find its markers.
            mMapView.getGraphicsOverlays().add(graphicsOverlay);

            // tapping a marker shows its property in the pager
            mMapView.setOnTouchListener(new ShowCoordinatesMapTouchListener(getActivity(), mMapView));
            // Switches marker style at scale 10000. Above it, each marker's own circle; below it,
            // price labels. isPrice records which style is applied, so each crossing restyles only
            // once. At exactly 10000 neither branch runs.
            mMapView.addMapScaleChangedListener(new MapScaleChangedListener() {
                @Override
                public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                    // The scale is cut to an int before comparing, so any scale from 10000 up to
                    // just under 10001 counts as 10000 and leaves the symbols unchanged.
                    if ((int) mMapView.getMapScale() > 10000 && !isPrice) {
                        Log.e("scale1", "" + (int) mMapView.getMapScale());
                        int c = 0;
                        // c walks eventMarkerMap2 alongside the graphics, giving each graphic back
                        // the circle symbol stored at its own index.
                        for (Graphic g : eventMarkerMap) {
                            g.setSymbol(eventMarkerMap2.get(c));
                            c++;
                        }
                        isPrice = true;
                    }else if ((int) mMapView.getMapScale() < 10000 && isPrice) {
                        SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                        int c = 0;
                        // dataList3.get(c) depends on dataList3 having the same length and order
                        // as eventMarkerMap. Placeholder graphics for properties without
                        // coordinates get a label symbol too.
                        for (Graphic g : eventMarkerMap) {
                            TextSymbol symbol;
                            // Purpose id "1" shows the selling price, anything else the rent
                            // price. A price that does not parse as a number is shown as given.
                            // For example, a price of "1500" is shown as "1.5k".
                            if (dataList3.get(c).getPurposeId().equals("1")) {
                                symbol = new TextSymbol(12, HomeFragment.priceLabel(dataList3.get(c).getSellingPrice()), Color.WHITE,
                                        TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                            } else
                                symbol = new TextSymbol(12, HomeFragment.priceLabel(dataList3.get(c).getRentPrice()), Color.WHITE,
                                        TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                            // The halo width equals the 12-point text size, which draws a wide red
                            // backdrop behind the white price.
                            symbol.setHaloColor(Color.parseColor("#ff0000"));
                            symbol.setHaloWidth(symbol.getSize());
                            g.setSymbol(symbol);
                            c++;
                        }
                        isPrice = false;
                    }
                    Log.e("scale", "" + (int) mMapView.getMapScale());
                }
            });
            mMapView.addMapRotationChangedListener(new MapRotationChangedListener() {
                @Override
                public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                    // Rotating the map hides the property pager.
                    mPager.setVisibility(View.GONE);
                }
            });
            // The list adapter is given dataList and the pager adapter dataList3. The load
            // callback refills these same lists and then calls notifyDataSetChanged on each
            // adapter.
            mAdapter = new HomeAdapter(act,
                    (ArrayList<PropertyResponse>) dataList, -1);
            ads_rv.setAdapter(mAdapter);

            // Lets the pager's pages draw beyond its own bounds.
            mPager.setClipChildren(false);
            slidingImage_adapter = new SlidingImage_Adapter(getActivity(), (ArrayList<PropertyResponse>) dataList3);
            mPager.setAdapter(slidingImage_adapter);
            cat_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            propertyCatAdapter = new PropertyCatAdapter(act, (ArrayList<PropertyTypesResponse>) typesList, -1);
            cat_rv.setAdapter(propertyCatAdapter);
            cat_rv.addOnItemTouchListener(new RecyclerItemClickListener(act, cat_rv, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping the chip that is already selected clears the type filter and reloads
                    // with type "0". Tapping any other chip selects it and reloads with that
                    // type's id. purpose_id and sort carry over into the new request.
                    if (propertyCatAdapter.pos == position) {
                        typeIndex = -1;
                        propertyCatAdapter.pos = -1;
                        // The adapter is pointed at typesList again before each refresh, so the
                        // highlight follows pos over the current list.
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
            // A non-empty typesList means this instance has loaded before and only its view is
            // being rebuilt. In that case the data kept in the fields is redrawn on the new
            // MapView, and nothing is fetched again.
            if (typesList.size() > 0) {
                propertyCatAdapter.pos = typeIndex;
                propertyCatAdapter.typesList = (ArrayList<PropertyTypesResponse>) typesList;
                propertyCatAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                slidingImage_adapter.notifyDataSetChanged();

                // The marker lists are rebuilt for the overlay created above, one entry per
                // dataList3 item in the same order.
                eventMarkerMap.clear();
                eventMarkerMap2.clear();

                for (PropertyResponse response : dataList3) {
                    // Both coordinates must be non-null and fully match fpRegex before
                    // Double.parseDouble is called on them.
                    if (response.getLatitude() != null && response.getLongitude() != null
                            && Pattern
                            .matches(fpRegex, response.getLatitude())
                            && Pattern
                            .matches(fpRegex, response.getLongitude())
                    ) {
                        SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);

                        SimpleMarkerSymbol mSimpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 15);

                        mSimpleMarkerSymbol.setOutline(outline);

                        // Points use WGS84 (wkid 4326), with longitude as x and latitude as y.
                        SpatialReference sr = SpatialReference.create(4326);
                        Point p = new Point(Double.parseDouble(response.getLongitude()), Double.parseDouble(response.getLatitude()), sr);
                        Graphic mapMarkerGraphic = new Graphic(p, mSimpleMarkerSymbol);
                        eventMarkerMap.add(mapMarkerGraphic);
                        // The same symbol object is kept in eventMarkerMap2. That way the
                        // selection code recolours the very symbol this graphic was given, and the
                        // scale listener can put it back.
                        eventMarkerMap2.add(mSimpleMarkerSymbol);
                        graphicsOverlay.getGraphics().add(mapMarkerGraphic);
                    } else {
                        // Holds index i for a page with no marker, so marker i stays page i.
                        eventMarkerMap.add(new Graphic());
                        eventMarkerMap2.add(new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 15));
                    }
                }

                mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Selecting a page turns its marker blue with a white outline and every
                        // other marker red with a black outline. The map is then centred on that
                        // property at scale 1:150000.
                        for (int i = 0; i < eventMarkerMap.size(); i++) {
                            if (i == position) {
                                SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1);
                                eventMarkerMap2.get(i).setColor(Color.BLUE);
                                eventMarkerMap2.get(i).setOutline(outline);
                                // Placeholder graphics have no geometry, so a page without valid
                                // coordinates only changes colours and does not move the map. For
                                // the other pages, the coordinates in dataList3 already passed
                                // fpRegex when the markers were built.
                                if (eventMarkerMap.get(i).getGeometry() != null) {
                                    Viewpoint viewpoint = new Viewpoint(Double.parseDouble(dataList3.get(i).getLatitude()), Double.parseDouble(dataList3.get(i).getLongitude()), 150000);
                                    mMapView.setViewpoint(viewpoint);
                                }
                            } else {
                                SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                                eventMarkerMap2.get(i).setColor(Color.RED);
                                eventMarkerMap2.get(i).setOutline(outline);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                // First view of this instance: properties and the type chips are requested side by
                // side.
                getData(type_id, purpose_id);
                MapItAPICall.getCallingAPIInterface().GetPropertyTypes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(List<PropertyTypesResponse> propertyTypesResponses, Response response) {
                        // A null body leaves the chips unchanged.
                        if (propertyTypesResponses != null) {
                            typesList.clear();
                            typesList.addAll(propertyTypesResponses);
                            propertyCatAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        // The no-connection dialog appears only while the fragment is attached,
                        // and only for network errors other than a socket timeout. Other failures
                        // show nothing.
                        if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {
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


            ads_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            });


        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

        return mainLayout;
    }


    @Override
    public void onStart() {
        super.onStart();

        // The host activity's toolbar views are static, so each start sets them up for this
        // screen: logo and back visible, filter hidden, title set, and the list button given the
        // map icon.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(act.getString(R.string.user_ads));
        MainActivity.list_btn.setVisibility(View.VISIBLE);
        MainActivity.list_btn.setImageResource(R.drawable.map_icon);
        // The location button is bound again on every start so that it drives this fragment's
        // location display. It turns on navigation auto-pan only when GPSTracker reports that a
        // location can be obtained.
        MainActivity.loc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPSTracker gpsTracker = new GPSTracker(act);
                if (gpsTracker.canGetLocation()) {
                    Log.d("getLatitude", "" + gpsTracker.getLatitude());
                    Log.d("getLongitude", "" + gpsTracker.getLongitude());
                    mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.NAVIGATION);

                    // The display is started only once; later taps only set the auto-pan mode
                    // again.
                    if (!mLocationDisplay.isStarted())
                        mLocationDisplay.startAsync();
                }
            }
        });
        // Shows either the list or the map and hides the other, swapping the button icon each
        // time; isMap records which one is visible.
        MainActivity.list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMap) {
                    ads_rv.setVisibility(View.VISIBLE);
                    relative_map.setVisibility(View.GONE);
                    MainActivity.list_btn.setImageResource(R.drawable.map_icon);
                    isMap = false;
                } else {
                    ads_rv.setVisibility(View.GONE);
                    relative_map.setVisibility(View.VISIBLE);
                    MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
                    isMap = true;
                }
            }
        });

    }

    /**
     * Shows the spinner and asks MapController for properties matching the id from the fragment
     * arguments, the given type and purpose, the session's country, the current sort code and the
     * user code, with the other filters sent as "0" or 0. Results come back to this fragment
     * through onGetMapPropertiesSuccess or onGetMapPropertiesFailed. It has to run after view
     * binding because it uses mloading.
     */
    public void getData(String type_id, String purpose_id) {
        mloading.setVisibility(View.VISIBLE);
        pageIndex = 0;
        mloading.setVisibility(View.VISIBLE);

        pageIndex = 0;
        MapPropertyRequestModel requestModel = new MapPropertyRequestModel("0",
                getArguments().getString(ConstParams.Id), purpose_id, type_id, mSessionManager.getCountryId(),
                "0", "0", "0", "0", "0",
                "0", "0", "0", "0", "0",
                "0", "0", "0", sort, "0",
                "-1", mSessionManager.getUserCode(),
                "","0",
                0d,0d,0d,0d,
                0d,0d,"",ConstParams.Key
        );
        // A new controller is created for each request, with this fragment as its listener.
        new MapController(UserPropertiesFragment.this).getMapProperties(requestModel);

    }

    @Override
    public void onDestroy() {

        // The location display is stopped before the MapView that owns it is disposed. Both are
        // null-checked because view creation runs inside a catch-all try block.
        if (mLocationDisplay != null) {
            mLocationDisplay.stop();
        }
        if (mMapView != null) {
            mMapView.dispose();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // The MapView pauses before the fragment does and resumes after the fragment resumes.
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

    private void requestPermission(String[] allPermission) {
        // 200 is the request code that onRequestPermissionsResult checks.
        requestPermissions(allPermission, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 200:
                // Only the first result decides acceptance, and that is fine location, the first
                // permission requested.
                boolean readAccepted = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                // An empty result array or an accepted first permission does nothing. On denial, a
                // rationale dialog is shown if the system asks for one for fine location, or
                // failing that for coarse location, and its OK button asks for both again. If
                // neither asks for a rationale, nothing further happens.
                if (grantResults.length > 0 && !readAccepted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                                android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                                        200);
                                            }
                                        }

                                    });
                            return;
                        } else {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                                    android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                                            200);
                                                }


                                            }

                                        });

                                return;
                            }

                        }


                    }

                }
                break;

        }


    }


    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okcall) {

        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okcall)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Opens a dialog with five sort orders plus cancel. Positions 0 to 4 become sort codes "0" to
     * "4" and reload with the current type and purpose, while position 5, cancel, only closes the
     * dialog.
     */
    @OnClick(R.id.sort_btn)

    public void sort() {

        View view = ((LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_cat, null);
        ListView lv = (ListView) view.findViewById(R.id.lv);


        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.default1));
        list.add(getString(R.string.added_first));
        list.add(getString(R.string.added_last));
        list.add(getString(R.string.low_price));
        list.add(getString(R.string.high_price));
        list.add(getString(android.R.string.cancel));


        AlertAdapterFA adapter = new AlertAdapterFA(act,
                list);
        lv.setAdapter(adapter);
        // Sizes the ListView to fit all its rows, so the whole list shows inside the dialog.
        FixControl.setListViewHeightBasedOnChildren(lv);
        final MaterialDialog alert1 = new MaterialDialog(act).setContentView(view);

        alert1.show();
        alert1.setCanceledOnTouchOutside(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on any tap, cancel included, before the chosen position is
                // handled.
                alert1.dismiss();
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
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Replaces the default single-tap handling with marker selection, and hides the pager before
     * the default fling panning runs.
     */
    private class ShowCoordinatesMapTouchListener extends DefaultMapViewOnTouchListener {

        public ShowCoordinatesMapTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // screen point that was tapped
            android.graphics.Point screenPoint = new android.graphics.Point((int) e.getX(), (int) e.getY());

            // Looks for markers in the overlay within a tolerance of 10 around the tap, returning
            // graphics rather than popups and at most 2 of them. The answer arrives later in the
            // done listener.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, 10, false, 2);
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        IdentifyGraphicsOverlayResult result = identifyGraphic.get();
                        List<Graphic> graphic = result.getGraphics();
                        if (!graphic.isEmpty()) {
                            // The first hit is mapped back to its position with indexOf; because
                            // the lists are index-aligned, that position is also the pager page. A
                            // graphic not found in the list gives -1, which turns every marker red
                            // and leaves the pager untouched.
                            int g = eventMarkerMap.indexOf(graphic.get(0));
                            for (int i = 0; i < eventMarkerMap.size(); i++) {
                                if (g == i) {
                                    mPager.setVisibility(View.VISIBLE);
                                    mPager.setCurrentItem(i);
                                    ads_img.setVisibility(View.VISIBLE);

                                    // Tapping the ad image opens the ad dialog; this listener is
                                    // set again on every marker tap.
                                    ads_img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showDialog();
                                        }
                                    });
                                    SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1);
                                    eventMarkerMap2.get(i).setColor(Color.BLUE);
                                    eventMarkerMap2.get(i).setOutline(outline);

                                } else {
                                    SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                                    eventMarkerMap2.get(i).setColor(Color.RED);
                                    eventMarkerMap2.get(i).setOutline(outline);
                                }
                            }

                        }
                    } catch (InterruptedException | ExecutionException ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // The tap is reported as handled.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Hides the pager and the ad image, then lets the default handler pan the map.
            mPager.setVisibility(View.GONE);
            ads_img.setVisibility(View.GONE);
            return super.onFling(e1, e2, velocityX, velocityY);
        }


    }

    @Override
    public void onGetMapPropertiesSuccess(@NotNull List<? extends PropertyResponse> models, int total_page) {
        // A null mloading means the view was never bound, and then the result is dropped. A null
        // model list also changes nothing.
        if (mloading != null) {
            if (models != null) {
                dataList3.clear();
                for (PropertyResponse response : models) {
                    // Entries with id "-1" are left out of dataList3, and the marker loop below
                    // skips the same ids. For example, models [A, "-1", B] give dataList3 [A, B]
                    // and markers at 0 and 1.
                    if (!response.getId().equals("-1"))
                        dataList3.add(response);

                }
                slidingImage_adapter.notifyDataSetChanged();
                dataList.clear();
                dataList.addAll(dataList3);
                mAdapter.notifyDataSetChanged();
                eventMarkerMap.clear();
                eventMarkerMap2.clear();
                mCallout = mMapView.getCallout();
                // The old markers are removed from the overlay before the new ones are added, so
                // markers from earlier loads do not pile up.
                this.graphicsOverlay.getGraphics().clear();


                for (PropertyResponse response : models) {

                    if (!response.getId().equals("-1")) {

                        if (response.getLatitude() != null && response.getLongitude() != null
                                && Pattern
                                .matches(fpRegex, response.getLatitude())
                                && Pattern
                                .matches(fpRegex, response.getLongitude())
                        ) {
                            // The shown map recentres on every property with valid coordinates. The last
                            // such property sets the centre, at zoom level 11.
                            ArcGISMap map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, Double.parseDouble(response.getLatitude()), Double.parseDouble(response.getLongitude()), 11);
                            mMapView.setViewpoint(map.getInitialViewpoint());
                            SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);

                            SimpleMarkerSymbol mSimpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 15);

                            mSimpleMarkerSymbol.setOutline(outline);

                            SpatialReference sr = SpatialReference.create(4326);
                            Point p = new Point(Double.parseDouble(response.getLongitude()), Double.parseDouble(response.getLatitude()), sr);
                            Graphic mapMarkerGraphic = new Graphic(p, mSimpleMarkerSymbol);
                            eventMarkerMap.add(mapMarkerGraphic);
                            eventMarkerMap2.add(mSimpleMarkerSymbol);
                            Log.e("ssss", "" + eventMarkerMap.size());
                            this.graphicsOverlay.getGraphics().add(mapMarkerGraphic);
                        } else {
                            // Holds index i for a page with no marker, so marker i stays page i.
                            eventMarkerMap.add(new Graphic());
                            eventMarkerMap2.add(new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 15));
                        }
                    }
                }

                // setOnPageChangeListener keeps a single listener, so this one replaces any
                // listener set by onCreateView or by an earlier load.
                mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        for (int i = 0; i < eventMarkerMap.size(); i++) {
                            if (i == position) {
                                SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1);
                                eventMarkerMap2.get(i).setColor(Color.BLUE);
                                eventMarkerMap2.get(i).setOutline(outline);
                                // Only pages whose marker has a point move the map; placeholder
                                // pages only change colours.
                                if (eventMarkerMap.get(i).getGeometry() != null) {
                                    Viewpoint viewpoint = new Viewpoint(Double.parseDouble(dataList3.get(i).getLatitude()), Double.parseDouble(dataList3.get(i).getLongitude()), 150000);
                                    mMapView.setViewpoint(viewpoint);
                                }
                            } else {
                                SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1);
                                eventMarkerMap2.get(i).setColor(Color.RED);
                                eventMarkerMap2.get(i).setOutline(outline);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // The spinner is hidden only after the lists, markers and page listener are all in
                // place.
                mloading.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onGetMapPropertiesFailed() {
        // On failure only the spinner is hidden; the lists and markers keep what they held before.
        mloading.setVisibility(View.GONE);
    }

    /**
     * Marker graphics, one per dataList3 entry in the same order. Entries without valid
     * coordinates are Graphic objects with no geometry, and they are never added to the overlay.
     */
    List<Graphic> eventMarkerMap = new ArrayList<>();
    final String Digits = "(\\p{Digit}+)";
    final String HexDigits = "(\\p{XDigit}+)";
    // an exponent
    final String Exp = "[eE][+-]?" + Digits;
    /**
     * Each coordinate string must fully match this pattern before Double.parseDouble is applied to
     * it. The pattern accepts optional surrounding spaces or control characters, a sign, NaN,
     * Infinity, decimal numbers with an optional exponent and type suffix, and hexadecimal
     * floating-point forms. For example, "29.35" and " -48.0 " match, while "29,35" and "abc" do
     * not.
     */
    final String fpRegex =
            ("[\\x00-\\x20]*" +  // Optional leading "whitespace"
                    "[+-]?" + // Optional sign character
                    "(NaN|" + // "NaN" string
                    "Infinity|" + // "Infinity" string

                    // A decimal floating-point string representing a finite positive
                    // number without a leading sign has at most five basic pieces:
                    // Digits . Digits ExponentPart FloatTypeSuffix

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
     * The symbol each marker graphic was created with, at the same index. The page and tap
     * handlers recolour these symbols, and the scale listener puts them back when it leaves price
     * labels.
     */
    List<SimpleMarkerSymbol> eventMarkerMap2 = new ArrayList<>();


    /**
     * Trace: it starts false; zooming out to 1:20000 puts the circles back and sets it to true,
     * and then zooming in to 1:5000 applies price labels and sets it back to false.
     */
    boolean isPrice = false;


    /**
     * Shortens a number to a few digits with a suffix. Values under 1000 are returned as they are,
     * and negatives get a leading minus. Larger values are divided by a tenth of the largest
     * suffix base not above them, and one decimal is kept only when that quotient is below 100 and
     * not a whole multiple of ten. For example, 1500 gives 15, so "1.5k"; 2000 gives 20, so "2k";
     * 123456 gives 1234, so "123k".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Keeps one more digit than is shown, e.g. 9999999 / (1000000 / 10) = 99, which prints as
        // "9.9M".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (double) truncated / 10 != truncated / 10;
        return hasDecimal ? (double) truncated / 10 + suffix : truncated / 10 + suffix;
    }

    /**
     * Maps each power of a thousand to its suffix. floorEntry in format always finds a key,
     * because format only looks one up for values of 1000 or more.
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
     * Shows an ad dialog straight away and fills it when GetCommAd answers. The first ad's photo
     * is loaded with Picasso into an image sized to the img drawable, and tapping that image opens
     * the ad's link with ACTION_VIEW. An empty response, an empty photo or link, or a failed call
     * leaves those parts unset.
     */
    private void showDialog() {
        final Dialog dialog;
        dialog = new Dialog(act);

        dialog.setContentView(R.layout.ads_dialog);
        // A transparent window background means only the ad layout itself is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        final ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);

        MapItAPICall.getCallingAPIInterface().GetCommAd("6", mSessionManager.getCountryId(), "0", ConstParams.Key, new Callback<List<AdsSliderResponse>>() {
            @Override
            public void success(final List<AdsSliderResponse> adsSliderResponses, Response response) {
                if (adsSliderResponses != null && adsSliderResponses.size() > 0) {
                    int height = FixControl.getImageHeight(act, R.drawable.img);
                    int width = FixControl.getImageWidth(act, R.drawable.img);
                    imageView.getLayoutParams().height = height;
                    imageView.getLayoutParams().width = width;
                    if (adsSliderResponses.get(0).getPhoto().length() > 0)
                        Picasso.with(act)
                                .load(adsSliderResponses.get(0).getPhoto())
                                .fit().centerCrop()
                                .placeholder(R.drawable.img)
                                .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (adsSliderResponses.get(0).getLink().length() > 0) {
                                Uri uri = Uri.parse(adsSliderResponses.get(0).getLink());
                                Intent n = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(n);
                            }
                        }
                    });

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        // The dialog is shown before the ad request returns, so its image and click handling are
        // filled in while it is already visible.
        dialog.show();

        //close the dialog when the close button is tapped
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.cancel();
            }
        });
    }
}
