/*
 * Runs the support chat screen, tying its polling to the started state. onStart turns polling on,
 * runs getData and installs a layout listener that hides MainActivity's bottom bar while the soft
 * keyboard seems open. Each getData answer replaces messageResponseList, builds a new
 * ChattingAdapter and, through schedulePoll, queues the next call on a main-looper Handler. onStop
 * turns polling off, drops any queued call and removes the layout listener, so answers arriving
 * after it queue nothing. send shows the typed message at once and takes it back out if
 * SendTechMessage fails.
 */
package com.ixvivex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.ChattingAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.MessageResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Technical support chat. It loads the whole conversation from GetTechMessages, polls again 20
 * seconds after each successful load or failed attempt, and sends typed text with SendTechMessage.
 */
public class ChattingFragment extends Fragment {


    public ChattingFragment() {}

    static ChattingFragment fragment;

    static FragmentActivity act;

    View mainLayout;
    boolean isFragmentLoaded = false;

    protected static final String TAG = "ChattingFragment";

    // int[] for screen dimensions
    int[] XY;

    SessionManager mSessionManager;

    LanguageSeassionManager languageSeassionManager;

    @BindView(R.id.loading)
    ProgressBar mloading;

    @BindView(R.id.chat_rv)
    RecyclerView recyclerView;

    @BindView(R.id.message_et)
    EditText message;

    private Timer timer;
    /**
     * Bound to the main looper, so each queued getData call runs on the UI thread.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    /**
     * Checked by schedulePoll; true only between onStart and onStop.
     */
    private boolean pollingActive = false;
    /**
     * Kept so onStop can remove the same listener instance that onStart added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int slideShowInterval = 5000; // 5 seconds
    ChattingAdapter chattingAdapter;

    List<MessageResponse> messageResponseList = new ArrayList<>();

    /**
     * Creates a new fragment and stores it and the activity in the static fields.
     */
    public static ChattingFragment newInstance(FragmentActivity activity) {
        fragment = new ChattingFragment();
        act = activity;
        return fragment;
    }



    @SuppressLint("LongLogTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is taken from getActivity() each time, so a recreated activity replaces
        // the one given to newInstance.
        act = getActivity();
        // get screen dimensions from GlobalFunctions class
        try {
            // If any call here throws, the fields after it stay null and the exception is only
            // logged.
            XY = GlobalFunctions.getScreenWidthAndHeight(act);

            // get the session manager
            mSessionManager = new SessionManager(act);

            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        {
            try {
                // get Layout view
                mainLayout = inflater.inflate(R.layout.fragment_chatting, null);

                // Fills the annotated view fields, which stay null until this runs.
                ButterKnifeLite.bind(this, mainLayout);

                recyclerView.setLayoutManager(new LinearLayoutManager(act));



            } catch (Exception e) {
                Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
            }

            return mainLayout;
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        // The toolbar views are static fields of MainActivity, so each start sets them and the
        // support title again.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.tech_support));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // Has to be set before getData, or its callback's schedulePoll would return without
        // queuing the next poll.
        pollingActive = true;
        getData();


        // A new listener is added on every start, and onStop removes it by the reference stored in
        // layoutListener.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The root view keeps its full height while mainLayout shrinks when the
                        // keyboard takes space. Example at density 3.0: 200 dp is 600 px, so a
                        // root of 2000 px over a layout of 1300 px gives 700 > 600 and the bar is
                        // hidden.
                        int heightDiff = mainLayout.getRootView().getHeight()
                                - mainLayout.getHeight();
                        if (heightDiff > dpToPx(act, 200)) { // if more than 200 dp, it's probably a
                            // keyboard...
                            MainActivity.bottom_bar.setVisibility(View.GONE);
                        } else {
                            MainActivity.bottom_bar.setVisibility(View.VISIBLE);
                        }
                    }
                });





    }

    /**
     * Converts dp to pixels with the screen density. Example: 200 dp at density 2.0 returns 400.0.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Fetches the whole conversation for the session's user code; there is no paging.
     */
    public void getData() {

        MapItAPICall.getCallingAPIInterface().GetTechMessages(mSessionManager.getUserCode(),ConstParams.Key,
                new Callback<List<MessageResponse>>() {
                    @Override
                    public void success(List<MessageResponse> messageResponses, Response response) {

                        // The list is replaced with the server's copy, which also replaces any
                        // message added locally by send. It scrolls to the latest message only on
                        // the first load or when the count changed, so reading older ones is kept.
                        if (messageResponses != null) {
                            // Example: the screen shows 10 messages and the server returns 11, so
                            // it scrolls to the end. A message added by send makes 11 locally; if
                            // the server also returns 11, the count matches and the saved position
                            // is kept.
                            boolean scrollToLatest = recyclerView.getAdapter() == null
                                    || messageResponses.size() != messageResponseList.size();
                            // Saved before the list is cleared and the adapter replaced, so the
                            // old position can be put back afterwards.
                            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
                            messageResponseList.clear();

                            messageResponseList.addAll(messageResponses);

                            chattingAdapter = new ChattingAdapter(act, messageResponseList);

                            recyclerView.setAdapter(chattingAdapter);

                            if (scrollToLatest)
                                recyclerView.scrollToPosition(messageResponseList.size()-1);
                            else
                                recyclerView.getLayoutManager().onRestoreInstanceState(listState);

                            // The next poll is scheduled after a non-null successful response
                            // or a failure while the screen is started. A null list stops polling
                            // until getData runs again.
                            schedulePoll();

                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        // A failed poll is simply queued again; no error is shown.
                        schedulePoll();
                        return;
                    }
                });
    }

    /**
     * Adds the typed text to the list at once as a message from "User", then sends it. Text made
     * only of spaces passes the isEmpty check.
     */
    @OnClick(R.id.send_btn)
    public void send() {

        if(!message.getText().toString().isEmpty()){
            MessageResponse messageResponse = new MessageResponse();
            messageResponse.setTextMessage(message.getText().toString());
            messageResponse.setSender("User");
            messageResponseList.add(messageResponse);

            // A new adapter is set instead of notifying the old one, then the list scrolls to the
            // added message.
            chattingAdapter = new ChattingAdapter(act, messageResponseList);

            recyclerView.setAdapter(chattingAdapter);

            recyclerView.scrollToPosition(messageResponseList.size()-1);

            // The text is kept in msg before the field is cleared, so a failed send can put it
            // back.
            String msg = message.getText().toString();
            message.setText("");
            // The reply is ignored. If sending fails, the local message leaves the list.
            MapItAPICall.getCallingAPIInterface().SendTechMessage(mSessionManager.getUserCode(),msg,ConstParams.Key,
                    new Callback<List<MessageResponse>>() {
                        @Override
                        public void success(List<MessageResponse> messageResponses, Response response) {


                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // The message was not sent: it leaves the list, its text goes
                            // back to the field and the user is told.
                            if (isAdded()) {
                                // Removal is by reference. If a poll has since replaced the list
                                // with the server's copy, this object is no longer in it and
                                // nothing is removed.
                                messageResponseList.remove(messageResponse);
                                chattingAdapter.notifyDataSetChanged();
                                message.setText(msg);
                                Snackbar.make(message, getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                            }

                            return;
                        }
                    });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Queues one getData call 20000 ms ahead, but only while polling is on. Clearing the Handler
     * first leaves at most one call pending.
     */
    private void schedulePoll() {
        if (!pollingActive)
            return;
        pollHandler.removeCallbacksAndMessages(null);
        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 20000);
    }

    /**
     * Turns polling off, clears the queued call and detaches the keyboard listener, undoing
     * onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        pollingActive = false;
        pollHandler.removeCallbacksAndMessages(null);
        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

}
