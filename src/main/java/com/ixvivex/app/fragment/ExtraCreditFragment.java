/*
 * Lists buyable credit packages. newInstance stores a boolean under "me.MESSAGE" in the fragment
 * arguments. onStart sets the header and calls getData, which requests the packages with the fixed
 * value "0" and ConstParams.Key. On success the list goes to an ExtraCreditAdapter, together with
 * that boolean, in a vertical RecyclerView. On a connection failure that is not a timeout, an
 * alert reports that there is no internet. Because getData runs on every onStart, returning to the
 * screen fetches the list again and replaces the adapter.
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
import com.ixvivex.app.adapter.ExtraCreditAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.UserPackageResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExtraCreditFragment extends Fragment {
    protected static final String TAG = ExtraCreditFragment.class.getSimpleName();
    /**
     * Static and shared by all instances; onCreate replaces it with the current host activity.
     */
    static FragmentActivity act;
    static ExtraCreditFragment fragment;
    View mainLayout;
    int[] XY;
    @BindView(R.id.loading)
    public static ProgressBar mloading;
    @BindView(R.id.list_rv)
    RecyclerView list_rv;
    ExtraCreditAdapter mAdapter;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;

    public ExtraCreditFragment() {
    }

    /**
     * The flag goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment, unlike the static act.
     */
    public static ExtraCreditFragment newInstance(FragmentActivity act, boolean me) {
        fragment = new ExtraCreditFragment();
        ExtraCreditFragment.act = act;
        Bundle bdl = new Bundle();
        bdl.putBoolean("me.MESSAGE", me);
        fragment.setArguments(bdl);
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
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // If inflation or binding throws, the layout manager is never set and the returned view
        // may be null.
        try {
            mainLayout = inflater.inflate(R.layout.fragment_offers, null);
            ButterKnifeLite.bind(this, mainLayout);
            // A LinearLayoutManager with no orientation argument lays the package rows out
            // vertically.
            list_rv.setLayoutManager(new LinearLayoutManager(act));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.buy_credit));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        // Called on every start, so each return to this screen triggers a new request and a fresh
        // adapter.
        getData();

    }

    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        MapItAPICall.getCallingAPIInterface().GetUsersPackages("0", ConstParams.Key, new Callback<List<UserPackageResponse>>() {
            @Override
            public void success(List<UserPackageResponse> listData, Response response) {
                // The spinner null check skips the update when no view has been bound. A null list
                // leaves the spinner visible.
                if (mloading != null) {
                    Log.e("SSSSSSS", response.getBody().toString());
                    if (listData != null) {
                        // The cast needs the deserialised list to be an ArrayList. getArguments
                        // supplies the flag that newInstance stored.
                        mAdapter = new ExtraCreditAdapter(act, (ArrayList<UserPackageResponse>) listData, getArguments().getBoolean("me.MESSAGE"));
                        list_rv.setAdapter(mAdapter);
                        mloading.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                // isAdded guards getString and getActivity, which need an attached fragment.
                // Timeouts are excluded, so only connection failures raise the dialog, and HTTP
                // errors just hide the spinner.
                if (isAdded() && error.isNetworkError()&&!(error.getCause() instanceof SocketTimeoutException)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.Confirm1))
                            .setMessage(getString(R.string.no_internt))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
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
