/*
 * Shows the details screen for one property listing. getData sends the property id from the
 * arguments to PropertyDetailsController, and onGetMapPropertiesSuccess binds the first returned
 * item into text views, photos, an ArcGIS map marker and the feature and component lists, wires
 * the action buttons, and starts requests for similar properties and for the owner's other
 * listings. onStart binds the same views again from propertyResponse when it is already set, and
 * also fills an ad slider that a Timer advances until onStop cancels it. Call, message, screenshot
 * and map actions send a counter through increasePropertyShares and store its name in actionType,
 * which onIncreasePropertySharesSuccess reads to raise the matching on-screen count. Favourite,
 * report, watch-list and comment actions call the MapItAPICall REST interface directly, and every
 * @BindView field stays null until onCreateView binds it.
 */
package com.ixvivex.app.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.abangfadli.shotwatch.ScreenshotData;
import com.abangfadli.shotwatch.ShotWatch;
import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.Gallery.ImagesInPagerActivity;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.VideoPlayerActivity;
import com.ixvivex.app.adapter.AdsAdapter;
import com.ixvivex.app.adapter.AlertAdapterFA2;
import com.ixvivex.app.adapter.FeatureDetailsAdapter;
import com.ixvivex.app.adapter.HomeComponentAdapter;
import com.ixvivex.app.adapter.SlidingImage_Adapter;
import com.ixvivex.app.classes.Const;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.AdsSliderResponse;
import com.ixvivex.app.model.model.CommentResponse;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.model.ReasonItem;
import com.ixvivex.app.model.model.map.MapPropertyRequestModel;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.utils.FireAnalytics;
import com.ixvivex.app.views.map.HomeFragment;
import com.ixvivex.app.views.propertydetails.PropertyDetailsController;
import com.ixvivex.app.views.propertydetails.PropertyDetailsListener;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

import org.jetbrains.annotations.NotNull;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * The PropertyDetailsListener callbacks receive results from the PropertyDetailsController
 * instances built with this fragment as their listener. onMapReady from OnMapReadyCallback has an
 * empty body because the map on screen is an ArcGIS MapView.
 */
public class PropertyDetailsFragment extends Fragment implements OnMapReadyCallback, PropertyDetailsListener {
    /**
     * Static field. newInstance stores its activity argument here, and onCreate overwrites it with
     * the attached activity, so across all instances it holds whichever value was set last. The
     * click handlers and callbacks use it as their Context.
     */
    static FragmentActivity act;
    /**
     * Static field that holds the instance most recently built by newInstance.
     */
    static PropertyDetailsFragment fragment;
    protected final static String TAG = PropertyDetailsFragment.class.getSimpleName();
    FeatureDetailsAdapter featureAdapter;
    HomeComponentAdapter componentAdapter;
    @BindView(R.id.feature_rv)
    RecyclerView feature_rv;
    @BindView(R.id.component_rv)
    RecyclerView component_rv;
    /**
     * Static, so every instance shares the slider position and page count. onStart sets NUM_PAGES
     * to the number of cached ads, and the Update runnable sets currentPage back to 0 when it
     * reaches NUM_PAGES.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.linear_map)
    LinearLayout linear_map;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.component)
    TextView component;
    @BindView(R.id.tv_show_more_components)
    TextView tvShowMoreComponents;
    @BindView(R.id.tv_show_more_features)
    TextView tvShowMoreFeatures;
    @BindView(R.id.view_pager)
    ViewPager mPager;
    @BindView(R.id.linear1)
    LinearLayout linear1;
    @BindView(R.id.linear2)
    LinearLayout linear2;
    @BindView(R.id.linear3)
    LinearLayout linear3;
    @BindView(R.id.sms)
    ImageView sms;
    @BindView(R.id.ads_pager)
    RtlViewPager ads_pager;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.desc)
    TextView desc1;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.place_tv)
    TextView place_tv;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.monthly_income)
    TextView monthly_income;
    @BindView(R.id.watch_video)
    TextView watch_video;
    @BindView(R.id.desc_tv)
    TextView desc;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.color)
    TextView color;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.message_et)
    EditText message_et;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.fav)
    ImageView fav;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.report)
    ImageView report;
    @BindView(R.id.view_count)
    TextView view_count;
    @BindView(R.id.tvViewsCount)
    TextView tvViewersCount;
    @BindView(R.id.llViews)
    LinearLayout llViews;
    @BindView(R.id.tvCallsCount)
    TextView tvCallsCount;
    @BindView(R.id.tvWhatsAppCount)
    TextView tvWhatsAppCount;
    @BindView(R.id.tvMapViewsCount)
    TextView tvMapViewsCount;
    @BindView(R.id.tvFavoritesCount)
    TextView tvFavoritesCount;
    @BindView(R.id.tvScreenShootCount)
    TextView tvScreenShootCount;
    SlidingImage_Adapter slidingImage_adapter;
    @BindView(R.id.user_btn)
    ImageView user_btn;
    AdsAdapter adsAdapter;
    @BindView(R.id.msg_box)
    LinearLayout msg_box;
    /**
     * Holds the loaded property. It is null until onGetMapPropertiesSuccess gets a non-empty list.
     * onStart uses it to choose between rebinding and fetching, and the click handlers wired after
     * it is set read it without a null check.
     */
    PropertyResponse propertyResponse;
    /**
     * Root view inflated in onCreateView and returned to the framework. The share handler disables
     * it before starting the chooser and enables it again once startActivity returns.
     */
    View mainLayout;
    /**
     * Attached to the MapView once in onCreateView. The property marker is added to it, and the
     * tap listener runs identify against it, so a hit there is the marker.
     */
    GraphicsOverlay graphicsOverlay;
    @BindView(R.id.tvOtherUserProperties)
    TextView tvOtherUserProperties;
    @BindView(R.id.vpOtherUserProperties)
    ViewPager vpOtherUserProperties;
    @BindView(R.id.tv_add_wish)
    TextView tvAddWish;
    @BindView(R.id.loading)
    ProgressBar mloading;
    /**
     * Assigned in linear_map after its option listeners are attached. Those listeners dismiss it
     * when tapped, and by then it already exists.
     */
    private AlertDialog showMapDialog;
    private ArcGISTiledLayer mMapImageLayer1;
    private Callout mCallout;
    private ShotWatch mShotWatch;
    /**
     * Non-null only between an onStart that found cached ads and the next onStop.
     */
    private Timer adsTimer;

    int[] XY;

    final String Digits = "(\\p{Digit}+)";
    final String HexDigits = "(\\p{XDigit}+)";
    final String Exp = "[eE][+-]?(\\p{Digit}+)";
    /**
     * Matches the text forms that Double.parseDouble reads. These allow optional leading and
     * trailing characters from 0x00 to 0x20, an optional sign, and then NaN, Infinity, a decimal
     * number with an optional exponent, or a hexadecimal number with a binary p exponent, followed
     * by an optional f, F, d or D suffix. For example, "29.37" and " -48.1e0 " match, while
     * "29,37" does not. linear_map uses this field; the marker code repeats the same pattern
     * inline.
     */
    final String fpRegex = "[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*";

    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    /**
     * Name of the counter sent by the latest increasePropertyShares call: "CapturesCount",
     * "CallsCount", "WhatsAppCount" or "MapsCount". onIncreasePropertySharesSuccess reads it when
     * the reply arrives to pick which count to raise. It is empty until the first such call.
     */
    private String actionType = "";

    /**
     * Puts the property id and the caller tag into the arguments, where getData and
     * onGetMapPropertiesSuccess read them back. Unlike the static fields, arguments are kept when
     * the system recreates the fragment. The caller tag decides whether the owner's statistics row
     * or the similar-properties pager is shown.
     */
    public static PropertyDetailsFragment newInstance(FragmentActivity activity, Integer callerTag, String id) {
        fragment = new PropertyDetailsFragment();
        act = activity;
        Bundle bundle = new Bundle();
        bundle.putString(ConstParams.Id, id);
        bundle.putInt(Const.CALLER_TAG, callerTag);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resume the MapView
     */
    @Override
    public void onResume() {
        super.onResume();
        // The screenshot watcher is registered only while the fragment is resumed. It is null when
        // storage permission was missing in onActivityCreated, and then nothing is registered.
        if (mShotWatch != null)
            mShotWatch.register();
        // mMapView is bound in onCreateView, which runs before onResume, so it is set here. The
        // map view is resumed and paused along with the fragment.
        mMapView.resume();
    }

    /**
     * Pause the MapView
     */
    @Override
    public void onPause() {
        super.onPause();
        // Unregistered in onPause to mirror onResume, so screenshots taken after leaving the
        // screen are not counted.
        if (mShotWatch != null)
            mShotWatch.unregister();
        // pause MapView
        mMapView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the timer thread so no more slider updates are posted while the fragment is
        // stopped. onStart builds a new timer if ads are cached.
        if (adsTimer != null) {
            adsTimer.cancel();
            adsTimer = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Screenshot detection is set up only when READ_EXTERNAL_STORAGE is already granted.
        // Otherwise the permission is requested with request code 201 and no watcher is created on
        // this pass, so mShotWatch stays null and onResume and onPause skip it.
        if (ActivityCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
        } else {
            // Every detected screenshot is logged to analytics. When a property is loaded, the
            // listener also sends "CapturesCount" and records that name in actionType, so the
            // reply raises the on-screen screenshot count.
            mShotWatch = new ShotWatch(getActivity().getContentResolver(), new ShotWatch.Listener() {
                @Override
                public void onScreenShotTaken(ScreenshotData screenshotData) {
                    if (propertyResponse != null) {
                        actionType = "CapturesCount";
                        PropertyDetailsController controller = new PropertyDetailsController(PropertyDetailsFragment.this);
                        controller.increasePropertyShares(propertyResponse.getId(), "CapturesCount");
                    }
                    FireAnalytics.INSTANCE.setEventCaptureProperty();
                }
            });
        }
        // This analytics event is sent on each activity creation, whether or not the property
        // later loads.
        FireAnalytics.INSTANCE.setEventShowPropertyDetails();
    }

    @Override
    public void onIncreasePropertySharesSuccess() {
        // Returns early when no counter request has been sent yet, since there is nothing to
        // update.
        if (actionType.isEmpty())
            return;
        // Each branch raises the local copy by one and shows it without reloading the property.
        // For example, a screenshot count of 4 becomes 5 after a successful "CapturesCount"
        // request. The count views are filled from server values only in the owner's statistics
        // branch of onGetMapPropertiesSuccess.
        if (actionType.equals("CapturesCount")) {
            propertyResponse.setCapturesCount(propertyResponse.getCapturesCount() + 1);
            tvScreenShootCount.setText(propertyResponse.getCapturesCount().toString());
        } else if (actionType.equals("CallsCount")) {
            propertyResponse.setCallsCount(propertyResponse.getCallsCount() + 1);
            tvCallsCount.setText(propertyResponse.getCallsCount().toString());
        } else if (actionType.equals("WhatsAppCount")) {
            propertyResponse.setWhatsAppCount(propertyResponse.getWhatsAppCount() + 1);
            tvWhatsAppCount.setText(propertyResponse.getWhatsAppCount().toString());
        } else if (actionType.equals("MapsCount")) {
            propertyResponse.setMapsCount(propertyResponse.getMapsCount() + 1);
            tvMapViewsCount.setText(propertyResponse.getMapsCount().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the static act from newInstance with the activity this fragment is actually
        // attached to.
        act = getActivity();
        try {
            // The session and language managers are built once here and read later by
            // onCreateView, onStart and the click handlers.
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
            // Inflated without a parent and returned as is. ButterKnifeLite then fills the
            // @BindView fields from this tree, so every bound view is null until this runs.
            mainLayout = inflater.inflate(R.layout.fragment_properties_details, null);
            ButterKnifeLite.bind(this, mainLayout);
            feature_rv.setLayoutManager(new LinearLayoutManager(act));
            component_rv.setLayoutManager(new LinearLayoutManager(act));
            graphicsOverlay = new GraphicsOverlay();
            ArcGISMap map = new ArcGISMap(Basemap.createStreets());

            // Tiled layer from the URL in the world_cities_service string resource. It is added as
            // an operational layer only when the session country id is "1".
            mMapImageLayer1 = new ArcGISTiledLayer(act.getResources().getString(R.string.world_cities_service));
            mMapImageLayer1.setOpacity(1.0f);

            if (mSessionManager.getCountryId().equals("1"))
                map.getOperationalLayers().add(mMapImageLayer1);

            // This street basemap stays until a property with valid coordinates arrives. That path
            // calls setMap with a new OpenStreetMap map that has no operational layers, so the
            // tiled layer is dropped at that point.
            mMapView.setMap(map);

            // The overlay belongs to the MapView rather than to the map, so it stays in place when
            // setMap later swaps maps.
            mMapView.getGraphicsOverlays().add(graphicsOverlay);
            // Taps on the map go to the inner listener, which opens driving directions when the
            // tap hits the marker.
            ShowCoordinatesMapTouchListener showCoordinatesMapTouchListener = new ShowCoordinatesMapTouchListener(act, mMapView);

            mMapView.setOnTouchListener(showCoordinatesMapTouchListener);


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The toolbar widgets are static fields of MainActivity, so this screen reconfigures them
        // on every start. Back and the list button become visible, the filter is hidden, the title
        // is set, and the list button becomes a chat shortcut.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.list_btn.setVisibility(View.VISIBLE);
        MainActivity.title.setText(act.getString(R.string.property_details));
        MainActivity.list_btn.setImageResource(R.drawable.chat_icon_w);
        MainActivity.list_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the property is loaded. The owner gets a snackbar instead
                // of opening their own comments screen; anyone else opens the comments for this
                // property.
                if (propertyResponse == null)
                    return;
                if (propertyResponse.getUserId().equals(mSessionManager.getUserCode())) {
                    Snackbar.make(date, act.getString(R.string.owner_ad), Snackbar.LENGTH_LONG).show();
                } else {
                    Navigator.loadFragment2(getActivity(), PropertyCommentsFragment.newInstance(getActivity(), propertyResponse.getId(), propertyResponse.getUserId()), R.id.content_home, true, "");
                }
            }
        });

        type_tv.setTypeface(type_tv.getTypeface(), Typeface.BOLD);
        price.setTypeface(price.getTypeface(), Typeface.BOLD);
        text1.setTypeface(text1.getTypeface(), Typeface.BOLD);
        text2.setTypeface(text2.getTypeface(), Typeface.BOLD);
        text3.setTypeface(text3.getTypeface(), Typeface.BOLD);
        tvOtherUserProperties.setTypeface(text3.getTypeface(), Typeface.BOLD);
        text4.setTypeface(text4.getTypeface(), Typeface.BOLD);
        component.setTypeface(component.getTypeface(), Typeface.BOLD);
        more.setTypeface(more.getTypeface(), Typeface.BOLD);
        desc1.setTypeface(desc1.getTypeface(), Typeface.BOLD);
        // propertyResponse survives a stop and start. When it is already set, the views are
        // rebound from it here; otherwise getData requests it and onGetMapPropertiesSuccess does
        // the binding. The ads block below runs in both cases.
        if (isAdded()) {
            if (propertyResponse != null) {
                if (languageSeassionManager.getLang().equals("ar"))
                    date.setText(propertyResponse.getDurationAR());
                else
                    date.setText(propertyResponse.getDurationEN());
                view_count.setText(getString(R.string.ads_no, propertyResponse.getId()));
                // The watch link opens only the first video, and only when its URL is non-empty.
                // With no videos the link is hidden.
                if (propertyResponse.getPropertyVideos().size() > 0) {
                    watch_video.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View vww) {
                            if (propertyResponse.getPropertyVideos().get(0).getVideo().length() > 0) {
                                Intent inte = new Intent(act, VideoPlayerActivity.class);
                                inte.putExtra("video", propertyResponse.getPropertyVideos().get(0).getVideo());
                                startActivity(inte);
                            }

                        }
                    });
                } else {
                    watch_video.setVisibility(View.GONE);

                }
                // Section titles are hidden when their section is empty: the description text, the
                // components list and the features list.
                if (propertyResponse.getDetails().length() == 0)
                    desc1.setVisibility(View.GONE);

                if (propertyResponse.getPropertyComponents().size() == 0)
                    component.setVisibility(View.GONE);

                if (propertyResponse.getPropertyFeatures().size() == 0)
                    more.setVisibility(View.GONE);


                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(Color.parseColor("#ff0000"));
                color.setBackground(shape);

                // Texts come in Arabic and English variants. The language value "ar" picks the
                // Arabic ones, and any other value picks the English ones.
                if (languageSeassionManager.getLang().equals("ar")) {
                    type_tv.setText(propertyResponse.getPurposeAR() + "\n" + propertyResponse.getTypeAR());
                    place_tv.setText(propertyResponse.getAddressAR());
                } else {
                    type_tv.setText(propertyResponse.getPurposeEN() + "\n" + propertyResponse.getTypeEN());
                    place_tv.setText(propertyResponse.getAddressEN());
                }
                // Purpose id "1" shows the selling price, and any other purpose shows the rent
                // price, e.g. "150000" shows as "150K". A price that does not parse as a number
                // is shown as given.
                price.setText(priceLabel(propertyResponse.getPurposeId().equals("1") ? propertyResponse.getSellingPrice() : propertyResponse.getRentPrice()) + " " + act.getString(R.string.price_unit));
                // Area, building age and monthly income each hide their row when zero. The first
                // two compare against the string "0", while income uses equals(0). The area is
                // rendered as HTML so the unit gets a superscript 2, and Android N and newer use
                // the Html.fromHtml overload that takes flags.
                if (!propertyResponse.getArea().equals("0")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        area.setText(Html.fromHtml(propertyResponse.getArea() + " <span style='font-size:15px;'>" + getString(R.string.area_unit) + "<sup>2</sup></span>", Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        area.setText(Html.fromHtml(propertyResponse.getArea() + " <span style='font-size:15px;'>" + getString(R.string.area_unit) + "<sup>2</sup></span>"));
                    }
                } else
                    linear1.setVisibility(View.GONE);
                if (!propertyResponse.getBuildingAge().equals("0")){
                    age.setText(propertyResponse.getBuildingAge() + " " + act.getString(R.string.age_unit));
                }else
                    linear2.setVisibility(View.GONE);
                if (!propertyResponse.getMonthlyIncome().equals(0))
                    monthly_income.setText(propertyResponse.getMonthlyIncome() + " " + act.getString(R.string.price_unit));
                else
                    linear3.setVisibility(View.GONE);
                desc.setText(propertyResponse.getDetails());

                // setShowFeaturesVisibility must run before setAdapterPropertyFeatures, because
                // the adapter setter reads the show-more link's visibility to decide whether to
                // cut the list to four. The same order holds for components.
                setShowFeaturesVisibility(propertyResponse.getPropertyFeatures().size() > 4);
                setAdapterPropertyFeatures((ArrayList<PropertyResponse.PropertyFeatures>) propertyResponse.getPropertyFeatures());

                setShowComponentsVisibility(propertyResponse.getPropertyComponents().size() > 4);
                setAdapterPropertyComponents((ArrayList<PropertyResponse.PropertyComponents>) propertyResponse.getPropertyComponents());

                // Only the last path segment is percent-encoded before loading. For example, a
                // file name "my photo.jpg" becomes "my%20photo.jpg" while the rest of the URL
                // stays unchanged. Picasso then fits and centre-crops the photo into the header
                // image, showing splash_bg while it loads.
                if (propertyResponse.getPhoto().length() > 0) {
                    Uri uri = Uri.parse(propertyResponse.getPhoto());
                    String lastPathSegment = Uri.encode(uri.getLastPathSegment());
                    String encodedUrlString = uri.toString().replace(uri.getLastPathSegment(), lastPathSegment);
                    Picasso.with(act).load(encodedUrlString).fit().centerCrop().placeholder(R.drawable.splash_bg).into(image);
                }
                // The gallery list is rebuilt from the property photos, and tapping the header
                // image opens the list in the pager screen. With no photos, the image gets no
                // click handler here.
                if (propertyResponse.getPropertyPhotos().size() > 0) {
                    images.clear();
                    for (PropertyResponse.PropertyPhotos p : propertyResponse.getPropertyPhotos()) {
                        images.add(p.getPhoto());
                    }
                    image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.loadFragment2(getActivity(), ImagesInPagerActivity.newInstance(getActivity(), images), R.id.content_home, true, "");
                        }
                    });
                }
                if (propertyResponse.getIsFavorite())
                    fav.setImageResource(R.drawable.faved_icon);
                else
                    fav.setImageResource(R.drawable.fav_icon);
                // The marker is drawn only when both coordinates are non-null and match the same
                // float pattern as fpRegex, which keeps the parseDouble calls below to text they
                // can read.
                if (propertyResponse.getLatitude() != null && propertyResponse.getLongitude() != null && Pattern.matches("[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*", propertyResponse.getLatitude()) && Pattern.matches("[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*", propertyResponse.getLongitude())) {
                    LatLng sydney = new LatLng(Double.parseDouble(propertyResponse.getLatitude()), Double.parseDouble(propertyResponse.getLongitude()));

                    // A new OpenStreetMap map, centred on the property at level of detail 11,
                    // replaces the street map from onCreateView.
                    ArcGISMap bg_map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, Double.parseDouble(propertyResponse.getLatitude()), Double.parseDouble(propertyResponse.getLongitude()), 11);
                    mMapView.setMap(bg_map);

                    SimpleMarkerSymbol redMarker = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.TRIANGLE, 0xFFFF0000, 12);
                    // The marker image comes from the map_marker_icon drawable, which the cast
                    // requires to be a BitmapDrawable. loadAsync starts loading the symbol.
                    PictureMarkerSymbol redMarker16 = new PictureMarkerSymbol((BitmapDrawable) act.getResources().getDrawable(R.drawable.map_marker_icon));
                    redMarker16.loadAsync();
                    // WKID 4326 is WGS 84 latitude and longitude in degrees. Point takes x as
                    // longitude and y as latitude, so the argument order is swapped compared with
                    // the map constructor above.
                    int wkid = 4326;
                    SpatialReference sr = SpatialReference.create(wkid);

                    // create the original point
                    Point p = new Point(Double.parseDouble(propertyResponse.getLongitude()), Double.parseDouble(propertyResponse.getLatitude()), sr);
                    Graphic pGraphic = new Graphic(p, redMarker16);
                    graphicsOverlay.getGraphics().add(pGraphic);
                }
                // The call counter is sent only when the property has a phone, but the numbers
                // offered in the dialog come from getOtherPhones. When
                // GlobalFunctions.isReadCallAllowed returns false, requestCallPermission is called
                // instead and no dialog opens.
                call.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (propertyResponse.getPhone().length() > 0) {
                            FireAnalytics.INSTANCE.setEventCallProperty();
                            actionType = "CallsCount";
                            PropertyDetailsController controller = new PropertyDetailsController(PropertyDetailsFragment.this);
                            controller.increasePropertyShares(propertyResponse.getId(), "CallsCount");

                            if (GlobalFunctions.isReadCallAllowed(act)) {
                                LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogView = inflater.inflate(R.layout.call_list, null);
                                ListView lv = (ListView) dialogView.findViewById(R.id.lv);
                                List<String> phones;
                                // Numbers are split on commas with any surrounding whitespace. For
                                // example, "111 , 222,333" gives "111", "222" and "333", while an
                                // empty string gives an empty list and the dialog opens with no
                                // rows.
                                if (propertyResponse.getOtherPhones().length() > 0) {
                                    String[] phonesArr = propertyResponse.getOtherPhones().split("\\s*,\\s*");
                                    phones = new ArrayList<>(Arrays.asList(phonesArr));
                                } else {
                                    phones = new ArrayList<>();
                                }
                                // The cast holds because both branches above build phones as an
                                // ArrayList.
                                lv.setAdapter(new AlertAdapterFA2(act, (ArrayList<String>) phones));
                                FixControl.setListViewHeightBasedOnChildren(lv);
                                MaterialDialog phoneDialog = new MaterialDialog(act).setContentView(dialogView);
                                phoneDialog.show();
                                phoneDialog.setCanceledOnTouchOutside(true);
                                List<String> finalPhones = phones;
                                // phones is copied into the effectively final finalPhones so the
                                // anonymous listener can read it. The tapped position indexes the
                                // same list the adapter shows.
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        phoneDialog.dismiss();
                                        Intent phone_intent = new Intent(Intent.ACTION_CALL);
                                        phone_intent.setData(Uri.parse("tel:" + finalPhones.get(position)));
                                        // ACTION_CALL needs CALL_PHONE. Without that permission,
                                        // the tap only closes the dialog and no call starts.
                                        if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        act.startActivity(phone_intent);
                                    }
                                });
                            } else {
                                GlobalFunctions.requestCallPermission(act);
                            }
                        }
                    }
                });

                // The message button sends the "WhatsAppCount" counter on every tap, before any
                // number is picked. It then offers the same list of other phones as the call
                // dialog.
                sms.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FireAnalytics.INSTANCE.setEventSendMessage();
                        actionType = "WhatsAppCount";
                        PropertyDetailsController controller = new PropertyDetailsController(PropertyDetailsFragment.this);
                        controller.increasePropertyShares(propertyResponse.getId(), "WhatsAppCount");
                        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.sms_list, null);

                        ListView lv = (ListView) dialogView.findViewById(R.id.lv);
                        List<String> phones;
                        if (propertyResponse.getOtherPhones().length() > 0) {
                            String[] phonesArr = propertyResponse.getOtherPhones().split("\\s*,\\s*");
                            phones = new ArrayList<>(Arrays.asList(phonesArr));
                        } else {
                            phones = new ArrayList<>();
                        }
                        lv.setAdapter(new AlertAdapterFA2(act, (ArrayList<String>) phones));
                        FixControl.setListViewHeightBasedOnChildren(lv);
                        MaterialDialog phoneDialog = new MaterialDialog(act).setContentView(dialogView);
                        phoneDialog.show();
                        phoneDialog.setCanceledOnTouchOutside(true);
                        List<String> finalPhones = phones;
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                phoneDialog.dismiss();
                                try {
                                    // An sms: URI built with Uri.fromParts opens a messaging app
                                    // addressed to the chosen number. If no app can handle it, the
                                    // error is only logged.
                                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", finalPhones.get(position), null)));
                                } catch (ActivityNotFoundException e) {
                                    Log.e("aaa", "No SMS app has been installed.");
                                }
                            }
                        });
                    }
                });

                // Favouriting needs a logged-in user; otherwise the tap does nothing.
                fav.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSessionManager.isLoggedin()) {
                            FireAnalytics.INSTANCE.setEventFavouriteProperty();
                            // The reply body is read as text. A body containing "1-" switches to
                            // the filled icon and one containing "2-" to the empty icon. Any other
                            // body, or a failed request, leaves the icon unchanged.
                            MapItAPICall.getCallingAPIInterface().MakePropertyFavorite(mSessionManager.getUserCode(), propertyResponse.getId(), ConstParams.Key, new Callback<Response>() {
                                @Override
                                public void success(Response result, Response response) {
                                    TypedInput in = result.getBody();
                                    BufferedReader reader;
                                    String out_response = "";
                                    try {
                                        reader = new BufferedReader(new InputStreamReader(in.in()));
                                        StringBuilder out = new StringBuilder();
                                        String newLine = System.getProperty("line.separator");
                                        String line;
                                        while ((line = reader.readLine()) != null) {
                                            out.append(line);
                                            out.append(newLine);
                                        }
                                        out_response = out.toString();
                                        if (out_response.contains("1-"))
                                            fav.setImageResource(R.drawable.faved_icon);
                                        else if (out_response.contains("2-"))
                                            fav.setImageResource(R.drawable.fav_icon);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                }
                            });
                        }
                    }
                });
                // Builds a plain-text share: type and purpose, the short price with its unit, " @
                // " and the app name, then the property URL and the two store links from the
                // session, separated by blank lines.
                share.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The root layout is disabled while the chooser is being started and
                        // enabled again once startActivity returns, so repeated taps during that
                        // call are not handled.
                        GlobalFunctions.DisableLayout((ViewGroup) mainLayout);
                        Intent intent_2 = new Intent(Intent.ACTION_SEND);
                        intent_2.setType("text/plain");
                        String sharedTitle = languageSeassionManager.getLang().equals("ar") ? propertyResponse.getTypeAR() + " " + propertyResponse.getPurposeAR() : propertyResponse.getTypeEN() + " " + propertyResponse.getPurposeEN();

                        intent_2.putExtra(Intent.EXTRA_TEXT, sharedTitle + " " + priceLabel(propertyResponse.getPurposeId().equals("1") ? propertyResponse.getSellingPrice() : propertyResponse.getRentPrice()) + " " + act.getString(R.string.price_unit) +
                                "  @ " + act.getString(R.string.app_name) + "\n\n" + propertyResponse.getPropertyUrl()+"\n\n"+mSessionManager.getAndroid()+"\n\n"+mSessionManager.getIos()+"\n");
                        try {
                            act.startActivity(Intent.createChooser(intent_2, act.getString(R.string.share)));
                            GlobalFunctions.EnableLayout((ViewGroup) mainLayout);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Log.e("aaa", "Whatsapp have not been installed.");
                        }
                        FireAnalytics.INSTANCE.setEventShareProperty();

                    }
                });
                // Reporting needs a logged-in user. A property already marked reported, either in
                // the server data or by a successful report in this session, gets a snackbar
                // instead of the dialog.
                report.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSessionManager.isLoggedin()) {
                            if (!propertyResponse.getIsReport())
                                showReportDialog();
                            else
                                Snackbar.make(image, act.getString(R.string.reported_before), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

                // Opens the home screen listing this owner's properties, passing the owner's user
                // id with PARAM_COMPANY_PROPERTIES_BY_CO_ID.
                user_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.loadFragment2(act, HomeFragment.newInstance(act, propertyResponse.getUserId(), "", true, Const.PARAM_COMPANY_PROPERTIES_BY_CO_ID), R.id.content_home, true, "");

                    }
                });
                // Rebuilds the similar-properties pager from responseList, which holds what the
                // last GetSimilarProperties reply returned.
                slidingImage_adapter = new SlidingImage_Adapter(getActivity(), (ArrayList<PropertyResponse>) responseList);
                mPager.setAdapter(slidingImage_adapter);
            } else {
                getData();
            }
            // Cached ads fill the slider directly. Otherwise they are fetched and stored in
            // adsList, and the auto-advance timer starts only on a later onStart that finds them
            // cached.
            if (adsList.size() > 0) {
                adsAdapter = new AdsAdapter(getActivity(), (ArrayList<AdsSliderResponse>) adsList);
                ads_pager.setAdapter(adsAdapter);
                NUM_PAGES = adsList.size();
                // The Handler is created on the main thread in onStart. Posting to it moves each
                // timer tick from the Timer's own thread onto the UI thread, where the pager may
                // be changed.
                final Handler handler = new Handler();
                // advances the ads slider, wrapping around after the last page
                final Runnable Update = new Runnable() {
                    public void run() {
                        // With 3 ads the pages shown are 0, 1 and 2. currentPage then reaches 3,
                        // equals NUM_PAGES and restarts at 0. setCurrentItem animates each scroll.
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        ads_pager.setCurrentItem(currentPage++, true);
                    }
                };

                // The first advance comes 5 s after scheduling and then repeats every 5 s. Each
                // pass through this branch replaces the Timer, and onStop cancels it.
                if (adsTimer != null)
                    adsTimer.cancel();
                adsTimer = new Timer();
                adsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 5000, 5000);

            } else {
                // Requests ads with the fixed arguments "4" and "0" plus the session country id. A
                // null result leaves the slider empty, and a failure is ignored.
                MapItAPICall.getCallingAPIInterface().GetCommAd("4", mSessionManager.getCountryId(), "0", ConstParams.Key, new Callback<List<AdsSliderResponse>>() {
                    @Override
                    public void success(List<AdsSliderResponse> results, Response response) {
                        if (results != null) {
                            adsList.clear();
                            adsList.addAll(results);
                            adsAdapter = new AdsAdapter(act, (ArrayList<AdsSliderResponse>) adsList);
                            ads_pager.setAdapter(adsAdapter);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }
        }
    }
    /**
     * Shows a report form with a reason spinner and a message field. The reasons arrive
     * asynchronously after the dialog is already shown, and Confirm sends the report with the
     * chosen reason's id.
     */
    private void showReportDialog() {
        FireAnalytics.INSTANCE.setEventReportProperty();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_report_dialog, null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        final EditText etReportMsg = dialogView.findViewById(R.id.etReportMsg);
        Spinner spReportReasons = dialogView.findViewById(R.id.sp_report_reason);

        // Confirm is enabled only when the message is non-empty and a real reason is picked, since
        // position 0 is the hint row. The same check runs here and in the spinner listener because
        // either input may be changed last.
        etReportMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialogView.findViewById(R.id.bt_Confirm).setEnabled(!s.toString().isEmpty() && spReportReasons.getSelectedItemPosition() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Filled by the reasons request. Because of the hint row, spinner position p maps to
        // reasons.get(p - 1); for example, position 2 sends the id of the second reason.
        final ArrayList<ReasonItem> reasons = new ArrayList<>();

        MapItAPICall.getCallingAPIInterface().getReasons(ConstParams.Key, new Callback<ArrayList<ReasonItem>>() {
            @Override
            public void success(ArrayList<ReasonItem> reasonItems, Response response) {
                reasons.addAll(reasonItems);
                // first entry is the "select a reason" hint
                String[] arr = new String[reasonItems.size() + 1];
                arr[0] = getString(R.string.select_report_reason);
                for (int j = 0; j < reasonItems.size(); j++) {
                    if (languageSeassionManager.getLang().equals("ar"))
                        arr[j + 1] = reasonItems.get(j).getTitleAR();
                    else
                        arr[j + 1] = reasonItems.get(j).getTitleEN();
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.layout_spinner, arr);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spReportReasons.setAdapter(adapter);
                spReportReasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        dialogView.findViewById(R.id.bt_Confirm).setEnabled(!etReportMsg.getText().toString().isEmpty() && spReportReasons.getSelectedItemPosition() > 0);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        // The dialog is built before any listener can fire. Both the close icon and Confirm
        // dismiss it, since setCancelable(false) stops the back key and outside taps from closing
        // it.
        final AlertDialog finalAlertDialog = builder.create();
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.bt_Confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.dismiss();
                // The dialog closes before the request is sent. The reply body is read as text,
                // and any body containing "-1" is treated as a failure.
                MapItAPICall.getCallingAPIInterface().MakePropertyReported2(propertyResponse.getId(), mSessionManager.getUserCode(), reasons.get(spReportReasons.getSelectedItemPosition() - 1).getId(), etReportMsg.getText().toString(), ConstParams.Key, new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        TypedInput in = result.getBody();
                        BufferedReader reader;
                        String out_response = "";
                        try {
                            reader = new BufferedReader(new InputStreamReader(in.in()));
                            StringBuilder out = new StringBuilder();
                            String newLine = System.getProperty("line.separator");
                            String line;
                            while ((line = reader.readLine()) != null) {
                                out.append(line);
                                out.append(newLine);
                            }
                            out_response = out.toString();
                            if (out_response.contains("-1"))
                                Snackbar.make(image, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                            else {
                                // Marks the local copy as reported, so a later tap on the report
                                // icon shows the reported-before snackbar.
                                propertyResponse.setIsReport(true);
                                Snackbar.make(image, act.getString(R.string.report_success), Snackbar.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Snackbar.make(image, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        });
        finalAlertDialog.show();
    }

    /**
     * Asks the controller for the owner's other listings. The request has the same shape as in
     * getData, except the user id goes in the second argument instead of the property id in the
     * first, and false replaces true. It is called only after propertyResponse is set, and
     * onGetOtherUserProperties reads that field to skip the current listing.
     */
    private void getUserProperties(String userId) {
        MapPropertyRequestModel requestModel = new MapPropertyRequestModel("0", userId, "0", "", "0", "0", "0",
                "0", "0", "0", "0", "0", "0", "0",
                "0", "0", "0", "0", "0", "0", "-1", mSessionManager.getUserCode(), "", "0", 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, "", ConstParams.Key);
        PropertyDetailsController controller = new PropertyDetailsController(PropertyDetailsFragment.this);
        controller.getMapProperties(requestModel, false);
    }

    /**
     * The link's visibility also serves as state. setAdapterPropertyFeatures reads it to decide
     * whether to trim the list, and showMoreFeatures hides it before showing the full list.
     */
    private void setShowFeaturesVisibility(boolean show) {
        if (show)
            tvShowMoreFeatures.setVisibility(View.VISIBLE);
        else
            tvShowMoreFeatures.setVisibility(View.GONE);
    }

    private void setAdapterPropertyFeatures(ArrayList<PropertyResponse.PropertyFeatures> response) {
        // Shows four features while the show-more link is visible; for example, seven features
        // give a four-row list until the link is tapped. subList is copied into a new ArrayList so
        // the adapter gets its own list rather than a view of the full one.
        if (tvShowMoreFeatures.getVisibility() == View.VISIBLE && response.size() > 4)
            featureAdapter = new FeatureDetailsAdapter(act, new ArrayList<>(response.subList(0, 4)));
        else
            featureAdapter = new FeatureDetailsAdapter(act, response);
        feature_rv.setAdapter(featureAdapter);
    }

    private void setShowComponentsVisibility(boolean show) {
        if (show)
            tvShowMoreComponents.setVisibility(View.VISIBLE);
        else
            tvShowMoreComponents.setVisibility(View.GONE);
    }

    private void setAdapterPropertyComponents(ArrayList<PropertyResponse.PropertyComponents> response) {
        // Components follow the same four-item rule as features.
        if (tvShowMoreComponents.getVisibility() == View.VISIBLE && response.size() > 4)
            componentAdapter = new HomeComponentAdapter(act, new ArrayList<>(response.subList(0, 4)));
        else {
            componentAdapter = new HomeComponentAdapter(act, response);
            // In the full-list branch, the RecyclerView is scrolled to the new adapter's item
            // count before that adapter is attached.
            component_rv.scrollToPosition(componentAdapter.getItemCount());
        }
        component_rv.setAdapter(componentAdapter);
    }


    /**
     * Converts density-independent pixels to pixels for the current display; for example, 16 dp at
     * density 2.0 gives 32 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Hides the link first so the following setAdapterPropertyFeatures call takes the full-list
     * branch. propertyResponse is already set here, because the link only becomes visible during
     * binding.
     */
    @OnClick(R.id.tv_show_more_features)
    public void showMoreFeatures() {
        tvShowMoreFeatures.setVisibility(View.GONE);
        setAdapterPropertyFeatures((ArrayList<PropertyResponse.PropertyFeatures>) propertyResponse.getPropertyFeatures());
    }

    /**
     * Works like showMoreFeatures, for the components list.
     */
    @OnClick(R.id.tv_show_more_components)
    public void showMoreComponents() {
        tvShowMoreComponents.setVisibility(View.GONE);
        setAdapterPropertyComponents((ArrayList<PropertyResponse.PropertyComponents>) propertyResponse.getPropertyComponents());
    }

    /**
     * Adds a watch-list entry built from this property's type, country, city, area and purpose
     * ids. Only logged-in users with a loaded property can do this.
     */
    @OnClick(R.id.tv_add_wish)
    public void addWish() {
        if (mSessionManager.isLoggedin()) {
            if (propertyResponse != null) {
                MapItAPICall.getCallingAPIInterface().AddUserWatchList(mSessionManager.getUserCode(), propertyResponse.getTypeId(), propertyResponse.getCountryId(),
                        propertyResponse.getCityId(), propertyResponse.getAreaId(), propertyResponse.getPurposeId(), ConstParams.Key, new Callback<Response>() {
                            @Override
                            public void success(Response result, Response response) {
                                TypedInput in = result.getBody();
                                BufferedReader reader;
                                String out_response = "";
                                try {
                                    reader = new BufferedReader(new InputStreamReader(in.in()));
                                    StringBuilder out = new StringBuilder();
                                    String newLine = System.getProperty("line.separator");
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        out.append(line);
                                        out.append(newLine);
                                    }
                                    out_response = out.toString();
                                    Log.d("outResponse", out_response + "");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (out_response != null) {
                                    // The body is read as text, stripped of quotes and newlines,
                                    // and parsed as an integer. For example, "12" in quotes plus a
                                    // newline becomes 12, which is above 0, so the success
                                    // snackbar shows. "-1" shows the failure snackbar, and 0 shows
                                    // nothing.
                                    String response_Data = out_response.replace("\"", "");
                                    response_Data = response_Data.replace("\n", "");
                                    Log.e("outResponse not null ", response_Data);
                                    if (Integer.parseInt(response_Data.toString()) > 0) {
                                        Log.e("outResponse not null ", response_Data.toString());
                                        Snackbar.make(desc, act.getString(R.string.added_success), Snackbar.LENGTH_LONG).show();
                                    } else if (response_Data.equals("-1")) {
                                        Snackbar.make(desc, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                                    }
                                }
                                // The spinner is hidden after either reply.
                                mloading.setVisibility(View.INVISIBLE);

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                mloading.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        }
    }

    /**
     * The property is requested by the id from the arguments, with every other filter left at its
     * neutral value. The spinner shown here is hidden in onGetMapPropertiesFailed, for an empty
     * result, or in the similar-properties callbacks.
     */
    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        // getArguments must hold ConstParams.Id, which newInstance puts there.
        MapPropertyRequestModel requestModel = new MapPropertyRequestModel(getArguments().getString(ConstParams.Id), "0", "0", "", "0", "0", "0",
                "0", "0", "0", "0", "0", "0", "0",
                "0", "0", "0", "0", "0", "0", "-1", mSessionManager.getUserCode(), "", "0", 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, "", ConstParams.Key);
        PropertyDetailsController controller = new PropertyDetailsController(PropertyDetailsFragment.this);
        controller.getMapProperties(requestModel, true);
    }

    @Override
    public void onGetMapPropertiesSuccess(@NotNull List<? extends PropertyResponse> properties, int total) {
        // mloading is null until onCreateView has bound the views, so a reply that arrives before
        // then is dropped. An empty list only hides the spinner, in the final else branch.
        if (mloading != null && !properties.isEmpty()) {
            // The first item is taken as the property for the requested id.
            propertyResponse = properties.get(0);
            // Owners viewing their own listing do not see their other listings, the ads slider or
            // the add-to-watch-list link.
            if (propertyResponse.getUserId().equals(mSessionManager.getUserCode())) {
                tvOtherUserProperties.setVisibility(View.GONE);
                vpOtherUserProperties.setVisibility(View.GONE);
                ads_pager.setVisibility(View.GONE);
                tvAddWish.setVisibility(View.GONE);
            }
            // Starts the request for the owner's other listings only now, after propertyResponse
            // has been set.
            getUserProperties(propertyResponse.getUserId());
            if (languageSeassionManager.getLang().equals("ar"))
                date.setText(propertyResponse.getDurationAR());
            else
                date.setText(propertyResponse.getDurationEN());
            view_count.setText(getString(R.string.ads_no, propertyResponse.getId()));
            // When opened from the user's own properties, the statistics row with six counts
            // replaces the similar-properties title and pager. These are the counts that
            // onIncreasePropertySharesSuccess raises.
            if (getArguments().getInt(Const.CALLER_TAG) == Const.PARAM_MY_PROPERTIES_TAG) {
                llViews.setVisibility(View.VISIBLE);
                text3.setVisibility(View.GONE);
                mPager.setVisibility(View.GONE);
                tvViewersCount.setText(propertyResponse.getViewersCount().toString());
                tvCallsCount.setText(propertyResponse.getCallsCount().toString());
                tvWhatsAppCount.setText(propertyResponse.getWhatsAppCount().toString());
                tvMapViewsCount.setText(propertyResponse.getMapsCount().toString());
                tvFavoritesCount.setText(propertyResponse.getFavoritesCount().toString());
                tvScreenShootCount.setText(propertyResponse.getCapturesCount().toString());
            } else {
                llViews.setVisibility(View.GONE);
                text3.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.VISIBLE);
            }
            // From here on, the binding repeats the one in onStart, so the two copies have to be
            // kept in step.
            if (propertyResponse.getPropertyVideos().size() > 0) {
                watch_video.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View vww) {
                        if (propertyResponse.getPropertyVideos().get(0).getVideo().length() > 0) {
                            Intent inte = new Intent(act, VideoPlayerActivity.class);
                            inte.putExtra("video", propertyResponse.getPropertyVideos().get(0).getVideo());
                            startActivity(inte);
                        }

                    }
                });
            } else {
                watch_video.setVisibility(View.GONE);

            }
            if (propertyResponse.getDetails().length() == 0)
                desc1.setVisibility(View.GONE);

            if (propertyResponse.getPropertyComponents().size() == 0)
                component.setVisibility(View.GONE);

            if (propertyResponse.getPropertyFeatures().size() == 0)
                more.setVisibility(View.GONE);


            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor("#ff0000"));
            color.setBackground(shape);

            if (languageSeassionManager.getLang().equals("ar")) {
                type_tv.setText(propertyResponse.getPurposeAR() + "\n" + propertyResponse.getTypeAR());
                place_tv.setText(propertyResponse.getAddressAR());
            } else {
                type_tv.setText(propertyResponse.getPurposeEN() + "\n" + propertyResponse.getTypeEN());
                place_tv.setText(propertyResponse.getAddressEN());
            }
            // The same price rule as in onStart applies: purpose "1" uses the selling price,
            // otherwise the rent price is used.
            price.setText(priceLabel(propertyResponse.getPurposeId().equals("1") ? propertyResponse.getSellingPrice() : propertyResponse.getRentPrice()) + " " + act.getString(R.string.price_unit));
            desc.setText(propertyResponse.getDetails());
            if (!propertyResponse.getArea().equals("0")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    area.setText(Html.fromHtml(propertyResponse.getArea() + " <span style='font-size:15px;'>" + getString(R.string.area_unit) + "<sup>2</sup></span>", Html.FROM_HTML_MODE_COMPACT));
                } else {
                    area.setText(Html.fromHtml(propertyResponse.getArea() + " <span style='font-size:15px;'>" + getString(R.string.area_unit) + "<sup>2</sup></span>"));
                }
            } else
                linear1.setVisibility(View.GONE);
            if (!propertyResponse.getBuildingAge().equals("0")){
                age.setText(propertyResponse.getBuildingAge() + " " + act.getString(R.string.age_unit));
            }else
                linear2.setVisibility(View.GONE);
            if (!propertyResponse.getMonthlyIncome().equals(0))
                monthly_income.setText(propertyResponse.getMonthlyIncome() + " " + act.getString(R.string.price_unit));
            else
                linear3.setVisibility(View.GONE);

            setShowFeaturesVisibility(propertyResponse.getPropertyFeatures().size() > 4);
            setAdapterPropertyFeatures((ArrayList<PropertyResponse.PropertyFeatures>) propertyResponse.getPropertyFeatures());

            setShowComponentsVisibility(propertyResponse.getPropertyComponents().size() > 4);
            setAdapterPropertyComponents((ArrayList<PropertyResponse.PropertyComponents>) propertyResponse.getPropertyComponents());

            if (propertyResponse.getPhoto().length() > 0) {
                Uri uri = Uri.parse(propertyResponse.getPhoto());
                String lastPathSegment = Uri.encode(uri.getLastPathSegment());
                String encodedUrlString = uri.toString().replace(uri.getLastPathSegment(), lastPathSegment);
                Picasso.with(act).load(encodedUrlString).fit().centerCrop().placeholder(R.drawable.splash_bg).into(image);
            }
            if (propertyResponse.getPropertyPhotos().size() > 0) {
                images.clear();
                for (PropertyResponse.PropertyPhotos p : propertyResponse.getPropertyPhotos()) {
                    images.add(p.getPhoto());
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.loadFragment2(getActivity(), ImagesInPagerActivity.newInstance(getActivity(), images), R.id.content_home, true, "");
                    }
                });
            }
            if (propertyResponse.getIsFavorite())
                fav.setImageResource(R.drawable.faved_icon);
            else
                fav.setImageResource(R.drawable.fav_icon);
            if (propertyResponse.getLatitude() != null && propertyResponse.getLongitude() != null && Pattern.matches("[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*", propertyResponse.getLatitude()) && Pattern.matches("[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*", propertyResponse.getLongitude())) {
                LatLng sydney = new LatLng(Double.parseDouble(propertyResponse.getLatitude()), Double.parseDouble(propertyResponse.getLongitude()));

                ArcGISMap bg_map = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, Double.parseDouble(propertyResponse.getLatitude()), Double.parseDouble(propertyResponse.getLongitude()), 11);
                mMapView.setMap(bg_map);

                SimpleMarkerSymbol redMarker = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFFFF0000, 12);
                PictureMarkerSymbol redMarker16 = new PictureMarkerSymbol((BitmapDrawable) act.getResources().getDrawable(R.drawable.map_marker_icon));
                redMarker16.loadAsync();
                int wkid = 4326;
                SpatialReference sr = SpatialReference.create(wkid);

                // create the original point
                Point p = new Point(Double.parseDouble(propertyResponse.getLongitude()), Double.parseDouble(propertyResponse.getLatitude()), sr);
                Graphic pGraphic = new Graphic(p, redMarker16);
                graphicsOverlay.getGraphics().add(pGraphic);
            }
            // Unlike the call handler in onStart, this one sends the "CallsCount" counter before
            // checking the phone, so every tap is counted.
            call.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FireAnalytics.INSTANCE.setEventCallProperty();
                    actionType = "CallsCount";
                    PropertyDetailsController controller = new PropertyDetailsController(PropertyDetailsFragment.this);
                    controller.increasePropertyShares(propertyResponse.getId(), "CallsCount");
                    if (propertyResponse.getPhone().length() > 0) {
                        if (GlobalFunctions.isReadCallAllowed(act)) {
                            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogView = inflater.inflate(R.layout.call_list, null);
                            ListView lv = (ListView) dialogView.findViewById(R.id.lv);
                            List<String> phones;
                            if (propertyResponse.getOtherPhones().length() > 0) {
                                String[] phonesArr = propertyResponse.getOtherPhones().split("\\s*,\\s*");
                                phones = new ArrayList<>(Arrays.asList(phonesArr));
                            } else {
                                phones = new ArrayList<>();
                            }
                            lv.setAdapter(new AlertAdapterFA2(act, (ArrayList<String>) phones));
                            FixControl.setListViewHeightBasedOnChildren(lv);
                            MaterialDialog phoneDialog = new MaterialDialog(act).setContentView(dialogView);
                            phoneDialog.show();
                            phoneDialog.setCanceledOnTouchOutside(true);
                            List<String> finalPhones = phones;
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    phoneDialog.dismiss();
                                    Intent phone_intent = new Intent(Intent.ACTION_CALL);
                                    phone_intent.setData(Uri.parse("tel:" + finalPhones.get(position)));
                                    if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    act.startActivity(phone_intent);
                                }
                            });
                        } else {
                            GlobalFunctions.requestCallPermission(act);
                        }
                    }
                }
            });

            sms.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FireAnalytics.INSTANCE.setEventSendMessage();
                    actionType = "WhatsAppCount";
                    PropertyDetailsController controller = new PropertyDetailsController(PropertyDetailsFragment.this);
                    controller.increasePropertyShares(propertyResponse.getId(), "WhatsAppCount");
                    LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.sms_list, null);

                    ListView lv = (ListView) dialogView.findViewById(R.id.lv);
                    List<String> phones;
                    if (propertyResponse.getOtherPhones().length() > 0) {
                        String[] phonesArr = propertyResponse.getOtherPhones().split("\\s*,\\s*");
                        phones = new ArrayList<>(Arrays.asList(phonesArr));
                    } else {
                        phones = new ArrayList<>();
                    }
                    lv.setAdapter(new AlertAdapterFA2(act, (ArrayList<String>) phones));
                    FixControl.setListViewHeightBasedOnChildren(lv);
                    MaterialDialog phoneDialog = new MaterialDialog(act).setContentView(dialogView);
                    phoneDialog.show();
                    phoneDialog.setCanceledOnTouchOutside(true);
                    List<String> finalPhones = phones;
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            phoneDialog.dismiss();
                            try {
                                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", finalPhones.get(position), null)));
                            } catch (ActivityNotFoundException e) {
                                Log.e("aaa", "No SMS app has been installed.");
                            }
                        }
                    });
                }
            });

            fav.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSessionManager.isLoggedin()) {
                        FireAnalytics.INSTANCE.setEventFavouriteProperty();
                        MapItAPICall.getCallingAPIInterface().MakePropertyFavorite(mSessionManager.getUserCode(), propertyResponse.getId(), ConstParams.Key, new Callback<Response>() {
                            @Override
                            public void success(Response result, Response response) {
                                TypedInput in = result.getBody();
                                BufferedReader reader;
                                String out_response = "";
                                try {
                                    reader = new BufferedReader(new InputStreamReader(in.in()));
                                    StringBuilder out = new StringBuilder();
                                    String newLine = System.getProperty("line.separator");
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        out.append(line);
                                        out.append(newLine);
                                    }
                                    out_response = out.toString();
                                    if (out_response.contains("1-"))
                                        fav.setImageResource(R.drawable.faved_icon);
                                    else if (out_response.contains("2-"))
                                        fav.setImageResource(R.drawable.fav_icon);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
                    }
                }
            });
            share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalFunctions.DisableLayout((ViewGroup) mainLayout);
                    Intent intent_2 = new Intent(Intent.ACTION_SEND);
                    intent_2.setType("text/plain");
                    String sharedTitle = languageSeassionManager.getLang().equals("ar") ? propertyResponse.getTypeAR() + " " + propertyResponse.getPurposeAR() : propertyResponse.getTypeEN() + " " + propertyResponse.getPurposeEN();

                    intent_2.putExtra(Intent.EXTRA_TEXT, sharedTitle + " " + priceLabel(propertyResponse.getPurposeId().equals("1") ? propertyResponse.getSellingPrice() : propertyResponse.getRentPrice()) + " " + act.getString(R.string.price_unit) +
                            "  @ " + act.getString(R.string.app_name) + "\n\n" + propertyResponse.getPropertyUrl()+"\n\n"+mSessionManager.getAndroid()+"\n\n"+mSessionManager.getIos()+"\n");
                    try {
                        act.startActivity(Intent.createChooser(intent_2, act.getString(R.string.share)));
                        GlobalFunctions.EnableLayout((ViewGroup) mainLayout);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Log.e("aaa", "Whatsapp have not been installed.");
                    }
                    FireAnalytics.INSTANCE.setEventShareProperty();

                }
            });
            report.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSessionManager.isLoggedin()) {
                        if (!propertyResponse.getIsReport())
                            showReportDialog();
                        else
                            Snackbar.make(image, act.getString(R.string.reported_before), Snackbar.LENGTH_LONG).show();
                    }
                }
            });

            user_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.loadFragment2(act, HomeFragment.newInstance(act, propertyResponse.getUserId(), "", true, Const.PARAM_COMPANY_PROPERTIES_BY_CO_ID), R.id.content_home, true, "");

                }
            });
            // Asks for properties similar to the argument id, with a fixed "0" as the second
            // argument.
            MapItAPICall.getCallingAPIInterface().GetSimilarProperties(getArguments().getString(ConstParams.Id), "0", ConstParams.Key, new Callback<List<PropertyResponse>>() {
                @Override
                public void success(List<PropertyResponse> results, Response response) {
                    mloading.setVisibility(View.GONE);
                    if (results != null && isAdded()) {
                        // When there are no similar properties, their title and pager are hidden.
                        // Otherwise responseList is replaced, so a later onStart can rebuild the
                        // pager from it.
                        if (results.isEmpty()) {
                            text3.setVisibility(View.GONE);
                            mPager.setVisibility(View.GONE);
                        } else {
                            responseList.clear();
                            responseList.addAll(results);
                            slidingImage_adapter = new SlidingImage_Adapter(getActivity(), (ArrayList<PropertyResponse>) responseList);
                            mPager.setAdapter(slidingImage_adapter);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mloading.setVisibility(View.GONE);
                }
            });
        } else if (mloading != null) {
            mloading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetMapPropertiesFailed() {
        // The controller's failure path only hides the spinner and leaves the screen unbound.
        mloading.setVisibility(View.GONE);
    }

    @Override
    public void onGetOtherUserProperties(List<? extends PropertyResponse> responseList, int total) {
        Log.d(TAG, "onGetOtherUserProperties: " + responseList.size());
        // The parameter responseList hides the field of the same name inside this method.
        if (responseList != null && isAdded()) {
            if (responseList.isEmpty()) {
                tvOtherUserProperties.setVisibility(View.GONE);
                vpOtherUserProperties.setVisibility(View.GONE);
            } else {
                // at most the first five, skipping placeholders and the current property
                ArrayList<PropertyResponse> propertyResponse_list = new ArrayList<>();
                // Only indices 0 to 4 are checked, so at most five items are kept, and entries
                // with id "-1" or the id on screen are skipped. For example, ids 10, -1, 7, 12,
                // 15, 20 with 7 on screen give 10, 12 and 15. propertyResponse is non-null here
                // because getUserProperties starts only after it is set.
                for (int i = 0; i < 5; i++) {
                    if (i < responseList.size()
                            && !responseList.get(i).getId().equals("-1")
                            && !propertyResponse.getId().equals(responseList.get(i).getId())) {
                        propertyResponse_list.add(responseList.get(i));
                    }
                }
                SlidingImage_Adapter adapter = new SlidingImage_Adapter(getActivity(), propertyResponse_list);
                vpOtherUserProperties.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    /**
     * Similar properties from the last GetSimilarProperties reply. onStart reuses them when
     * rebinding.
     */
    List<PropertyResponse> responseList = new ArrayList<>();
    /**
     * Ads cached across stops, so onStart can restart the slider without another request.
     */
    List<AdsSliderResponse> adsList = new ArrayList<>();
    /**
     * Photo URLs for the gallery, cleared and refilled each time the property is bound with
     * photos.
     */
    ArrayList<String> images = new ArrayList<>();

    /**
     * Sends the typed text as a comment to the property owner. The owner gets a snackbar, an empty
     * field sends nothing, and in every case the soft keyboard is hidden at the end.
     */
    @OnClick(R.id.send_btn)
    public void send_btn() {
        if (propertyResponse != null && propertyResponse.getUserId().equals(mSessionManager.getUserCode())) {
            Snackbar.make(date, act.getString(R.string.owner_ad), Snackbar.LENGTH_LONG).show();
        } else if (!message_et.getText().toString().isEmpty()) {
            if (propertyResponse != null) {
                String msg = message_et.getText().toString();
                // The field is cleared before the request, so a second tap cannot resend the same
                // text. On success the comments screen opens; on failure the text is restored.
                message_et.setText("");
                MapItAPICall.getCallingAPIInterface().SendPropertyComment(propertyResponse.getId(), mSessionManager.getUserCode(),
                        propertyResponse.getUserId(), msg, ConstParams.Key, new Callback<List<CommentResponse>>() {
                            @Override
                            public void success(List<CommentResponse> results, Response response) {
                                // A null list on success leaves the field empty and keeps this
                                // screen open.
                                if (results != null) {
                                    Navigator.loadFragment2(getActivity(), PropertyCommentsFragment.newInstance(getActivity(), propertyResponse.getId(), propertyResponse.getUserId()), R.id.content_home, true, "");
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                message_et.setText(msg);
                                Snackbar.make(date, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                            }
                        });
            }
        }
        // Hides the keyboard using whichever view in the activity has focus. With no focused view,
        // nothing is hidden.
        InputMethodManager inputManager = (InputMethodManager)
                act.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = act.getCurrentFocus();
        if (focusedView != null)
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

    }


    /**
     * Turns a price string into the short form produced by format, dropping any fraction first;
     * for example, "1250.75" becomes 1250 and then "1.2K". A non-numeric string is returned
     * unchanged, and null becomes an empty string, since Double.parseDouble throws
     * NullPointerException for null.
     */
    private String priceLabel(String price) {
        try {
            return format((long) Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException ex) {
            return price == null ? "" : price;
        }
    }

//the map containing the symbols for each power
    private final NavigableMap<Long, String> suffixes = new TreeMap<>();
    {
        // Keys are the powers of 1000 up to 10^18. floorEntry in format picks the largest key not
        // above the value, and 10^18 is the largest such power below Long.MAX_VALUE, so every
        // value from 1000 upward finds an entry.
        suffixes.put(1_000L, "K");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    // Format Long number
    public String format(long value) {
        // Long.MIN_VALUE has no positive counterpart, so it is raised by one before negation.
        // Every other negative value is formatted as its absolute value with a leading minus; for
        // example, -1500 gives "-1.5K".
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        // Values below 1000 have no suffix entry and are shown as plain digits.
        if (value < 1000) return Long.toString(value); //deal with easy case


        Map.Entry<Long, String> e =  suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit, and integer division truncates
        // rather than rounds. For example, 1_999_999 gives 19 for "M", shown as "1.9M".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below 10 units, and only when that digit is non-zero. 1500 gives
        // 15 and "1.5K", 2000 gives 20 and "2K", and 12_345 gives 123, which is not below 100, so
        // "12K".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }



    /**
     * Required by OnMapReadyCallback. Nothing is drawn with GoogleMap in this class.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
    }
    /**
     * Keeps the default gesture handling of the ArcGIS map view and overrides only single taps.
     */
    private class ShowCoordinatesMapTouchListener extends DefaultMapViewOnTouchListener {

        public ShowCoordinatesMapTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        /**
         * Identifies graphics within a tolerance of 10 around the tap, returning at most 2 and not
         * limited to popups. The only graphic added to the overlay is the property marker, which
         * is added after propertyResponse is set, so a hit means the property is loaded.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

            android.graphics.Point screenPoint = new android.graphics.Point((int) motionEvent.getX(), (int) motionEvent.getY());
            // from the graphics overlay, get graphics near the tapped location
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, 10, false, 2);
            // The result is read inside a done listener, so get() returns the finished result
            // without waiting.
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        IdentifyGraphicsOverlayResult result = identifyGraphic.get();

                        if (!result.getGraphics().isEmpty()) {
                            // open driving directions to the property in Google Maps

                            String uriBegin = "geo:" + Double.parseDouble(propertyResponse.getLatitude() + "") + "," + Double.parseDouble(propertyResponse.getLongitude() + "");
                            String query = Double.parseDouble(propertyResponse.getLatitude() + "") + "," + Double.parseDouble(propertyResponse.getLongitude() + "") + "(Mushref Cafe)";
                            String encodedQuery = Uri.encode(query);
                            String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
                            // Directions are opened with a Google Maps URL whose daddr is the raw
                            // coordinate text, such as daddr=29.3,48.0&mode=driving. setPackage
                            // sends the intent straight to the Google Maps app instead of offering
                            // a chooser.
                            String uriString2 = "http://maps.google.com/maps?daddr="+propertyResponse.getLatitude()+","+propertyResponse.getLongitude()+"&mode=driving";
                            Uri intentUri = Uri.parse(uriString2);
                            Intent googleMapsIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                            googleMapsIntent.setPackage("com.google.android.apps.maps");
                            act.startActivity(googleMapsIntent);

                        }
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Returning true consumes the tap, so the default single-tap handling does not run.
            return true;
        }
    }
    /**
     * Opens a dialog offering two map apps for the property location. It does nothing unless both
     * coordinates are non-null and match fpRegex, the same test used before drawing the marker.
     * When the test passes, the "MapsCount" counter is sent.
     */
    @OnClick(R.id.linear_map)
    private void linear_map() {
        if (propertyResponse == null || propertyResponse.getLatitude() == null || propertyResponse.getLongitude() == null
                || !Pattern.matches(fpRegex, propertyResponse.getLatitude()) || !Pattern.matches(fpRegex, propertyResponse.getLongitude()))
            return;
        actionType = "MapsCount";
        PropertyDetailsController controller = new PropertyDetailsController(PropertyDetailsFragment.this);
        controller.increasePropertyShares(propertyResponse.getId(), "MapsCount");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.layout_open_map_options, null);
        builder.setView(dialogView);
        TextView googleMapView = dialogView.findViewById(R.id.tvGoogleMap);
        TextView kuwaitFinderView = dialogView.findViewById(R.id.tvKuwaitFinder);
        // A one-element array, so the click listeners below can reassign the URL it holds. It
        // starts as the driving-directions query for Google Maps.
        final String[] url = {""};
        // Create a Uri from an intent string. Use the result to create an Intent.

        String uriBegin = "geo:" + Double.parseDouble(propertyResponse.getLatitude() + "") + "," + Double.parseDouble(propertyResponse.getLongitude() + "");
        String query = Double.parseDouble(propertyResponse.getLatitude() + "") + "," + Double.parseDouble(propertyResponse.getLongitude() + "") + "(" + propertyResponse.getTypeEN() + " " + propertyResponse.getPurposeEN() + ")";
        String encodedQuery = Uri.encode(query);
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
        url[0] = "daddr=" + propertyResponse.getLatitude() + "," + propertyResponse.getLongitude() + "&mode=driving";

        googleMapView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FireAnalytics.INSTANCE.setEventShowGoogleMap();
                showMapDialog.dismiss();
                url[0] = "http://maps.google.com/maps?" + url[0];
                Uri intentUri = Uri.parse(url[0]);
                Intent googleMapsIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                googleMapsIntent.setPackage("com.google.android.apps.maps");
                act.startActivity(googleMapsIntent);
            }
        });
        kuwaitFinderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FireAnalytics.INSTANCE.setEventShowKuwaitFinder();
                showMapDialog.dismiss();
                Intent kuwaitfinder;
                // getPackageInfo throws NameNotFoundException when the package is not installed.
                // In that case the Play Store page for that package opens, instead of the app's
                // own URI scheme with the coordinates as search text.
                try {
                    // throws when the app is not installed, falling back to its store page
                    getActivity().getPackageManager().getPackageInfo("kw.gov.paci.kuwaitfinderandroid", 0);
                    url[0] = "kuwaitfinder://?text=" + propertyResponse.getLatitude() + "," + propertyResponse.getLongitude();
                    Uri intentUri = Uri.parse(url[0]);
                    kuwaitfinder = new Intent(Intent.ACTION_VIEW,intentUri);
                } catch (PackageManager.NameNotFoundException e) {
                    kuwaitfinder = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=kw.gov.paci.kuwaitfinderandroid"));
                }
                act.startActivity(kuwaitfinder);
            }
        });

        // Assigned after the listeners are set. They read showMapDialog only when tapped, which
        // happens after this line has run.
        showMapDialog = builder.create();
        showMapDialog.show();
    }

}
