/*
 * Shows a screen of property listings for the session's country, filtered by a row of property
 * types and a purpose spinner and ordered by a sort dialog. Types and purposes are fetched from
 * the server once per instance and kept in fields, so a rebuilt view reuses them. Every filter or
 * sort change goes through getData, and its results come back in onGetMapPropertiesSuccess or
 * onGetMapPropertiesFailed. A successful load fills dataList3, which feeds the image pager, and
 * builds one map marker for each property with parseable coordinates, tracked by three lists that
 * share one index. Pager swipes, marker taps and map scale changes read those lists to recolour
 * markers, move the map or swap circles for price labels, while the MainActivity header buttons
 * switch between the list panel and the map.
 */
package com.ixvivex.app.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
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
 * A simple {@link Fragment} subclass.
 */
public class TodayPropertiesFragment extends Fragment implements MapListener {

    protected static final String TAG = "TodayPropertiesFragment";

    /**
     * Shared by all instances. newInstance sets it, and onCreate overwrites it with the real host
     * activity, which later dialogs, the GPS tracker and Picasso use.
     */
    static FragmentActivity act;
    static TodayPropertiesFragment fragment;

    /**
     * Screen width and height, filled in onCreate by GlobalFunctions.getScreenWidthAndHeight.
     */
    int[] XY;
    View mainLayout;
    @BindView(R.id.cat_rv)
    RecyclerView cat_rv;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.relative_map)
    RelativeLayout relative_map;
    @BindView(R.id.ads_rv)
    RecyclerView ads_rv;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    @BindView(R.id.sp_category)
    Spinner purpose_sp;
    @BindView(R.id.view_pager)
    ViewPager mPager;
    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;
    @BindView(R.id.ads_img)
    ImageView ads_img;
    LanguageSeassionManager languageSeassionManager;
    LinearLayoutManager linearLayoutManager;
    HomeAdapter mAdapter;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    SessionManager mSessionManager;
    boolean isFragmentLoaded = false;
    /**
     * Sort code sent with every request. sort() sets it to "0" through "4", one for each of the
     * first five rows of the sort dialog, and "0" is the default.
     */
    String sort = "0";
    /**
     * Position of the selected type in cat_rv, or -1 for none. It is copied back into
     * propertyCatAdapter.pos when the view is rebuilt from cached types.
     */
    int typeIndex = 0;
    int purposeIndex = 0;
    /**
     * Stays 0 until the first spinner selection has fetched data, then becomes 4. While it is 0,
     * any selection fetches; after that, only a change of position does.
     */
    int getPurposefirst = 0;
    /**
     * "0" means no filter. The purpose list gives the "all" row the id "0" for this reason.
     */
    String type_id = "0", purpose_id = "0";
    List<PropertyTypesResponse> typesList = new ArrayList<>();
    /**
     * purposesIds and purposesNames are parallel lists. Index 0 is always the "all" entry, so a
     * spinner position maps straight to an id.
     */
    List<String> purposesIds = new ArrayList<>();
    List<String> purposesNames = new ArrayList<>();
    PropertyCatAdapter propertyCatAdapter;
    SlidingImage_Adapter slidingImage_adapter;
    List<PropertyResponse> dataList = new ArrayList<>();
    List<PropertyResponse> dataList2 = new ArrayList<>();
    /**
     * Properties from the last successful response, minus entries whose id is "-1". Pager pages
     * and eventMarkerPages both index into this list.
     */
    List<PropertyResponse> dataList3 = new ArrayList<>();
    int pageIndex = 0;
    boolean endOfREsults = false;
    private boolean loading_flag = true;
    private ArcGISTiledLayer mMapImageLayer1;
    private Callout mCallout;
    ArcGISMap map;
    GraphicsOverlay graphicsOverlay;
    private LocationDisplay mLocationDisplay;
    /**
     * True while the map panel is shown instead of the list. Because it is a field, it outlives
     * the view and onStart restores that state.
     */
    boolean isMap = false;

    /**
     * Keeps the activity and instance in static fields. onCreate replaces act with getActivity()
     * once the fragment is attached.
     */
    public static TodayPropertiesFragment newInstance(FragmentActivity act) {
        fragment = new TodayPropertiesFragment();
        TodayPropertiesFragment.act = act;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the value set by newInstance with the activity this fragment is actually
        // attached to.
        act = getActivity();

        // If any of these fails, the exception is logged and the remaining fields stay null.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

// Inflate the layout for this fragment
        try {
            // Inflated with no parent, so the root's layout params come from the inflated XML
            // rather than from the container.
            mainLayout = inflater.inflate(R.layout.fragment_home, null);
            // Must come before any use of the @BindView fields below, since those are null until
            // bound.
            ButterKnifeLite.bind(this, mainLayout);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            ads_rv.setLayoutManager(linearLayoutManager);
            // A new overlay is made on each view build, so markers held from an earlier view have
            // to be re-added to it further down.
            graphicsOverlay = new GraphicsOverlay();
            mLocationDisplay = mMapView.getLocationDisplay();
            // The initial map centre is latitude 29.349066, longitude 48.009575, at level of
            // detail 8. Successful loads move the view away from it later.
            map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, 29.349066
                    , 48.009575, 8);
            // Permission is requested only when both fine and coarse location are denied. If
            // either one is granted, a GPSTracker is created at once. The answer to the request
            // arrives in onRequestPermissionsResult with code 200.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});


            } else {
                new GPSTracker(act);
            }
            // Scale values are denominators: the user cannot zoom in past 1:2180 or out past
            // 1:1115000.
            map.setMaxScale(2180);
            map.setMinScale(1115000);
            // The tiled layer's service URL comes from a string resource. The layer is added as an
            // operational layer only when the session country id is "1".
            mMapImageLayer1 = new ArcGISTiledLayer(getResources().getString(R.string.world_cities_service));
            mMapImageLayer1.setOpacity(1.0f);
            if (mSessionManager.getCountryId().equals("1")) {
                map.getOperationalLayers().add(mMapImageLayer1);

            }

            mMapView.setMap(map);
            mMapView.getGraphicsOverlays().add(graphicsOverlay);
            // Replaces the default touch handling so that taps identify markers and flings hide
            // the pager. The subclass still passes gestures on to the default handler.
            mMapView.setOnTouchListener(new ShowCoordinatesMapTouchListener(getActivity(), mMapView));

            mMapView.addMapScaleChangedListener(new MapScaleChangedListener() {
                @Override
                public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                    // Zoomed out beyond 1:10000, every marker gets back its own circle symbol.
                    // isPrice records that circles are shown, so each swap runs once per crossing.
                    // A scale of exactly 10000 changes nothing.
                    if ((int) mMapView.getMapScale() > 10000 && !isPrice) {
                        Log.e("scale1", "" + (int) mMapView.getMapScale());
                        // k walks eventMarkerMap2 in step with eventMarkerMap. The two lists are
                        // filled together, so index k holds the circle that belongs to graphic k.
                        int k = 0;
                        for (Graphic g : eventMarkerMap) {
                            g.setSymbol(eventMarkerMap2.get(k++));
                        }
                        isPrice = true;
                    } else if ((int) mMapView.getMapScale() < 10000 && isPrice) {
                        SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, (float) 1.0);
                        int i = 0;
                        for (Graphic g : eventMarkerMap) {
                            // The label is the price of the property on this marker's page. For
                            // example, a selling price of "250000" is shown as "250k".
                            TextSymbol markerSymbol
                                    = new TextSymbol(12f, priceLabel(dataList3.get(eventMarkerPages.get(i))), Color.WHITE,
                                    TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                            markerSymbol.setHaloColor(Color.parseColor("#ff0000"));
                            // The halo is as wide as the text size of 12, so the red halo forms a
                            // solid backing behind the white text.
                            markerSymbol.setHaloWidth(markerSymbol.getSize());
                            g.setSymbol(markerSymbol);
                            i++;
                        }
                        isPrice = false;
                    }
                    Log.e("scale", "" + (int) mMapView.getMapScale());
                }

            });
            mMapView.addMapRotationChangedListener(new MapRotationChangedListener() {
                @Override
                public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                    // Any rotation of the map hides the property pager.
                    mPager.setVisibility(View.GONE);

                }
            });

            cat_rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

            // Starts with pos -1, so no type is highlighted. The adapter is given the same list
            // object that the types callback later fills in place.
            propertyCatAdapter = new PropertyCatAdapter(act, (ArrayList<PropertyTypesResponse>) typesList, -1);
            cat_rv.setAdapter(propertyCatAdapter);

            cat_rv.addOnItemTouchListener(new RecyclerItemClickListener(act, cat_rv, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping the type that is already selected clears the filter: the type
                    // becomes "0" and data is fetched for all types. Tapping any other type
                    // selects it and fetches with its id. Both branches keep the current
                    // purpose_id.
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

            // typesList is filled only by the GetPropertyTypes callback below. A non-empty list
            // therefore means this instance has already loaded it and the view is being rebuilt,
            // so the cached types and results are applied again instead of being requested.
            if (typesList.size() > 0) {
                propertyCatAdapter.pos = typeIndex;
                propertyCatAdapter.typesList = (ArrayList<PropertyTypesResponse>) typesList;
                propertyCatAdapter.notifyDataSetChanged();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                slidingImage_adapter.notifyDataSetChanged();
                // Markers are rebuilt from dataList3 into the new overlay. The coordinate rule is
                // the same as in onGetMapPropertiesSuccess, so all three marker lists stay
                // index-aligned.
                eventMarkerMap.clear();
                eventMarkerMap2.clear();
                eventMarkerPages.clear();
                for (PropertyResponse propertyResponse : dataList3) {
                    if (propertyResponse.getLatitude() != null && propertyResponse.getLongitude() != null &&
                            Pattern.matches(fpRegex, propertyResponse.getLatitude()) && Pattern.matches(fpRegex, propertyResponse.getLongitude())) {
                        SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, (float) 1.0);
                        SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, (float) 15.0);
                        markerSymbol.setOutline(outlineSymbol);
                        SpatialReference spatialReference = SpatialReference.create(4326);
                        // ArcGIS Point takes x then y, so longitude comes first, in WGS 84 (wkid
                        // 4326).
                        Point point = new Point(Double.parseDouble(propertyResponse.getLongitude()), Double.parseDouble(propertyResponse.getLatitude()), spatialReference);
                        Graphic graphic = new Graphic(point, markerSymbol);
                        eventMarkerMap.add(graphic);
                        eventMarkerMap2.add(markerSymbol);
                        eventMarkerPages.add(dataList3.indexOf(propertyResponse));
                        graphicsOverlay.getGraphics().add(graphic);
                    }
                }
                // The pager is a new view after a rebuild, so it needs this listener again. The
                // listener matches the one set in onGetMapPropertiesSuccess.
                mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        for (int j = 0; j < eventMarkerMap.size(); j++) {
                            if (eventMarkerPages.get(j) == i) {
                                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, (float) 1.0);
                                eventMarkerMap2.get(j).setColor(Color.BLUE);
                                eventMarkerMap2.get(j).setOutline(outlineSymbol);
                                if (dataList3.get(i).getLatitude().length() > 0 && dataList3.get(i).getLongitude().length() > 0) {
                                    // This Viewpoint takes latitude, longitude and a scale of
                                    // 1:150000. The selected property is centred at that scale.
                                    Viewpoint vp = new Viewpoint(Double.parseDouble(dataList3.get(i).getLatitude()), Double.parseDouble(dataList3.get(i).getLongitude()), 150000);
                                    mMapView.setViewpoint(vp);
                                }
                            } else {
                                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, (float) 1.0);
                                eventMarkerMap2.get(j).setColor(Color.RED);
                                eventMarkerMap2.get(j).setOutline(outlineSymbol);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            } else {
                // Runs on the first view build only. A successful response replaces the contents
                // of typesList in place, so propertyCatAdapter, which holds the same list, shows
                // the types after the notify call.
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

                        // The no-internet dialog appears only while the fragment is attached, and
                        // only for a network error that is not a socket timeout. Every other
                        // failure is silent. Because the dialog is not cancelable, only OK closes
                        // it.
                        if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {

                            new AlertDialog.Builder(getActivity())

                                    .setTitle(getString(R.string.Confirm1))
                                    .setMessage(getString(R.string.no_internt))

                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false)

                                    .setIcon(R.drawable.icon)
                                    .show();
                        }

                    }
                });
            }

            // A non-empty name list means the purposes were cached by an earlier build, so the
            // spinner is rebuilt from them and its old position restored.
            if (purposesNames.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, purposesNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                purpose_sp.setAdapter(adapter);
                // Restoring purposeIndex makes the spinner report that same position. Because
                // getPurposefirst is already 4 by then, the check below skips fetching again.
                purpose_sp.setSelection(purposeIndex);
                purpose_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        purpose_id = purposesIds.get(position);
                        // On the first load the spinner reports position 0 ("all") while
                        // getPurposefirst is 0. That performs the screen's initial fetch with type
                        // "0" and purpose "0". Any later change of purpose also clears the type
                        // selection.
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
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                slidingImage_adapter.notifyDataSetChanged();
            } else {
                // The purpose list is built as an "all" entry with id "0", followed by each server
                // entry's id and English title, in server order.
                MapItAPICall.getCallingAPIInterface().GetPurposes(ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                    @Override
                    public void success(List<PropertyTypesResponse> purposesResponses, Response response) {
                        if (purposesResponses != null) {
                            purposesIds.clear();
                            purposesNames.clear();
                            purposesIds.add("0");
                            purposesNames.add(getString(R.string.all));
                            PropertyTypesResponse types = new PropertyTypesResponse();
                            for (PropertyTypesResponse types1 : purposesResponses) {
                                purposesIds.add(types1.getId());
                                purposesNames.add(types1.getTitleEN());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, purposesNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            purpose_sp.setAdapter(adapter);
                            // This listener is identical to the cached-case listener above, so the
                            // first automatic selection here triggers the initial data load.
                            purpose_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {
                            new AlertDialog.Builder(getActivity())

                                    .setTitle(getString(R.string.Confirm1))
                                    .setMessage(getString(R.string.no_internt))

                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false)

                                    .setIcon(R.drawable.icon)
                                    .show();
                        }
                    }
                });
            }
            // Scrolling up (dy < 0) shows the sort button, and scrolling down hides it. A dy of 0
            // leaves it as it is.
            ads_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy < 0) {
                        sort_btn.setVisibility(View.VISIBLE);
                    } else if (dy > 0) {
                        sort_btn.setVisibility(View.GONE);
                    }

                }
            });
        } catch (Exception ex) {
            // Any exception during view setup is logged, and the partly set-up layout is still
            // returned.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), ex.getMessage());
        }
        return mainLayout;
    }



    @Override
    public void onStart() {
        super.onStart();

        // Each start reconfigures the header views that MainActivity exposes as static fields for
        // this screen.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.today_ads));
        MainActivity.list_btn.setVisibility(View.VISIBLE);
        MainActivity.list_btn.setImageResource(R.drawable.map_icon);

        // Restores the list-or-map state from isMap, because the view may have been rebuilt since
        // the user last toggled it.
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
        // Each tap creates a new GPSTracker. If it can get a location, the map's location display
        // follows the device in navigation mode, and it is started only if it is not already
        // running.
        MainActivity.loc_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GPSTracker gpsTracker = new GPSTracker(act);
                if (gpsTracker.canGetLocation()) {
                    Log.d("getLatitude", ""+gpsTracker.getLatitude());
                    Log.d("getLongitude", ""+gpsTracker.getLongitude());
                    mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.NAVIGATION);
                    if (!mLocationDisplay.isStarted()) {
                        mLocationDisplay.startAsync();
                    }

                }
            }
        });
        // Toggles between the list and the map. The header icon shows the view the next tap will
        // switch to: map_icon while the list is shown, menu_icon while the map is shown.
        MainActivity.list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMap) {
                    ads_rv.setVisibility(View.VISIBLE);
                    sort_btn.setVisibility(View.VISIBLE);
                    relative_map.setVisibility(View.GONE);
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


    }

    /**
     * Starts a fresh load from page 0 with the given type and purpose ids plus the current sort,
     * country and user code; the many "0" arguments add no further filters. This fragment, as the
     * MapListener, is passed to MapController, and the progress bar stays visible until one of the
     * two callbacks hides it.
     */
    public void getData(String categoryId, String purposeId) {
        mloading.setVisibility(View.VISIBLE);
        pageIndex = 0;
        MapPropertyRequestModel requestModel = new MapPropertyRequestModel("0", "0", purposeId, categoryId, mSessionManager.getCountryId(),
                "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", sort,"1", "-1"
                , mSessionManager.getUserCode(), "", "0", 0d, 0d, 0d, 0d, 0d, 0d, "", ConstParams.Key);
        new MapController(this).getMapProperties(requestModel);
    }


    @Override
    public void onDestroy() {
        // The location display and the map view are released before the fragment is destroyed. The
        // null checks cover a view that was never bound.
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
        // Pausing and resuming the MapView alongside the fragment's own lifecycle lets it stop and
        // restart its drawing and work.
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

    private void requestPermission(String[] permission) {
        // Request code 200 is the value onRequestPermissionsResult checks for.
        requestPermissions(permission, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        switch (requestCode) {
            case 200:
                // Only the first result is checked, and that is fine location, the first one
                // requested. An empty result array, as from a cancelled request, counts as not
                // denied, and a grant needs no work here.
                boolean locationDenied = grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED;
                if (locationDenied) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If a rationale should be shown for either permission, a dialog explains
                        // it and its OK asks again with code 200. This can repeat on every denial.
                        // A denial that needs no rationale is accepted silently.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @SuppressLint("NewApi")
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
                                            }
                                        }
                                    });
                            return;
                        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @SuppressLint("NewApi")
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
                break;
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    final String Digits     = "(\\p{Digit}+)";
    final String HexDigits  = "(\\p{XDigit}+)";
    // an exponent is 'e' or 'E' followed by an optionally
    // signed decimal integer.
    final String Exp        = "[eE][+-]?"+Digits;
    /**
     * Used to test latitude and longitude strings before Double.parseDouble, so entries that would
     * throw NumberFormatException get no marker. It also accepts forms such as "NaN", "Infinity"
     * and hex floats.
     */
    final String fpRegex    =
            ("[\\x00-\\x20]*"+  // Optional leading whitespace
                    "[+-]?" + // Optional sign character
                    "(NaN|" + // "NaN" string
                    "Infinity|" + // "Infinity" string

                    // A decimal floating-point string representing a finite positive
                    // number without a leading sign has at most five basic pieces:
                    // Digits . Digits ExponentPart FloatTypeSuffix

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
                    "[\\x00-\\x20]*");
    /**
     * eventMarkerMap holds the graphics in the overlay. eventMarkerMap2 holds each graphic's
     * circle symbol at the same index, kept so circles can be restored after price labels and
     * recoloured on selection.
     */
    List<Graphic> eventMarkerMap = new ArrayList<>();
    List<SimpleMarkerSymbol> eventMarkerMap2 = new ArrayList<>();
    // Pager page (index in dataList3) of each marker, at the same index as in eventMarkerMap.
    List<Integer> eventMarkerPages = new ArrayList<>();
    /**
     * True while markers show circles, false while they show price labels. It starts false, so
     * labels first appear only after the scale has gone above 10000 and then back below it.
     */
    boolean isPrice = false;

    /**
     * Extends the default listener so that pan and zoom gestures keep working alongside the tap
     * and fling handling.
     */
    private class ShowCoordinatesMapTouchListener extends DefaultMapViewOnTouchListener {

        public ShowCoordinatesMapTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            android.graphics.Point point = new android.graphics.Point((int) motionEvent.getX(), (int) motionEvent.getY());

            // Identifies graphics in the marker overlay within 10 dp of the tap, returning
            // graphics rather than popups only, at most 2 of them. The result arrives
            // asynchronously in the done listener.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, point, 10.0, false, 2);
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {

                    try {

                        // get() returns at once here, because the done listener runs only after
                        // the future has finished.
                        final IdentifyGraphicsOverlayResult graphics = identifyGraphic.get();
                        List<Graphic> grList = graphics.getGraphics();
                        if (!grList.isEmpty()) {
                            // eventMarkerPages gives the pager page for this index in
                            // eventMarkerMap. It is -1 if the hit is not one of these markers; then
                            // every marker turns red and the pager is left as it is.
                            int pos = eventMarkerMap.indexOf(grList.get(0));
                            for (int j = 0; j < eventMarkerMap.size(); j++) {
                                if (pos == j) {
                                    mPager.setVisibility(View.VISIBLE);
                                    // Moving the pager to a different page also fires
                                    // onPageSelected, which recolours the markers the same way and
                                    // centres the map on the property.
                                    mPager.setCurrentItem(eventMarkerPages.get(j));
                                    ads_img.setVisibility(View.VISIBLE);
                                    // The ad image appears alongside the pager, and tapping it
                                    // opens the ad dialog.
                                    ads_img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showDialog();
                                        }
                                    });
                                    SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, (float) 1.0);
                                    eventMarkerMap2.get(j).setColor(Color.BLUE);
                                    eventMarkerMap2.get(j).setOutline(outlineSymbol);
                                } else {
                                    SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, (float) 1.0);
                                    eventMarkerMap2.get(j).setColor(Color.RED);
                                    eventMarkerMap2.get(j).setOutline(outlineSymbol);
                                }
                            }
                        }
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Returning true marks the tap as handled, whatever the identify later finds.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
            // Hides the pager and ad image, then lets the default handler carry out the fling.
            mPager.setVisibility(View.GONE);
            ads_img.setVisibility(View.GONE);
            return super.onFling(from, to, velocityX, velocityY);
        }
    }

    @Override
    public void onGetMapPropertiesSuccess(@NotNull List<? extends PropertyResponse> propertyResponses, int pageIndex) {
        // A null progress bar means the view was never bound. In that case, and for a null list,
        // the response is ignored and the progress bar is left as it is.
        if (mloading == null || propertyResponses == null) {
            return;
        }
        dataList3.clear();
        for (PropertyResponse pR : propertyResponses) {
            // Entries with id "-1" are not shown, so they get neither a pager page nor a marker.
            if (!pR.getId().equals("-1")) {
                dataList3.add(pR);
            }
        }

        mPager.setClipChildren(false);
        // A new adapter is built over dataList3 on each load. The pager's page positions therefore
        // equal indexes in dataList3.
        slidingImage_adapter = new SlidingImage_Adapter(getActivity(), (ArrayList<PropertyResponse>) dataList3);

        slidingImage_adapter.notifyDataSetChanged();
        mPager.setAdapter(slidingImage_adapter);
        // The three marker lists and the overlay are emptied together, so the rebuilt indexes line
        // up with the new dataList3.
        eventMarkerMap.clear();
        eventMarkerMap2.clear();
        eventMarkerPages.clear();

        mCallout = mMapView.getCallout();


        graphicsOverlay.getGraphics().clear();

        // This loop walks the raw response but skips "-1" entries, so indexOf always finds each
        // property in dataList3. For example, a response [A, B with id "-1", C] gives dataList3
        // [A, C], and C's marker maps to page 1.
        for (PropertyResponse propertyResponse : propertyResponses) {
            if (!propertyResponse.getId().equals("-1") && propertyResponse.getLatitude() != null && propertyResponse.getLongitude() != null &&
                    Pattern.matches(fpRegex, propertyResponse.getLatitude()) && Pattern.matches(fpRegex, propertyResponse.getLongitude())) {
                // Each valid property recentres the current map on it at level 11.
                // The last valid property in the list therefore sets the final centre.
                ArcGISMap map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, Double.parseDouble(propertyResponse.getLatitude())
                        , Double.parseDouble(propertyResponse.getLongitude()), 11);
                // Only the temporary map's initial viewpoint is used. The map already in the view
                // stays in place.
                mMapView.setViewpoint(map.getInitialViewpoint());
                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, (float) 1.0);
                SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, (float) 15.0);
                markerSymbol.setOutline(outlineSymbol);
                SpatialReference spatialReference = SpatialReference.create(4326);
                Point point = new Point(Double.parseDouble(propertyResponse.getLongitude()), Double.parseDouble(propertyResponse.getLatitude()), spatialReference);
                Graphic graphic = new Graphic(point, markerSymbol);
                eventMarkerMap.add(graphic);
                eventMarkerMap2.add(markerSymbol);
                eventMarkerPages.add(dataList3.indexOf(propertyResponse));
                Log.e("ssss", "" + eventMarkerMap.size());
                graphicsOverlay.getGraphics().add(graphic);
            }
        }
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The marker whose page is i turns blue with a white outline and
                // the map centres on it; all others go back to red with a black outline.
                for (int j = 0; j < eventMarkerMap.size(); j++) {
                    if (eventMarkerPages.get(j) == i) {
                        SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, (float) 1.0);
                        eventMarkerMap2.get(j).setColor(Color.BLUE);
                        eventMarkerMap2.get(j).setOutline(outlineSymbol);
                        if (dataList3.get(i).getLatitude().length() > 0 && dataList3.get(i).getLongitude().length() > 0) {
                            Viewpoint vp = new Viewpoint(Double.parseDouble(dataList3.get(i).getLatitude()), Double.parseDouble(dataList3.get(i).getLongitude()), 150000);
                            mMapView.setViewpoint(vp);
                        }
                    } else {
                        SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, (float) 1.0);
                        eventMarkerMap2.get(j).setColor(Color.RED);
                        eventMarkerMap2.get(j).setOutline(outlineSymbol);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The progress bar is hidden only after the pager and markers are set up.
        mloading.setVisibility(View.GONE);


    }

    @Override
    public void onGetMapPropertiesFailed() {
        mloading.setVisibility(View.GONE);
    }

    /**
     * Keys are powers of 1000, each with a suffix letter. floorEntry picks the largest key that is
     * not above the value.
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
     * Shortens a whole number to at most three digits plus a suffix. Values below 1000 are
     * returned as they are, and negative values are formatted by their magnitude with a leading
     * minus sign.
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        // length is the value in tenths of the suffix unit. For example, 1234 gives 1234 / 100 =
        // 12, which prints as "1.2k". For 15500, length is 155, which is 100 or more, so it prints
        // as "15k". For 1000, length is 10 and 10 / 10d equals 10 / 10, so it prints as "1k".
        long length = value / (divideBy / 10);
        // one decimal place only below ten units of the suffix
        boolean truncated = length < 100 && length / 10d != length / 10;
        String hasDecimal = truncated ? (length / 10d) + suffix : length / 10 + suffix;
        return hasDecimal;
    }

    private static String priceLabel(PropertyResponse p) {
        // Purpose id "1" uses the selling price, and every other purpose uses the rent price.
        String price = p.getPurposeId().equals("1") ? p.getSellingPrice() : p.getRentPrice();
        try {
            // The cast drops any fraction, so "1250000.75" becomes 1250000 and prints as "1.2M". A
            // price that does not parse as a number is shown as it is.
            return format((long) Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    private void showDialog() {
        // The dialog is shown right away, and the ad request fills its image when the response
        // arrives. A failed request leaves the dialog without an ad.
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ImageView imageView = dialog.findViewById(R.id.image);
        ImageView close = dialog.findViewById(R.id.close);
        // The request passes "6", the session country id and "0". Only the first ad in the
        // response is used.
        MapItAPICall.getCallingAPIInterface().GetCommAd("6", mSessionManager.getCountryId(), "0", ConstParams.Key, new Callback<List<AdsSliderResponse>>() {
            @Override
            public void success(final List<AdsSliderResponse> adsSliderResponses, Response response) {
                if (adsSliderResponses != null && adsSliderResponses.size() > 0) {
                    // The image view takes the size of the img drawable, which is also the
                    // placeholder Picasso shows while loading. The photo is fitted and
                    // centre-cropped into it.
                    int height = FixControl.getImageHeight(act, R.drawable.img);
                    int width = FixControl.getImageWidth(act, R.drawable.img);
                    imageView.getLayoutParams().height = height;
                    imageView.getLayoutParams().width = width;
                    if (adsSliderResponses.get(0).getPhoto().length() > 0) {
                        Picasso.with(act).load(adsSliderResponses.get(0).getPhoto()).fit().centerCrop().placeholder(R.drawable.img).into(imageView);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the image opens the ad's link with ACTION_VIEW only when the
                            // link is non-empty.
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
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Rows 0 to 4 set the sort code to their own index and reload with the current type and
     * purpose filters. Row 5, the cancel row, only closes the dialog.
     */
    @OnClick(R.id.sort_btn)
    public void sort() {
        View alertLayout = ((LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_cat, null);
        ListView lv = alertLayout.findViewById(R.id.lv);
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.default1));
        list.add(getString(R.string.added_first));
        list.add(getString(R.string.added_last));
        list.add(getString(R.string.low_price));
        list.add(getString(R.string.high_price));
        list.add(getString(android.R.string.cancel));
        lv.setAdapter(new AlertAdapterFA(act, list));
        // Sizes the ListView to fit all six rows inside the dialog.
        FixControl.setListViewHeightBasedOnChildren(lv);
        final MaterialDialog alert = new MaterialDialog(act);
        alert.setContentView(alertLayout);
        alert.show();
        alert.setCanceledOnTouchOutside(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog is closed before any choice is acted on, so every row, cancel
                // included, dismisses it.
                alert.dismiss();
                switch (i) {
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
                }
            }
        });
    }

}
