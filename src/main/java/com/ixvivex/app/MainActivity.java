/*
 * Hosts the app's main screen: one fragment container (content_home) under a toolbar with a search
 * field, a bottom button bar, and a right-side drawer that holds an expandable menu plus a few
 * fixed entries. onCreate applies the stored language and wires the search field to one of two
 * suggestion lookups, chosen by the stored country id. It then opens a first fragment picked from
 * the launching intent's Type extra, and builds the drawer menu from string resources plus
 * settings and countries fetched with Retrofit callbacks. Most views are public static fields, and
 * the strings passed as the last argument of Navigator.loadFragment2 (such as "filter", "add" and
 * class simple names) are the same ones onBackPressed matches against back-stack entry names to
 * restore the toolbar after a pop. For signed-in users it also refreshes unread badges, registers
 * the Firebase token and, when the user's type id is 0, asks for a user type in a dialog.
 */
package com.ixvivex.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixvivex.app.adapter.AutoSearchAdapter;
import com.ixvivex.app.adapter.AutoSearchAdapter2;
import com.ixvivex.app.adapter.ExpandableListAdapter;
import com.ixvivex.app.classes.Const;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.LocaleHelper;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.AboutMapitFragment;
import com.ixvivex.app.fragment.AddPropertyFragment;
import com.ixvivex.app.fragment.AddServiceFragment;
import com.ixvivex.app.fragment.B2BFragment;
import com.ixvivex.app.fragment.BorkerFragment;
import com.ixvivex.app.fragment.BrokerDetailsFragment;
import com.ixvivex.app.fragment.ChattingListFragment;
import com.ixvivex.app.fragment.CustomerServiceFragment;
import com.ixvivex.app.fragment.ExtraCreditFragment;
import com.ixvivex.app.fragment.FavorateServicesFragment;
import com.ixvivex.app.fragment.FilterFragment;
import com.ixvivex.app.fragment.MarketFragment;
import com.ixvivex.app.fragment.MyProfileFragment;
import com.ixvivex.app.fragment.MyServicesFragment;
import com.ixvivex.app.fragment.NotificationFragment;
import com.ixvivex.app.fragment.OfferDetailsFragment;
import com.ixvivex.app.fragment.OffersFragment;
import com.ixvivex.app.fragment.PaymentDatesFragment;
import com.ixvivex.app.fragment.PhotographerFragment;
import com.ixvivex.app.fragment.PropertyDetailsFragment;
import com.ixvivex.app.fragment.ServiceDetailsFragment;
import com.ixvivex.app.fragment.ServicesCatFragment;
import com.ixvivex.app.fragment.ServicesViewedFragment;
import com.ixvivex.app.fragment.WebViewFragment;
import com.ixvivex.app.fragment.WishlistFragment;
import com.ixvivex.app.model.model.AutoSearchResponse;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.KuwaitInfoResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.model.SettingResponse;
import com.ixvivex.app.model.model.TokenResponse;
import com.ixvivex.app.model.model.UserResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.model.networking.MapItAPIInterface;
import com.ixvivex.app.utils.FireAnalytics;
import com.ixvivex.app.views.MainController;
import com.ixvivex.app.views.MainListener;
import com.ixvivex.app.views.map.HomeFragment;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements MainListener {
    static String TAG = "MainActivity";
    /**
     * List of search suggestions shown under filter_et; while it is visible, onBackPressed only
     * hides it and leaves the fragment back stack alone.
     */
    @BindView(R.id.autocomplete_rv)
    public static RecyclerView autocomplete_rv;
    /**
     * Link for each "follow" drawer entry, filled only in the settings callback of prepareListData
     * in step with follow, so child i of drawer group 4 opens urlsList.get(i) labelled
     * follow.get(i).
     */
    List<String> urlsList = new ArrayList<>();
    /**
     * Countries from GetCountries in response order; child i of drawer group 6 stores
     * countryResponseList.get(i)'s id, so this list and the country labels must keep the same
     * order.
     */
    List<CountryResponse> countryResponseList = new ArrayList<>();
    @BindView(R.id.build_btn)
    public static ImageView build_btn;
    @BindView(R.id.tag_btn)
    public static ImageView tag_btn;
    @BindView(R.id.add_btn)
    public static ImageView add_btn;
    @BindView(R.id.loc_btn)
    public static ImageView loc_btn;
    @BindView(R.id.home_btn)
    public static ImageView home_btn;
    @BindView(R.id.menu_btn)
    public static ImageView menu_btn;
    private float lastTranslate = 0.0f;
    @BindView(R.id.nav_view)
    NavigationView nav_view;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.lvExp)
    ExpandableListView expListView;
    /**
     * Container that receives every fragment this activity loads; the drawer toggle also shifts it
     * sideways while the drawer slides.
     */
    @BindView(R.id.content_home)
    FrameLayout content_home;
    @BindView(R.id.relative)
    public static RelativeLayout relative;
    @BindView(R.id.top_logo)
    public static LinearLayout top_logo;
    @BindView(R.id.image)
    public static ImageView image;
    @BindView(R.id.title)
    public static TextView title;
    @BindView(R.id.filter)
    public static LinearLayout filter;
    @BindView(R.id.done)
    public static TextView done;
    /**
     * Assigned with findViewById in onCreate rather than by binding, and shifted together with
     * content_home and bottom_bar during a drawer slide.
     */
    public static Toolbar toolbar;
    /**
     * Drawer opened from the right edge (Gravity.RIGHT); menu() toggles it, and most menu actions
     * call closeDrawers after navigating.
     */
    public static DrawerLayout drawer;
    @BindView(R.id.filter_btn)
    public static ImageView filter_btn;
    @BindView(R.id.back)
    public static ImageView back;
    @BindView(R.id.list_btn)
    public static ImageView list_btn;
    @BindView(R.id.bottom_bar)
    public static LinearLayout bottom_bar;
    @BindView(R.id.loading)
    ProgressBar mloading;
    /**
     * Search field: each text change longer than two characters, and each IME search action,
     * starts a suggestion lookup and swaps the filter and done buttons into cancel mode.
     */
    @BindView(R.id.filter_et)
    public static EditText filter_et;
    /**
     * mAdapter1 serves the country "1" lookup (preformAutoComplete2) and mAdapter the other one
     * (preformAutoComplete); each successful response builds a new adapter and puts it on
     * autocomplete_rv, replacing the last one.
     */
    AutoSearchAdapter2 mAdapter1;
    AutoSearchAdapter mAdapter;
    /**
     * Position of the drawer group expanded last, or -1 before any group has been expanded; the
     * expand listener uses it to collapse the previous group.
     */
    private int lastExpandedPosition = -1;
    /**
     * Maps each drawer header string to its child labels. The keys are the localized header texts,
     * so two equal header strings would share one entry.
     */
    HashMap<String, List<String>> listDataChild;
    ExpandableListAdapter listAdapter;
    /**
     * Labels of the follow entries, kept index-aligned with urlsList; the same list object is put
     * into listDataChild for group 4.
     */
    List<String> follow = new ArrayList<>();
    List<String> listDataHeader;
    static SessionManager mSessionManager;
    LanguageSeassionManager mLangSessionManager;
    /**
     * Set in onCreate and by the language entries of the drawer: true for a stored "en" or no
     * stored language, false for "ar"; any other stored value leaves it unchanged.
     */
    public static boolean isEnglish;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through LocaleHelper.onAttach first and then
        // CalligraphyContextWrapper; this runs before onCreate, so the locale and font wrapping
        // are in place before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so the @BindView fields, including the static ones,
        // find their views; every listener set below dereferences those fields.
        ButterKnifeLite.bind(this);
        ArcGISRuntimeEnvironment.setLicense("YOUR_ARCGIS_RUNTIME_LICENSE");

        if (Build.VERSION.SDK_INT > 9) {
            // A permit-all thread policy turns off StrictMode checks for this thread, applied on
            // SDK levels above 9.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        mLangSessionManager = new LanguageSeassionManager(this);
        mSessionManager = new SessionManager(this);
        // A stored "en" or "ar" selects that locale; a stored value that is neither leaves both
        // the locale and isEnglish untouched, and only null or "" falls back to English below.
        if (mLangSessionManager.getLang() != null && !mLangSessionManager.getLang().equals("")) {
            if (mLangSessionManager.getLang().equals("en")) {
                updateViews("en");
                isEnglish = true;
            } else if (mLangSessionManager.getLang().equals("ar")) {
                updateViews("ar");
                isEnglish = false;
            }
        } else {
            // With no stored language, the English locale is applied and isEnglish is set to
            // true.
            updateViews("en");
            isEnglish = true;
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // From Lollipop the status bar is translucent, so the window draws under it; the toolbar
        // gets top padding equal to the status bar height to keep its content below the bar, and
        // no padding if getStatusBarHeight finds no resource and returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        // Default filter button action, opening FilterFragment under the name "filter"; a text
        // change replaces this listener with a cancel action, and returnTopToDefault puts this one
        // back.
        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.loadFragment2(MainActivity.this, FilterFragment.newInstance(MainActivity.this), R.id.content_home, true, "filter");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        autocomplete_rv.setLayoutManager(new LinearLayoutManager(this));
        filter_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lookups start only at three or more characters: "ab" sends nothing, "abc" sends
                // a request. The button and done changes below run on every change, including the
                // text being cleared to empty.
                if (s.length() > 2) {
                    autocomplete_rv.setVisibility(View.VISIBLE);
                    // Country id "1" uses preformAutoComplete2, which queries a hosted feature
                    // service directly; any other country id uses the app API's AutoSearchAreas.
                    if (mSessionManager.getCountryId().equals("1")) {
                        try {
                            preformAutoComplete2(filter_et.getText().toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        preformAutoComplete(filter_et.getText().toString());
                    }

                }
                filter_btn.setImageResource(R.drawable.cancel);
                // Cancel action: if more than one back-stack entry exists, one back press pops the
                // top (keeping the bottom entry), then the search bar is reset.
                filter_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                            onBackPressed();
                        }
                        returnTopToDefault();
                    }
                });
                // While a search is in progress the list button is hidden and done becomes a
                // visible "cancel" button with the same action as the cancel icon.
                list_btn.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
                done.setText(getString(R.string.cancel));

                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                            onBackPressed();

                        }
                        returnTopToDefault();
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        filter_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action runs the lookup regardless of length, so even a one-letter
                // query is sent; it then hides the keyboard and returns true to mark the action
                // handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    autocomplete_rv.setVisibility(View.VISIBLE);
                    if (mSessionManager.getCountryId().equals("1")) {
                        try {
                            preformAutoComplete2(filter_et.getText().toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        preformAutoComplete(filter_et.getText().toString());
                    }

                    // The keyboard is hidden through the view that currently has focus; if nothing
                    // has focus it stays as it is.
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    return true;
                }

                return false;
            }
        });

        // Picks the first fragment from the launching intent: a known Type value opens its screen
        // with the intent's Id extra where needed, and an unknown Type, a missing Type, or no
        // extras at all opens HomeFragment with the map-properties tag.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra(ConstParams.Type) != null) {
                if (getIntent().getStringExtra(ConstParams.Type).equals("general")) {
                    // The Type-specific screens pass false and an empty name where the home
                    // fallback passes true and HomeFragment's simple name.
                    Navigator.loadFragment2(this, NotificationFragment.newInstance(this), R.id.content_home, false, "");

                } else if (getIntent().getStringExtra(ConstParams.Type).equals("offer")) {
                    Navigator.loadFragment2(this, OfferDetailsFragment.newInstance(this, null, getIntent().getStringExtra(ConstParams.Id)), R.id.content_home, false, "");

                } else if (getIntent().getStringExtra(ConstParams.Type).equals("alert")) {
                    // "alert" and "property" both open PropertyDetailsFragment with -1 and the
                    // intent's Id, so they differ only in the Type string sent.
                    Navigator.loadFragment2(this, PropertyDetailsFragment.newInstance(this, -1, getIntent().getStringExtra(ConstParams.Id)), R.id.content_home, false, "");

                } else if (getIntent().getStringExtra(ConstParams.Type).equals("property")) {
                    Navigator.loadFragment2(this, PropertyDetailsFragment.newInstance(this, -1, getIntent().getStringExtra(ConstParams.Id)), R.id.content_home, false, "");

                } else if (getIntent().getStringExtra(ConstParams.Type).equals("service")) {
                    Navigator.loadFragment2(this, ServiceDetailsFragment.newInstance(this, getIntent().getStringExtra(ConstParams.Id)), R.id.content_home, false, "");

                } else if (getIntent().getStringExtra(ConstParams.Type).equals("message")) {
                    Navigator.loadFragment2(this, ChattingListFragment.newInstance(this), R.id.content_home, false, "");
                } else {
                    Navigator.loadFragment2(this, HomeFragment.newInstance(this, "0", "", true, Const.PARAM_MAP_PROPERTIES), R.id.content_home, true, HomeFragment.class.getSimpleName());

                }

            } else {
                Navigator.loadFragment2(this, HomeFragment.newInstance(this, "0", "", true, Const.PARAM_MAP_PROPERTIES), R.id.content_home, true, HomeFragment.class.getSimpleName());
            }
        } else {

            // Only a launch without extras hides relative and plays the slide_down animation on
            // image before the home map is loaded.
            relative.setVisibility(View.GONE);
            Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            image.startAnimation(myAnim);

            Navigator.loadFragment2(this, HomeFragment.newInstance(this, "0", "", true, Const.PARAM_MAP_PROPERTIES), R.id.content_home, true, HomeFragment.class.getSimpleName());
        }

        drawer = findViewById(R.id.drawer_layout);
        // While the drawer slides, content_home, the toolbar and the bottom bar move left by the
        // drawer width times slideOffset: a 300 px drawer at offset 0.5 moves them by -150 px, and
        // fully open by -300 px.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                float moveFactor = (nav_view.getWidth() * slideOffset);
                content_home.setTranslationX(-moveFactor);
                toolbar.setTranslationX(-moveFactor);
                bottom_bar.setTranslationX(-moveFactor);

                // The menu icon is chosen from the drawer's open state on each slide callback.
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    menu_btn.setImageResource(R.drawable.more_icon);

                } else {
                    menu_btn.setImageResource(R.drawable.more_icon_selected);

                }

            }
        };
        // This listener only refreshes badges when the drawer finishes opening; the toggle
        // attached with setDrawerListener below handles the slide effects.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                Log.d("addDrawerListener", "onDrawerOpened");
                // For signed-in users each drawer opening asks the server for the user again, so
                // the unread badges follow the latest counts; a failed request leaves them as they
                // were.
                if (mSessionManager.isLoggedin()) {
                    MapItAPIInterface service = MapItAPICall.getCallingAPIInterface();
                    service.GetUser(mSessionManager.getUserCode(), ConstParams.Key, new retrofit.Callback<List<UserResponse>>() {
                        @Override
                        public void success(List<UserResponse> model, Response response) {
                            // Only the first user in the response is read: image1 shows when
                            // unread comments exceed 0, image2 when unread tech messages exceed 0,
                            // and a count of 0 makes the badge invisible.
                            if (model != null) {
                                if (model.get(0).getUnreadCommentsCount() > 0)
                                    image1.setVisibility(View.VISIBLE);
                                else
                                    image1.setVisibility(View.INVISIBLE);
                                if (model.get(0).getUnreadTechMessagesCount() > 0)
                                    image2.setVisibility(View.VISIBLE);
                                else
                                    image2.setVisibility(View.INVISIBLE);

                            }
                        }
                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }


            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        drawer.setDrawerListener(toggle);
        // syncState sets the toggle's indicator from the drawer state; the navigation icon is then
        // removed, so the toolbar shows no drawer button and menu() opens the drawer instead.
        toggle.syncState();
        toolbar.setNavigationIcon(null);




        // Fetches settings to obtain a token for the suggestion lookups: the first settings
        // entry's user name and password go to generateToken, and the returned token is stored in
        // the session for preformAutoComplete2 to append to its query URL. An empty list or any
        // failure stores no new token.
        MapItAPIInterface service = MapItAPICall.getCallingAPIInterface();
        service.GetSettings(ConstParams.Key, new retrofit.Callback<List<SettingResponse>>() {
            @Override
            public void success(List<SettingResponse> settingResponse, Response response) {
                if (settingResponse != null && !settingResponse.isEmpty()) {

                    // A separate RestAdapter is built for the sharing endpoint under PACI_URL,
                    // rather than reusing MapItAPICall's interface; logging is off.
                    RestAdapter.Builder builder = new RestAdapter.Builder()
                            .setLogLevel(RestAdapter.LogLevel.NONE)
                            .setEndpoint(ConstParams.PACI_URL + "/arcgis/sharing");
                    RestAdapter retrofit = builder.build();
                    MapItAPIInterface service2 = retrofit.create(MapItAPIInterface.class);

                    service2.generateToken(settingResponse.get(0).getPaciUserName(), settingResponse.get(0).getPaciPassword(), "requestip", "999999999", "pjson", new retrofit.Callback<TokenResponse>() {
                        @Override
                        public void success(TokenResponse model, Response response) {
                            if (model != null) {

                                // Only a non-null response overwrites the stored token, so a
                                // failed or empty reply keeps whatever token the session already
                                // had.
                                mSessionManager.setToken(model.getToken());
                                Log.e(TAG, "token received");
                            }
                        }
                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
        // prepareListData must run first so listDataHeader and listDataChild exist when the
        // adapter is created; its network callbacks keep adding the follow, language and country
        // entries to those same objects after this point.
        prepareListData();
        listAdapter = new ExpandableListAdapter(MainActivity.this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Returning false lets the ExpandableListView expand or collapse the group as
                // usual.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group collapses the one expanded before: with group 1 open,
                // expanding group 3 collapses 1 and stores 3; expanding the same group again skips
                // the collapse.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
                Log.e("lastExpandedPosition", "" + lastExpandedPosition);


            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Log.d(TAG, "onChildClick");
                // Group positions follow the header order in prepareListData: 0 account, 1
                // notifications, 2 market, 3 B2B, 4 follow, 5 language, 6 country. Login-only
                // entries show the login dialog to signed-out users, and OK there starts
                // LoginActivity and finishes this one.
                if (groupPosition == 0) {
                    // Children of group 0, in list order: profile, buy credit, payment dates, my
                    // ads, building services.
                    switch (childPosition) {

                        case 0:
                            if (mSessionManager.isLoggedin()) {
                                Navigator.loadFragment2(MainActivity.this, MyProfileFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            } else {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(getString(R.string.Confirm))
                                        .setMessage(getString(R.string.should_login))
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                        finish();
                                                    }
                                                })
                                        .setNegativeButton(android.R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .setIcon(R.drawable.icon)
                                        .show();
                            }
                            break;

                        case 1:
                            if (mSessionManager.isLoggedin()) {
                                Navigator.loadFragment2(MainActivity.this, ExtraCreditFragment.newInstance(MainActivity.this, false), R.id.content_home, true, "");
                            } else {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(getString(R.string.Confirm))
                                        .setMessage(getString(R.string.should_login))
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                        finish();
                                                    }
                                                })
                                        .setNegativeButton(android.R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .setIcon(R.drawable.icon)
                                        .show();
                            }
                            break;

                        case 2:
                            if (mSessionManager.isLoggedin()) {
                                Navigator.loadFragment2(MainActivity.this, PaymentDatesFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            } else {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(getString(R.string.Confirm))
                                        .setMessage(getString(R.string.should_login))
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                        finish();
                                                    }
                                                })
                                        .setNegativeButton(android.R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .setIcon(R.drawable.icon)
                                        .show();
                            }
                            break;

                        case 3:
                            if (mSessionManager.isLoggedin()) {
                                // Logs an analytics event, then opens HomeFragment with the user's
                                // own code and the my-properties tag instead of the "0" passed
                                // elsewhere.
                                FireAnalytics.INSTANCE.setEventShowUserProperties();
                                Navigator.loadFragment2(MainActivity.this, HomeFragment.newInstance(MainActivity.this, mSessionManager.getUserCode(), "", true, Const.PARAM_MY_PROPERTIES_TAG), R.id.content_home, true, HomeFragment.class.getSimpleName());
                            } else {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(getString(R.string.Confirm))
                                        .setMessage(getString(R.string.should_login))
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                        finish();
                                                    }
                                                })
                                        .setNegativeButton(android.R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .setIcon(R.drawable.icon)
                                        .show();
                            }
                            break;

                        case 4:
                            if (mSessionManager.isLoggedin()) {
                                Navigator.loadFragment2(MainActivity.this, MyServicesFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            } else {
                                offerLogin();
                            }
                            break;

                    }
                } else if (groupPosition == 1) {
                    // Children of group 1, in list order: favourite properties, alerts, recently
                    // viewed properties, notifications, favourite services, recently viewed
                    // services.
                    switch (childPosition) {

                        case 0:
                            if (mSessionManager.isLoggedin()) {
                                // Favourite and recently viewed properties reuse HomeFragment with
                                // user code "0", told apart only by the last tag argument.
                                Navigator.loadFragment2(MainActivity.this, HomeFragment.newInstance(MainActivity.this, "0", "", true, Const.PARAM_MY_FAVOURITE_PROPERTIES_TAG), R.id.content_home, true, HomeFragment.class.getSimpleName());
                            } else {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(getString(R.string.Confirm))
                                        .setMessage(getString(R.string.should_login))
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                        finish();
                                                    }
                                                })
                                        .setNegativeButton(android.R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .setIcon(R.drawable.icon)
                                        .show();
                            }
                            break;

                        case 1:
                            if (mSessionManager.isLoggedin()) {
                                Navigator.loadFragment2(MainActivity.this, WishlistFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            } else {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(getString(R.string.Confirm))
                                        .setMessage(getString(R.string.should_login))
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                        finish();
                                                    }
                                                })
                                        .setNegativeButton(android.R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .setIcon(R.drawable.icon)
                                        .show();
                            }
                            break;

                        case 2:
                            if (mSessionManager.isLoggedin()) {
                                Navigator.loadFragment2(MainActivity.this, HomeFragment.newInstance(MainActivity.this, "0", "", true, Const.PARAM_PROPERTIES_VIEWED_TAG), R.id.content_home, true, HomeFragment.class.getSimpleName());
                            } else {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(getString(R.string.Confirm))
                                        .setMessage(getString(R.string.should_login))
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                        finish();
                                                    }
                                                })
                                        .setNegativeButton(android.R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .setIcon(R.drawable.icon)
                                        .show();
                            }
                            break;

                        case 3:
                            if (mSessionManager.isLoggedin()) {
                                Navigator.loadFragment2(MainActivity.this, NotificationFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            } else {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(getString(R.string.Confirm))
                                        .setMessage(getString(R.string.should_login))
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                        finish();
                                                    }
                                                })
                                        .setNegativeButton(android.R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .setIcon(R.drawable.icon)
                                        .show();
                            }
                            break;

                        case 4:
                            if (mSessionManager.isLoggedin()) {
                                Navigator.loadFragment2(MainActivity.this, FavorateServicesFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            } else {
                                offerLogin();
                            }
                            break;

                        case 5:
                            if (mSessionManager.isLoggedin()) {
                                Navigator.loadFragment2(MainActivity.this, ServicesViewedFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            } else {
                                offerLogin();
                            }
                            break;

                    }
                } else if (groupPosition == 2) {
                    // Children of group 2: today's ads, market news, building services, add
                    // service; only the last one requires sign-in.
                    switch (childPosition) {

                        case 0:
                            // Today's properties passes false as the fourth HomeFragment argument,
                            // where the drawer's other HomeFragment entries pass true.
                            Navigator.loadFragment2(MainActivity.this, HomeFragment.newInstance(MainActivity.this, "0", "", false, Const.PARAM_TODAY_PROPERTIES_TAG), R.id.content_home, true, HomeFragment.class.getSimpleName());
                            break;

                        case 1:
                            Navigator.loadFragment2(MainActivity.this, MarketFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            break;

                        case 2:
                            Navigator.loadFragment2(MainActivity.this, ServicesCatFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            break;

                        case 3:
                            if (mSessionManager.isLoggedin()) {
                                // The stack is cleared before AddServiceFragment is loaded under
                                // "add2", the name onBackPressed matches to set the add-service
                                // title.
                                clearStack();
                                Navigator.loadFragment2(MainActivity.this, AddServiceFragment.newInstance(MainActivity.this), R.id.content_home, true, "add2");
                            } else {
                                offerLogin();
                            }
                            break;
                    }
                } else if (groupPosition == 3) {
                    switch (childPosition) {

                        case 0:
                            Navigator.loadFragment2(MainActivity.this, B2BFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            break;

                        case 1:
                            Navigator.loadFragment2(MainActivity.this, PhotographerFragment.newInstance(MainActivity.this), R.id.content_home, true, "");
                            break;
                    }
                } else if (groupPosition == 4) {
                    // Child i opens urlsList.get(i) titled follow.get(i). Empty links are skipped
                    // in step for both lists, so with no Twitter link child 1 is Instagram. A
                    // child position beyond the filled entries, or a click before settings arrive,
                    // reaches a list index that does not exist.
                    switch (childPosition) {

                        case 0:
                            Navigator.loadFragment2(MainActivity.this, WebViewFragment.newInstance(MainActivity.this, urlsList.get(0), follow.get(0)), R.id.content_home, true, "");
                            break;

                        case 1:
                            Navigator.loadFragment2(MainActivity.this, WebViewFragment.newInstance(MainActivity.this, urlsList.get(1), follow.get(1)), R.id.content_home, true, "");
                            break;

                        case 2:
                            Navigator.loadFragment2(MainActivity.this, WebViewFragment.newInstance(MainActivity.this, urlsList.get(2), follow.get(2)), R.id.content_home, true, "");
                            break;

                        case 3:
                            Navigator.loadFragment2(MainActivity.this, WebViewFragment.newInstance(MainActivity.this, urlsList.get(3), follow.get(3)), R.id.content_home, true, "");
                            break;

                        case 4:
                            Navigator.loadFragment2(MainActivity.this, WebViewFragment.newInstance(MainActivity.this, urlsList.get(4), follow.get(4)), R.id.content_home, true, "");
                            break;

                    }

                } else if (groupPosition == 5) {
                    switch (childPosition) {

                        // The language is stored before MainActivity is started again, so the new
                        // instance's onCreate reads "en"; startActivity only queues the launch, so
                        // the Montserrat default font set right after is already in place when the
                        // new instance attaches its context, and finish closes this one.
                        case 0:
                            mLangSessionManager.setLang("en");
                            drawer.closeDrawers();
                            updateViews("en");
                            drawer.closeDrawers();
                            isEnglish = true;


                            startActivity(new Intent(MainActivity.this, MainActivity.class));

                            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("Montserrat-Regular.ttf")
                                    .setFontAttrId(R.attr.fontPath)
                                    .build());

                            finish();
                            break;//english

                        case 1:
                            // Same order as English: store "ar", apply the locale, start a new
                            // MainActivity, set DroidKufi as the default font, then finish.
                            mLangSessionManager.setLang("ar");
                            drawer.closeDrawers();
                            updateViews("ar");
                            isEnglish = false;


                            startActivity(new Intent(MainActivity.this, MainActivity.class));

                            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("DroidKufi-Regular.ttf")
                                    .setFontAttrId(R.attr.fontPath)
                                    .build());
                            finish();
                            break;//arabic
                    }

                } else if (groupPosition == 6) {
                    // Stores the id of the country at the clicked position, e.g. with countries
                    // [A, B] child 1 stores B's id; the activity then restarts so the search path
                    // and other country-based calls pick up the new id.
                    mSessionManager.setCountryId(countryResponseList.get(childPosition).getId());
                    startActivity(new Intent(MainActivity.this, MainActivity.class));
                    finish();
                    Log.e("country", countryResponseList.get(childPosition).getId());
                }

                // Every branch ends here: the drawers close and false is returned from the child
                // click.
                drawer.closeDrawers();
                return false;
            }
        });

        // A signed-in user sends the Firebase token, AppController's IMEI, the user code and
        // country id to AddTokenForAndroid; the outcome is ignored both ways.
        if (mSessionManager.isLoggedin()) {
            MapItAPIInterface serviceA = MapItAPICall.getCallingAPIInterface();
            serviceA.AddTokenForAndroid(FirebaseInstanceId.getInstance().getToken(), AppController.getInstance().getIMEI(), "2", mSessionManager.getUserCode(), mSessionManager.getCountryId(), ConstParams.Key, new retrofit.Callback<Response>() {
                @Override
                public void success(Response responseA, retrofit.client.Response response) {
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }

        if (mSessionManager.isLoggedin()) {
            MapItAPIInterface service23 = MapItAPICall.getCallingAPIInterface();
            // Start-up user fetch: sets the same unread badges as the drawer-open refresh and, for
            // a first user whose type id is 0, asks MainController for the list of user types.
            service23.GetUser(mSessionManager.getUserCode(), ConstParams.Key, new retrofit.Callback<List<UserResponse>>() {
                @Override
                public void success(List<UserResponse> model, Response response) {
                    if (model != null) {
                        if (model.get(0).getUnreadCommentsCount() > 0)
                            image1.setVisibility(View.VISIBLE);
                        else
                            image1.setVisibility(View.INVISIBLE);
                        if (model.get(0).getUnreadTechMessagesCount() > 0)
                            image2.setVisibility(View.VISIBLE);
                        else
                            image2.setVisibility(View.INVISIBLE);

                        if (model.get(0).getUserTypeID() == 0) {
                            // MainController is built with this activity, which implements
                            // MainListener's onGetUserTypesSuccess below, the method that shows
                            // the type chooser.
                            MainController controller = new MainController(MainActivity.this);
                            controller.getUserTypes();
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
     * Puts the search bar back to its idle state: empty text, suggestions hidden, list button
     * shown, done hidden and relabelled, and the filter icon opening FilterFragment again.
     */
    public void returnTopToDefault() {
        // Clearing the text first matters: setText("") fires the text watcher, which switches to
        // cancel mode, and the lines after it undo those changes; reversed, the watcher would
        // leave the cancel state in place.
        filter_et.setText("");
        autocomplete_rv.setVisibility(View.GONE);
        list_btn.setVisibility(View.VISIBLE);
        done.setVisibility(View.GONE);
        done.setText(getString(R.string.done));
        filter_btn.setImageResource(R.drawable.filter_icon);
        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.loadFragment2(MainActivity.this, FilterFragment.newInstance(MainActivity.this), R.id.content_home, true, "filter");
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels with the display's metrics: at density 2.0, 16
     * dp gives 32 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, displayMetrics);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Reads the platform's status_bar_height dimension in pixels; getIdentifier returns 0 when the
     * resource is absent, and then 0 is returned.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /*
     * Preparing the drawer menu data
     */
    private void prepareListData() {
        // Builds seven headers and four child lists right away. Follow, language and country
        // children are added later by the settings and countries callbacks; if settings fail,
        // follow, language and an empty country list are put so those groups still get entries.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add(getString(R.string.my_account));
        listDataHeader.add(getString(R.string.my_notifications));
        listDataHeader.add(getString(R.string.market));
        listDataHeader.add(getString(R.string.b2b1));
        listDataHeader.add(getString(R.string.follow_mapit));
        listDataHeader.add(getString(R.string.language));
        listDataHeader.add(getString(R.string.country));

        // Adding Child data
        List<String> account = new ArrayList<String>();
        account.add(getString(R.string.my_profile));
        account.add(getString(R.string.buy_credit));
        account.add(getString(R.string.payment_date));
        account.add(getString(R.string.my_ads));
        account.add(getString(R.string.building_service));

        List<String> notification = new ArrayList<String>();
        notification.add(getString(R.string.my_fav));
        notification.add(getString(R.string.alerts));
        notification.add(getString(R.string.recently_view));
        notification.add(getString(R.string.notifi_map));
        notification.add(getString(R.string.favorates));
        notification.add(getString(R.string.recently_view1));

        List<String> market = new ArrayList<String>();
        market.add(getString(R.string.today_ads));
        market.add(getString(R.string.market_news));
        market.add(getString(R.string.building_service));
        market.add(getString(R.string.add_service));

        List<String> b2b = new ArrayList<String>();
        b2b.add(getString(R.string.b2b1));
        b2b.add(getString(R.string.photographer_property));


        List<String> language = new ArrayList<String>();
        language.add(getString(R.string.english));
        language.add(getString(R.string.arabic2));

        // Only groups 0 to 3 get their children here; groups 4 to 6 have no entry in listDataChild
        // until a callback below adds it.
        listDataChild.put(listDataHeader.get(0), account); // Header, Child data
        listDataChild.put(listDataHeader.get(1), notification);
        listDataChild.put(listDataHeader.get(2), market);
        listDataChild.put(listDataHeader.get(3), b2b);

        List<String> country = new ArrayList<String>();


        MapItAPIInterface service = MapItAPICall.getCallingAPIInterface();
        // This settings request runs alongside the one in onCreate that fetches the token; here
        // only the store links, working hours and social links are used.
        service.GetSettings(ConstParams.Key, new retrofit.Callback<List<SettingResponse>>() {
            @Override
            public void success(List<SettingResponse> settingResponse, Response response) {
                if (settingResponse != null) {

                    // The first settings entry supplies the store links and working hours saved to
                    // the session.
                    mSessionManager.setAndroid(settingResponse.get(0).getGooglePlay());
                    mSessionManager.setIos(settingResponse.get(0).getAppStore());
                    mSessionManager.setWorkingHours(settingResponse.get(0).getWorkingHours());

                    SettingResponse response2 = settingResponse.get(0);

                    // Each non-empty link adds a label and a URL at the same index, keeping follow
                    // and urlsList aligned; e.g. only Facebook and Instagram set gives follow =
                    // [facebook, instagram].
                    if (response2.getFacebook().length() > 0) {
                        follow.add(getString(R.string.facebook));
                        urlsList.add(response2.getFacebook());
                    }

                    if (response2.getTwitter().length() > 0) {
                        follow.add(getString(R.string.tiwtter));
                        urlsList.add(response2.getTwitter());

                    }
                    if (response2.getInstagram().length() > 0) {
                        follow.add(getString(R.string.instagram));
                        urlsList.add(response2.getInstagram());

                    }
                    if (response2.getLinkedin().length() > 0) {
                        follow.add(getString(R.string.linkedin));
                        urlsList.add(response2.getLinkedin());

                    }
                    if (response2.getSnapchat().length() > 0) {
                        follow.add(getString(R.string.snapchat));
                        urlsList.add(response2.getSnapchat());

                    }

                    // Follow and language are put only after the settings data arrives, or in the
                    // failure branch below.
                    listDataChild.put(listDataHeader.get(4), follow);
                    listDataChild.put(listDataHeader.get(5), language);

                    MapItAPIInterface service = MapItAPICall.getCallingAPIInterface();
                    // Countries are requested only after settings succeed, so a settings failure
                    // leaves countryResponseList empty.
                    service.GetCountries("0", ConstParams.Key, new retrofit.Callback<List<CountryResponse>>() {
                        @Override
                        public void success(List<CountryResponse> countryResponse, Response response) {
                            // The loading indicator is hidden on any successful countries reply,
                            // null or not.
                            mloading.setVisibility(View.GONE);
                            if (countryResponse != null) {

                                // Countries are appended in response order to both
                                // countryResponseList and the labels, which keeps drawer child i
                                // matched to countryResponseList.get(i).
                                countryResponseList.addAll(countryResponse);
                                for (CountryResponse countryResponse1 : countryResponse) {
                                    // Country labels always use the English title, whatever
                                    // language is active.
                                    country.add(countryResponse1.getTitleEN());

                                }
                                listDataChild.put(listDataHeader.get(6), country);

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On settings failure the groups still get entries: follow holds no labels at this
                // point, language has its two entries, and country is empty.
                listDataChild.put(listDataHeader.get(4), follow);
                listDataChild.put(listDataHeader.get(5), language);
                listDataChild.put(listDataHeader.get(6), country);

            }
        });

    }

    @OnClick(R.id.about)
    public void about() {
        // Loads the about screen and closes the drawer; these fixed drawer entries are wired by
        // ButterKnifeLite @OnClick rather than through the expandable list.
        Navigator.loadFragment2(this, AboutMapitFragment.newInstance(this), R.id.content_home, true, "");
        drawer.closeDrawers();
    }


    @OnClick(R.id.terms)
    public void terms() {
        // Terms open in their own TermsActivity on top of this one instead of the fragment
        // container.
        startActivity(new Intent(this, TermsActivity.class));

        drawer.closeDrawers();
    }

    @OnClick(R.id.customer)
    public void customer() {
        Navigator.loadFragment2(this, CustomerServiceFragment.newInstance(this), R.id.content_home, true, "");
        drawer.closeDrawers();
    }

    @OnClick(R.id.chat)
    public void chat() {
        // Signed-in users get the chat list; others get the login dialog. The drawer closes in
        // both cases.
        if (mSessionManager.isLoggedin()) {
            Navigator.loadFragment2(this, ChattingListFragment.newInstance(this), R.id.content_home, true, "");
        } else {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getString(R.string.Confirm))
                    .setMessage(getString(R.string.should_login))
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setCancelable(false)
                    .setIcon(R.drawable.icon)
                    .show();
        }
        drawer.closeDrawers();
    }

    @OnClick(R.id.home_btn)
    public void list() {
        // Clears the back stack before loading the home map, so home becomes the bottom entry; the
        // fourth argument is false here, unlike the start-up load in onCreate.
        clearStack();
        Navigator.loadFragment2(this, HomeFragment.newInstance(this, "0", "", false, Const.PARAM_MAP_PROPERTIES), R.id.content_home, true, HomeFragment.class.getSimpleName());

    }

    @OnClick(R.id.tag_btn)
    public void tag() {
        // Clears the stack and opens offers under OffersFragment's simple name.
        clearStack();

        Navigator.loadFragment2(this, OffersFragment.newInstance(this), R.id.content_home, true, OffersFragment.class.getSimpleName());
    }

    @OnClick(R.id.add_btn)
    public void add() {

        // Only signed-in users reach the add screen; the stack is cleared first and the screen is
        // loaded under "add", the name onBackPressed uses for the payment-panel step and the
        // title.
        if (mSessionManager.isLoggedin()) {
            clearStack();
            Navigator.loadFragment2(this, AddPropertyFragment.newInstance(this), R.id.content_home, true, "add");
        } else {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getString(R.string.Confirm))
                    .setMessage(getString(R.string.should_login))
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setCancelable(false)
                    .setIcon(R.drawable.icon)
                    .show();
        }
    }

    @OnClick(R.id.build_btn)
    public void build() {
        // Clears the stack and opens BorkerFragment under its simple name, which onBackPressed
        // matches to call its onStart again.
        clearStack();

        Navigator.loadFragment2(this, BorkerFragment.newInstance(this), R.id.content_home, true, BorkerFragment.class.getSimpleName());
    }

    @OnClick(R.id.menu_btn)
    public void menu() {

        // Toggles the right-hand drawer according to its current open state.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            drawer.openDrawer(Gravity.RIGHT);
        }


    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // Back first hides the suggestion list if it is showing; only when it is hidden does back
        // act on fragments.
        if (autocomplete_rv.getVisibility() == View.VISIBLE) {
            autocomplete_rv.setVisibility(View.GONE);
        } else {
            int stackCount = getSupportFragmentManager().getBackStackEntryCount();
            Log.d(TAG, "stackCount: " + stackCount);
            // More than one entry, or an active payment step, goes through the custom handling;
            // with one entry or none it clears the stack and lets the activity handle back.
            if (stackCount > 1 || AddPropertyFragment.isPay) {
                // With AddPropertyFragment.isPay set and "add" on top, back returns from the
                // payment panel to the form by toggling that fragment's static views and resetting
                // isPay, without popping anything.
                if (AddPropertyFragment.isPay && getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("add")) {
                    AddPropertyFragment.scrollView.setVisibility(View.VISIBLE);
                    AddPropertyFragment.linear_pay.setVisibility(View.GONE);
                    AddPropertyFragment.isPay = false;

                } else {
                    super.onBackPressed();
                    // After the pop, getCurrentFragment(stackCount - 1) reads index stackCount -
                    // 2, the entry that was below the old top: with [home, filter, details]
                    // stackCount is 3 and index 1, "filter", is read.
                    FragmentManager.BackStackEntry entry = getCurrentFragment((stackCount - 1));

                    // The name of the entry now on top decides how the toolbar is restored: title
                    // text, back and list button visibility, and bottom bar.
                    if (entry.getName().equals("filter")) {
                        list_btn.setVisibility(View.INVISIBLE);
                        title.setText(getString(R.string.filter));
                        bottom_bar.setVisibility(View.GONE);

                    } else if (entry.getName().equals("add")) {
                        title.setText(getString(R.string.add_yourproperty));
                        back.setVisibility(View.INVISIBLE);
                    } else if (entry.getName().equals("add2")) {
                        title.setText(getString(R.string.add_service));
                        back.setVisibility(View.INVISIBLE);
                    } else if (entry.getName().equals("edit")) {
                        title.setText(getString(R.string.edit_yourproperty));
                        back.setVisibility(View.INVISIBLE);
                    } else if (entry.getName().equals("edit2")) {
                        title.setText(getString(R.string.edit_service));
                        back.setVisibility(View.INVISIBLE);
                    } else if (entry.getName().equals(BrokerDetailsFragment.class.getSimpleName())) {
                        // Broker screens found by their entry name get onStart called directly
                        // after the pop.
                        BrokerDetailsFragment fragment = (BrokerDetailsFragment) getSupportFragmentManager().findFragmentByTag(entry.getName());
                        fragment.onStart();
                    } else if (entry.getName().equals(BorkerFragment.class.getSimpleName())) {
                        BorkerFragment fragment = (BorkerFragment) getSupportFragmentManager().findFragmentByTag(entry.getName());
                        fragment.onStart();
                    } else if (entry.getName().equals(HomeFragment.class.getSimpleName())) {
                        // Returning to the home map resets the bottom icons with home selected,
                        // hides the logo, and shows the filter, bottom bar and list button.
                        back.setVisibility(View.INVISIBLE);
                        home_btn.setImageResource(R.drawable.home_icon_selected);
                        tag_btn.setImageResource(R.drawable.nav_icon2);
                        add_btn.setImageResource(R.drawable.nav_icon3);
                        build_btn.setImageResource(R.drawable.ic_nav_broker_default);


                        menu_btn.setImageResource(R.drawable.more_icon);
                        top_logo.setVisibility(View.GONE);
                        filter.setVisibility(View.VISIBLE);
                        bottom_bar.setVisibility(View.VISIBLE);
                        list_btn.setVisibility(View.VISIBLE);

                        // The instanceof check also fails when no fragment carries that tag, since
                        // findFragmentByTag then returns null.
                        if (getSupportFragmentManager().findFragmentByTag(entry.getName()) instanceof HomeFragment) {
                            HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(entry.getName());
                            fragment.onStart();
                        }

                    }

                }
            } else {
                // The stack is emptied before the default back handling runs.
                clearStack();
                super.onBackPressed();
            }
        }
        // Whatever branch ran, the done button ends up hidden.
        done.setVisibility(View.GONE);
    }

    /**
     * position counts entries from 1, so the entry at index position - 1 is returned: position 2
     * gives index 1.
     */
    private FragmentManager.BackStackEntry getCurrentFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();

        return manager.getBackStackEntryAt(position - 1);

    }

    public void preformAutoComplete(String query) {
        // Shows the loading indicator, then sends the raw query to AutoSearchAreas and shows the
        // reply through a new AutoSearchAdapter.
        mloading.setVisibility(View.VISIBLE);
        MapItAPIInterface service = MapItAPICall.getCallingAPIInterface();
        service.AutoSearchAreas(query, ConstParams.Key, new retrofit.Callback<List<AutoSearchResponse>>() {
            @Override
            public void success(List<AutoSearchResponse> model, Response response) {
                if (mloading != null) {


                    Log.e("SSSSSSS", response.getBody().toString());
                    if (model != null) {

                        mAdapter = new AutoSearchAdapter(MainActivity.this, model);
                        autocomplete_rv.setAdapter(mAdapter);
                        // The loading indicator is hidden on success only when the reply's model
                        // is non-null.
                        mloading.setVisibility(View.GONE);


                    }


                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures hide the loading indicator; only network errors not caused by a socket
                // timeout also show the no-internet dialog, so timeouts and HTTP errors fail
                // silently.
                mloading.setVisibility(View.GONE);

                if (error.isNetworkError()) {

                    if (!(error.getCause() instanceof SocketTimeoutException)) {


                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle(getString(R.string.Confirm1))
                                .setMessage(getString(R.string.no_internt))
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setCancelable(false)
                                .setIcon(R.drawable.icon)
                                .show();

                    }
                }
            }
        });
    }

    /**
     * Builds a where clause for the feature service from the typed text and puts it, URL-encoded,
     * into the endpoint. Example: "Abc, Block 10" becomes "abc  10" after lowercasing,
     * comma-to-space and removing "block", then "abc 10". Each of the tokens "abc" and "10"
     * becomes a group of four LIKE terms over the neighborhood and block names, and the groups are
     * joined with AND.
     */
    public void preformAutoComplete2(String query) throws UnsupportedEncodingException {

        // The untouched text is kept for the isInteger check, which looks at the whole query as
        // typed, not at single tokens.
        String originalQuery = query;

        query = query.toLowerCase();

        query = query.replace(",", " ");

        query = query.replace("block", "");
        // Each pass turns a run of n spaces into ceil(n/2) spaces, so ten passes reduce any run of
        // up to 1024 spaces to one: 5 becomes 3, then 2, then 1.
        for (int i = 0; i < 10; i++) {
            query = query.replace("  ", " ");

        }
        // Text starting with "block " leaves a leading space, so the first token is "", which the
        // length check below skips.
        String[] splited = query.split(" ");
        String attended = "";
        for (int i = 0; i < splited.length; i++) {
            // single quotes are doubled so the term stays a string literal in the where clause
            String elm = splited[i].replace("'", "''");
            // An empty token adds no terms and no parentheses.
            if (elm.length() >= 1) {
                attended += "(";


                // Each token matches as a substring, in either name field: "abc" adds
                // lower(neighborhoodenglish) LIKE '%abc%' and the same for the Arabic field.
                attended += "(lower(neighborhoodenglish) LIKE '%" + elm + "%' OR lower(neighborhoodarabic) LIKE '%" + elm + "%') OR ";
                attended += "(lower(blockenglish) LIKE '%" + elm + "%' OR lower(blockarabic) LIKE '%" + elm + "%') OR ";


                // When the whole typed text is an integer, e.g. "12345", each token also gets a
                // civilid equality term.
                if (GlobalFunctions.isInteger(originalQuery)) {
                    attended += "(civilid = " + elm + ") OR ";

                }
                // Removes the trailing " OR ", four characters, left by the last term added for
                // this token.
                if (attended.length() >= 5) {
                    attended = attended.substring(0, attended.length() - 4);


                }
                // Each non-empty token closes its group with ") AND " after its terms.
                attended = attended + ") AND ";
            }


        }
        // Cuts the last five characters, which are the " AND " added after the final token.
        if (attended.length() >= 6) {

            attended = attended.substring(0, attended.length() - 5);
        }

        // All request data lives in the endpoint: the encoded where clause, output flags and the
        // session token from onCreate's generateToken call. When every token was empty, attended
        // stays "" and an empty where is sent.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ConstParams.PACI_URL + "/arcgisportal/rest/services/Hosted/PACIGeocoder/FeatureServer/0/query?where=" + URLEncoder.encode(attended, "UTF-8") + "&returnGeometry=true&f=pjson&token=" + mSessionManager.getToken() + "&outFields=*&returnFieldName=false");
        RestAdapter retrofit = builder.build();
        MapItAPIInterface service2 = retrofit.create(MapItAPIInterface.class);
        mloading.setVisibility(View.VISIBLE);
        service2.GetInfoByPACI(new retrofit.Callback<KuwaitInfoResponse>() {
            @Override
            public void success(KuwaitInfoResponse kuwaitInfoResponse, Response response) {

                // Only a reply with at least one feature replaces the adapter; an empty reply
                // leaves the previous suggestions in place.
                if (kuwaitInfoResponse.getFeatures() != null && kuwaitInfoResponse.getFeatures().size() > 0) {
                    Log.e("aaaa", kuwaitInfoResponse.getFeatures().get(0).getAttributes().getGovernorateenglish());

                    Set<String> neighborhoodsSet = new HashSet<>();

                    // The first feature's neighborhood is added on its own, then one
                    // "neighborhood,<select_block2 text>block" label per feature; the set drops
                    // repeats, so two features in the same neighborhood and block give a single
                    // label.
                    neighborhoodsSet.add(kuwaitInfoResponse.getFeatures().get(0).getAttributes().getNeighborhoodenglish());
                    for (KuwaitInfoResponse.Feature area : kuwaitInfoResponse.getFeatures()) {
                        neighborhoodsSet.add(area.getAttributes().getNeighborhoodenglish() + "," + getString(R.string.select_block2) + area.getAttributes().getBlockenglish());
                    }


                    List<String> neighborhoodsList = new ArrayList<>();
                    neighborhoodsList.addAll(neighborhoodsSet);
                    // Plain String.compareTo ordering; a bare neighborhood label sorts before its
                    // block labels because it is their prefix, e.g. "abc" before "abc,...".
                    Collections.sort(neighborhoodsList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });

                    // The adapter gets the labels and the full feature list separately. After the
                    // set and the sort, labels do not line up by index with features, so the
                    // adapter finds a label's feature by its neighborhood.
                    mAdapter1 = new AutoSearchAdapter2(MainActivity.this, neighborhoodsList, kuwaitInfoResponse.getFeatures());
                    autocomplete_rv.setAdapter(mAdapter1);
                }

                // The loading indicator is hidden after any success, with or without features;
                // failures also only hide it, with no dialog.
                mloading.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {

                mloading.setVisibility(View.GONE);

            }
        });


    }

    private void updateViews(String languageCode) {
        // The locale change goes through LocaleHelper.setLocale; its effect shows in views created
        // afterwards, which is why the language entries restart the activity.
        LocaleHelper.setLocale(this, languageCode);

    }

    /**
     * The dialog every login-only entry shows a signed-out user: OK opens LoginActivity.
     */
    private void offerLogin() {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(getString(R.string.Confirm))
                .setMessage(getString(R.string.should_login))
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setCancelable(false)
                .setIcon(R.drawable.icon)
                .show();
    }

    private void clearStack() {
        //Here we are clearing back stack fragment entries
        int backStackEntry = getSupportFragmentManager().getBackStackEntryCount();
        // Pops once for each entry counted at the start: 3 entries give 3 popBackStack calls; each
        // call queues a pop, so the entries are removed after this method returns.
        if (backStackEntry > 0) {
            for (int i = 0; i < backStackEntry; i++) {
                getSupportFragmentManager().popBackStack();
            }
        }

    }

    @Override
    public void onGetUserTypesSuccess(@Nullable List<? extends PropertyTypesResponse> userTypesList) {

        // Titles follow the stored language and stay index-aligned with userTypesList, so button a
        // shows title a and carries type a's id.
        List<String> title = new ArrayList<>();
        for (int i = 0; i < userTypesList.size(); i++) {
            // A stored "ar" lists the Arabic titles, and any other value lists the English ones.
            if (mLangSessionManager.getLang().equals("ar")) {
                title.add(userTypesList.get(i).getTitleAR());

            } else {
                title.add(userTypesList.get(i).getTitleEN());
            }
        }

        // Shows a non-cancelable chooser with one radio button per user type; the save button
        // stays hidden until a button is checked, and its handler holds the only dismiss call.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        final View customLayout = getLayoutInflater().inflate(R.layout.layout_select_user_types, null);
        builder.setView(customLayout);
        builder.setTitle(getString(R.string.select_user_type));
        builder.setCancelable(false);

        RadioGroup radioGroup = customLayout.findViewById(R.id.radioGroup);
        TextView tv_save = customLayout.findViewById(R.id.tv_save);

        // A one-element array lets the anonymous listeners, which can capture only effectively
        // final locals, write the chosen type id; it stays "" until a button is checked.
        final String[] selectedUserType = {""};
        for (int a = 0; a < title.size(); a++) {
            RadioButton child = new RadioButton(this);

            // The button id is its index (0 to n-1), which the RadioGroup uses to keep just one
            // button checked.
            child.setId(a);
            // The tag holds the type's id, read back with String.valueOf when the button is
            // checked.
            child.setTag(userTypesList.get(a).getId());
            child.setText(title.get(a));
            child.setTextSize(18);
            child.setTextColor(ContextCompat.getColor(this, R.color.primary_text));
            child.setPadding(0, 20, 0, 20);

            radioGroup.addView(child);

            child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        tv_save.setVisibility(View.VISIBLE);
                        Log.d(TAG, "onCheckedChanged: " + buttonView.getTag());
                        // Only a check sets the value; an uncheck leaves the old id until another
                        // button is checked, which overwrites it.
                        selectedUserType[0] = String.valueOf(buttonView.getTag());
                    }
                }
            });

        }


        // The dialog is created before the save listener is set so that listener can dismiss it.
        android.app.AlertDialog finalAlertDialog = builder.create();
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no type chosen, save does nothing and the dialog stays open; otherwise
                // editUserType sends the user code and chosen id and the dialog closes.
                if (!selectedUserType[0].isEmpty()) {
                    MainController controller = new MainController(MainActivity.this);
                    controller.editUserType(mSessionManager.getUserCode(), selectedUserType[0]);

                    finalAlertDialog.dismiss();
                }


            }
        });


        finalAlertDialog.show();


    }


}
