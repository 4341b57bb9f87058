/*
 * Shows the details of one service listing whose id arrives in the fragment arguments. getData
 * fetches the listing and binds its text, rating, photo, gallery, a map marker and the contact
 * actions, then fetches similar services into a pager. The fetched ServicesResponse is kept in a
 * field, so a later onStart rebinds from it without a new request, and every click handler reads
 * that field. An ads slider is filled from the kept list or a fresh request and is advanced every
 * five seconds by a Timer whose ticks are posted to the main thread. onStart also sets up
 * MainActivity's static toolbar views and a keyboard listener, which onStop removes along with the
 * timer.
 */
package com.ixvivex.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.Gallery.ImagesInPagerActivity;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.AdsAdapter;
import com.ixvivex.app.adapter.AlertAdapterFA2;
import com.ixvivex.app.adapter.SlidingServiceAdapter;
import com.ixvivex.app.adapter.StaggeredAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.AdsSliderResponse;
import com.ixvivex.app.model.model.CommentResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.model.ServicesResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.riontech.staggeredtextgridview.StaggeredTextGridView;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * Most handlers reach the host through the static act field rather than getActivity; the gallery
 * click and the pin drawable go through the fragment itself. View fields below are filled by
 * ButterKnifeLite.bind in onCreateView, so none of them may be touched before that call.
 */
public class ServiceDetailsFragment extends Fragment {
    /**
     * Set by newInstance to the most recent instance created, so it is shared by every instance of
     * the class.
     */
    static ServiceDetailsFragment fragment;
    /**
     * Static, so every instance shares one host reference; it is written by newInstance and again
     * in onCreate, and the last write wins.
     */
    static FragmentActivity act;
    /**
     * Screen width and height as returned by GlobalFunctions.getScreenWidthAndHeight, filled in
     * onCreate.
     */
    int[] XY;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.desc_tv)
    TextView desc;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.tv_all_area)
    TextView tv_all_area;
    @BindView(R.id.user_btn)
    ImageView user_btn;
    @BindView(R.id.view_count)
    TextView view_count;


    @BindView(R.id.rate)
    RatingBar rate;
    @BindView(R.id.call)
    ImageView call;



    @BindView(R.id.share)
    ImageView share;

    @BindView(R.id.sms)
    ImageView sms;




    @BindView(R.id.fav)
    ImageView fav;


    @BindView(R.id.year_exp)
    TextView year_exp;


    @BindView(R.id.text2)
    TextView text2;


    @BindView(R.id.text3)
    TextView text3;

    @BindView(R.id.text4)
    TextView text4;

    @BindView(R.id.msg_box)
    LinearLayout msg_box;

    @BindView(R.id.message_et)
    EditText message_et;
    @BindView(R.id.report)
    ImageView report;
    @BindView(R.id.view_pager)
    ViewPager mPager;
    @BindView(R.id.ads_pager)
    RtlViewPager ads_pager;
    @BindView(R.id.staggeredTextView)
    StaggeredTextGridView staggeredTextView;

    /**
     * Rebuilt each time the ads list is bound to ads_pager, either from the kept list or after a
     * fresh request.
     */
    AdsAdapter adsAdapter;

    protected static final String TAG = "ServiceDetailsFragment";

    SlidingServiceAdapter slidingServiceAdapter;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    /**
     * Stays without a map unless the service has numeric coordinates; the touch listener below is
     * set on it only in that case.
     */
    @BindView(R.id.map)
    MapView mMapView;
    private ArcGISTiledLayer mMapImageLayer1;
    private Callout mCallout;
    /**
     * Created anew each time the location is bound, and read by ShowCoordinatesMapTouchListener to
     * test whether a tap hit the marker.
     */
    GraphicsOverlay graphicsOverlay;
    /**
     * Null until the first successful getData; onStart uses that null check to choose between
     * fetching and rebinding, and each click handler dereferences it.
     */
    ServicesResponse servicesResponse;
    /**
     * Similar services for the pager; it is created as an ArrayList and only cleared and refilled,
     * which keeps the ArrayList casts below valid.
     */
    List<ServicesResponse> responseList = new ArrayList<>();
    /**
     * Kept across onStart calls, so once ads have loaded, returning to this fragment reuses them
     * instead of requesting again.
     */
    List<AdsSliderResponse>adsList= new ArrayList<>();
    /**
     * Static, so the slide position is shared by every instance and survives between visits; the
     * slide runnable shows this index and then increments it.
     */
    private static int currentPage = 0;
    /**
     * Static count of ads that the slide runnable wraps at; it is reset whenever an ads list is
     * bound.
     */
    private static int NUM_PAGES = 0;
    /**
     * Gallery URLs handed to ImagesInPagerActivity; cleared before each refill so a rebind does
     * not append duplicates.
     */
    ArrayList<String> images = new ArrayList<>();
    /**
     * At most one timer is meant to run: any existing one is cancelled before a new one is made,
     * and onStop and onDestroy cancel it.
     */
    Timer swipeTimer;
    /**
     * Holds the exact listener instance added in onStart so onStop can remove that same object
     * from the view tree observer.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Metohd to return the new instance of the Fragment
     *
     * @param activity activity of the fragment
     * @return a new instance of the fragment
     */
    public static ServiceDetailsFragment newInstance(FragmentActivity activity, String path) {
        // The path argument is the service id; it is stored in the arguments Bundle under
        // ConstParams.Id, where getData and the similar-services request read it back. The
        // instance and the activity also go into static fields, so a later call replaces both for
        // every instance.
        fragment = new ServiceDetailsFragment();
        act = activity;
        Bundle bundle_ = new Bundle();
        bundle_.putString(ConstParams.Id, path);
        fragment.setArguments(bundle_);
        return fragment;
    }

    /**
     * Basic Constructor
     */
    public ServiceDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act follows the host activity, so a recreated activity replaces the one stored earlier.
        act = getActivity();
        try {
            // mSessionManager supplies the user code, login state, country id and the share links
            // used by the handlers, so it has to exist before onStart runs.
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception e) {
            // A failure here is only logged, so the managers can stay null and the first later
            // call on mSessionManager then throws.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    View mainLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Kept in a field because the share handler, the keyboard listener and send_btn use it
            // after this method returns.
            mainLayout = inflater.inflate(R.layout.fragment_satalite_details, null);
            // Fills every @BindView field from mainLayout and wires the @OnClick methods send_btn,
            // setRate and linear_map; onStart depends on this having happened.
            ButterKnifeLite.bind(this, mainLayout);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        // If inflation or binding threw, the error is only logged and this may return null or a
        // view whose fields are unbound.
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These MainActivity views are static and shared by every screen, so this fragment sets
        // their visibility, title and icon each time it starts.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.list_btn.setVisibility(View.VISIBLE);
        MainActivity.title.setText(act.getString(R.string.service_details));
        MainActivity.list_btn.setImageResource(R.drawable.chat_icon_w);

        // The list button doubles as the chat entry; its listener is replaced on every onStart, so
        // only the latest instance responds.
        MainActivity.list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before getData succeeds there is no owner to compare against, so a tap does
                // nothing.
                if (servicesResponse == null) return;
                // The owner gets the owner_ad message on the date view; anyone else opens
                // ServicesComentsFragment for this service and its owner in content_home.
                if(servicesResponse.getUserId().equals(mSessionManager.getUserCode()))
                {
                    Snackbar.make(date,act.getString(R.string.owner_ad),Snackbar.LENGTH_LONG).show();
                }
                else
                Navigator.loadFragment2(act, ServicesComentsFragment.newInstance(act,servicesResponse.getId(),servicesResponse.getUserId()), R.id.content_home, true, "");
            }
        });

        // Passing the current typeface keeps its family and adds bold; it is reapplied on each
        // start.
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        text1.setTypeface(text1.getTypeface(), Typeface.BOLD);
        text2.setTypeface(text2.getTypeface(), Typeface.BOLD);
        text3.setTypeface(text3.getTypeface(), Typeface.BOLD);
        text4.setTypeface(text4.getTypeface(), Typeface.BOLD);

        // With a kept response the screen is rebound from memory with no detail request; otherwise
        // getData fetches it and does the same binding in its callback.
        if (servicesResponse != null) {
            date.setText(servicesResponse.getDurationEN());
            view_count.setText(servicesResponse.getViewersCount()+" "+act.getString(R.string.views));
            title.setText(servicesResponse.getTitle());
            // The server sends getAllAreas as a string; "false" in any letter case shows the area
            // chips, and any other value shows the all-areas label instead.
            if(servicesResponse.getAllAreas().equalsIgnoreCase("false"))
            {
                // Only logs the first area's title, and only when the list is not empty, so an
                // empty list does not throw here.
                if (!servicesResponse.getAreas().isEmpty())
                    Log.e("AAAAAAAAA",servicesResponse.getAreas().get(0).getTitleEN());
                staggeredTextView.setAdapter(new StaggeredAdapter(act, servicesResponse.getAreas()));

            }
            else
            {
                tv_all_area.setText(act.getString(R.string.AllAreasLabel));
                tv_all_area.setVisibility(View.VISIBLE);
            }
            desc.setText(servicesResponse.getDescription());
            year_exp.setText(servicesResponse.getExYears()+" "+act.getString(R.string.years_exp));
            // A service with getAdminAdded equal to "false" hides the rating bar; otherwise a
            // non-empty rate such as "4" becomes 4.0 stars, and an empty rate leaves the bar as it
            // is.
            if(servicesResponse.getAdminAdded().equals("false"))
            {
                rate.setVisibility(View.GONE);
            }
            else
            {
                if(servicesResponse.getRate().length()>0)
                {
                    rate.setRating(Float.parseFloat(servicesResponse.getRate()));
                }

            }

            // Opens the rating dialog; setRate is also wired to the same view through @OnClick.
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setRate();
                }
            });
            // Only the exact string "true" shows the favourite icon; any other value shows the
            // plain one.
            if(servicesResponse.getIsFavorite().equals("true"))
            {
                fav.setImageResource(R.drawable.faved_icon);
            }
            else
            {
                fav.setImageResource(R.drawable.fav_icon);
            }
            // An empty photo string skips loading, so the view keeps whatever image the layout
            // gives it.
            if(servicesResponse.getPhoto().length()>0)
            {
                Uri uri2 = Uri.parse(servicesResponse.getPhoto());
                String lastSegment = uri2.getLastPathSegment();
                String encodedLastSegment = Uri.encode(lastSegment);
                // Only the last path segment is encoded: for ".../img/my photo.jpg" the segment
                // "my photo.jpg" becomes "my%20photo.jpg". replace swaps every occurrence of that
                // text in the whole URL string.
                String encodedUrl = uri2.toString().replace(lastSegment, encodedLastSegment);
                // fit waits for the view to be measured and centerCrop fills it; splash_bg shows
                // until the load finishes.
                Picasso.with(act)
                        .load(encodedUrl)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.splash_bg)
                        .into(image);
            }

            // The image opens the gallery only when the service has extra photos; with none, no
            // click listener is set on it here.
            if(servicesResponse.getServicePhotos().size()>0)
            {
                images.clear();
                for(ServicesResponse.ServicePhotos servicePhotos:servicesResponse.getServicePhotos())
                {
                    images.add(servicePhotos.getPhoto());
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.loadFragment2(getActivity(),ImagesInPagerActivity.newInstance(getActivity(),images),R.id.content_home,true,"");
                    }
                });
            }
            // Both coordinates must be present and numeric, because they go straight into
            // Double.parseDouble below and a non-numeric string would throw NumberFormatException.
            if((servicesResponse.getLatitude()!=null)&&(servicesResponse.getLongitude()!=null))
            {
            // fpRegex accepts what Double.parseDouble accepts, for example "29.37", and rejects
            // text such as "29,37".
            if(Pattern.matches(fpRegex, servicesResponse.getLatitude())&&(Pattern.matches(fpRegex, servicesResponse.getLongitude())))
            {
                graphicsOverlay = new GraphicsOverlay();

                // This constructor takes latitude first, then longitude, then a level of detail of
                // 11 for the starting view.
                ArcGISMap tiledBasemap = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, Double.parseDouble(servicesResponse.getLatitude()),Double.parseDouble(servicesResponse.getLongitude()), 11);
                // The tiled layer URL comes from a string resource and is added on top of the
                // basemap only for country id "1".
                mMapImageLayer1 = new ArcGISTiledLayer(act.getResources().getString(R.string.world_cities_service));
                mMapImageLayer1.setOpacity(1.0f);

                if(mSessionManager.getCountryId().equals("1"))
                tiledBasemap.getOperationalLayers().add(mMapImageLayer1);
                mMapView.setMap(tiledBasemap);
                mMapView.getGraphicsOverlays().add(graphicsOverlay);
                // Replaces the default touch handling so a tap on the marker opens driving
                // directions.
                mMapView.setOnTouchListener(new ShowCoordinatesMapTouchListener(act, mMapView));
                SimpleMarkerSymbol pointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 12);
                // The cast requires map_marker_icon to resolve to a bitmap; a vector or other
                // drawable would throw ClassCastException.
                PictureMarkerSymbol pinSymbol = new PictureMarkerSymbol((BitmapDrawable) getResources().getDrawable(R.drawable.map_marker_icon));
                pinSymbol.loadAsync();
                // 4326 is the WGS 84 latitude and longitude reference, which matches the raw
                // degree values from the server.
                SpatialReference sr = SpatialReference.create(4326);
                // Point takes x then y, so longitude comes first here, the reverse of the
                // ArcGISMap constructor above.
                Point mPoint = new Point(Double.parseDouble(servicesResponse.getLongitude()),Double.parseDouble(servicesResponse.getLatitude()),sr);
                Graphic pointGraphic = new Graphic(mPoint, pinSymbol);
                // The marker goes into the same overlay that ShowCoordinatesMapTouchListener
                // queries, which is what lets a tap on it be found.
                graphicsOverlay.getGraphics().add(pointGraphic);
            }
        }

            // Nothing happens when getPhone is empty. Without call permission, the tap only
            // requests it, and the user must tap again after granting.
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog opens only when getPhone is non-empty; its rows are that phone,
                    // then getOtherPhones.
                    if(servicesResponse.getPhone().length()>0)
                    {
                        if(GlobalFunctions.isReadCallAllowed(act)) {
                            final LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view2 = inflater.inflate(R.layout.call_list, null);
                            final ListView listView = (ListView) view2.findViewById(R.id.lv);
                            List<String> phones;
                            if(servicesResponse.getOtherPhones().length()>0)
                            {
                                // Splits on commas and absorbs the spaces around them, so "111 ,
                                // 222,333" gives ["111", "222", "333"]. Copying into a new
                                // ArrayList keeps the cast below valid, and an empty string leaves
                                // only the main phone.
                                phones = new ArrayList<String>(Arrays.asList(servicesResponse.getOtherPhones().split("\\s*,\\s*")));
                            }
                            else
                            {
                                phones = new ArrayList<String>();
                            }
                            // The main phone goes in at index 0 so dialog rows line up with list
                            // positions: phone "100" and others "200,300" give rows 100, 200, 300,
                            // and tapping row 1 dials 200.
                            phones.add(0, servicesResponse.getPhone());
                            // The cast holds because both branches above build an ArrayList.
                            listView.setAdapter(new AlertAdapterFA2(act, (ArrayList<String>) phones));
                            // Sets the list height from its rows so the whole list shows inside
                            // the dialog.
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            final MaterialDialog alert = new MaterialDialog(act)
                                    .setContentView(view2);

                            alert.show();
                            // A touch outside the dialog closes it without dialling.
                            alert.setCanceledOnTouchOutside(true);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    alert.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + phones.get(i)));
                                    // ACTION_CALL dials at once and needs CALL_PHONE; if that is
                                    // not granted at tap time the dialog simply closes.
                                    if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) !=
                                            PackageManager.PERMISSION_GRANTED) {

                                        return;
                                    }
                                    act.startActivity(intent);
                                }
                            });

                        } else {
                            GlobalFunctions.requestCallPermission(act);
                        }
                    }
                }
            });
            // This dialog lists only getOtherPhones, with no main phone added, so an empty
            // getOtherPhones opens an empty list.
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view2 = inflater.inflate(R.layout.sms_list, null);
                    final ListView listView = (ListView) view2.findViewById(R.id.lv);
                    List<String> phones;
                    if(servicesResponse.getOtherPhones().length()>0)
                    {
                        phones = new ArrayList<String>(Arrays.asList(servicesResponse.getOtherPhones().split("\\s*,\\s*")));
                    }
                    else
                    {
                        phones = new ArrayList<String>();
                    }
                    // Row i texts phones.get(i); the cast is valid because both branches create an
                    // ArrayList.
                    listView.setAdapter(new AlertAdapterFA2(act, (ArrayList<String>) phones));
                    FixControl.setListViewHeightBasedOnChildren(listView);
                    final MaterialDialog alert = new MaterialDialog(act)
                            .setContentView(view2);

                    alert.show();
                    alert.setCanceledOnTouchOutside(true);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            alert.dismiss();

                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            // fromParts builds an "sms:" URI with the number as its
                            // scheme-specific part, which opens a messaging app with that
                            // recipient.
                            sendIntent.setData(Uri.fromParts("sms", phones.get(i), null));
                            try {
                                act.startActivity(sendIntent);
                            } catch (ActivityNotFoundException e) {
                                // With no app to handle the intent the dialog is already gone and
                                // only a log line remains.
                                Log.e("aaa", "No SMS app has been installed.");
                            }
                        }
                    });

                }
            });
            // Toggling happens on the server; the reply decides the icon. A guest tap does
            // nothing, and a failed request leaves the icon unchanged.
            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mSessionManager.isLoggedin())
                    {
                        MapItAPICall.getCallingAPIInterface().MakeServiceFavorite(mSessionManager.getUserCode(),servicesResponse.getId(), ConstParams.Key, new Callback<retrofit.client.Response>() {
                            @Override
                            public void success(retrofit.client.Response response, retrofit.client.Response response2) {
                                TypedInput body = response.getBody();

                                try {
                                    // Reads the body line by line, joining lines with the platform
                                    // separator, so the reply is searched as plain text.
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));
                                    StringBuilder out = new StringBuilder();

                                    String newLine = System.getProperty("line.separator");
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        out.append(line);
                                        out.append(newLine);
                                    }
                                    String places = out.toString();
                                    // "1-" is tested first, so a reply containing both markers
                                    // shows the favourite icon; a reply with neither leaves the
                                    // icon unchanged.
                                    if (places.contains("1-")) {
                                        fav.setImageResource(R.drawable.faved_icon);
                                    } else if (places.contains("2-")) {

                                        fav.setImageResource(R.drawable.fav_icon);

                                    }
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
            // The layout is disabled while the chooser is launched and re-enabled once
            // startActivity returns.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GlobalFunctions.DisableLayout((ViewGroup) mainLayout);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The shared text is the title, " @ " and the app name, then the service URL
                    // and the two store links from the session, each after a blank line.
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, servicesResponse.getTitle() + " @ " + act.getString(R.string.app_name)
                            + "\n\n" + servicesResponse.getServiceUrl()+"\n\n"+ mSessionManager.getAndroid()+"\n\n" + mSessionManager.getIos()+"\n");
                    try {
                        act.startActivity(Intent.createChooser(sendIntent, act.getString(R.string.share)));

                        GlobalFunctions.EnableLayout((ViewGroup) mainLayout);
                    }catch (ActivityNotFoundException aex){
                        Log.e("aaa", "Whatsapp have not been installed.");
                    }
                }
            });
            // Guests get no response. A logged-in user who has not reported yet confirms first;
            // otherwise reported_before is shown with no request.
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mSessionManager.isLoggedin()) {
                        if (servicesResponse.getIsReport().equals("false")) {
                            new AlertDialog.Builder(act)
                                    .setTitle(act.getString(R.string.Confirm))
                                    .setMessage(act.getString(R.string.report_text))
                                    .setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Sends the service id, the user code and "1"; the
                                            // confirm dialog cannot be cancelled by touching
                                            // outside, only by its buttons.
                                            MapItAPICall.getCallingAPIInterface().MakeServiceReported(servicesResponse.getId(), mSessionManager.getUserCode(), "1", ConstParams.Key, new Callback<retrofit.client.Response>() {
                                                @Override
                                                public void success(retrofit.client.Response response, retrofit.client.Response response2) {
                                                    TypedInput body = response.getBody();

                                                    try {
                                                        BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));
                                                        StringBuilder out = new StringBuilder();

                                                        String newLine = System.getProperty("line.separator");
                                                        String line;
                                                        while ((line = reader.readLine()) != null) {
                                                            out.append(line);
                                                            out.append(newLine);
                                                        }
                                                        // Every line read has the platform line separator
                                                        // appended, so this text is trimmed to compare it.
                                                        String message = out.toString();
                                                        if (message.trim().equals("-1")) {
                                                            Snackbar.make(image, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                                                        } else {
                                                            // Marks the in-memory response as reported, so the
                                                            // next tap shows reported_before without another
                                                            // request.
                                                            servicesResponse.setIsReport("true");
                                                            Snackbar.make(image, act.getString(R.string.report_success), Snackbar.LENGTH_LONG).show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }

                                                @Override
                                                public void failure(RetrofitError error) {
                                                    // The flag stays "false" after a failed request, so
                                                    // the user can report again.
                                                    Snackbar.make(image, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                                                }
                                            });


                                        }
                                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();

                                }
                            }).setCancelable(false).setIcon(R.drawable.icon).show();
                        } else {
                            Snackbar.make(image, act.getString(R.string.reported_before), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // Opens UserServicesFragment with the owner's id from the kept response.
            user_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.loadFragment2(act, UserServicesFragment.newInstance(act, servicesResponse.getUserId()), R.id.content_home, true, "");

                }
            });
            // Rebinds the pager from the kept responseList; it is empty unless a similar-services
            // request filled it earlier.
            slidingServiceAdapter = new SlidingServiceAdapter(act, (ArrayList<ServicesResponse>) responseList);
            mPager.setAdapter(slidingServiceAdapter);


        }
        else
        {
            getData();
        }

        // Reuses the ads loaded earlier; only an empty list sends a new ads request.
        if (adsList.size() > 0) {


            adsAdapter = new AdsAdapter(act, (ArrayList) adsList);
            ads_pager.setAdapter(adsAdapter);



            // With three ads the runnable shows pages 0, 1, 2; at the next tick currentPage equals
            // 3, wraps to 0, and the cycle repeats.
            NUM_PAGES = adsList.size();
            // Auto start of viewpager
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    ads_pager.setCurrentItem(currentPage++, true);
                }
            };
            // Cancels any timer left from an earlier start so two timers never advance the slider
            // together.
            if (swipeTimer != null) swipeTimer.cancel();
            swipeTimer = new Timer();
            // The first slide change comes 5000 ms after scheduling, then one every 5000 ms until
            // the timer is cancelled.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 5000, 5000);

        } else {
            // Ads slider

            MapItAPICall.getCallingAPIInterface().GetCommAd("5", mSessionManager.getCountryId(), "0", ConstParams.Key, new Callback<List<AdsSliderResponse>>() {
                @Override
                public void success(List<AdsSliderResponse> res, Response response) {

                    // A null body changes nothing; a non-null list, even an empty one, replaces
                    // the ads and restarts the timer.
                    if (res != null) {
                        adsList.clear();
                        adsList.addAll(res);
                        adsAdapter = new AdsAdapter(act, (ArrayList) adsList);
                        ads_pager.setAdapter(adsAdapter);

                        // Same slide logic as the cached branch above; the static currentPage
                        // carries over, and the wrap check resets it at the end.
                        NUM_PAGES = adsList.size();
                        // Auto start of viewpager
                        final Handler handler = new Handler();
                        final Runnable Update = new Runnable() {
                            public void run() {
                                if (currentPage == NUM_PAGES) {
                                    currentPage = 0;
                                }
                                ads_pager.setCurrentItem(currentPage++, true);
                            }
                        };
                        if (swipeTimer != null) swipeTimer.cancel();
                        swipeTimer = new Timer();
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 5000, 5000);


                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        }
        // Runs on every layout pass of the tree, so the bottom bar follows the keyboard for as
        // long as this fragment is started.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {
                        // The difference is the part of the screen the fragment does not cover. At
                        // density 3.0, 200 dp is 600 px, so a 900 px gap hides the bottom bar and
                        // a 150 px gap shows it.
                        int heightDiff = mainLayout.getRootView().getHeight() - mainLayout.getHeight();
                        if (heightDiff > dpToPx(act, 200)) { // if more than 200 dp, it's probably a keyboard...
                            //ok now we know the keyboard is up...
                            MainActivity.bottom_bar.setVisibility(View.GONE);
                        } else {
                            //ok now we know the keyboard is down...
                            MainActivity.bottom_bar.setVisibility(View.VISIBLE);
                        }
                    }
                });



    }

    /**
     * applyDimension with COMPLEX_UNIT_DIP multiplies by the display density: 200 dp at density
     * 2.0 gives 400 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Called from onStart only while no response is kept, so each fragment instance fetches its
     * details once per successful load.
     */
    public void getData() {
        // The spinner stays up until the detail request fails, or until the similar-services
        // request that follows a successful detail response finishes.
        mloading.setVisibility(View.VISIBLE);

        // Only the id from the arguments and the user code vary; every other filter is sent as "0"
        // or an empty string.
        MapItAPICall.getCallingAPIInterface().GetServices(getArguments().getString(ConstParams.Id),"0","0","0","0","0","0","0", "0", mSessionManager.getUserCode(), "", "0", "0", ConstParams.Key, new Callback<List<ServicesResponse>>() {
            @Override
            public void success(List<ServicesResponse> p, Response response) {
                // The callback can arrive after the views are gone, so nothing is bound when the
                // loading view field is null.
                if(mloading!=null) {
               mloading.setVisibility(View.GONE);
                Log.e("SSSSSSS", response.getBody().toString());
                // Only the first element is used; a null or empty list hides the spinner and
                // leaves the screen unbound.
                if(p!=null && !p.isEmpty())
                {
                    // Stored so later onStart calls and every handler use this response without
                    // refetching.
                    servicesResponse = p.get(0);
                    date.setText(servicesResponse.getDurationEN());
                    view_count.setText(servicesResponse.getViewersCount()+" "+act.getString(R.string.views));
                    title.setText(servicesResponse.getTitle());
                    if(servicesResponse.getAllAreas().equalsIgnoreCase("false"))
                    {
                        if (!servicesResponse.getAreas().isEmpty())
                            Log.e("AAAAAAAAA",servicesResponse.getAreas().get(0).getTitleEN());
                        StaggeredAdapter staggeredAdapter = new StaggeredAdapter(act, servicesResponse.getAreas());

                        staggeredTextView.setAdapter(staggeredAdapter);

                    }
                    else
                    {
                        tv_all_area.setText(act.getString(R.string.AllAreasLabel));
                        tv_all_area.setVisibility(View.VISIBLE);
                    }
                    desc.setText(servicesResponse.getDescription());
                    year_exp.setText(servicesResponse.getExYears()+" "+act.getString(R.string.years_exp));
                    if(servicesResponse.getAdminAdded().equals("false"))
                    {
                        rate.setVisibility(View.GONE);
                    }
                    else
                    {
                        if(servicesResponse.getRate().length()>0)
                        {
                            rate.setRating(Float.parseFloat(servicesResponse.getRate()));
                        }

                    }

                    rate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setRate();
                        }
                    });
                    if(servicesResponse.getIsFavorite().equals("true"))
                    {
                        fav.setImageResource(R.drawable.faved_icon);
                    }
                    else
                    {
                        fav.setImageResource(R.drawable.fav_icon);
                    }
                    if(servicesResponse.getPhoto().length()>0)
                    {
                        Uri uri2 = Uri.parse(servicesResponse.getPhoto());
                        String lastSegment = uri2.getLastPathSegment();
                        String encodedLastSegment = Uri.encode(lastSegment);
                        String encodedUrl = uri2.toString().replace(lastSegment, encodedLastSegment);
                        Picasso.with(act)
                                .load(encodedUrl)
                                .fit()
                                .centerCrop()
                                .placeholder(R.drawable.splash_bg)
                                .into(image);
                    }

                    if(servicesResponse.getServicePhotos().size()>0)
                    {
                        images.clear();
                        for(ServicesResponse.ServicePhotos servicePhotos:servicesResponse.getServicePhotos())
                        {
                            images.add(servicePhotos.getPhoto());
                        }
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Navigator.loadFragment2(getActivity(),ImagesInPagerActivity.newInstance(getActivity(),images),R.id.content_home,true,"");
                            }
                        });
                    }
                    // The coordinate checks and map setup below match the cached branch of
                    // onStart; a change to one needs the same change in the other.
                    if((servicesResponse.getLatitude()!=null)&&(servicesResponse.getLongitude()!=null))
                    {
                        if(Pattern.matches(fpRegex, servicesResponse.getLatitude())&&(Pattern.matches(fpRegex, servicesResponse.getLongitude())))
                        {

                            graphicsOverlay = new GraphicsOverlay();
                            ArcGISMap tiledBasemap = new ArcGISMap(Basemap.Type.OPEN_STREET_MAP, Double.parseDouble(servicesResponse.getLatitude()),Double.parseDouble(servicesResponse.getLongitude()), 11);

                            mMapImageLayer1 = new ArcGISTiledLayer(act.getResources().getString(R.string.world_cities_service));

                            mMapImageLayer1.setOpacity(1.0f);
                            if(mSessionManager.getCountryId().equals("1"))
                            tiledBasemap.getOperationalLayers().add(mMapImageLayer1);
                            mMapView.setMap(tiledBasemap);

                            mMapView.getGraphicsOverlays().add(graphicsOverlay);
                            mMapView.setOnTouchListener(new ShowCoordinatesMapTouchListener(act, mMapView));
                            Log.e("aaaaaaaaaa",servicesResponse.getLatitude()+"////"+servicesResponse.getLongitude());
                            SimpleMarkerSymbol pointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 12);
                            PictureMarkerSymbol pinSymbol = new PictureMarkerSymbol((BitmapDrawable) act.getResources().getDrawable(R.drawable.map_marker_icon));
                            pinSymbol.loadAsync();
                            SpatialReference sr = SpatialReference.create(4326);
                            Point mPoint = new Point(Double.parseDouble(servicesResponse.getLongitude()),Double.parseDouble(servicesResponse.getLatitude()),sr);

                            Graphic pointGraphic = new Graphic(mPoint, pinSymbol);
                            graphicsOverlay.getGraphics().add(pointGraphic);

                        }
                    }
                    // The contact, favourite, share, report and owner handlers below repeat the
                    // onStart set with the freshly fetched response.
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(servicesResponse.getPhone().length()>0)
                            {
                                if(GlobalFunctions.isReadCallAllowed(act)) {
                                    final LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View view2 = inflater.inflate(R.layout.call_list, null);
                                    final ListView listView = (ListView) view2.findViewById(R.id.lv);
                                    // final because the row click listener reads the list after
                                    // this method returns.
                                    final List<String> phones;
                                    if(servicesResponse.getOtherPhones().length()>0)
                                    {
                                        phones = new ArrayList<String>(Arrays.asList(servicesResponse.getOtherPhones().split("\\s*,\\s*")));
                                    }
                                    else
                                    {
                                        phones = new ArrayList<String>();
                                    }
                                    phones.add(0, servicesResponse.getPhone());
                                    listView.setAdapter(new AlertAdapterFA2(act, (ArrayList<String>) phones));
                                    FixControl.setListViewHeightBasedOnChildren(listView);
                                    final MaterialDialog alert = new MaterialDialog(act)
                                            .setContentView(view2);

                                    alert.show();
                                    alert.setCanceledOnTouchOutside(true);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            alert.dismiss();
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + phones.get(i)));
                                            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) !=
                                                    PackageManager.PERMISSION_GRANTED) {

                                                return;
                                            }
                                            act.startActivity(intent);
                                        }
                                    });

                                } else {
                                    GlobalFunctions.requestCallPermission(act);
                                }
                            }
                        }
                    });
                    sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view2 = inflater.inflate(R.layout.sms_list, null);
                            final ListView listView = (ListView) view2.findViewById(R.id.lv);
                            final List<String> phones;
                            if(servicesResponse.getOtherPhones().length()>0)
                            {
                                phones = new ArrayList<String>(Arrays.asList(servicesResponse.getOtherPhones().split("\\s*,\\s*")));
                            }
                            else
                            {
                                phones = new ArrayList<String>();
                            }
                            listView.setAdapter(new AlertAdapterFA2(act, (ArrayList<String>) phones));
                            FixControl.setListViewHeightBasedOnChildren(listView);
                            final MaterialDialog alert = new MaterialDialog(act)
                                    .setContentView(view2);

                            alert.show();
                            alert.setCanceledOnTouchOutside(true);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    alert.dismiss();

                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                    sendIntent.setData(Uri.fromParts("sms", phones.get(i), null));
                                    try {
                                        act.startActivity(sendIntent);
                                    } catch (ActivityNotFoundException e) {
                                        Log.e("aaa", "No SMS app has been installed.");
                                    }
                                }
                            });

                        }
                    });
                    fav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mSessionManager.isLoggedin())
                            {
                                MapItAPICall.getCallingAPIInterface().MakeServiceFavorite(mSessionManager.getUserCode(),servicesResponse.getId(), ConstParams.Key, new Callback<retrofit.client.Response>() {
                                    @Override
                                    public void success(retrofit.client.Response response, retrofit.client.Response response2) {
                                        TypedInput body = response.getBody();

                                        try {
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));
                                            StringBuilder out = new StringBuilder();

                                            String newLine = System.getProperty("line.separator");
                                            String line;
                                            while ((line = reader.readLine()) != null) {
                                                out.append(line);
                                                out.append(newLine);
                                            }
                                            String places = out.toString();
                                            if (places.contains("1-")) {
                                                fav.setImageResource(R.drawable.faved_icon);
                                            } else if (places.contains("2-")) {

                                                fav.setImageResource(R.drawable.fav_icon);

                                            }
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
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GlobalFunctions.DisableLayout((ViewGroup) mainLayout);
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, servicesResponse.getTitle() + " @ " + act.getString(R.string.app_name)
                                    + "\n\n" + servicesResponse.getServiceUrl()+"\n\n"+ mSessionManager.getAndroid()+"\n\n" + mSessionManager.getIos()+"\n");
                            try {
                                act.startActivity(Intent.createChooser(sendIntent, act.getString(R.string.share)));

                                GlobalFunctions.EnableLayout((ViewGroup) mainLayout);
                            }catch (ActivityNotFoundException aex){
                                Log.e("aaa", "Whatsapp have not been installed.");
                            }
                        }
                    });
                    report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mSessionManager.isLoggedin()) {
                                if (servicesResponse.getIsReport().equals("false")) {
                                    new AlertDialog.Builder(act)
                                            .setTitle(act.getString(R.string.Confirm))
                                            .setMessage(act.getString(R.string.report_text))
                                            .setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    MapItAPICall.getCallingAPIInterface().MakeServiceReported(servicesResponse.getId(), mSessionManager.getUserCode(), "1", ConstParams.Key, new Callback<retrofit.client.Response>() {
                                                        @Override
                                                        public void success(retrofit.client.Response response, retrofit.client.Response response2) {
                                                            TypedInput body = response.getBody();

                                                            try {
                                                                BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));
                                                                StringBuilder out = new StringBuilder();

                                                                String newLine = System.getProperty("line.separator");
                                                                String line;
                                                                while ((line = reader.readLine()) != null) {
                                                                    out.append(line);
                                                                    out.append(newLine);
                                                                }
                                                                String message = out.toString();
                                                                if (message.trim().equals("-1")) {
                                                                    Snackbar.make(image, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                                                                } else {
                                                                    servicesResponse.setIsReport("true");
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
                                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();

                                        }
                                    }).setCancelable(false).setIcon(R.drawable.icon).show();
                                } else {
                                    Snackbar.make(image, act.getString(R.string.reported_before), Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                    user_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Navigator.loadFragment2(act, UserServicesFragment.newInstance(act, servicesResponse.getUserId()), R.id.content_home, true, "");

                        }
                    });

                    // Similar services are requested only after the detail request succeeds, using
                    // the same id from the arguments.
                    MapItAPICall.getCallingAPIInterface().GetSimilarServices(getArguments().getString(ConstParams.Id),"0", ConstParams.Key, new Callback<List<ServicesResponse>>() {
                        @Override
                        public void success(List<ServicesResponse> res, Response response) {
                            // The spinner is hidden on success and on failure, which ends the
                            // loading that getData began.
                            mloading.setVisibility(View.GONE);
                            // A null body keeps the old list; a non-null one replaces it and
                            // rebuilds the pager adapter.
                            if (res != null) {
                                responseList.clear();
                                responseList.addAll(res);
                                slidingServiceAdapter = new SlidingServiceAdapter(act, (ArrayList<ServicesResponse>) responseList);
                                mPager.setAdapter(slidingServiceAdapter);


                            }
                        }


                        @Override
                        public void failure(RetrofitError error) {
                            mloading.setVisibility(View.GONE);

                        }
                    });

                }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // The spinner is hidden first, so every failure path ends the loading state.
                mloading.setVisibility(View.GONE);
                // A network error that is not a socket timeout shows a dialog; timeouts, HTTP
                // errors and conversion errors show a short message.
                if (error.isNetworkError()) { // no internet connection
                    if (error.getCause() instanceof SocketTimeoutException) {
                        Snackbar.make(image, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                    } else {
                        // setCancelable(false) makes OK the only way to close this no-connection
                        // dialog.
                        new AlertDialog.Builder(act)
                                .setTitle(act.getString(R.string.Confirm1))
                                .setMessage(act.getString(R.string.no_internt))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();


                                    }
                                }).setCancelable(false).setIcon(R.drawable.icon).show();
                    }

                }
                else
                {
                    Snackbar.make(image, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                }

            }
        });

    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops the slide timer while the fragment is not visible; onStart creates a new one.
        if (swipeTimer != null) swipeTimer.cancel();
        // Removes the listener added in onStart so a hidden fragment no longer changes
        // MainActivity's bottom bar.
        if (layoutListener != null) mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling an already cancelled Timer has no effect, so repeating it here after onStop
        // is harmless.
        if (swipeTimer != null) swipeTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        

    }


    /**
     * Wired by ButterKnifeLite to send_btn. The owner gets owner_ad; empty text or a missing
     * response sends nothing.
     */
    @OnClick(R.id.send_btn)
    public void send_btn() {
        if(servicesResponse != null && servicesResponse.getUserId().equals(mSessionManager.getUserCode()))
        {
            Snackbar.make(date,act.getString(R.string.owner_ad),Snackbar.LENGTH_LONG).show();
        }
        else
        {

            if (!message_et.getText().toString().isEmpty()) {
                if (servicesResponse != null) {
                    final String msg = message_et.getText().toString();
                    // The field is cleared before the request, so a second tap does not resend the
                    // text; it is restored if the request fails.
                    message_et.setText("");
                    // Sends the service id, sender code, owner id and text; on a non-null reply it
                    // opens the comments thread for this service.
                    MapItAPICall.getCallingAPIInterface().SendServiceComment(servicesResponse.getId(), mSessionManager.getUserCode(), servicesResponse.getUserId(), msg, ConstParams.Key, new Callback<List<CommentResponse>>() {
                        @Override
                        public void success(List<CommentResponse> res, Response response) {
                            if (res != null) {
                                Navigator.loadFragment2(act, ServicesComentsFragment.newInstance(act, servicesResponse.getId(), servicesResponse.getUserId()), R.id.content_home, true, "");

                            }
                        }


                        @Override
                        public void failure(RetrofitError error) {
                            // Puts the text back so the user can retry without retyping.
                            message_et.setText(msg);
                            Snackbar.make(date, act.getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
                    // Runs on every path, including the owner and empty-text cases, so the
                    // keyboard always closes after a tap.
                    InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);

    }
    @OnClick(R.id.rate)
    private void setRate()
    {
        // A plain Dialog with a transparent window background, so only the dialog_rate layout is
        // visible.
        final Dialog dialog = new Dialog(act);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RatingBar rating = (RatingBar) dialog.findViewById(R.id.rate);
        TextView save =  (TextView) dialog.findViewById(R.id.save);
        TextView cancel =  (TextView) dialog.findViewById(R.id.cancel);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mloading.setVisibility(View.VISIBLE);
                // The rating is truncated to an int before it is sent, so 3.5 stars is sent as
                // "3".
                MapItAPICall.getCallingAPIInterface().SetServiceRate(servicesResponse.getId(),mSessionManager.getUserCode(), ((int)rating.getRating())+"", ConstParams.Key, new Callback<retrofit.client.Response>() {
                    @Override
                    public void success(retrofit.client.Response response, retrofit.client.Response response2) {
                        TypedInput body = response.getBody();
                        // Starts empty, so if reading the body fails the text matches no number
                        // and the dialog stays open.
                        String outResponse = "" ;
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));
                            StringBuilder out = new StringBuilder();
                            String newLine = System.getProperty("line.separator");
                            String line;
                            while ((line = reader.readLine()) != null) {
                                out.append(line);
                                out.append(newLine);
                            }
                            outResponse = out.toString();
                            Log.d("outResponse",""+outResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if ( outResponse != null ){
                            // Quotes and newlines are stripped before parsing, so "\"12\"\n"
                            // becomes "12". A positive value closes the dialog; zero, a negative
                            // code or no number keeps it open.
                            outResponse = outResponse.replace("\"", "")
                                    .replace("\n", "");
                            Log.e("outResponse not null ",outResponse.toString());
                            if(  outResponse.matches("-?\\d+") && Integer.parseInt(outResponse.toString()) > 0 ){
                               dialog.cancel();
                            }else {


                                if(outResponse.equals("-1")||outResponse.equals("-3")){

                                }else if(outResponse.equals("-4")) {

                                }
                            }

                        }
                        // Hides the spinner with INVISIBLE, not GONE, so it keeps its place in the
                        // layout.
                        mloading.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();
            }
        });
        // Cannot be dismissed by back or an outside touch; only cancel or a positive save result
        // closes it.
        dialog.setCancelable(false);
        dialog.show();
    }
    @OnClick(R.id.linear_map)
    private void linear_map()
    {// Create a Uri from an intent string. Use the result to create an Intent.
        // Wired to linear_map; with no response or missing coordinates the tap does nothing.
        if (servicesResponse == null || servicesResponse.getLatitude() == null || servicesResponse.getLongitude() == null) return;
        String string = "geo:" + Double.parseDouble( servicesResponse.getLatitude() + "") + "," + Double.parseDouble(servicesResponse.getLongitude() + "");

        String myPlace = string + "?q=" + Uri.encode("" + Double.parseDouble( servicesResponse.getLatitude() + "") + "," + Double.parseDouble(servicesResponse.getLongitude() + "") + "(" + "Sample Place" + ")") + "&z=16";
        // The destination is the raw latitude and longitude strings with driving mode; setting the
        // package restricts the intent to that one maps app.
        Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?" + "daddr=" + servicesResponse.getLatitude()+","+ servicesResponse.getLongitude() + "&mode=driving");

        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps");

// Attempt to start an activity that can handle the Intent
        act.startActivity(mapIntent);
    }

    /**
     * Together with HexDigits and Exp this builds fpRegex, which the map code uses to check
     * coordinate strings before parsing them.
     */
    final String Digits = "(\\p{Digit}+)";

    /**
     * Used only for the hexadecimal branch of fpRegex.
     */
    final String HexDigits = "(\\p{XDigit}+)";

    // an exponent is 'e' or 'E' followed by an optionally
    // signed decimal integer.
    final String Exp = "[eE][+-]?" + Digits;
    /**
     * Matches the strings Double.parseDouble accepts, surrounding spaces included: " -48.1 ",
     * "1e3", "0x1p4" and "NaN" match, while "", "29,37" and "abc" do not. A match means parsing
     * will not throw.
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
     * Handles map taps: a tap that lands on a graphic in graphicsOverlay opens driving directions
     * to the service location.
     */
    private class ShowCoordinatesMapTouchListener extends DefaultMapViewOnTouchListener {
        public ShowCoordinatesMapTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Screen pixel coordinates of the tap, truncated to whole pixels for the identify
            // call.
            android.graphics.Point screenCoordinates = new android.graphics.Point((int) event.getX(), (int) event.getY());
            // Looks for graphics within 10 pixels of the tap, returning graphics rather than
            // popups only, and at most 2 results.
            final ListenableFuture identifyGraphic = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, screenCoordinates, 10, false, 2);
            identifyGraphic.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try{
                        // The done listener runs after the future completes, so get returns at
                        // once rather than blocking.
                        IdentifyGraphicsOverlayResult grOverlayResult=(IdentifyGraphicsOverlayResult) identifyGraphic.get();
                        // Any hit opens directions, since the marker is the only graphic this code
                        // adds to the overlay.
                        if(!(grOverlayResult.getGraphics().isEmpty())){
                            String string = "geo:" + Double.parseDouble( servicesResponse.getLatitude() + "") + "," + Double.parseDouble(servicesResponse.getLongitude() + "");

                            String myPlace = string + "?q=" + Uri.encode("" + Double.parseDouble( servicesResponse.getLatitude() + "") + "," + Double.parseDouble(servicesResponse.getLongitude() + "") + "(" + "Sample Place" + ")") + "&z=16";
                            Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?" + "daddr=" + servicesResponse.getLatitude()+","+ servicesResponse.getLongitude() + "&mode=driving");

                            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            // Make the Intent explicit by setting the Google Maps package
                            mapIntent.setPackage("com.google.android.apps.maps");

// Attempt to start an activity that can handle the Intent
                            act.startActivity(mapIntent);
                        }

                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            });

            // super is not called and true is returned, so the default single-tap handling of the
            // map view does not run.
            return true;
        }

    }
}
