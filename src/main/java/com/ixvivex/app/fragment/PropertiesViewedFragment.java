/*
 * Shows the user's recently viewed properties either as a scrolling list or on an ArcGIS map, and
 * a button in the host activity's header switches between the two. onCreateView builds the map,
 * and onStart sets the header and calls getData, which sends two requests: one fills the list and
 * the other fills a ViewPager and the map markers. dataList3, eventMarkerMap and eventMarkerMap2
 * are parallel lists, so index i is pager page i, marker graphic i and that marker's circle
 * symbol. Tapping a marker selects its page, and changing the page recolors the markers and
 * centers the map. Zooming past scale 10000 swaps every marker between a circle and a price label.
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
import android.widget.ImageView;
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
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.views.map.HomeFragment;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.squareup.picasso.Picasso;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PropertiesViewedFragment extends Fragment {

    protected static final String TAG = PropertiesViewedFragment.class.getSimpleName();
    /**
     * Both static fields are shared by every instance, so a later newInstance call replaces the
     * values earlier instances see.
     */
    static PropertiesViewedFragment fragment;
    boolean isFragmentLoaded = false;
    static FragmentActivity act;
    int[] XY;
    View mainLayout;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set back to true whenever a page from GetMoreData arrives.
     */
    private boolean loading_flag = true;
    HomeAdapter mAdapter;
    PropertyCatAdapter propertyCatAdapter;
    SlidingImage_Adapter slidingImage_adapter;

    List<PropertyTypesResponse> typesList = new ArrayList<>();
    /**
     * Backs the list adapter. It is refilled from GetViewedProperties on every getData call and
     * extended by GetMoreData.
     */
    List<PropertyResponse> dataList = new ArrayList<>();
    /**
     * Entries from GetViewedProperties2 whose id is not "-1". Entry i feeds pager page i and the
     * price label of marker i.
     */
    List<PropertyResponse> dataList3 = new ArrayList<>();

    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    /**
     * Page number that GetMoreData sends. getData resets it to 0.
     */
    int pageIndex = 0;
    boolean endOfREsults = false;

    /**
     * True while the map panel is shown. It is kept on the instance, so onStart can bring back the
     * mode the user left.
     */
    boolean isMap = false;

    /**
     * Keeps the activity in a static field. A fragment recreated by the system does not pass
     * through here, so onCreate points act at getActivity().
     */
    public static PropertiesViewedFragment newInstance(FragmentActivity act) {
        fragment = new PropertiesViewedFragment();
        PropertiesViewedFragment.act = act;
        return fragment;
    }

    @BindView(R.id.ads_rv)
    RecyclerView ads_rv;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.view_pager)
    ViewPager mPager;
    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;
    @BindView(R.id.sp_category)
    Spinner purpose_sp;
    @BindView(R.id.relative_map)
    RelativeLayout relative_map;
    @BindView(R.id.ads_img)
    ImageView ads_img;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // Any failure while creating these helpers is only logged, and the fields stay unset.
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
        try {
            mainLayout = inflater.inflate(R.layout.fragment_home, null);

            // Binding must run before any @BindView field below is used, because those fields are
            // null until then.
            ButterKnifeLite.bind(this, mainLayout);




            // A LinearLayoutManager built with only a context lays items out vertically.
            linearLayoutManager = new LinearLayoutManager(act);
            ads_rv.setLayoutManager(linearLayoutManager);

            // The overlay is created here because getData, started from onStart after this method,
            // adds the marker graphics to it.
            graphicsOverlay = new GraphicsOverlay();

            mLocationDisplay = mMapView.getLocationDisplay();

            // The basemap starts centered at latitude 29.349066, longitude 48.009575, at level of
            // detail 8.
            map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, 29.349066, 48.009575, 8);

            // A request is made only when neither location permission is held. If either one is
            // granted, a GPSTracker is constructed instead.
            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,});


            } else {

                GPSTracker gpsTracker = new GPSTracker(act);

            }
            // Zoom is limited to scales between 1:2180 (closest) and 1:1115000 (farthest). The
            // range covers both sides of the 10000 marker threshold, so both marker styles can
            // appear.
            map.setMaxScale(2180);
            map.setMinScale(1115000);


            mMapImageLayer1 = new ArcGISTiledLayer(getResources().getString(R.string.world_cities_service));


            mMapImageLayer1.setOpacity(1.0f);
            // Only country id "1" gets the extra tiled layer. Every other country sees the basemap
            // alone.
            if (mSessionManager.getCountryId().equals("1")) {
                map.getOperationalLayers().add(mMapImageLayer1);

            }

            mMapView.setMap(map);

            mMapView.getGraphicsOverlays().add(graphicsOverlay);


            // The subclass extends DefaultMapViewOnTouchListener, so panning and zooming keep
            // working while taps and flings get extra handling.
            mMapView.setOnTouchListener(new ShowCoordinatesMapTouchListener(act, mMapView));

            // isPrice records which set of symbols is on the map, and true means circles. Each
            // style change therefore runs once per crossing instead of on every scale event.
            mMapView.addMapScaleChangedListener(new MapScaleChangedListener() {
                @Override
                public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                    // Markers switch style only when the scale crosses 10000. Zoomed out each
                    // shows its own circle, zoomed in they are price labels. A scale of exactly
                    // 10000 changes nothing.
                    if ((int) mMapView.getMapScale() > 10000 && !isPrice) {

                        Log.e("scale1", "" + (int) mMapView.getMapScale());
                        int index = 0;
                        // Each graphic gets back its own symbol object from eventMarkerMap2. A
                        // blue selection set while labels were showing appears as soon as the
                        // circles return.
                        for (Graphic pt : eventMarkerMap) {

                            pt.setSymbol(eventMarkerMap2.get(index++));
                        }

                        isPrice = true;

                    } else if ((int) mMapView.getMapScale() < 10000 && isPrice) {


                        SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1.0f);


                        // Label i is built from dataList3 entry i. eventMarkerMap and dataList3
                        // have the same length and order: a property without coordinates holds
                        // its index with an empty marker.
                        int i = 0;
                        for (Graphic p : eventMarkerMap) {

                            // Purpose "1" shows the selling price, and any other purpose shows the
                            // rent price. A price that does not parse as a number is shown as
                            // given.
                            TextSymbol textSymbol3 = new TextSymbol(12, HomeFragment.priceLabel((dataList3.get(i).getPurposeId()).equals("1") ? dataList3.get(i).getSellingPrice() : dataList3.get(i).getRentPrice()), Color.WHITE, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                            // The halo width equals the 12-point text size, so each white price
                            // sits on a solid red background.
                            textSymbol3.setHaloColor(Color.parseColor("#ff0000"));
                            textSymbol3.setHaloWidth(textSymbol3.getSize());
                            p.setSymbol(textSymbol3);
                            i++;


                        }

                        isPrice = false;
                    }
                    Log.e("scale", "" + (int) mMapView.getMapScale());
                }
            });


            // Any rotation hides the property pager.
            mMapView.addMapRotationChangedListener(new MapRotationChangedListener() {
                @Override
                public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                    mPager.setVisibility(View.GONE);
                }
            });


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();




        // These header views are static fields of MainActivity that other screens also change, so
        // they are set again on every start.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.recently_view));
        MainActivity.list_btn.setVisibility(View.VISIBLE);
        MainActivity.list_btn.setImageResource(R.drawable.map_icon);


        // Brings back the list or map mode from before. The header icon shows the mode the button
        // would switch to.
        if (!isMap) {

            ads_rv.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.map_icon);
        } else {
            ads_rv.setVisibility(View.GONE);
            relative_map.setVisibility(View.VISIBLE);
            MainActivity.list_btn.setImageResource(R.drawable.menu_icon);
        }


        // The click listener is set again on every start and replaces the one set before it. The
        // button always acts on the fragment that started last.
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


        sort_btn.setVisibility(View.GONE);


        // Data is fetched again on every start, and the results replace what was loaded before.
        getData();




    }


    /**
     * Sends two independent requests for the current user code with page "-1". The first fills the
     * list and the second fills the pager and the map. The responses can arrive in either order,
     * and each callback changes only its own lists and views.
     */
    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        pageIndex = 0;
        MapItAPICall.getCallingAPIInterface().GetViewedProperties(mSessionManager.getUserCode(), "-1", ConstParams.Key, new Callback<List<PropertyResponse>>() {
            @Override
            public void success(List<PropertyResponse> list, Response response) {
                // Returns early when the progress bar was never bound, so the views below are not
                // touched.
                if (mloading == null) {
                    return;
                }

                Log.e("SSSSSSS", response.getBody().toString());
                if (list != null) {

                    // Clearing first keeps repeated starts from showing duplicates, and a new
                    // adapter is attached each time.
                    dataList.clear();
                    dataList.addAll(list);
                    // The cast holds because dataList was created as an ArrayList.
                    mAdapter = new HomeAdapter(act, (ArrayList<PropertyResponse>) dataList, 1);
                    ads_rv.setAdapter(mAdapter);
                    mloading.setVisibility(View.GONE);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                // The alert appears only while the fragment is attached and the failure is a
                // network error not caused by a socket timeout. Timeouts, HTTP errors and
                // conversion errors just hide the spinner.
                if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {
                    new AlertDialog.Builder(act)
                            .setTitle(getString(R.string.Confirm1))
                            .setMessage(getString(R.string.no_internt))

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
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
        MapItAPICall.getCallingAPIInterface().GetViewedProperties2(mSessionManager.getUserCode(), "-1", ConstParams.Key, new Callback<List<PropertyResponse>>() {
            @Override
            public void success(List<PropertyResponse> list, Response response) {
                if (mloading == null) {
                    return;
                }

                Log.e("SSSSSSS", response.getBody().toString());
                if (list != null) {

                    dataList3.clear();
                    // Entries with id "-1" are left out. The marker loop below applies the same
                    // filter, which keeps the indexes aligned.
                    for (PropertyResponse s : list) {

                        if (!s.getId().equals("-1")) {
                            dataList3.add(s);

                        }

                    }
                    // Turning off child clipping lets neighbouring pages draw outside the pager's
                    // own bounds.
                    mPager.setClipChildren(false);

                    slidingImage_adapter = new SlidingImage_Adapter(act, (ArrayList<PropertyResponse>) dataList3);


                    mPager.setAdapter(slidingImage_adapter);

                    // Both marker lists and the overlay are emptied before rebuilding, so the new
                    // markers start at index 0 like dataList3.
                    eventMarkerMap.clear();
                    eventMarkerMap2.clear();

                    mCallout = mMapView.getCallout();


                    graphicsOverlay.getGraphics().clear();
                    // For example, with ids [A, -1, B] where B has no coordinates: dataList3 is
                    // [A, B], eventMarkerMap is [pin A, empty], and page 1 shows B with no visible
                    // marker.
                    for (PropertyResponse p : list) {
                        if(!p.getId().equals("-1")) {
                            // Coordinates are parsed only when they match fpRegex, so
                            // Double.parseDouble below does not throw. Entries with null or
                            // unparsable coordinates get an empty marker that is not drawn.
                            if (p.getLatitude() != null && p.getLongitude() != null && Pattern.matches(fpRegex, p.getLatitude()) &&
                                    Pattern.matches(fpRegex, p.getLongitude())) {
                                SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1.0f);

                                SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 15.0f);
                                simpleMarkerSymbol.setOutline(outlineSymbol);

                                // WKID 4326 is WGS 84 longitude/latitude. The Point takes x as
                                // longitude and y as latitude.
                                SpatialReference sr = SpatialReference.create(4326);
                                Point point = new Point(Double.parseDouble(p.getLongitude()), Double.parseDouble(p.getLatitude()), sr);

                                // The same symbol object goes into the graphic and into
                                // eventMarkerMap2, so recoloring the list entry recolors the drawn
                                // pin.
                                Graphic pinGraphic = new Graphic(point, simpleMarkerSymbol);
                                eventMarkerMap.add(pinGraphic);
                                eventMarkerMap2.add(simpleMarkerSymbol);

                                Log.e("ssss", "" + eventMarkerMap.size());
                                graphicsOverlay.getGraphics().add(pinGraphic);
                            } else {
                                // Holds index i for a page with no marker, so marker i stays page i.
                                eventMarkerMap.add(new Graphic());
                                eventMarkerMap2.add(new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 15.0f));
                            }
                        }

                    }


                    // Setting this listener replaces any listener from an earlier response.
                    mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Every symbol is recolored on each selection: the selected one turns
                            // blue with a white outline, and all others go red with a black
                            // outline.
                            for (int i = 0; i < eventMarkerMap.size(); i++) {

                                if (i == position) {
                                    SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1.0f);
                                    eventMarkerMap2.get(i).setColor(Color.BLUE);
                                    eventMarkerMap2.get(i).setOutline(outlineSymbol);


                                    // Only markers with geometry are centered on. Empty markers
                                    // have none, because their coordinates did not parse. The
                                    // Viewpoint arguments are latitude, longitude and scale
                                    // 150000, which is above the 10000 threshold, so the view
                                    // lands in the circle range.
                                    if (eventMarkerMap.get(i).getGeometry() != null) {
                                        Viewpoint vps = new Viewpoint(Double.parseDouble(dataList3.get(i).getLatitude()), Double.parseDouble(dataList3.get(i).getLongitude()), 150000);
                                        mMapView.setViewpoint(vps);
                                    }
                                } else {
                                    SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1.0f);
                                    eventMarkerMap2.get(i).setColor(Color.RED);
                                    eventMarkerMap2.get(i).setOutline(outlineSymbol);

                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });


                    mloading.setVisibility(View.GONE);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {
                    new AlertDialog.Builder(act)
                            .setTitle(getString(R.string.Confirm1))
                            .setMessage(getString(R.string.no_internt))

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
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
     * Requests page pageIndex with "1" as the first argument and appends the results to dataList.
     * mAdapter must already have been set by getData.
     */
    private void GetMoreData() {
        MapItAPICall.getCallingAPIInterface().GetViewedProperties("1", "" + pageIndex, ConstParams.Key, new Callback<List<PropertyResponse>>() {
            @Override
            public void success(List<PropertyResponse> list, Response response) {
                if (progress_loading_more == null) {
                    return;
                }

                progress_loading_more.setVisibility(View.GONE);
                if (list != null) {
                    // An empty page marks the end and moves pageIndex back by one, for example
                    // from 3 to 2, so it stays on the last page that had results.
                    if (list.isEmpty()) {
                        endOfREsults = true;
                        pageIndex = pageIndex - 1;
                    }
                    loading_flag = true;
                    dataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progress_loading_more.setVisibility(View.GONE);
                if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {
                    new AlertDialog.Builder(act)
                            .setTitle(getString(R.string.Confirm1))
                            .setMessage(getString(R.string.no_internt))

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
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


    @Override
    public void onDestroy() {

        // Disposing releases the map's resources. The null check covers a view that was never
        // bound.
        if (mMapView != null) {
            mMapView.dispose();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            // Pausing and resuming the MapView together with the fragment keeps map rendering in
            // step with the fragment lifecycle.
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
     * onRequestPermissionsResult matches request code 200.
     */
    private void requestPermission(String[] permissions) {
        requestPermissions(permissions, 200);
    }

    final String Digits = "(\\p{Digit}+)";
    final String HexDigits = "(\\p{XDigit}+)";
    // an exponent is 'e' or 'E' followed by an optionally
    // signed decimal integer.
    final String Exp = "[eE][+-]?" + Digits;
    /**
     * Matches the whole string, since it is used with Pattern.matches, against Java floating-point
     * syntax. That includes optional surrounding spaces or control characters, a sign, NaN,
     * Infinity, decimals with an optional fraction and exponent, hex with a binary exponent, and
     * an optional f or d suffix. "29.5" and "-1e3" match, while "" and "29,5" do not.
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
                    "[\\x00-\\x20]*");

    /**
     * Handles only request code 200 with a non-empty result. Only grantResults[0] is checked, and
     * it belongs to ACCESS_FINE_LOCATION, the first permission requested. A grant needs no further
     * action here.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {


        if (requestCode == 200 && grantResults.length > 0) {
            boolean EventPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (EventPermission == false) {
                // Permission rationale exists only from API 23. If the user has chosen not to be
                // asked again, neither rationale check passes and nothing is shown.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {


                        showMessageOKCancel("You need to allow access to both the permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 200);

                                        }
                                    }
                                });
                        return;
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {


                        showMessageOKCancel("You need to allow access to both the permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= 23) {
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

    /**
     * The Cancel button has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(act)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @BindView(R.id.mapView)
    MapView mMapView;

    private ArcGISTiledLayer mMapImageLayer1;
    GraphicsOverlay graphicsOverlay;


    private LocationDisplay mLocationDisplay;
    ArcGISMap map;
    private Callout mCallout;

    /**
     * Parallel lists with the same index as dataList3: the drawn graphic, and the circle symbol
     * that is kept for that graphic while labels are shown.
     */
    List<Graphic> eventMarkerMap = new ArrayList<Graphic>();
    List<SimpleMarkerSymbol> eventMarkerMap2 = new ArrayList<SimpleMarkerSymbol>();

    /**
     * A TreeMap keeps the thresholds sorted, so floorEntry returns the largest threshold that is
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
     * Shortens a count with a k, M, G, T, P or E suffix. 999 gives "999", 1000 gives "1k", 1234
     * gives "1.2k", 10000 gives "10k" and 123456 gives "123k".
     */
    public static String format(long value) {
        // Negating Long.MIN_VALUE overflows back to itself, so the value one above it is formatted
        // instead.
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case


        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // For 1234 the threshold is 1000, so this divides by 100 and gives 12, the number part
        // times ten.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is kept only below 100, that is a number part under 10, and only when it is
        // not whole. 12 gives 1.2, while 10 gives plain 1.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;

    }

    /**
     * True while markers show circles. It starts true because getData draws circles.
     */
    boolean isPrice = true;

    /**
     * A tap selects the property under the finger, and a fling hides the pager and the ad icon.
     */
    private class ShowCoordinatesMapTouchListener extends DefaultMapViewOnTouchListener {

        public ShowCoordinatesMapTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

            android.graphics.Point clickPoint = new android.graphics.Point((int) motionEvent.getX(), (int)
                    motionEvent.getY());

            // identify the clicked graphic in the 'graphicsOverlay'
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, clickPoint, 10.0, false, 2);

            // The result is read in a done listener, which runs after the asynchronous identify
            // finishes.
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {

                        IdentifyGraphicsOverlayResult grOverlayResult = identifyGraphic.get();
                        List<Graphic> graphics = grOverlayResult.getGraphics();
                        if (!graphics.isEmpty()) {

                            Graphic graphic = graphics.get(0);

                            // indexOf returns -1 for a graphic that is not in the list. In that
                            // case no page is opened and every marker goes red.
                            int selectedPosition = eventMarkerMap.indexOf(graphic);

                            for (int i = 0; i < eventMarkerMap.size(); i++) {

                                if (i == selectedPosition) {
                                    // When the page number changes, the pager's page listener also
                                    // runs and centers the map on the property.
                                    mPager.setVisibility(View.VISIBLE);
                                    mPager.setCurrentItem(i);
                                    ads_img.setVisibility(View.VISIBLE);

                                    // The ad icon's listener is set again on every tap that
                                    // selects a marker.
                                    ads_img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showDialog();
                                        }
                                    });

                                    SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 1.0f);
                                    eventMarkerMap2.get(i).setColor(Color.BLUE);
                                    eventMarkerMap2.get(i).setOutline(outlineSymbol);
                                } else {


                                    SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 1.0f);
                                    eventMarkerMap2.get(i).setColor(Color.RED);
                                    eventMarkerMap2.get(i).setOutline(outlineSymbol);

                                }
                            }


                        }
                    } catch (InterruptedException | ExecutionException e) {
                        // must deal with checked exceptions thrown from the async identify operation
                        e.printStackTrace();
                    }
                }
            });

            // Returning true marks the tap as handled.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            mPager.setVisibility(View.GONE);
            ads_img.setVisibility(View.GONE);

            // The parent handling keeps the fling panning the map.
            return super.onFling(event1, event2, velocityX, velocityY);
        }
    }


    /**
     * Opens a dialog with an advertisement fetched for the current country. The first ad supplies
     * the picture and the link opened on tap.
     */
    private void showDialog() {


        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        final ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);

        MapItAPICall.getCallingAPIInterface().GetCommAd("6", mSessionManager.getCountryId(), "0", ConstParams.Key, new Callback<List<AdsSliderResponse>>() {
            @Override
            public void success(final List<AdsSliderResponse> adsSliderResponses, Response response) {
                if (adsSliderResponses != null && adsSliderResponses.size() > 0) {
                    // The image view is sized to the dimensions FixControl gives for the
                    // placeholder drawable before the ad loads.
                    int newHeight = FixControl.getImageHeight(act, R.drawable.img);
                    int newWidth = FixControl.getImageWidth(act, R.drawable.img);


                    imageView.getLayoutParams().height = newHeight;
                    imageView.getLayoutParams().width = newWidth;

                    // An empty photo string leaves the image view unchanged.
                    if (adsSliderResponses.get(0).getPhoto().length() > 0)
                        Picasso.with(act).load(adsSliderResponses.get(0).getPhoto())
                                .fit().centerCrop().placeholder(R.drawable.img)
                                .into(imageView);


                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link opens in an ACTION_VIEW activity only when it is non-empty.
                            if (adsSliderResponses.get(0).getLink().length() > 0) {
                                Uri uri = Uri.parse(adsSliderResponses.get(0).getLink());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }

                        }
                    });


                }
            }

            // A failed request changes nothing, and the dialog stays open with its layout content.
            @Override
            public void failure(RetrofitError error) {

            }
        });


        // The dialog is shown at once, before the response arrives, and the image fills in later.
        dialog.show();


        // if button is clicked, close the custom dialog
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


    }

}
