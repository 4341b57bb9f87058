/*
 * Lists services fetched with GetServices for the id passed to newInstance, in a two-column grid
 * that loads more pages as the user scrolls. newInstance stores the id in the arguments Bundle,
 * onCreate sets up the session helpers, onCreateView binds the views and gives the adapter
 * dataList, and onStart sets MainActivity's shared toolbar views. onStart calls getData only while
 * dataList is empty, so a return to this screen keeps the pages this instance already loaded.
 * getData and GetMoreData share the paging state (pageIndex, endOfREsults and loading_flag) with
 * the scroll listeners, which start each extra-page request.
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
import com.ixvivex.app.adapter.PropertyCatAdapter;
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

public class UserServicesFragment extends Fragment {

    protected static final String TAG = "UserServicesFragment";
    /**
     * Set by newInstance to the latest instance; being static, it is shared by every instance of
     * this class.
     */
    static UserServicesFragment fragment;
    /**
     * Static, so the activity last stored by newInstance or onCreate is what every instance sees.
     */
    static FragmentActivity act;
    int[] XY;
    View mainLayout;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    
    @BindView(R.id.loading)
    ProgressBar mloading;
    
    @BindView(R.id.list_rv)
    RecyclerView ads_rv;
    
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;

    /**
     * A two-column grid despite its name; the scroll listeners read its child count, item count
     * and first visible position.
     */
    GridLayoutManager linearLayoutManager;
    /**
     * Scratch values written and read only inside the scroll listeners, refreshed on each scroll
     * event.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;

    boolean isFragmentLoaded = false;

    List<PropertyTypesResponse> typesList = new ArrayList<>();

    //  Properties Variables
    List<ServicesResponse> dataList = new ArrayList<>();

    // List Variables Configrarions
    int pageIndex = 0;
    /**
     * Set once a page comes back empty, after pageIndex has stepped back to the last page with
     * items. The scroll listeners ask for no more pages until getData clears it.
     */
    boolean endOfREsults = false;

    // Adapter
    PropertyCatAdapter propertyCatAdapter;
    /**
     * Created once in onCreateView over dataList; later loads change dataList in place and call
     * notifyDataSetChanged.
     */
    ServicesAdapter mAdapter;

    /**
     * True while no extra-page request is in flight. Every scroll listener checks it, so while one
     * request is pending no listener starts another.
     */
    private boolean loading_flag = true;

    /**
     * Stores the id under ConstParams.Id in the arguments Bundle, which getData and GetMoreData
     * read back on every request. The activity goes into the static act, which onCreate then
     * replaces with getActivity().
     */
    public static UserServicesFragment newInstance(FragmentActivity act, String id) {
        fragment = new UserServicesFragment();
        UserServicesFragment.act = act;

        Bundle args = new Bundle();
        args.putString(ConstParams.Id, id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // An exception here is only logged, and any field not yet assigned stays null for the
        // methods that run later.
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
        //Inflate the layout for this fragment
        try {
            // The annotated view fields are bound from this view by the next call, so they stay
            // null until it has run.
            mainLayout = inflater.inflate(R.layout.fragment_offers, null);
            ButterKnifeLite.bind(this , mainLayout);
            // Two columns, so findFirstVisibleItemPosition counts positions across both columns.
            linearLayoutManager = new GridLayoutManager(getActivity(),2);
            ads_rv.setLayoutManager(linearLayoutManager);
            mAdapter = new ServicesAdapter(act , (ArrayList<ServicesResponse>) dataList);
            ads_rv.setAdapter(mAdapter);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // MainActivity's toolbar views are static and shared, so this fragment sets each of the
        // five it touches when it starts.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.building_service));
        // INVISIBLE rather than GONE keeps the button's space in the toolbar layout.
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // A non-empty dataList means this instance already loaded pages, so they are shown again
        // rather than reloaded from page 0.
        if(dataList.size() > 0){
            mAdapter.notifyDataSetChanged();
        }else
        getData();

        // Added on every start. Because it checks loading_flag before asking, it never starts a
        // request while one from another listener is pending.
        ads_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(!endOfREsults){
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading_flag )
                    {
                        // Loads when the last visible item is within two of the end. For example,
                        // with 10 items, first visible position 6 and 2 children on screen, 2 + 6
                        // + 2 = 10 reaches 10, so page pageIndex + 1 is requested.
                        if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount)
                        {
                            // The footer spinner is shown only when the list already has items.
                            if(dataList.size() != 0)
                                progress_loading_more.setVisibility(View.VISIBLE);
                            // Cleared before the request so further scroll events cannot start a
                            // second request for the same page. It is set back to true in the
                            // success and failure callbacks of GetMoreData.
                            loading_flag = false;
                            // Moved forward before the call because GetMoreData sends pageIndex as
                            // the page to fetch.
                            pageIndex = pageIndex + 1;
                            GetMoreData();
                        }
                    }
                }}
        });

    }
    /**
     * Reloads page 0 and replaces dataList with it. endOfREsults and pageIndex are reset first, so
     * a GetMoreData reply for an older page finds a different pageIndex and is dropped.
     */
    public void getData(){
        mloading.setVisibility(View.VISIBLE);
        pageIndex = 0;
        endOfREsults = false;
        // Only four arguments vary: third is the id from the arguments, fourth the session's
        // country id, ninth the page number as a string and tenth the user code. All the others
        // are fixed values.
        MapItAPICall.getCallingAPIInterface().GetServices(
                "0",
                "0",
                getArguments().getString(ConstParams.Id),
                mSessionManager.getCountryId(),
                "0",
                "0",
                "0",
                "0",
                pageIndex+"",
                mSessionManager.getUserCode(),
                "",
                "0",
                "0",
                ConstParams.Key,
                new Callback<List<ServicesResponse>>() {
                    @Override
                    public void success(List<ServicesResponse> returned, Response response) {
                        // A null view field means the layout was never bound, and the reply is
                        // then ignored.
                        if (mloading != null) {
                            Log.e("SSSSSSS", response.getBody().toString());
                            if (returned != null) {
                                dataList.clear();
                                dataList.addAll(returned);
                                mAdapter.notifyDataSetChanged();
                                mloading.setVisibility(View.GONE);

                                // This listener is added only after page 0 has arrived, so no
                                // further page is asked for before the first one is shown.
                                ads_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        if(!endOfREsults){
                                            visibleItemCount = linearLayoutManager.getChildCount();
                                            totalItemCount = linearLayoutManager.getItemCount();
                                            pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                                            if (loading_flag )
                                            {
                                                if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount)
                                                {
                                                    if(dataList.size() != 0)
                                                        progress_loading_more.setVisibility(View.VISIBLE);
                                                    // Closed here and reopened only by GetMoreData's
                                                    // callbacks, which keeps every other listener from
                                                    // asking for the same page.
                                                    loading_flag = false;
                                                    pageIndex = pageIndex + 1;
                                                    GetMoreData();

                                                }
                                            }
                                        }}
                                });
                            }
                        }}

                    @Override
                    public void failure(RetrofitError error) {
                        // The spinner is hidden on every failure. A dialog follows only while the
                        // fragment is attached and only for a network error that is not a socket
                        // timeout; it can be closed only with OK.
                        mloading.setVisibility(View.GONE);
                        if(isAdded() && error.isNetworkError()){
                            if(!(error.getCause() instanceof SocketTimeoutException)){
                                new AlertDialog.Builder(UserServicesFragment.this.getActivity())
                                        .setTitle(getString(R.string.Confirm1))
                                        .setMessage(getString(R.string.no_internt))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(false).setIcon(R.drawable.icon).show();}}}});}

    /**
     * Fetches the page in pageIndex with the same fixed query as getData and appends it to
     * dataList. The caller must clear loading_flag and advance pageIndex before calling.
     */
    private void GetMoreData(){
        // The page asked for. A reload from page 0 meanwhile makes its answer stale.
        final int page = pageIndex;
        MapItAPICall.getCallingAPIInterface().GetServices(
                "0",
                "0",
                getArguments().getString(ConstParams.Id),
                mSessionManager.getCountryId(),
                "0",
                "0",
                "0",
                "0",
                pageIndex+"",
                mSessionManager.getUserCode(),
                "",
                "0",
                "0",
                ConstParams.Key,new Callback<List<ServicesResponse>>() {
                    @Override
                    public void success(List<ServicesResponse> returned, Response response) {
                        if(progress_loading_more != null) {
                            progress_loading_more.setVisibility(View.GONE);
                            if (page != pageIndex) {
                                // The list was loaded again meanwhile, so this page is dropped.
                                loading_flag = true;
                            } else if (returned != null) {
                                // An empty page marks the end. endOfREsults stops the scroll
                                // listeners, and pageIndex steps back to the last page that had
                                // items, e.g. from 4 to 3 when page 4 is empty.
                                if (returned.isEmpty()) {
                                    endOfREsults = true;
                                    pageIndex = pageIndex - 1;
                                }
                                UserServicesFragment.this.loading_flag = true;
                                // For an empty page this adds nothing but still refreshes the
                                // adapter.
                                dataList.addAll(returned);
                                mAdapter.notifyDataSetChanged();

                            } else {
                                // A page without a body is asked for again on the next scroll.
                                pageIndex = pageIndex - 1;
                                loading_flag = true;
                            }
                        }}

                    @Override
                    public void failure(RetrofitError error) {
                        progress_loading_more.setVisibility(View.GONE);
                        // The failed page is asked for again on the next scroll, unless the list was
                        // loaded again meanwhile.
                        if (page == pageIndex) pageIndex = pageIndex - 1;
                        loading_flag = true;
                        // Same dialog rule as in getData: shown only while attached, for a network
                        // error other than a socket timeout.
                        if(isAdded() && error.isNetworkError()){
                            if(!(error.getCause() instanceof SocketTimeoutException)){
                                new AlertDialog.Builder(UserServicesFragment.this.getActivity())
                                        .setTitle(getString(R.string.Confirm1))
                                        .setMessage(getString(R.string.no_internt))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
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
