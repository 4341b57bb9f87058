/*
 * Shows a paged list of service items fetched with GetCommentsServices for the session's user
 * code, inside the fragment_home layout, and sets the shared title to the chat string. Each start
 * calls getData, which asks for page 0, replaces dataList, builds a ServicesChatAdapter over it
 * and adds a scroll listener. Near the end of the list, the listener calls GetMoreData to fetch
 * and append the following page. The listener and both callbacks share pageIndex, loading_flag and
 * endOfREsults to pick the page to request and to stop after an empty page. Network errors other
 * than timeouts bring up a no-connection dialog while the fragment is attached.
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
import com.ixvivex.app.adapter.ServicesChatAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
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

public class ChatServicesFragment extends Fragment {


    public ChatServicesFragment() {}

    /**
     * Written by newInstance; act is replaced in onCreate by the attached activity.
     */
    static ChatServicesFragment fragment;

    static FragmentActivity act;

    View mainLayout;
    boolean isFragmentLoaded = false;

    protected static final String TAG = "ChatServicesFragment";

    // int[] for screen dimensions
    int[] XY;

    SessionManager mSessionManager;

    LanguageSeassionManager languageSeassionManager;

    @BindView(R.id.loading)
    ProgressBar mloading;

    @BindView(R.id.ads_rv)
    RecyclerView ads_rv;

    @BindView(R.id.sp_category)
    Spinner purpose_sp;

    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;

    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;

    LinearLayoutManager linearLayoutManager;

    ServicesChatAdapter mAdapter;

    List<ServicesResponse> dataList = new ArrayList<>();


    /**
     * False from the moment a page request leaves until its callback runs; the scroll listener
     * requests nothing while it is false.
     */
    private boolean loading_flag = true;
    /**
     * The last page number requested, sent as a string; 0 after every getData.
     */
    int pageIndex = 0;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Becomes true when a further page arrives empty and turns the scroll listener off until
     * getData resets it.
     */
    boolean endOfREsults = false;

    /**
     * Creates a new fragment and keeps it and the given activity in the static fields.
     */
    public static ChatServicesFragment newInstance(FragmentActivity activity) {
        fragment = new ChatServicesFragment();
        act = activity;
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // get screen dimensions from GlobalFunctions class
        try {
            // A throw here skips the remaining assignments, so those fields stay null; the
            // exception message is only logged.
            XY = GlobalFunctions.getScreenWidthAndHeight(act);

            // get the session manager
            mSessionManager = new SessionManager(act);

            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception e) {
            // The log tag is extended with a number read from the current thread's stack trace.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        {
            try {
                // get Layout view
                mainLayout = inflater.inflate(R.layout.fragment_home, null);

                // Fills the annotated view fields from mainLayout; ads_rv is null before this.
                ButterKnifeLite.bind(this, mainLayout);

                // Stored in a field because the scroll listener reads its counts and first visible
                // position.
                linearLayoutManager = new LinearLayoutManager(getActivity());
                ads_rv.setLayoutManager(linearLayoutManager);

            } catch (Exception e) {
                Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
            }

            return mainLayout;
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        // The toolbar views are static fields of MainActivity, so this screen sets their
        // visibility and the title each time it starts.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.chat));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // Runs on every start, so returning to this screen always reloads from page 0.
        getData();

    }


    public void getData() {

        // The full-screen spinner stays up until a non-null list arrives or the call fails.
        mloading.setVisibility(View.VISIBLE);

        pageIndex=0;
        endOfREsults = false;
        MapItAPICall.getCallingAPIInterface().GetCommentsServices(mSessionManager.getUserCode() ,""+pageIndex,
                ConstParams.Key,new Callback<List<ServicesResponse>>() {
            @Override
            public void success(List<ServicesResponse> ads_res, Response response) {

                // No view is touched when the bound spinner is null.
                if (mloading == null)
                    return;

                Log.e("SSSSSSS", response.getBody().toString());

                // With a null list the old items and the spinner are left unchanged.
                if (ads_res != null) {
                    dataList.clear();

                    dataList.addAll(ads_res);

                    // The cast is valid since dataList starts as an ArrayList and is only cleared
                    // and refilled.
                    mAdapter = new ServicesChatAdapter(act, (ArrayList<ServicesResponse>) dataList);

                    ads_rv.setAdapter(mAdapter);
                    mloading.setVisibility(View.GONE);


                    ads_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                            if (!endOfREsults) {

                                visibleItemCount = linearLayoutManager.getChildCount();
                                totalItemCount = linearLayoutManager.getItemCount();
                                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                                // Stays false from the moment a request is sent until its answer,
                                // so one page is never requested twice.
                                if (loading_flag) {
                                    // Fires when the last visible row is within two rows of the
                                    // end. Example: 6 rows visible from position 10 of 18 gives 6
                                    // + 10 + 2 = 18 >= 18, so the next page is requested; from
                                    // position 9 the sum is 17 and nothing is sent.
                                    if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                                        // The bottom spinner is shown only when the list already
                                        // has rows.
                                        if (dataList.size() != 0) {

                                            progress_loading_more.setVisibility(View.VISIBLE);
                                        }
                                        loading_flag = false;
                                        // Raised before GetMoreData, which reads it, so the first
                                        // scroll request after page 0 asks for "1".
                                        pageIndex++;

                                        GetMoreData();

                                    }
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                // Hides the spinner. The dialog is built only while attached, since getActivity()
                // and getString() need it, and only for network errors that are not timeouts.
                mloading.setVisibility(View.GONE);


                if (isAdded() && retrofitError.isNetworkError() && !(retrofitError.getCause() instanceof SocketTimeoutException)) {

                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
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
                return;
            }
        });
    }

    /**
     * Requests the page in pageIndex and appends its items to dataList. The scroll listener raises
     * pageIndex and clears loading_flag before calling it.
     */
    private void GetMoreData() {
        // The page asked for. A reload from page 0 meanwhile makes its answer stale.
        final int page = pageIndex;
        MapItAPICall.getCallingAPIInterface().GetCommentsServices(mSessionManager.getUserCode(),""+pageIndex,
                ConstParams.Key,new Callback<List<ServicesResponse>>() {
            @Override
            public void success(List<ServicesResponse> ads_res, Response response) {
                // With a null bottom spinner this returns straight away, leaving loading_flag
                // false.
                if (progress_loading_more == null)
                    return;
                progress_loading_more.setVisibility(View.GONE);
                if (page != pageIndex) {
                    // The list was loaded again meanwhile, so this page is dropped.
                    loading_flag = true;
                } else if (ads_res != null) {
                    // An empty page ends paging, and pageIndex goes back to the last page that had
                    // items. Example: page 3 comes back empty, so pageIndex returns to 2.
                    if (ads_res.isEmpty()) {
                        endOfREsults = true;
                        pageIndex--;
                    }
                    loading_flag = true;
                    dataList.addAll(ads_res);
                    // Redraws every row; after an empty page nothing changes.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A page without a body is asked for again on the next scroll.
                    pageIndex--;
                    loading_flag = true;
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progress_loading_more.setVisibility(View.GONE);
                // The failed page is asked for again on the next scroll, unless the list was
                // loaded again meanwhile.
                if (page == pageIndex) pageIndex--;
                loading_flag = true;
                // Same rule as getData's dialog: attached fragment, network error, not a timeout.
                if (isAdded() && retrofitError.isNetworkError() && !(retrofitError.getCause() instanceof SocketTimeoutException)) {

                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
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
                return;

            }
        });
    }

    /**
     * Both overrides only call the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();

    }

}
