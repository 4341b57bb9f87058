/*
 * Shows building-service categories in a three-column grid, with an ad slider pager above it.
 * onCreateView binds the views, sets the grid and its span rule, and attaches one adapter over
 * dataList. onStart updates the MainActivity bottom icons and header, then either refreshes the
 * cached categories or calls getData, and either puts the cached sliders back on the pager or
 * fetches them. dataList and adsList live as long as the fragment instance, so a rebuilt view
 * reuses them without a new request.
 */
package com.ixvivex.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.AdsAdapter;
import com.ixvivex.app.adapter.ServiceCatAdapter;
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

public class ServicesCatFragment extends Fragment {
    protected static final String TAG = "ServicesCatFragment";
    View mainLayout;
    static ServicesCatFragment fragment;
    /**
     * Static, so every instance shares it; newInstance and onCreate both overwrite it.
     */
    static FragmentActivity act;
    SessionManager mSessionManager;
    @BindView(R.id.loading)
    ProgressBar mloading;
    int[] XY;
    LanguageSeassionManager languageSeassionManager;
    @BindView(R.id.ads_pager)
    RtlViewPager ads_pager;
    AdsAdapter adsAdapter;

    @BindView(R.id.list_rv)
    RecyclerView list_rv;
    /**
     * Public and static, so each onCreateView replaces the manager seen by every instance.
     */
    public static GridLayoutManager linearLayoutManager;
    ServiceCatAdapter mAdapter;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    List<ServicesCatResponse> dataList = new ArrayList<>();
    List<AdsSliderResponse> adsList = new ArrayList<>();
    int pageIndex = 0;
    boolean endOfREsults = false;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    private boolean loading_flag = true;

    /**
     * Unlike a fragment built with arguments, this one gets no bundle; the requests use fixed
     * values instead.
     */
    public static ServicesCatFragment newInstance(FragmentActivity act) {

        fragment = new ServicesCatFragment();
        ServicesCatFragment.act = act;


        return fragment;


    }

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
            // Logs the tag with the line number of the caller's stack frame and the exception
            // message.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            mainLayout = inflater.inflate(R.layout.fragment_service_cat, null);
            ButterKnifeLite.bind(this, mainLayout);

            // Three spans per row.
            linearLayoutManager = new GridLayoutManager(act, 3);
            list_rv.setLayoutManager(linearLayoutManager);
            // Items with id "-1" span the full row
            linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // An item whose id is "-1" takes all 3 spans and fills its own row, while any
                    // other item takes 1, so three fit side by side; for example ids 5, 7, "-1", 9
                    // give a row of 5 and 7, then "-1" alone, then 9 on a new row.
                    if (dataList.get(position).getId().equals("-1")) {
                        return 3;
                    }
                    return 1;
                }
            });
            // Built once over dataList, so getData only needs to notify it after refilling the
            // same list.
            mAdapter = new ServiceCatAdapter(act, (ArrayList<ServicesCatResponse>) dataList);
            list_rv.setAdapter(mAdapter);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }


    @Override
    public void onStart() {
        super.onStart();
        MainActivity.home_btn.setImageResource(R.drawable.home_icon);

        MainActivity.tag_btn.setImageResource(R.drawable.nav_icon2);

        MainActivity.add_btn.setImageResource(R.drawable.nav_icon3);

        // Only this button gets its selected icon, which marks this tab as the current one in the
        // bottom bar.
        MainActivity.build_btn.setImageResource(R.drawable.ic_nav_broker_selected);

        MainActivity.menu_btn.setImageResource(R.drawable.more_icon);
        Log.d(TAG, "ServicesCatFragment");
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.INVISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.building_service));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // Categories kept from an earlier visit are shown again without a request.
        if (dataList.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            getData();
        }
        if (adsList.size() > 0) {
            // A new adapter is needed because a rebuilt view brings a new pager, even when adsList
            // is already filled.
            adsAdapter = new AdsAdapter(act, (ArrayList<AdsSliderResponse>) adsList);
            ads_pager.setAdapter(adsAdapter);
        } else {
            // A failure is ignored, so the pager stays empty and the next onStart tries again
            // while adsList is empty.
            MapItAPICall.getCallingAPIInterface().GetSliders("0","0", ConstParams.Key, new Callback<List<AdsSliderResponse>>() {
                @Override
                public void success(final List<AdsSliderResponse> myOrders, final Response response) {
                    if (myOrders != null) {
                        adsList.clear();
                        adsList.addAll(myOrders);
                        adsAdapter = new AdsAdapter(act, (ArrayList<AdsSliderResponse>) adsList);
                        ads_pager.setAdapter(adsAdapter);
                    }

                }

                @Override
                public void failure(final RetrofitError retrofitError) {

                }
            });
        }


    }


    public void getData() {

        mloading.setVisibility(View.VISIBLE);

        // Sends the fixed values "0" and "en" with ConstParams.Key.
        MapItAPICall.getCallingAPIInterface().GetServicesCategories("0","en", ConstParams.Key, new Callback<List<ServicesCatResponse>>() {
            @Override
            public void success(final List<ServicesCatResponse> myOrders, final Response response) {
                if (mloading != null) {
                    Log.e("SSSSSSS", response.getBody().toString());
                    if (myOrders != null) {
                        // Clears and refills the list the adapter already holds, then notifies it.
                        dataList.clear();
                        dataList.addAll(myOrders);
                        mAdapter.notifyDataSetChanged();
                        mloading.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                mloading.setVisibility(View.GONE);

                // The dialog appears only for network errors other than timeouts, and only while
                // the fragment is attached.
                if (isAdded() && retrofitError.isNetworkError()) {
                    if (!(retrofitError.getCause() instanceof SocketTimeoutException)) {
                        new AlertDialog.Builder(act)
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
