/*
 * Shows the signed-in user's watch list in a vertical RecyclerView and loads it from
 * GetUserWatchLists one page at a time. onCreate builds the session helpers, and onCreateView
 * binds the views, sets the layout manager and calls getData for page 0. A scroll listener then
 * calls GetMoreData for each later page, which appends to the same dataList and refreshes the
 * adapter. pageIndex, loading_flag and endOfREsults are shared by the listener and both callbacks,
 * and they decide which page is asked for next and whether any request is sent.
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
import com.ixvivex.app.adapter.WishlistAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.WishlistResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WishlistFragment extends Fragment {
    protected static final String TAG = WishlistFragment.class.getSimpleName();
    static WishlistFragment fragment;
    /**
     * Set by newInstance and then replaced in onCreate by the attached activity; the helpers and
     * the adapter use it as their Context.
     */
    static FragmentActivity act;
    View mainLayout;
    int[] XY;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    @BindView(R.id.list_rv)
    RecyclerView list_rv;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;

    /**
     * Stores the new instance and the given activity in the static fields and sets no arguments.
     */
    public static WishlistFragment newInstance(FragmentActivity act) {
        fragment = new WishlistFragment();
        WishlistFragment.act = act;

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the attached activity, so the helpers below get a Context even when newInstance
        // was not the path used.
        act = getActivity();

        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            // getData reads the user code from mSessionManager, so this must succeed before
            // onCreateView runs.
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception from inflating, binding or getData is logged and mainLayout is still
        // returned; it is null if inflate itself failed.
        try {
            mainLayout = inflater.inflate(R.layout.fragment_wishlist, null);
            // Fills list_rv, progress_loading_more and mloading, which getData and both callbacks
            // use, so binding must come before getData.
            ButterKnifeLite.bind(this, mainLayout);

            // Kept in a field because the scroll listener reads its child count, item count and
            // first visible position.
            linearLayoutManager = new LinearLayoutManager(act);
            list_rv.setLayoutManager(linearLayoutManager);
            getData();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so these header settings on MainActivity are applied
        // again when the user returns to this screen.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.alerts));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
    }

    boolean isFragmentLoaded = false;

    @BindView(R.id.loading)
    public static ProgressBar mloading;
    WishlistAdapter mAdapter;
    /**
     * Zero-based page number sent as text. It is raised before each GetMoreData and lowered again
     * when a page fails, has no body or is empty.
     */
    int pageIndex = 0;
    /**
     * Once true, the scroll listener ignores every event until getData resets it.
     */
    boolean endOfREsults = false;

    /**
     * Requests page 0, replaces the list with it and builds a new adapter. Every
     * successful call adds another scroll listener to list_rv.
     */
    private void getData() {
        mloading.setVisibility(View.VISIBLE);
        pageIndex = 0;
        endOfREsults = false;

        // The page goes out as a string, so page 0 is sent as "0".
        MapItAPICall.getCallingAPIInterface().GetUserWatchLists(mSessionManager.getUserCode(), "" + pageIndex, ConstParams.Key,
                new Callback<List<WishlistResponse>>() {
                    @Override
                    public void success(List<WishlistResponse> getAdses, Response arg1) {
                        if(mloading != null) {
                            Log.e("SSSSSSS", arg1.getBody().toString());
                            if (getAdses != null) {
                                // Clearing and then adding keeps dataList at exactly page 0. The
                                // adapter receives this same list object, and the cast holds
                                // because dataList is created as an ArrayList.
                                dataList.clear();
                                dataList.addAll(getAdses);
                                mAdapter = new WishlistAdapter(act, (ArrayList<WishlistResponse>) dataList);
                                list_rv.setAdapter(mAdapter);
                                mloading.setVisibility(View.GONE);
                                list_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        if (!endOfREsults) {
                                            visibleItemCount = linearLayoutManager.getChildCount();
                                            totalItemCount = linearLayoutManager.getItemCount();
                                            pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                                            // False while a page request is in flight, so repeated
                                            // scroll events send one request. GetMoreData's answer
                                            // or failure sets it back. Example: 5 rows visible from
                                            // position 8 with 15 items gives 5 + 8 + 2 = 15, which
                                            // triggers the next page.
                                            if (loading_flag) {
                                                // load the next page when within two items of the end
                                                if ((visibleItemCount + pastVisiblesItems) + 2 >= totalItemCount) {
                                                    // getAdses here is the captured page-0 result, so
                                                    // when page 0 was empty the footer spinner stays
                                                    // hidden while a request is still sent.
                                                    if (getAdses.size() != 0) {
                                                        progress_loading_more.setVisibility(View.VISIBLE);
                                                    }
                                                    loading_flag = false;
                                                    // Raised before the call, so the first
                                                    // scroll-triggered request asks for page 1.
                                                    pageIndex += 1;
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
                        // No listener is added on failure, so scrolling loads nothing more until
                        // getData runs again.
                        mloading.setVisibility(View.GONE);
                    }
                });
    }

    private boolean loading_flag = true;
    /**
     * Scratch values that the scroll listener overwrites on every event.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    LinearLayoutManager linearLayoutManager;

    /**
     * Requests page pageIndex and appends it to dataList. Example: if page 3 comes back empty,
     * endOfREsults becomes true, pageIndex returns to 2 and the list is unchanged.
     */
    private void GetMoreData() {
        MapItAPICall.getCallingAPIInterface().GetUserWatchLists(mSessionManager.getUserCode(), "" + pageIndex, ConstParams.Key,
                new Callback<List<WishlistResponse>>() {
                    @Override
                    public void success(List<WishlistResponse> getAdses, Response response) {
                        // The answer is ignored if the footer view is null, and loading_flag then
                        // stays false.
                        if (progress_loading_more != null) {
                            progress_loading_more.setVisibility(View.GONE);
                            if (getAdses != null) {
                                if (getAdses.isEmpty()) {
                                    endOfREsults = true;
                                    pageIndex -= 1;
                                }
                                // Allows the listener to send again, although after an empty page
                                // endOfREsults still stops it.
                                loading_flag = true;
                                dataList.addAll(getAdses);
                                // mAdapter holds dataList itself, so notifying it is enough to
                                // show the appended rows.
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A page without a body is asked for again on the next scroll.
                                pageIndex -= 1;
                                loading_flag = true;
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progress_loading_more.setVisibility(View.GONE);
                        // The failed page is asked for again on the next scroll.
                        pageIndex -= 1;
                        loading_flag = true;

                        // The dialog needs an attached fragment for getActivity and getString. It
                        // appears only for network errors that are not timeouts, so timeouts and
                        // HTTP errors just allow a silent retry.
                        if (isAdded() && error.isNetworkError()) {
                            if (!(error.getCause() instanceof SocketTimeoutException)) {
                                // setCancelable(false) leaves the OK button as the only way to
                                // close the dialog.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.Confirm1))
                                        .setMessage(getString(R.string.no_internt))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        })
                                        .setCancelable(false)
                                        .setIcon(R.drawable.icon).show();
                            }
                        }
                    }
                });
    }

    /**
     * One list for the fragment's whole life: page 0 replaces its contents and later pages append
     * to it.
     */
    List<WishlistResponse> dataList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
