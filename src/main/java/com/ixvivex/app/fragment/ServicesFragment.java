/*
 * Lists the services for one id in a two-column grid, filtered by a spinner (all, individual,
 * company) and by a horizontal list of cities for the session's country. getData reloads from page
 * 0 with the current filters and replaces dataList. A scroll listener added on each successful
 * reload calls GetMoreData near the end of the list, and GetMoreData appends the next page.
 * pageIndex, loading_flag and endOfREsults are shared by both loaders: getData resets the page and
 * the end marker, the scroll listener advances the page and clears the flag, and GetMoreData's
 * callbacks set the flag back. Picking a spinner entry or tapping a city changes type_id or
 * city_id and then calls getData.
 */
package com.ixvivex.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.CitiesAdapter;
import com.ixvivex.app.adapter.ServicesAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.RecyclerItemClickListener;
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

public class ServicesFragment extends Fragment {

    static FragmentActivity    act;
    /**
     * Holds the instance most recently built by newInstance.
     */
    static ServicesFragment    fragment;
    protected static final     String TAG   = ServicesFragment.class.getSimpleName();
    LanguageSeassionManager languageSeassionManager;
    int[]            XY;
    View mainLayout;
    @BindView(R.id.loading)
    ProgressBar  mloading;
    @BindView(R.id.progress_loading_more)
    ProgressBar  progress_loading_more;
    SessionManager   mSessionManager;
    @BindView(R.id.list_rv)
    RecyclerView list_rv;
    @BindView(R.id.cat_rv)
    RecyclerView cat_rv;
    @BindView(R.id.sp_category)
    Spinner      purpose_sp;
    ServicesAdapter mAdapter;
    /**
     * Replaced by getData, appended to by GetMoreData and read by the span lookup. It is the same
     * list the adapter shows.
     */
    List<ServicesResponse> dataList = new ArrayList<>();
    /**
     * These three measurements are rewritten on every scroll event and compared against each other
     * to decide when to load more.
     */
    int               visibleItemCount;
    int               totalItemCount;
    int               pastVisiblesItems;
    /**
     * The spinner position as a string: "0" for all, "1" for individual and "2" for company,
     * following the order the entries are added.
     */
    String            type_id = "0";
    /**
     * "0" means no city filter. Otherwise it holds the id of the selected city.
     */
    String            city_id = "0";
    CitiesAdapter     citiesAdapter;
    List<PropertyTypesResponse> typesList = new ArrayList<>();
    /**
     * A two-column GridLayoutManager, used by the scroll listener to measure positions.
     */
    GridLayoutManager linearLayoutManager;
    /**
     * The page last asked for. getData resets it to 0 and each scroll-triggered load adds one.
     */
    int     pageIndex      = 0;
    /**
     * Set when a page comes back empty. It stops the scroll listener from asking for more until
     * getData resets it.
     */
    boolean endOfREsults = false;

    /**
     * The id is stored under ConstParams.Id. The message is stored under "me.MESSAGE" and shown as
     * the title in onStart.
     */
    public static ServicesFragment newInstance(FragmentActivity ac, String id,String message) {
        fragment = new ServicesFragment();
        act = ac;
        Bundle args = new Bundle();
        args.putString(ConstParams.Id, id);
        args.putString("me.MESSAGE", message);
        fragment.setArguments(args);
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
        }catch (Exception ex){
            Log.e(TAG + "  onCreate"+  ">>LineNumber: "+ Thread.currentThread().getStackTrace()[2].getLineNumber(),ex.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {

            mainLayout = inflater.inflate(R.layout.fragment_satalite, null);
            ButterKnifeLite.bind(this, mainLayout);
            linearLayoutManager = new GridLayoutManager(getActivity(), 2);
            list_rv.setLayoutManager(linearLayoutManager);
            // An item whose id is "-1" spans both columns and the others take one. For example,
            // ids [-1, a, b] show the first item full width with a and b side by side below it.
            linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (dataList.get(position).getId().equals("-1")) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
            cat_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // The adapter starts with the empty typesList so cat_rv has one before the cities
            // arrive. Its pos of -1 marks that no city is selected.
            citiesAdapter = new CitiesAdapter(act, (ArrayList<PropertyTypesResponse>) typesList, -1);
            cat_rv.setAdapter(citiesAdapter);

            // The order of these entries decides the type_id each position sends.
            List<String> categories21 = new ArrayList<>();
            categories21.add(getString(R.string.all));
            categories21.add(getString(R.string.individual));
            categories21.add(getString(R.string.company));
            ArrayAdapter<String> dataAdapter21 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, categories21);
            dataAdapter21.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            purpose_sp.setAdapter(dataAdapter21);

            purpose_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // For example, choosing "company" at position 2 sets type_id to "2" and clears
                    // the city selection before reloading.
                    type_id = position + "";
                    city_id = "0";
                    citiesAdapter.pos = -1;
                    citiesAdapter.typesList = (ArrayList<PropertyTypesResponse>) typesList;
                    citiesAdapter.notifyDataSetChanged();
                    getData();
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            cat_rv.addOnItemTouchListener(new RecyclerItemClickListener(act, cat_rv, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {

                    // Tapping the highlighted city again clears the city filter. Tapping any other
                    // city selects it. Either way the list reloads.
                    if (citiesAdapter.pos == pos) {
                        city_id  = "0";
                        citiesAdapter.pos = -1;
                        citiesAdapter.typesList = (ArrayList<PropertyTypesResponse>) typesList;
                        citiesAdapter.notifyDataSetChanged();
                    } else {
                        // pos indexes typesList, which is the list the city adapter displays.
                        city_id = typesList.get(pos).getId();
                        citiesAdapter.pos = pos;
                        citiesAdapter.typesList = (ArrayList<PropertyTypesResponse>) typesList;
                        citiesAdapter.notifyDataSetChanged();
                    }
                    getData();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));

            // Cities for the session's country are fetched on each view creation. A failure leaves
            // the city row empty.
            MapItAPICall.getCallingAPIInterface().GetCities(mSessionManager.getCountryId(), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                @Override
                public void success(List<PropertyTypesResponse> result, Response response) {
                    if (result != null) {
                        typesList.clear();
                        typesList.addAll(result);
                        // The touch listener reads the citiesAdapter field, so it uses this new
                        // adapter, which starts with nothing selected.
                        citiesAdapter = new CitiesAdapter(act, (ArrayList<PropertyTypesResponse>) typesList, -1);
                        cat_rv.setAdapter(citiesAdapter);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
            // The first load, with no filters applied.
            getData();

        }catch (Exception ex){
            Log.e(TAG + "  onCreate"+  ">>LineNumber: "+ Thread.currentThread().getStackTrace()[2].getLineNumber(),ex.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {

        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getArguments().getString("me.MESSAGE"));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

    }

    /**
     * A full reload from page 0 with the current type and city filters. It shows the main spinner
     * and clears the end marker.
     */
    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        pageIndex = 0;
        endOfREsults = false;
        MapItAPICall.getCallingAPIInterface().GetServices("0",getArguments().getString(ConstParams.Id), "0",  mSessionManager.getCountryId(), "0", "0", "0", "0", "" + pageIndex, mSessionManager.getUserCode(),"",city_id,type_id, ConstParams.Key, new Callback<List<ServicesResponse>>() {
            @Override
            public void success(List<ServicesResponse> result, Response response) {
                // The result is applied only when the views were bound.
                if (mloading != null) {
                    if (result != null) {
                        dataList.clear();
                        dataList.addAll(result);
                        // The adapter wraps dataList itself, so the pages GetMoreData appends
                        // appear after notifyDataSetChanged.
                        mAdapter = new ServicesAdapter(act, (ArrayList<ServicesResponse>) dataList);
                        list_rv.setAdapter(mAdapter);
                        mloading.setVisibility(View.GONE);
                        // load the next page when the list is scrolled near its end
                        list_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                if (!endOfREsults) {
                                    visibleItemCount = linearLayoutManager.getChildCount();
                                    totalItemCount = linearLayoutManager.getItemCount();
                                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                                    if (loading_flag) {
                                        // Loads when within two items of the end. For example,
                                        // with 6 children, the first visible at position 12 and 20
                                        // items in total, 6 + 12 + 2 = 20, which is at least 20,
                                        // so the next page is requested.
                                        if ((visibleItemCount + pastVisiblesItems + 2) >= totalItemCount) {
                                            // The bottom spinner is shown only when the list
                                            // already has items.
                                            if (dataList.size() != 0) {
                                                progress_loading_more.setVisibility(View.VISIBLE);
                                            }
                                            // Clearing the flag blocks further page requests until
                                            // GetMoreData answers or fails. pageIndex is advanced before
                                            // the call because GetMoreData reads it.
                                            loading_flag = false;
                                            pageIndex = pageIndex + 1;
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
                // The dialog is shown only for network errors that are not timeouts, and only
                // while attached, because getActivity is needed.
                if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {
                    // The dialog cannot be cancelled, so only OK closes it.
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

    /**
     * True when a next-page request may be sent. getData does not reset it, and GetMoreData's
     * callbacks set it back.
     */
    private boolean loading_flag = true;

    /**
     * Requests pageIndex with the current filters and appends the result to dataList.
     */
    private void GetMoreData() {
        // The page asked for. A reload from page 0 meanwhile makes its answer stale.
        final int page = pageIndex;
        MapItAPICall.getCallingAPIInterface().GetServices("0", getArguments().getString(ConstParams.Id), "0", mSessionManager.getCountryId(), "0", "0", "0", "0", "" + pageIndex, mSessionManager.getUserCode(),"",city_id,type_id,ConstParams.Key, new Callback<List<ServicesResponse>>() {
            @Override
            public void success(final List<ServicesResponse> result, Response response) {
                if (progress_loading_more != null) {
                    progress_loading_more.setVisibility(View.GONE);
                    if (page != pageIndex) {
                        // The list was loaded again meanwhile, so this page is dropped.
                        loading_flag = true;
                    } else if (result != null) {
                        // An empty page marks the end and steps pageIndex back to the last page
                        // that had data. For example, if pages 0 to 3 held items and page 4 is
                        // empty, pageIndex becomes 3.
                        if (result.isEmpty()) {
                            endOfREsults = true;
                            pageIndex = pageIndex - 1;
                        }
                        loading_flag = true;
                        // Appending an empty result leaves the list unchanged.
                        dataList.addAll(result);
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
                // The same no-connection dialog as getData, under the same conditions.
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
