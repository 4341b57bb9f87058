/*
 * Shows a list of FAQ entries, fetched once from a remote API, in a vertical RecyclerView.
 * onCreate keeps the hosting activity, screen size and a session manager. onCreateView inflates
 * the layout, binds the views with ButterKnifeLite and attaches an FAQAdapter that wraps dataList.
 * onStart sets up the header views that MainActivity holds in static fields, then either redraws
 * the list it already holds or calls getData. getData replaces dataList with the server's answer,
 * or shows a no-connection dialog on a network error that is not a timeout.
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
import com.ixvivex.app.adapter.FAQAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.FAQResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FAQFragment extends Fragment  {
    /**
     * Static, so newInstance and onCreate on any instance write the same act and fragment values.
     */
    static FragmentActivity act;
    static FAQFragment fragment;
    protected static final String TAG = "FAQFragment";
    LanguageSeassionManager languageSeassionManager;
    View mainLayout;
    @BindView(R.id.loading)
    ProgressBar mloading;
    SessionManager mSessionManager;
    int[] XY;
    /**
     * The adapter gets this very list object in onCreateView, so the callbacks change it in place
     * and then notify the adapter; onCreateView casts it, so it must stay an ArrayList.
     */
    List<FAQResponse> dataList = new ArrayList<>();
    @BindView(R.id.list_rv)
    RecyclerView list_rv;

    @BindView(R.id.progress_loading_more)
    ProgressBar progress_loading_more;
    LinearLayoutManager linearLayoutManager;
    FAQAdapter mAdapter;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    int pageIndex = 0;
    boolean endOfREsults = false;
    private boolean loading_flag = true;

    public FAQFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the new fragment and the given activity in the static fields before the fragment is
     * attached.
     */
    public static FAQFragment newInstance(FragmentActivity activity) {
        fragment = new FAQFragment();
        act = activity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act always follows the activity this fragment is currently attached to.
        act = getActivity();
        // If either call throws, the exception is only logged, and XY or mSessionManager stay
        // null.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {

            // Inflated with a null parent and without attaching, because the fragment manager adds
            // the returned view itself; the layout is shared with FavorateServicesFragment.
            mainLayout = inflater.inflate(R.layout.fragment_offers, null);
            // Must run before list_rv is used, since it fills the @BindView fields from
            // mainLayout.
            ButterKnifeLite.bind(this,mainLayout);
            linearLayoutManager = new LinearLayoutManager(act);
            list_rv.setLayoutManager(linearLayoutManager);
            // Any exception here is logged and mainLayout is still returned, null if inflation
            // itself failed.
            mAdapter = new FAQAdapter(act,(ArrayList<FAQResponse>) dataList);
            list_rv.setAdapter(mAdapter);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The header views are shared by all screens, so each visit sets them again.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.questions));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // Coming back with a filled list only redraws; an empty list, on the first visit or after
        // an answer without a body, triggers a fetch.
        if (dataList.size()>0){
            mAdapter.notifyDataSetChanged();
        }else {
            getData();                                      }

    }

    /**
     * pageIndex is reset, but only the fixed first page "0" is asked for; the list is not paged
     * here.
     */
    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        pageIndex=0;
        MapItAPICall.getCallingAPIInterface().GetFAQs("0", ConstParams.Key,new Callback<List<FAQResponse>>() {
            @Override
            public void success(List<FAQResponse> model, Response response) {
                // A null mloading means the views were not bound, and then the answer is ignored.
                if (mloading!=null) {
                    Log.e("SSSSSSS",String.valueOf(model));
                    // A null body leaves dataList as it was and the spinner visible.
                    if (model != null) {
                        dataList.clear();
                        dataList.addAll(model);
                        mAdapter.notifyDataSetChanged();
                        mloading.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

                mloading.setVisibility(View.GONE);

                // The dialog appears only while the fragment is attached, and only for network
                // errors other than timeouts; timeouts and HTTP errors just hide the spinner.
                if (isAdded() && error.isNetworkError()&&!(error.getCause() instanceof SocketTimeoutException)) {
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
