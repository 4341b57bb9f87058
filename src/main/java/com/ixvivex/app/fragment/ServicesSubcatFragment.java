/*
 * Shows a three-column grid of service subcategories for the id in the arguments, with a pager of
 * slider ads, and titles the shared MainActivity header with the message argument. onCreateView
 * builds the grid and one adapter over dataList. onStart then either redraws data already held or
 * calls getData, and does the same for the ads through GetSliders. Both lists belong to the
 * fragment instance rather than to its view, so a fragment that comes back without being recreated
 * shows earlier results without asking again.
 */
package com.ixvivex.app.fragment;

import android.annotation.SuppressLint;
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

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.AdsAdapter;
import com.ixvivex.app.adapter.ServiceSubcatAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.AdsSliderResponse;
import com.ixvivex.app.model.model.ServicesCatResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServicesSubcatFragment extends Fragment {
    /**
     * Hold the last instance built by newInstance and the activity passed to it.
     */
    static ServicesSubcatFragment fragment;
    static FragmentActivity act;
    protected static final String TAG = "ServicesSubcatFragment";
    int[] XY;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;

    @BindView(R.id.list_rv)
    RecyclerView list_rv;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.ads_pager)
    RtlViewPager ads_pager;
    View mainLayout;
    ServiceSubcatAdapter mAdapter;
    AdsAdapter adsAdapter;
    GridLayoutManager linearLayoutManager;
    /**
     * The adapter and the span lookup both read this same list, so it is only ever changed in
     * place.
     */
    List<ServicesCatResponse> dataList = new ArrayList<>();
    /**
     * Slider ads, fetched once and reused on later starts.
     */
    List<AdsSliderResponse> adsList = new ArrayList<>();
    //pagination
    int pageIndex = 0, totalItemCount = 0, visibleItemCount = 0, pastVisiblesItems = 0;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    private boolean loading_flag = true;
    boolean endOfREsults = false;


    /**
     * Stores the id and the header title; getData reads the id and onStart reads the title back.
     */
    public static ServicesSubcatFragment newInstance(FragmentActivity activity, String extra, String message) {
        fragment = new ServicesSubcatFragment();
        act = activity;
        Bundle bundle = new Bundle();
        bundle.putString(ConstParams.Id, extra);
        // This key must match the one onStart reads for the title.
        bundle.putString("me.MESSAGE", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act always follows the activity this fragment is currently attached to.
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        } catch (Exception e) {
            // An error is only logged with the caller's line number from the stack trace, and
            // creation goes on.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mainLayout = inflater.inflate(R.layout.fragment_service_cat, null);
            ButterKnifeLite.bind(this, mainLayout);

            // Three cells per row.
            linearLayoutManager = new GridLayoutManager(getActivity(), 3);
            list_rv.setLayoutManager(linearLayoutManager);

            // Items with id "-1" span the full row
            linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: an item with id "-1" returns 3 and fills a row alone, while any
                    // other item takes 1 of 3 cells, so three ordinary items share a row. It
                    // indexes dataList by position, so the list and the adapter must agree on
                    // size.
                    if (dataList.get(position).getId().equals("-1"))
                        return 3;
                    else return 1;
                }
            });

            // Built once; later loads change dataList and notify this adapter instead of replacing
            // it.
            mAdapter = new ServiceSubcatAdapter(act, (ArrayList<ServicesCatResponse>) dataList);
            list_rv.setAdapter(mAdapter);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }

        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Swaps icons on MainActivity's static nav buttons so the fourth one shows as selected,
        // then sets up the header with the title from the arguments.
        MainActivity.home_btn.setImageResource(R.drawable.home_icon);
        MainActivity.tag_btn.setImageResource(R.drawable.nav_icon2);
        MainActivity.add_btn.setImageResource(R.drawable.nav_icon3);
        MainActivity.build_btn.setImageResource(R.drawable.ic_nav_broker_selected);
        MainActivity.menu_btn.setImageResource(R.drawable.more_icon);
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getArguments().getString("me.MESSAGE"));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);


        // Data kept from an earlier load is shown again; only an empty list triggers a fetch, so
        // an empty answer is fetched again on each start.
        if (dataList.size() > 0)
            mAdapter.notifyDataSetChanged();
        else
            getData();

        // Ads already held get a fresh pager adapter; otherwise GetSliders is called with "0", "0"
        // and the key.
        if (adsList.size() > 0) {
            adsAdapter = new AdsAdapter(getActivity(), (ArrayList<AdsSliderResponse>) adsList);
            ads_pager.setAdapter(adsAdapter);

        } else {
            MapItAPICall.getCallingAPIInterface()
                    .GetSliders("0", "0", ConstParams.Key, new Callback<List<AdsSliderResponse>>() {
                        @Override
                        public void success(List<AdsSliderResponse> dataResult, Response response) {
                            if (dataResult != null) {
                                adsList.clear();
                                adsList.addAll(dataResult);
                                adsAdapter = new AdsAdapter(getActivity(), (ArrayList<AdsSliderResponse>) adsList);
                                ads_pager.setAdapter(adsAdapter);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
        }
    }

    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        // Asks for the subcategories of the argument id with the language fixed to "en".
        MapItAPICall.getCallingAPIInterface().GetServicesCategories(getArguments().getString(ConstParams.Id), "en",
                ConstParams.Key, new Callback<List<ServicesCatResponse>>() {
                    @Override
                    public void success(List<ServicesCatResponse> dataResult, Response response) {
                        // The answer is ignored if the view fields were never bound.
                        if (mloading != null) {
                            Log.e("SSSSSSS", response.getBody().toString());
                            if (dataResult != null) {
                                // Clearing first keeps a reload from duplicating items in the list
                                // the adapter holds.
                                dataList.clear();
                                dataList.addAll(dataResult);
                                mAdapter.notifyDataSetChanged();
                                mloading.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Hides the spinner; a dialog is shown only while attached and only for
                        // network errors that are not timeouts.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
