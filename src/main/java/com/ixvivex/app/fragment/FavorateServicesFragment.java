/*
 * Shows the user's favourite services in a two-column grid, loaded page by page from a remote API
 * as the user scrolls. onCreate keeps the activity, screen size, session and language managers;
 * onCreateView binds the views and attaches a ServicesAdapter that wraps dataList. Each onStart
 * sets the header and calls getData, which reloads from page 0 and then adds a scroll listener
 * that calls GetMoreData near the end of the list. pageIndex, loading_flag and endOfREsults are
 * shared by that listener and by both callbacks: loading_flag holds back overlapping page
 * requests, endOfREsults stops paging after an empty page, and pageIndex steps back when a page
 * does not arrive.
 */
package com.ixvivex.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.CitiesAdapter;
import com.ixvivex.app.adapter.ServicesAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.model.ServicesResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavorateServicesFragment extends Fragment  {
    /**
     * Static, so every instance shares act and fragment; onCreate sets act to the current
     * activity.
     */
    static FragmentActivity act;
    static FavorateServicesFragment fragment;
    protected static final String TAG = "FavorateServicesFragment";
    LanguageSeassionManager languageSeassionManager;
    View mainLayout;
    @BindView(R.id.loading)
    ProgressBar mloading;
    SessionManager mSessionManager;
    int[] XY;
    /**
     * The same object the adapter displays; getData replaces its contents and GetMoreData appends
     * to them.
     */
    List<ServicesResponse> dataList = new ArrayList<>();
    List<PropertyTypesResponse> typesList = new ArrayList<>();
    CitiesAdapter citiesAdapter;

    @BindView(R.id.list_rv)
    RecyclerView list_rv;

    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    /**
     * A GridLayoutManager, which extends LinearLayoutManager, so findFirstVisibleItemPosition
     * works on it in the scroll listener.
     */
    GridLayoutManager linearLayoutManager;
    ServicesAdapter mAdapter;
    /**
     * Scratch values the scroll listener overwrites on every scroll event.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Number of the last page asked for, with 0 as the first page; sent to the server as a string.
     */
    int pageIndex = 0;
    /**
     * Set when a page comes back empty, which stops the scroll listener from asking for more;
     * getData clears it.
     */
    boolean endOfREsults = false;
    /**
     * True while no page request from the scroll listener is outstanding.
     */
    private boolean loading_flag = true;

    public FavorateServicesFragment() {
        // Required empty public constructor
    }

    public static FavorateServicesFragment newInstance(FragmentActivity activity) {
        fragment = new FavorateServicesFragment();
        act = activity;
        return fragment;
    }
    @BindView(R.id.cat_rv)
    RecyclerView cat_rv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager =new LanguageSeassionManager(act);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {

            mainLayout = inflater.inflate(R.layout.fragment_offers, null);
            ButterKnifeLite.bind(this,mainLayout);
            // Two columns per row.
            linearLayoutManager = new GridLayoutManager(getActivity(),2);
            list_rv.setLayoutManager(linearLayoutManager);
            mAdapter = new ServicesAdapter(act,(ArrayList<ServicesResponse>) dataList);
            list_rv.setAdapter(mAdapter);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }


    @Override
    public void onStart() {
        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.favorates));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        // Unlike FAQFragment, every visit reloads from page 0, so pages added earlier are
        // replaced.
        getData();
    }



    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        // Resetting both values lets a fresh load page again after an earlier one reached the end.
        pageIndex=0;
        endOfREsults = false;
        MapItAPICall.getCallingAPIInterface().GetFavoriteServices(mSessionManager.getUserCode(), pageIndex+"", ConstParams.Key,new Callback<List<ServicesResponse>>() {
            @Override
            public void success(List<ServicesResponse> model, Response response) {
                if (mloading!=null) {
                    // Logs the raw response body object, not the parsed list.
                    Log.e("SSSSSSS",response.getBody().toString());
                    if (model != null) {
                        dataList.clear();
                        dataList.addAll(model);
                        mAdapter.notifyDataSetChanged();
                        mloading.setVisibility(View.GONE);
                        // Added only after the first page has arrived, so scrolling cannot ask for
                        // page 1 before page 0 is shown.
                        list_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                if (!endOfREsults) {
                                    visibleItemCount = linearLayoutManager.getChildCount();
                                    totalItemCount = linearLayoutManager.getItemCount();
                                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                                    // Fetches when the last row is within two items of the end;
                                    // for example, with 10 items, first visible position 4 and 6
                                    // children on screen, 6 + 4 + 2 = 12 >= 10 starts a request.
                                    if (loading_flag && visibleItemCount + pastVisiblesItems + 2 >= totalItemCount) {
                                        // The footer spinner appears only when some items are
                                        // already shown.
                                        if (dataList.size() != 0) {
                                            progress_loading_more.setVisibility(View.VISIBLE);
                                        }
                                        // Cleared before the request so that further scroll events
                                        // do not start a second fetch of the same page.
                                        // GetMoreData sets it back to true on success or failure.
                                        loading_flag = false;
                                        // Advanced before the call so GetMoreData asks for the
                                        // next page number.
                                        pageIndex++;
                                        GetMoreData();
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

                if (isAdded() && error.isNetworkError()&&!(error.getCause() instanceof SocketTimeoutException)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.Confirm1))
                            .setMessage(getString(R.string.no_internt))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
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

    /**
     * Asks for page pageIndex and, if the list was not reloaded meanwhile, appends it to dataList,
     * marks the end of the results, or steps pageIndex back so the same page is asked for again.
     */
    private void GetMoreData() {
        // The page asked for. A reload from page 0 meanwhile makes its answer stale.
        final int page = pageIndex;
        MapItAPICall.getCallingAPIInterface().GetFavoriteServices(mSessionManager.getUserCode(), pageIndex+"", ConstParams.Key,new Callback<List<ServicesResponse>>() {
            @Override
            public void success(List<ServicesResponse> model, Response response) {
                // A null footer spinner means the views were not bound, and then the answer is
                // ignored.
                if (progress_loading_more!=null) {
                    progress_loading_more.setVisibility(View.GONE);
                    if (page != pageIndex) {
                        // The list was loaded again meanwhile, so this page is dropped.
                        loading_flag = true;
                    } else if (model != null) {
                        // For example, with pages 0 to 2 full and page 3 empty, endOfREsults
                        // becomes true and pageIndex returns to 2, so scrolling asks for nothing
                        // more until getData resets it.
                        if (model.isEmpty()){
                            endOfREsults=true;
                            pageIndex=pageIndex-1;
                        }
                        loading_flag = true;
                        // Pages are appended in arrival order and the adapter redraws the whole
                        // list.
                        dataList.addAll(model);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A page without a body is asked for again on the next scroll.
                        pageIndex=pageIndex-1;
                        loading_flag = true;
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                progress_loading_more.setVisibility(View.GONE);
                // The failed page is asked for again on the next scroll, unless the list was
                // loaded again meanwhile.
                if (page == pageIndex) pageIndex=pageIndex-1;
                loading_flag = true;

                // Same dialog rule as in getData, but this dialog can only be closed with OK,
                // while the one in getData can also be cancelled.
                if (isAdded() && error.isNetworkError()&&!(error.getCause() instanceof SocketTimeoutException)) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onResume() {
        super.onResume();
    }


}
