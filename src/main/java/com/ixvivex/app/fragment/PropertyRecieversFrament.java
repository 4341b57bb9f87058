/*
 * Shows a paged list of senders for one property, fetched from the server with Retrofit. The
 * property id travels in the arguments bundle set by newInstance, and both requests read it back
 * with the user code from SessionManager. onStart sets the MainActivity header and calls getData,
 * which resets paging, loads page 0, builds the adapter and adds a scroll listener that calls
 * GetMoreData for each later page. pageIndex, endOfREsults, loading_flag and dataList are shared
 * between that listener and the request callbacks. onCreate must build mSessionManager and
 * onCreateView must bind the views before onStart runs.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class PropertyRecieversFrament extends Fragment {
    protected static final String TAG = "PropertyRecieversFrament";
    View mainLayout;
    /**
     * Static, so every instance shares it; each newInstance call overwrites it and act.
     */
    static PropertyRecieversFrament fragment;
    static FragmentActivity act;
    SessionManager mSessionManager;
    boolean isFragmentLoaded = false;
    @BindView(R.id.loading)
    ProgressBar mloading;
    int[] XY;
    LanguageSeassionManager languageSeassionManager;
    @BindView(R.id.sp_category)
    Spinner purpose_sp;
    @BindView(R.id.ads_rv)
    RecyclerView ads_rv;
    RecyclerView.LayoutManager linearLayoutManager;
    PropertyRecieverAdapter mAdapter;
    /**
     * Scroll metrics refreshed by the scroll listener on each scroll event.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    List<SenderResponse> dataList = new ArrayList<>();
    @BindView(R.id.sort_btn)
    FloatingActionButton sort_btn;
    /**
     * Page number sent to the server as a string; getData sets it to 0, the scroll listener adds
     * one before each GetMoreData, and an empty, bodiless or failed page takes it back by one.
     */
    int pageIndex = 0;
    /**
     * Once true, scrolling asks for no more pages until getData resets it.
     */
    boolean endOfREsults = false;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    /**
     * While false, a page request is in flight and further scrolling does not start another one.
     */
    private boolean loading_flag = true;

    /**
     * The id is stored under ConstParams.Id so getData and GetMoreData can read it from
     * getArguments().
     */
    public static PropertyRecieversFrament newInstance(FragmentActivity act, String getId) {

        fragment = new PropertyRecieversFrament();
        PropertyRecieversFrament.act = act;

        Bundle b = new Bundle();
        b.putString(ConstParams.Id, getId);

        fragment.setArguments(b);
        return fragment;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces whatever activity newInstance stored with the one this fragment is attached to
        // now.
        act = getActivity();

        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception e) {
            // A failure here is only logged, so the session and language managers stay null.
            Log.e(TAG, e.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            mainLayout = inflater.inflate(R.layout.fragment_chat_properties, null);
            ButterKnifeLite.bind(this, mainLayout);

            // Kept in a field because the scroll listener reads item counts from it and casts it
            // back to LinearLayoutManager.
            linearLayoutManager = new LinearLayoutManager(getActivity());
            ads_rv.setLayoutManager(linearLayoutManager);


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The header shows the logo and back button and hides the filter and list buttons while
        // this screen is shown.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.property_chat));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);


        // Runs on every start, so coming back to this screen reloads the list from page 0.
        getData();

    }


    public void getData() {

        mloading.setVisibility(View.VISIBLE);
        pageIndex = 0;
        endOfREsults = false;

        // Sends the property id, the user code, the page number (0 here) and ConstParams.Key.
        MapItAPICall.getCallingAPIInterface().GetReceiverPropertySenders(getArguments().getString(ConstParams.Id), mSessionManager.getUserCode(), pageIndex + "", ConstParams.Key, new Callback<List<SenderResponse>>() {
            @Override
            public void success(final List<SenderResponse> myOrders, final Response response) {
                // The result is applied only while the bound progress bar is non-null.
                if (mloading != null) {
                    Log.e("SSSSSSS", response.getBody().toString());
                    if (myOrders != null) {
                        // The same list instance is cleared and refilled, so the adapter and later
                        // GetMoreData calls all work on one list.
                        dataList.clear();
                        dataList.addAll(myOrders);
                        // The cast holds because dataList is created as an ArrayList.
                        mAdapter = new PropertyRecieverAdapter(act, (ArrayList<SenderResponse>) dataList, true, getArguments().getString(ConstParams.Id));
                        ads_rv.setAdapter(mAdapter);
                        mloading.setVisibility(View.GONE);
                        // Load the next page once the list is scrolled close to its end
                        ads_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                if (endOfREsults) {

                                } else {
                                    visibleItemCount = linearLayoutManager.getChildCount();
                                    totalItemCount = linearLayoutManager.getItemCount();
                                    pastVisiblesItems = ((LinearLayoutManager) linearLayoutManager).findFirstVisibleItemPosition();
                                    // Loads when the last visible item is within two of the end;
                                    // for example 8 visible items starting at position 11 gives 8
                                    // + 11 + 2 = 21, which is at least a total of 20, so the next
                                    // page is requested.
                                    if (loading_flag && (visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                                        // The bottom spinner appears only if something is already
                                        // listed.
                                        if (dataList.size() != 0) {
                                            progress_loading_more.setVisibility(View.VISIBLE);
                                        }
                                        // This is set back to true when GetMoreData gets a
                                        // non-null response or fails.
                                        loading_flag = false;
                                        pageIndex = pageIndex + 1;
                                        GetMoreData();
                                    }
                                }
                            }

                        });
                    }
                }

            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                mloading.setVisibility(View.GONE);
                // The dialog appears only for network errors other than timeouts, and only while
                // the fragment is attached; timeouts and HTTP errors just hide the spinner.
                if (isAdded() && retrofitError.isNetworkError()) {
                    if (!(retrofitError.getCause() instanceof SocketTimeoutException)) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.Confirm1))
                                .setMessage(getString(R.string.no_internt))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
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

    private void GetMoreData() {
        // The page asked for. A reload from page 0 meanwhile makes its answer stale.
        final int page = pageIndex;
        MapItAPICall.getCallingAPIInterface().GetReceiverPropertySenders(getArguments().getString(ConstParams.Id), mSessionManager.getUserCode(), pageIndex + "", ConstParams.Key, new Callback<List<SenderResponse>>() {
            @Override
            public void success(final List<SenderResponse> myOrders, final Response response) {

                if (progress_loading_more != null) {
                    progress_loading_more.setVisibility(View.GONE);
                    // A mismatch means getData reset pageIndex while this request ran.
                    if (page != pageIndex) {
                        // The list was loaded again meanwhile, so this page is dropped.
                        loading_flag = true;
                    } else if (myOrders != null) {
                        // An empty page ends paging and moves pageIndex back to the last page that
                        // had items; for example, an empty page 3 leaves pageIndex at 2 with
                        // endOfREsults true.
                        if (myOrders.isEmpty()) {
                            endOfREsults = true;
                            pageIndex = pageIndex - 1;
                        }
                        loading_flag = true;
                        // Appending to the shared list and notifying the adapter keeps the rows
                        // already shown.
                        dataList.addAll(myOrders);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A page without a body is asked for again on the next scroll.
                        pageIndex = pageIndex - 1;
                        loading_flag = true;
                    }
                }
            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                progress_loading_more.setVisibility(View.GONE);
                // The failed page is asked for again on the next scroll, unless the list was
                // loaded again meanwhile.
                if (page == pageIndex) pageIndex = pageIndex - 1;
                loading_flag = true;

                // Same dialog rule as the first-page failure.
                if (isAdded() && retrofitError.isNetworkError()) {
                    if (!(retrofitError.getCause() instanceof SocketTimeoutException)) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.Confirm1))
                                .setMessage(getString(R.string.no_internt))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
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



    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
