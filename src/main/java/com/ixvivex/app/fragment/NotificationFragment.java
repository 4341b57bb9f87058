/*
 * Shows the current user's notifications in a vertical list, fetched in a single GetNotifications
 * request. The items live in notificationsList: onCreate empties it, getData refills it, and
 * onStart reuses it when it already has items. Each fill attaches a new NotificationAdapter over
 * the same list.
 */
package com.ixvivex.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.NotificationAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.NotificationsResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationFragment extends Fragment {
    protected static final String TAG = "NotificationFragment";
    /**
     * Cleared in onCreate and refilled in place by getData. Every adapter is built on this same
     * list object.
     */
    public List<NotificationsResponse> notificationsList = new ArrayList<>();

    @BindView(R.id.list_rv)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    ProgressBar loading;
    View mainLayout;
    /**
     * Static, but reassigned in every onCreate. getData reads the user code from it.
     */
    static SessionManager mSessionManager;
    int[] XY;
    static FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    static NotificationFragment fragment;
    NotificationAdapter notificationAdapter;

    /**
     * Stores the activity and instance statically. onCreate replaces act with getActivity().
     */
    public static NotificationFragment newInstance(FragmentActivity activity) {
        fragment = new NotificationFragment();
        act = activity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // Because the list is emptied here, the first onStart of each newly created fragment
        // always fetches. A later onStart on the same instance reuses the items already loaded.
        notificationsList.clear();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);

            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflate the layout for this fragment
            mainLayout = inflater.inflate(R.layout.fragment_notifications, null);
            //---------------------Bind View by ButterKnife--------------------
            ButterKnifeLite.bind(this, mainLayout);

            // The manager lays items out in a single vertical column, so each notification takes a
            // full-width row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
            recyclerView.setLayoutManager(linearLayoutManager);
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
        MainActivity.title.setText(getString(R.string.notifi_map));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        // A new adapter is set instead of notifying the old one, because a view rebuilt by
        // onCreateView holds a RecyclerView that has no adapter yet. Setting one here shows the
        // kept items in it.
        if (notificationsList.size() > 0) {
            notificationAdapter = new NotificationAdapter(act, notificationsList);
            recyclerView.setAdapter(notificationAdapter);
        } else getData();

    }

    public void getData() {
        loading.setVisibility(View.VISIBLE);
        // One unpaged request for the user's notifications. The answer replaces the whole list.
        MapItAPICall.getCallingAPIInterface().GetNotifications("0", mSessionManager.getUserCode(), "0", ConstParams.Key, new Callback<List<NotificationsResponse>>() {
            @Override
            public void success(List<NotificationsResponse> notificationResponses, Response response) {
                loading.setVisibility(View.GONE);
                // A null body leaves the earlier items and adapter as they were, but the loading
                // bar is still hidden.
                if (notificationResponses != null) {

                    notificationsList.clear();
                    notificationsList.addAll(notificationResponses);
                    notificationAdapter = new NotificationAdapter(act, notificationsList);
                    recyclerView.setAdapter(notificationAdapter);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the loading bar is hidden and nothing else happens: no message is
                // shown, and the list keeps whatever it held before.
                loading.setVisibility(View.GONE);

            }
        });
    }
}
