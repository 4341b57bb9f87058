/*
 * Shows the current user's services in a two-column grid and loads further pages from the
 * GetServices API as the user scrolls. getData fetches page 0 and replaces the list contents.
 * Scroll listeners then call GetMoreData once the grid comes within two cells of its end. Paging
 * runs on three shared fields: pageIndex is the page number sent, loading_flag lets only one page
 * request run at a time, and endOfREsults stops paging after an empty page. onStart also sets the
 * header views that MainActivity holds in static fields.
 */
package com.ixvivex.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.CitiesAdapter;
import com.ixvivex.app.adapter.MyServicesAdapter;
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

public class MyServicesFragment extends Fragment {

    /**
     * This is the same list object that is handed to MyServicesAdapter, so it is always changed in
     * place and then followed by notifyDataSetChanged; it is never reassigned.
     */
    List<ServicesResponse> dataList = new ArrayList<ServicesResponse>();
    protected static final String TAG = "MyServicesFragment";

    @BindView(R.id.cat_rv)
    RecyclerView cat_rv;
    @BindView(R.id.list_rv)
    RecyclerView list_rv;
    @BindView(R.id.loading)
    public static ProgressBar mloading;
    View mainLayout;
    SessionManager mSessionManager;
    MyServicesAdapter mAdapter;
    GridLayoutManager linearLayoutManager;
    int[] XY;
    static FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    static MyServicesFragment fragment;
    Spinner purpose_sp;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    /**
     * The page number sent to GetServices as a string. getData resets it to 0, and the scroll
     * listener increments it before each GetMoreData call. It is stepped back after an empty,
     * bodiless or failed page, so the next scroll asks for the same number again.
     */
    int pageIndex = 0;
    int pastVisiblesItems;
    int totalItemCount;
    int visibleItemCount;

    /**
     * Set when a page comes back empty, so no more page requests start until getData reloads
     * page 0.
     */
    boolean endOfREsults = false;
    /**
     * True while no page request is in flight. The scroll listener clears it before calling
     * GetMoreData, and every GetMoreData callback branch sets it back, so scrolling cannot start a
     * second page request until the first one answers.
     */
    private boolean loading_flag = true;
    List<PropertyTypesResponse> typesList = new ArrayList<>();
    CitiesAdapter citiesAdapter;

    /**
     * Keeps both the activity and the instance in static fields. onCreate points act at
     * getActivity().
     */
    public static MyServicesFragment newInstance(FragmentActivity activity) {
        fragment = new MyServicesFragment();
        act = activity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);


        } catch (Exception e) {
            Log.e(TAG + "  onCreate" + ">>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflate the layout for this fragment
            mainLayout = inflater.inflate(R.layout.fragment_offers, null);
            //---------------------Bind View by ButterKnife--------------------
            ButterKnifeLite.bind(this, mainLayout);

            // With two columns, getChildCount and findFirstVisibleItemPosition count grid cells
            // rather than rows, so the two-item margin in the scroll check is about one row.
            linearLayoutManager = new GridLayoutManager(getActivity(), 2);
            list_rv.setLayoutManager(linearLayoutManager);
            // The cast holds because dataList is created as an ArrayList in its field initializer.
            mAdapter = new MyServicesAdapter(act, (ArrayList<ServicesResponse>) dataList);
            list_rv.setAdapter(mAdapter);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate" + ">>" + "LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

        return mainLayout;
    }


    @Override
    public void onStart() {
        super.onStart();

        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.building_service));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        // When the fragment starts again with items already loaded, the existing items are only
        // redrawn and no request is made. An empty list triggers a full load from page 0.
        if (dataList.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else getData();
        list_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!endOfREsults) {

                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading_flag) {
                        // The next page is requested when the visible cells plus the first visible
                        // position plus 2 reach the total. For example, 6 visible cells starting
                        // at position 12 out of 20 items gives 6 + 12 + 2 = 20 >= 20, so page
                        // pageIndex + 1 is requested.
                        if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                            // The footer spinner is skipped while the list is empty, but the page
                            // request still goes out.
                            if (dataList.size() != 0)
                                progress_loading_more.setVisibility(View.VISIBLE);
                            loading_flag = false;

                            pageIndex++;
                            GetMoreData();
                        }
                    }
                }

            }
        });


    }

    /**
     * Loads the list from the start. It shows the main loading bar, resets paging to page 0,
     * clears endOfREsults and requests page 0 with the session's user code. A successful non-null
     * answer replaces the list contents and registers a scroll listener with the same paging rule
     * as the one in onStart.
     */
    public void getData() {
        mloading.setVisibility(View.VISIBLE);

        pageIndex = 0;
        endOfREsults = false;
        MapItAPICall.getCallingAPIInterface().GetServices("0", "0", mSessionManager.getUserCode(), "0", "0", "0", "0", "0", "" + pageIndex, mSessionManager.getUserCode(), "", "0", "0", ConstParams.Key, new Callback<List<ServicesResponse>>() {
            @Override
            public void success(List<ServicesResponse> list, Response response) {
                // If the loading view is null, the answer is ignored and the list stays as it was.
                if (mloading != null) {


                    Log.e("SSSSSSS", response.getBody().toString());
                    // When the body is null, the old items stay on screen and the loading bar is
                    // not hidden.
                    if (list != null) {

                        dataList.clear();

                        dataList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        mloading.setVisibility(View.GONE);

                        list_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                if (!endOfREsults) {
                                    visibleItemCount = linearLayoutManager.getChildCount();
                                    totalItemCount = linearLayoutManager.getItemCount();
                                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                                    if (loading_flag) {
                                        if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                                            if (dataList.size() != 0)
                                                progress_loading_more.setVisibility(View.VISIBLE);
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
                // isAdded is checked because getActivity and getString need an attached fragment.
                // Only network errors show a dialog; HTTP and conversion errors just hide the
                // loading bar.
                if (isAdded() && error.isNetworkError()) {
                    if (error.getCause() instanceof SocketTimeoutException) {
                        // timeouts show no dialog
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.Confirm1))
                                .setMessage(getString(R.string.no_internt))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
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

    private void GetMoreData() {
        // The page asked for. A reload from page 0 meanwhile makes its answer stale.
        final int page = pageIndex;
        // Sends the same arguments as getData, except that the page is the value pageIndex holds
        // at the time of the call.
        MapItAPICall.getCallingAPIInterface().GetServices("0", "0", mSessionManager.getUserCode(), "0", "0", "0", "0", "0", "" + pageIndex, mSessionManager.getUserCode(), "", "0", "0", ConstParams.Key, new Callback<List<ServicesResponse>>() {
            @Override
            public void success(List<ServicesResponse> list, Response response) {
                if (progress_loading_more != null) {
                    progress_loading_more.setVisibility(View.GONE);


                    if (page != pageIndex) {
                        // The list was loaded again meanwhile, so this page is dropped.
                        loading_flag = true;
                    } else if (list != null) {

                        // An empty page marks the end of the results and steps pageIndex back to
                        // the last page that had items. For example, if pages 0 to 3 had items and
                        // page 4 comes back empty, pageIndex returns to 3 and paging stops until
                        // getData runs again.
                        if (list.isEmpty()) {
                            endOfREsults = true;
                            pageIndex = pageIndex - 1;
                        }
                        loading_flag = true;
                        dataList.addAll(list);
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
                progress_loading_more.setVisibility(View.GONE);
                // The failed page is asked for again on the next scroll, unless the list was
                // loaded again meanwhile.
                if (page == pageIndex) pageIndex = pageIndex - 1;
                loading_flag = true;
                if (isAdded() && error.isNetworkError()) {
                    if (error.getCause() instanceof SocketTimeoutException) {
                        // timeouts show no dialog
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.Confirm1))
                                .setMessage(getString(R.string.no_internt))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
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


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
