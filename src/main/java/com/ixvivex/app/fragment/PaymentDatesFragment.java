/*
 * Shows the signed-in user's balance-log entries as a paged list fetched from GetUserBalanceLogs.
 * onCreateView binds the views and calls getData, which loads page 0, builds the adapter over
 * dataList and attaches a scroll listener. When the user scrolls near the end, the listener raises
 * pageIndex and calls GetMoreData, which appends the next page to the same dataList and notifies
 * the adapter. pageIndex, endOfREsults and loading_flag are shared by the listener and both
 * callbacks. GetMoreData relies on mAdapter, which exists only after getData has succeeded; it is
 * safe because the listener that calls it is added in that same success path.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.PaymentDatesAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.PaymentDatesResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentDatesFragment extends Fragment {

    /**
     * Static, so every instance shares it; newInstance sets it before attachment and onCreate
     * replaces it with the activity actually attached.
     */
    static FragmentActivity act;
    /**
     * Holds the instance most recently made by newInstance.
     */
    static PaymentDatesFragment fragment;
    protected static final String TAG = "PaymentDatesFragment";

    int[] XY;

    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;

    @BindView(R.id.list_rv)
    RecyclerView list_rv;
    @BindView(R.id.loading)
    ProgressBar mloading;

    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;

    LinearLayoutManager linearLayoutManager;
    /**
     * Scratch values that the scroll listener rewrites on every scroll: rows on screen, rows in
     * the adapter, and the position of the first visible row.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    View mainLayout;

    boolean isFragmentLoaded = false;

    PaymentDatesAdapter mAdapter;

    /**
     * Creates the fragment without an arguments bundle; the activity passed here is only used
     * until onCreate reassigns act.
     */
    public static PaymentDatesFragment newInstance(FragmentActivity act) {
        fragment = new PaymentDatesFragment();
        PaymentDatesFragment.act = act;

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

        } catch (Exception my_error) {
            Log.e(TAG, my_error.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated with no parent; the fragment manager attaches the returned view to the
            // container itself.
            mainLayout = inflater.inflate(R.layout.fragment_payment_dates, null);

            ButterKnifeLite.bind(this, mainLayout);

            linearLayoutManager = new LinearLayoutManager(act);

            list_rv.setLayoutManager(linearLayoutManager);

            // Runs on every view creation, so coming back to this screen reloads page 0 and
            // replaces anything paged in earlier.
            getData();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header views are static on MainActivity and shared by screens, so each start must
        // set their visibility and title again for this screen.
        MainActivity.top_logo.setVisibility(View.VISIBLE);

        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);

        MainActivity.title.setText(getString(R.string.payment_date));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

    }

    /**
     * pageIndex is sent as a string, and 0 is the first page. endOfREsults becomes true once a
     * later page comes back empty, and it stops paging until getData loads page 0 again.
     */
    int pageIndex = 0;
    List<PaymentDatesResponse> dataList = new ArrayList<>();
    boolean endOfREsults = false;

    /**
     * Loads page 0 and replaces dataList with it. It then builds a fresh adapter and
     * attaches the scroll listener that drives paging.
     */
    private void getData() {
        mloading.setVisibility(View.VISIBLE);
        // Resetting here reopens paging after a previous load reached the end of the results.
        pageIndex = 0;
        endOfREsults = false;
        MapItAPICall.getCallingAPIInterface().GetUserBalanceLogs
                (mSessionManager.getUserCode(), pageIndex + "", ConstParams.Key,
                        new Callback<List<PaymentDatesResponse>>() {
                            @Override
                            public void success(List<PaymentDatesResponse> getAdses, Response response3) {
                                // The response is used only while the bound views are still
                                // present.
                                if (mloading != null) {
                                    Log.e("SSSSSSS", response3.getBody().toString());
                                    if (getAdses != null) {

                                        dataList.clear();
                                        dataList.addAll(getAdses);

                                        // The cast holds because dataList is created as an
                                        // ArrayList, so the adapter shares the same list that
                                        // GetMoreData appends to.
                                        mAdapter = new PaymentDatesAdapter(act, (ArrayList<PaymentDatesResponse>) dataList);

                                        list_rv.setAdapter(mAdapter);

                                        mloading.setVisibility(View.GONE);


                                        // Added only after page 0 arrives, which guarantees that
                                        // mAdapter exists before GetMoreData can call
                                        // notifyDataSetChanged.
                                        list_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                if (!endOfREsults) {
                                                    visibleItemCount = linearLayoutManager.getChildCount();
                                                    totalItemCount = linearLayoutManager.getItemCount();
                                                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                                                    // loading_flag allows one extra-page request at a
                                                    // time. It is cleared here and set back when
                                                    // GetMoreData answers or fails.
                                                    if (loading_flag) {
                                                        // True when the last visible row is within three
                                                        // rows of the end. Example: 20 rows, 8 visible
                                                        // starting at position 11 gives 8 + 11 + 2 = 21 >=
                                                        // 20, so the next page is requested.
                                                        if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                                                            // getAdses is page 0's list captured by this
                                                            // listener, so the bottom spinner is skipped when
                                                            // the first page was empty.
                                                            if (getAdses.size() != 0) {
                                                                progress_loading_more.setVisibility(View.VISIBLE);
                                                            }
                                                            loading_flag = false;
                                                            // Raised before the call because GetMoreData sends
                                                            // the current pageIndex.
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

                                // Without a successful page 0 there is no adapter and no scroll
                                // listener, so no further pages are requested on this view.
                                mloading.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * True while no extra-page request is in flight. A failed page sets it again, so the next
     * scroll asks for that page once more.
     */
    private boolean loading_flag = true;

    /**
     * Requests page pageIndex and appends it to dataList, undoing the increment whenever no rows
     * arrive so that page can be requested again later.
     */
    private void GetMoreData() {

        MapItAPICall.getCallingAPIInterface().GetUserBalanceLogs
                (mSessionManager.getUserCode(), pageIndex + "", ConstParams.Key,
                        new Callback<List<PaymentDatesResponse>>() {
                            @Override
                            public void success(List<PaymentDatesResponse> responsess, Response response3) {

                                // Nothing is touched unless the bound views are still present; in
                                // that case loading_flag stays cleared.
                                if (progress_loading_more != null) {
                                    progress_loading_more.setVisibility(View.GONE);

                                    if (responsess != null) {

                                        if (responsess.isEmpty()) {
                                            endOfREsults = true;
                                            // Steps back to the last page that had rows, so that
                                            // after a reload the counter matches what is shown.
                                            pageIndex--;
                                        }

                                        loading_flag = true;
                                        // An empty page adds nothing, but the adapter is still
                                        // notified.
                                        dataList.addAll(responsess);

                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // A page without a body is asked for again on the next
                                        // scroll.
                                        pageIndex--;
                                        loading_flag = true;
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {

                                progress_loading_more.setVisibility(View.GONE);
                                // The failed page is asked for again on the next scroll.
                                pageIndex--;
                                loading_flag = true;
                                // The dialog is shown only while the fragment is attached and the
                                // error is a network failure other than a timeout. Timeouts and
                                // server errors fail silently and are retried on the next scroll.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
