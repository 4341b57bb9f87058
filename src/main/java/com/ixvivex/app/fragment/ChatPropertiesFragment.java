/*
 * Shows a paged list of property items fetched with GetCommentsProperties for the session's user
 * code, starting again from page 0 each time the fragment starts. getData resets the paging state,
 * replaces dataList, installs a new ChatListAdapter over it and attaches a scroll listener. Near
 * the end of the list that listener calls GetMoreData, which appends the next page to the same
 * dataList. pageIndex, loading_flag and endOfREsults are shared by the listener and both network
 * callbacks, and together they decide which page is asked for next. Network errors other than
 * timeouts show a no-connection dialog while the fragment is attached.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.ChatListAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatPropertiesFragment extends Fragment {


    public ChatPropertiesFragment() {}

    /**
     * Both static fields are set by newInstance, and onCreate then overwrites act with the
     * activity the fragment is attached to.
     */
    static ChatPropertiesFragment fragment;

    static FragmentActivity act;

    View mainLayout;
    boolean isFragmentLoaded = false;

    protected static final String TAG = "ChatPropertiesFragment";

    // int[] for screen dimensions
    int[] XY;

    SessionManager mSessionManager;

    LanguageSeassionManager languageSeassionManager;

    @BindView(R.id.loading)
    ProgressBar mloading;

    @BindView(R.id.ads_rv)
    RecyclerView ads_rv;

    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;

    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;

    LinearLayoutManager linearLayoutManager;

    ChatListAdapter mAdapter;

    List<PropertyResponse> dataList = new ArrayList<>();


    /**
     * True while no further page request is pending; the scroll listener only sends a request
     * while it is true.
     */
    private boolean loading_flag = true;
    /**
     * Number of the last page requested, sent to the server as a decimal string; getData resets it
     * to 0.
     */
    int pageIndex = 0;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Set once a further page comes back empty; from then on the scroll listener does nothing
     * until getData clears it.
     */
    boolean endOfREsults = false;

    /**
     * Builds a fresh fragment and stores it and the activity in the static fields before returning
     * it.
     */
    public static ChatPropertiesFragment newInstance(FragmentActivity activity) {
        fragment = new ChatPropertiesFragment();
        act = activity;
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // get screen dimensions from GlobalFunctions class
        try {
            // If any call in this block throws, the fields after it stay null and the error is
            // only logged.
            XY = GlobalFunctions.getScreenWidthAndHeight(act);

            // get the session manager
            mSessionManager = new SessionManager(act);

            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        {
            try {
                // get Layout view
                mainLayout = inflater.inflate(R.layout.fragment_chat_properties, null);

                // Binding fills the annotated view fields, so it has to come before ads_rv is used
                // below.
                ButterKnifeLite.bind(this, mainLayout);

                // Kept in a field because the scroll listener reads its child count, item count
                // and first visible position.
                linearLayoutManager = new LinearLayoutManager(getActivity());
                ads_rv.setLayoutManager(linearLayoutManager);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return mainLayout;
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        // The toolbar views are static fields of MainActivity, shared by every screen, so each
        // fragment sets them again when it starts.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // Called on every start, so coming back to this screen fetches the list again from page 0.
        getData();

    }


    public void getData() {

        // The full-screen spinner stays visible until a non-null list arrives or the request
        // fails.
        mloading.setVisibility(View.VISIBLE);

        pageIndex=0;
        endOfREsults = false;
        MapItAPICall.getCallingAPIInterface().GetCommentsProperties(mSessionManager.getUserCode() ,""+pageIndex,
                ConstParams.Key,new Callback<List<PropertyResponse>>() {
            @Override
            public void success(List<PropertyResponse> ads_res, Response response) {

                // Returns without touching any view when the bound spinner is null.
                if (mloading == null)
                    return;

                Log.e("SSSSSSS", response.getBody().toString());

                // A null list leaves the previous items and the spinner as they were.
                if (ads_res != null) {
                    dataList.clear();

                    dataList.addAll(ads_res);

                    // The cast holds because dataList is created as an ArrayList and is only
                    // cleared and refilled, never reassigned.
                    mAdapter = new ChatListAdapter(act, (ArrayList<PropertyResponse>) dataList);

                    ads_rv.setAdapter(mAdapter);
                    mloading.setVisibility(View.GONE);


                    ads_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                            if (!endOfREsults) {

                                visibleItemCount = linearLayoutManager.getChildCount();
                                totalItemCount = linearLayoutManager.getItemCount();
                                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                                // loading_flag is false while a page request is in flight, so more
                                // scrolling cannot request the same page twice. GetMoreData's
                                // success or failure sets it back to true.
                                if (loading_flag) {
                                    // Asks for the next page once the last visible row is within
                                    // two rows of the end. Example: 5 rows visible from position
                                    // 14 of 20 gives 5 + 14 + 2 = 21 >= 20, so a request goes out;
                                    // from position 12 the sum is 19 and nothing happens.
                                    if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                                        // The bottom spinner appears only when there are rows
                                        // above it.
                                        if (dataList.size() != 0) {

                                            progress_loading_more.setVisibility(View.VISIBLE);
                                        }
                                        loading_flag = false;
                                        // Raised before the call, so GetMoreData sends the
                                        // following page; after page 0 it sends "1".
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

                // The dialog needs getActivity() and getString(), so it is built only while the
                // fragment is attached, and only for network errors that are not timeouts.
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
     * Fetches the page numbered pageIndex and appends it to dataList. The scroll listener has
     * already raised pageIndex and cleared loading_flag before calling it.
     */
    private void GetMoreData() {
        // The page asked for. A reload from page 0 meanwhile makes its answer stale.
        final int page = pageIndex;
        MapItAPICall.getCallingAPIInterface().GetCommentsProperties(mSessionManager.getUserCode(),""+pageIndex,
                ConstParams.Key,new Callback<List<PropertyResponse>>() {
            @Override
            public void success(List<PropertyResponse> ads_res, Response response) {
                // When the bottom spinner is null this returns at once, and loading_flag is left
                // false.
                if (progress_loading_more == null)
                    return;
                progress_loading_more.setVisibility(View.GONE);
                if (page != pageIndex) {
                    // The list was loaded again meanwhile, so this page is dropped.
                    loading_flag = true;
                } else if (ads_res != null) {
                    if (ads_res.isEmpty()) {
                        endOfREsults = true;
                        // An empty page marks the end, and pageIndex goes back to the last page
                        // that had items. Example: pages 0 and 1 had items and page 2 is empty, so
                        // pageIndex returns to 1.
                        pageIndex--;
                    }
                    loading_flag = true;
                    dataList.addAll(ads_res);
                    // Redraws all rows; after an empty page the list is unchanged.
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
                // Same dialog rule as in getData: the fragment is attached and the error is a
                // network error other than a timeout.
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
