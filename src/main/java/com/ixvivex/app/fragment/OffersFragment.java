/*
 * Lists offers in a two-column grid backed by a single list that the adapter shares. onCreateView
 * builds the grid and an adapter over dataList. onStart sets the shared bottom-navigation icons
 * and header, then either refreshes the adapter if data is already held or calls getData. getData
 * fetches the first page and replaces the list contents in place, so the adapter sees the new
 * items after notifyDataSetChanged. A layout listener hides MainActivity's bottom bar while the
 * visible area shrinks sharply, as it does when the keyboard opens.
 */
package com.ixvivex.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.OffersAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.OffersResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OffersFragment extends Fragment {


    static OffersFragment fragment;
    static FragmentActivity act;

    protected static final String TAG = OffersFragment.class.getSimpleName();
    int[] XY;
    View mainLayout;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;


    @BindView(R.id.loading)
    ProgressBar mloading;

    GridLayoutManager linearLayoutManager;
    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    @BindView(R.id.list_rv)
    RecyclerView list_rv;

    /**
     * The adapter keeps this same instance, so it must be changed in place (clear and addAll) and
     * never reassigned.
     */
    List<OffersResponse> dataList = new ArrayList<>();
    OffersAdapter mAdapter;
    int pageIndex = 0;
    boolean endOfREsults = false;

    public static OffersFragment newInstance(FragmentActivity act) {
        fragment = new OffersFragment();
        OffersFragment.act = act;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mainLayout = inflater.inflate(R.layout.fragment_offers, null);
            ButterKnifeLite.bind(this, mainLayout);


            linearLayoutManager = new GridLayoutManager(act, 2);

            list_rv.setLayoutManager(linearLayoutManager);


             // The cast holds only because dataList is created as an ArrayList. A new adapter is
             // built on each view creation but still wraps the retained list.
             mAdapter = new OffersAdapter(act, (ArrayList<OffersResponse>) dataList);
             list_rv.setAdapter(mAdapter);


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the offers tab as the selected item in the bottom navigation.
        MainActivity.home_btn.setImageResource(R.drawable.home_icon);
        MainActivity.tag_btn.setImageResource(R.drawable.nav_icon2_selected);
        MainActivity.add_btn.setImageResource(R.drawable.nav_icon3);
        MainActivity.build_btn.setImageResource(R.drawable.ic_nav_broker_default);
        MainActivity.menu_btn.setImageResource(R.drawable.more_icon);

        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.INVISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.offers));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);


        // Created in onStart on the main thread, so the delayed task runs there and can touch
        // views; the toolbar appears after one second even if loading is still in progress.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {
                MainActivity.toolbar.setVisibility(View.VISIBLE);

            }
        }, 1000);

        // When the fragment comes back with its data kept, the list is only redrawn and no new
        // request is made.
        if (dataList.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else
            getData();


        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: with a root height of 2000 px and a layout height of 1200 px, the
                // difference is 800 px. At density 2.0, 200 dp is 400 px, so the bar is hidden.
                int heightDiff = mainLayout.getRootView().getHeight() - mainLayout.getHeight();
                if (heightDiff > dpToPx(act, 200)) { // if more than 200 dp, it's probably a keyboard...
                    MainActivity.bottom_bar.setVisibility(View.GONE);
                } else {
                    MainActivity.bottom_bar.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Uses the display density, e.g. 200 dp at density 3.0 gives 600 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }


    public void getData() {

        mloading.setVisibility(View.VISIBLE);
        // Always starts from the first page, so a reload replaces the list and never appends to
        // it.
        pageIndex = 0;
        MapItAPICall.getCallingAPIInterface().GetOffers(pageIndex + "", "-1", ConstParams.Key, new Callback<List<OffersResponse>>() {
            @Override
            public void success(final List<OffersResponse> news, Response response) {
                // Guards against callbacks that arrive after the views were never bound; unlike
                // the detail screen, there is no isAdded check here.
                if (mloading != null) {
                    Log.e("SSSSSSS", String.valueOf(news));
                    // A null body leaves the list, the toolbar and the spinner as they were.
                    if (news != null) {
                        // Clearing first means repeated loads do not duplicate items.
                        dataList.clear();
                        dataList.addAll(news);
                        mAdapter.notifyDataSetChanged();

                        MainActivity.toolbar.setVisibility(View.VISIBLE);
                        mloading.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                mloading.setVisibility(View.GONE);
                // Only non-timeout network errors show the alert; getActivity is used only while
                // the fragment is added.
                if (isAdded() && error.isNetworkError()) {
                    if (!(error.getCause() instanceof SocketTimeoutException)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.Confirm1))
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
            }
        });


    }

    private boolean loading_flag = true;
    int visibleItemCount, totalItemCount, pastVisiblesItems ;



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
    }


}
