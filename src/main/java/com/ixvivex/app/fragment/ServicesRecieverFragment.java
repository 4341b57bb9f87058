/*
 * Shows a paged list of SenderResponse entries fetched for the id in the arguments and the
 * session's user code, and sets up the shared MainActivity header with the chat title. onStart
 * calls getData, which loads page 0, replaces the list and adapter, and attaches a scroll
 * listener. When the user scrolls near the end, the listener moves pageIndex on and calls
 * GetMoreData, which appends the next page. pageIndex, loading_flag and endOfREsults are shared by
 * the listener and both callbacks, so only one page is requested at a time and paging stops after
 * an empty page. newInstance must be used because every request and the adapter read the id back
 * from the arguments.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.PropertyRecieverAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.SenderResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServicesRecieverFragment extends Fragment {
    /**
     * Hold the last instance built by newInstance and the activity passed to it; onCreate replaces
     * act with the activity the fragment is attached to.
     */
    static ServicesRecieverFragment fragment;
    static FragmentActivity act;
    protected static final String TAG = "ServicesRecieverFragment";
    int[] XY;
    boolean isFragmentLoaded = false;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    @BindView(R.id.ads_rv)
    RecyclerView ads_rv;
    @BindView(R.id.loading)
    ProgressBar mloading;
    View mainLayout;
    PropertyRecieverAdapter mAdapter;
    LinearLayoutManager linearLayoutManager;
    //pagination
    List<SenderResponse> dataList = new ArrayList<>();
    /**
     * pageIndex is the zero-based page sent to the API as a string; the other three are refreshed
     * from the layout manager on each scroll to decide whether to fetch.
     */
    int pageIndex = 0, totalItemCount = 0, visibleItemCount = 0, pastVisiblesItems = 0;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    /**
     * Starts true, so the first scroll near the end may ask for page 1.
     */
    private boolean loading_flag = true;
    /**
     * Set once a page comes back empty; the scroll listener does nothing while it is set, and
     * getData clears it.
     */
    boolean endOfREsults = false;

    @BindView(R.id.sp_category)
    Spinner purpose_sp;
    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;

    /**
     * Stores the id under ConstParams.Id; getData, GetMoreData and the adapter all read it back
     * through getArguments.
     */
    public static ServicesRecieverFragment newInstance(FragmentActivity activity, String extra) {
        fragment = new ServicesRecieverFragment();
        act = activity;
        Bundle bundle = new Bundle();
        bundle.putString(ConstParams.Id, extra);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act is handed to the adapter, so it is pointed at the activity that actually hosts this
        // fragment.
        act = getActivity();
        // An error here is only logged with the caller's line number taken from the stack trace,
        // and creation goes on.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // ButterKnifeLite fills the @BindView fields from this view, so those fields stay null
            // if inflation throws.
            mainLayout = inflater.inflate(R.layout.fragment_home, null);
            ButterKnifeLite.bind(this, mainLayout);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            ads_rv.setLayoutManager(linearLayoutManager);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // MainActivity exposes its header views as static fields; each start shows the logo and
        // back button, hides the filter and list buttons, and sets the chat title.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.chat));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);


        // The shared layout also holds the category spinner and sort button, which this screen
        // hides.
        purpose_sp.setVisibility(View.GONE);
        sort_btn.setVisibility(View.GONE);
        // Reloads from page 0 on every start rather than keeping the pages loaded before.
        getData();

    }

    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        // Resetting to 0 also makes any page request still in flight stale, because GetMoreData
        // compares its own page with pageIndex.
        pageIndex = 0;
        endOfREsults = false;
        // Sends the argument id, the user code, the page number as a string and the key.
        MapItAPICall.getCallingAPIInterface().GetReceiverServiceSenders(getArguments().getString(ConstParams.Id),
                mSessionManager.getUserCode(), pageIndex + "", ConstParams.Key, new Callback<List<SenderResponse>>() {
                    @Override
                    public void success(List<SenderResponse> dataResult, Response response) {
                        // The answer is ignored if the view fields were never bound.
                        if (mloading != null) {
                            Log.e("SSSSSSS", response.getBody().toString());
                            if (dataResult != null) {
                                // The first page replaces the whole list, and a new adapter is
                                // built over the same dataList that GetMoreData later appends to.
                                dataList.clear();
                                dataList.addAll(dataResult);
                                // The cast holds because dataList is created as an ArrayList.
                                mAdapter = new PropertyRecieverAdapter(act, (ArrayList<SenderResponse>) dataList, false,getArguments().getString(ConstParams.Id));
                                ads_rv.setAdapter(mAdapter);
                                mloading.setVisibility(View.GONE);

                                ads_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        if (!endOfREsults) {
                                            visibleItemCount = linearLayoutManager.getChildCount();
                                            totalItemCount = linearLayoutManager.getItemCount();
                                            pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                                            // loading_flag is cleared before a page request and
                                            // set again when GetMoreData answers or fails, so
                                            // only one page request is in flight at a time.
                                            if (loading_flag) {
                                                // Example: with 5 rows on screen, the first visible
                                                // at position 13 and 20 items, 5 + 13 + 2 = 20 >=
                                                // 20, so the next page is fetched; the +2 starts the
                                                // fetch two rows before the last one shows.
                                                if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                                                    // The footer spinner appears only when rows are
                                                    // already listed.
                                                    if (dataList.size() != 0)
                                                        progress_loading_more.setVisibility(View.VISIBLE);
                                                    loading_flag = false;

                                                    // pageIndex moves forward before the request, so
                                                    // GetMoreData sends the new page and can step back
                                                    // if it fails.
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
                        // Hides the spinner; a dialog is shown only while attached and only for
                        // network errors that are not timeouts, and every other error leaves the
                        // list as it was.
                        mloading.setVisibility(View.GONE);
                        if (isAdded() && error.isNetworkError()) {
                            if (!(error.getCause() instanceof SocketTimeoutException)) {
                                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.Confirm1)).setMessage(getString(R.string.no_internt))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false).setIcon(R.drawable.icon).show();
                            }
                        }
                    }
                });
    }

    /**
     * Requests pageIndex and appends the result to dataList. Example: page 3 is pending when
     * getData resets pageIndex to 0; the answer then carries page 3, which is not 0, so it is
     * dropped.
     */
    private void GetMoreData() {
        // The page asked for. A reload from page 0 meanwhile makes its answer stale.
        final int page = pageIndex;
        MapItAPICall.getCallingAPIInterface().GetReceiverServiceSenders(getArguments().getString(ConstParams.Id),
                mSessionManager.getUserCode(), pageIndex + "", ConstParams.Key, new Callback<List<SenderResponse>>() {
                    @Override
                    public void success(List<SenderResponse> dataResult, Response response) {
                        if (progress_loading_more != null) {
                            progress_loading_more.setVisibility(View.GONE);
                            if (page != pageIndex) {
                                // The list was loaded again meanwhile, so this page is dropped.
                                loading_flag = true;
                            } else if (dataResult != null) {
                                // An empty page marks the end and steps pageIndex back to the last
                                // page that had rows.
                                if (dataResult.isEmpty()) {
                                    endOfREsults = true;
                                    pageIndex--;
                                }
                                loading_flag = true;
                                // Appends to the list the adapter was built over, then refreshes
                                // the whole adapter.
                                dataList.addAll(dataResult);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A page without a body is asked for again on the next scroll.
                                pageIndex--;
                                loading_flag = true;
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progress_loading_more.setVisibility(View.GONE);
                        // The failed page is asked for again on the next scroll, unless the list was
                        // loaded again meanwhile.
                        if (page == pageIndex) pageIndex--;
                        loading_flag = true;
                        // Same dialog rule as the first-page failure: attached, a network error,
                        // and not a timeout.
                        if (isAdded() && error.isNetworkError()) {
                            if (!(error.getCause() instanceof SocketTimeoutException)) {
                                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.Confirm1)).setMessage(getString(R.string.no_internt))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false).setIcon(R.drawable.icon).show();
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
