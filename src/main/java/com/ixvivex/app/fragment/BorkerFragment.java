/*
 * Shows a two-column grid of broker entries from the GetBrokers call, filtered by the session's
 * country id and a city id, with a horizontal row of countries above it from GetCountries. onStart
 * sets the host activity's shared bottom-bar icons and header, then calls getData, which asks for
 * page 0 and replaces the list. A scroll listener on the grid asks for further pages through
 * GetMoreData as the user nears the end. pageIndex, endOfREsults and loading_flag are shared by
 * both loaders: getData resets the first two, and GetMoreData's callbacks move pageIndex back when
 * a page fails, is empty or has no body. onItemSelected stores a city id and reloads from page 0.
 */
package com.ixvivex.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.BrokerAdapter;
import com.ixvivex.app.adapter.CitiesAdapter;
import com.ixvivex.app.adapter.CountriesAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.BorkerResponse;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BorkerFragment extends Fragment {
    protected static final String TAG = "BorkerFragment";
@Nullable
@BindView(R.id.ads_rv)
RecyclerView ads_rv;
    @Nullable
    @BindView(R.id.cat_rv)
    RecyclerView cat_rv;
    @Nullable
    @BindView(R.id.loading)
    ProgressBar mloading;
    @Nullable
    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;
    BrokerAdapter mAdapter;
    GridLayoutManager linearLayoutManager;
    View mainLayout;
    int[] XY;
    /**
     * Both statics are set in newInstance, and act is set again in onCreate. The country adapter
     * receives this instance, so it calls back the screen that shows it.
     */
    static FragmentActivity act;
    static BorkerFragment fragment;
    boolean isFragmentLoaded = false;
    /**
     * The scroll listener refills these from the grid manager on every scroll event; they hold no
     * meaning between events.
     */
    int totalItemCount, visibleItemCount, pastVisiblesItems;
    List<PropertyTypesResponse> typesList = new ArrayList<>();
    List<CountryResponse> countriesList = new ArrayList<>();

    CitiesAdapter citiesAdapter;
    CountriesAdapter countriesAdapter;

    @Nullable
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    /**
     * Sent as the city filter on every GetBrokers call. It stays "0" until onItemSelected replaces
     * it.
     */
    String city_id = "0";
    List<BorkerResponse> dataList = new ArrayList<>();
    /**
     * The page number sent to GetBrokers as text. getData resets it to 0, and the scroll listener
     * raises it by one before each GetMoreData.
     */
    int pageIndex = 0;
    /**
     * Set once a next page comes back empty, which stops the scroll listener from asking for more
     * until getData clears it again.
     */
    boolean endOfREsults = false;
/**
 * True while no next-page request is in flight. It is cleared before GetMoreData and set again
 * when GetMoreData's answer or failure comes.
 */
private boolean loading_flag=true;
    public static BorkerFragment newInstance(FragmentActivity activity) {
        fragment=new BorkerFragment();
        act=activity;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces whatever newInstance stored with the activity this fragment is now attached to.
        act=getActivity();
        // Any exception here is only logged, so the helpers after the failing step stay unset.
        try {

            XY=GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager=new SessionManager(act);
            languageSeassionManager=new LanguageSeassionManager(act);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try{
            mainLayout=inflater.inflate(R.layout.fragment_broker,null);
            // Must run before any bound view is touched, or the @BindView fields below are still
            // null.
            ButterKnifeLite.bind(this,mainLayout);



            // A grid manager with two columns, kept in a field because the scroll listener reads
            // its counts.
            linearLayoutManager = new GridLayoutManager(getActivity(), 2);
            ads_rv.setLayoutManager(linearLayoutManager);
            cat_rv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));

            // On success the country list is replaced in place and a new adapter is built with
            // this fragment, -1 and the session language. On failure nothing happens and the row
            // stays empty.
            MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
                @Override
                public void success(List<CountryResponse> moviesList, Response response) {
                    if (moviesList != null) {

                        countriesList.clear();
                        countriesList.addAll(moviesList);

                        // The cast holds because countriesList was created as an ArrayList.
                        countriesAdapter = new CountriesAdapter(BorkerFragment.this, (ArrayList<CountryResponse>) countriesList,-1
                                ,languageSeassionManager.getLang());
                        cat_rv.setAdapter(countriesAdapter);
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    public void onItemSelected(String cityId) {
        // Appending "" turns the argument into a String, so a null cityId becomes the text "null".
        city_id = cityId + "";
        getData();
    }


    @Override
    public void onStart() {
        super.onStart();



        // Marks the broker tab as selected in the activity's shared bottom bar and shows the other
        // tabs as plain.
        MainActivity.home_btn.setImageResource(R.drawable.home_icon);
        MainActivity.tag_btn.setImageResource(R.drawable.nav_icon2);
        MainActivity.add_btn.setImageResource(R.drawable.nav_icon3);
        MainActivity.build_btn.setImageResource(R.drawable.ic_nav_broker_selected);
        MainActivity.menu_btn.setImageResource(R.drawable.more_icon);

        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.INVISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.dallal_search));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);


        getData();
    }



    public void getData() {

        mloading.setVisibility(View.VISIBLE);
        // Both are reset before the request, so a later next-page answer for an older page no
        // longer matches pageIndex.
        pageIndex = 0;
        endOfREsults = false;
        // The city id and page index are read now, so later changes do not affect this request.
        MapItAPICall.getCallingAPIInterface().GetBrokers("0", mSessionManager.getCountryId(), city_id, pageIndex+"", ConstParams.Key, new Callback<List<BorkerResponse>>() {
            @Override
            public void success(List<BorkerResponse> moviesList, Response response) {
                // Skips all view updates when the progress view is null.
                if (mloading!=null)
                {
                    Log.e("SSSSSSS", response.getBody().toString());
                    if (moviesList != null) {

                        // The list is cleared and refilled, not replaced, because GetMoreData
                        // appends to this same object.
                        dataList.clear();

                        dataList.addAll(moviesList);
                        // A new adapter per load; the cast holds because dataList is an ArrayList.
                        mAdapter = new BrokerAdapter(act, (ArrayList<BorkerResponse>) dataList);
                        ads_rv.setAdapter(mAdapter);
                        ads_rv.setVisibility(View.VISIBLE);
                        mloading.setVisibility(View.GONE);

                        ads_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                                if (!endOfREsults) {


                                    // Example: 6 visible rows, first visible position 14 and 20
                                    // items in all give 6 + 14 + 2 = 22, which is at least 20, so
                                    // the next page is requested.
                                    visibleItemCount = linearLayoutManager.getChildCount();
                                    totalItemCount = linearLayoutManager.getItemCount();
                                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                                    if (loading_flag) {

                                        // Load the next page when close to the end of the list
                                        if (visibleItemCount + pastVisiblesItems + 2 >= totalItemCount) {
                                            // The bottom spinner appears only when some rows are
                                            // already shown.
                                            if (dataList.size() != 0) {
                                                progress_loading_more.setVisibility(View.VISIBLE);
                                            }
                                            // The flag is cleared and the page raised before the
                                            // call, because GetMoreData reads pageIndex and
                                            // further scroll events must not start a second
                                            // request.
                                            loading_flag = false;
                                            pageIndex++;
                                            GetMoreData();


                                        }
                                    }

                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                // The dialog appears only while the fragment is attached, and only for network
                // errors that are not timeouts. Other failures just hide the spinner.
                if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.Confirm1))
                            .setMessage(getString(R.string.no_internt))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(R.drawable.icon)
                            .show();
                }
            }
        });
    }






    private void GetMoreData(){
        // The page asked for. A reload from page 0 meanwhile makes its answer stale.
        final int page = pageIndex;
        // Uses the current city id and country id, so a city change in between still applies to
        // this page.
        MapItAPICall.getCallingAPIInterface().GetBrokers("0", mSessionManager.getCountryId(), city_id, pageIndex+"", ConstParams.Key, new Callback<List<BorkerResponse>>() {
            @Override
            public void success(List<BorkerResponse> moviesList, Response response) {
                if (progress_loading_more!=null)
                {
                    progress_loading_more.setVisibility(View.GONE);

                    // Example: page 2 is in flight when getData resets pageIndex to 0, so the
                    // answer no longer matches and is dropped.
                    if (page != pageIndex) {
                        // The list was loaded again meanwhile, so this page is dropped.
                        loading_flag = true;
                    } else if (moviesList != null) {

                        // Example: page 3 comes back empty, endOfREsults becomes true and
                        // pageIndex returns to 2, the last page that had rows.
                        if (moviesList.isEmpty()) {
                            endOfREsults = true;
                            pageIndex = pageIndex - 1;
                        }
                        loading_flag=true;
                        // Appends to the list the adapter already holds, then tells it to redraw.
                        dataList.addAll(moviesList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A page without a body is asked for again on the next scroll.
                        pageIndex = pageIndex - 1;
                        loading_flag = true;
                    }
                }


            }

            @Override
            public void failure(RetrofitError error) {
                // Runs whether or not the fragment is still attached; the dialog below checks
                // isAdded.
                progress_loading_more.setVisibility(View.GONE);
                // The failed page is asked for again on the next scroll, unless the list was
                // loaded again meanwhile.
                if (page == pageIndex) pageIndex = pageIndex - 1;
                loading_flag = true;
                if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.Confirm1))
                            .setMessage(getString(R.string.no_internt))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(R.drawable.icon)
                            .show();
                }
            }
        });
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
    }
}
