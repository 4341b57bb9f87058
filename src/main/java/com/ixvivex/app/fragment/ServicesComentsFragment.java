/*
 * Shows the comment thread on one service between the signed-in user and one receiver, and keeps
 * it current by polling. onStart turns polling on, fetches at once and hides the activity's bottom
 * bar while the layout looks shrunk by a keyboard. After a fetch with a non-null result, or a
 * failed fetch, getData asks schedulePoll to queue one more fetch 20 seconds later through
 * pollHandler. onStop clears the flag and the queue, which ends the chain. Fetched comments
 * replace the contents of messageResponseList, and send appends the typed comment to that same
 * list before posting it.
 */
package com.ixvivex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.CommentsAdapter;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.CommentResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServicesComentsFragment extends Fragment {

    /**
     * Static so newInstance can hand in the activity before the fragment is attached. onCreate
     * replaces it with the host activity, so a recreated activity replaces the old one.
     */
    static FragmentActivity act;
    /**
     * Holds the instance most recently built by newInstance.
     */
    static ServicesComentsFragment fragment;
    protected static final String TAG = ServicesComentsFragment.class.getSimpleName();
    LanguageSeassionManager languageSeassionManager;
    int[]            XY;
    View mainLayout;
    @BindView(R.id.loading)
    ProgressBar  mloading;
    SessionManager   mSessionManager;
    boolean          isFragmentLoaded = false;
    @BindView(R.id.chat_rv)
    RecyclerView     recyclerView;
    @BindView(R.id.message_et)
    EditText         message;
    CommentsAdapter chattingAdapter;
    private              Timer      timer;
    private int          slideShowInterval = 5000;
    /**
     * One list object shared by getData, send and the send failure callback, and handed to every
     * adapter this fragment creates.
     */
    List<CommentResponse> messageResponseList = new ArrayList<>();
    /**
     * Kept so onStop can remove the same listener instance that onStart added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * A no-argument Handler posts to the Looper of the thread that constructs the fragment, so
     * queued fetches start on that thread.
     */
    private final Handler pollHandler = new Handler();
    /**
     * True only between onStart and onStop. schedulePoll checks it, so a fetch that answers after
     * onStop queues nothing more.
     */
    private boolean pollingActive = false;

    /**
     * The service id is stored under ConstParams.Id and the receiver under "Reciever_id". getData
     * and send read both back from the arguments, so the fragment needs these keys set.
     */
    public static ServicesComentsFragment newInstance(FragmentActivity ac, String id , String ReceiverId) {
        fragment = new ServicesComentsFragment();
        act = ac;
        Bundle args = new Bundle();
        args.putString(ConstParams.Id, id);
        args.putString("Reciever_id", ReceiverId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // A failure here is only logged, which leaves the session managers null for later calls.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        }catch (Exception ex){
            Log.e(TAG + "  onCreate"+  ">>LineNumber: "+ Thread.currentThread().getStackTrace()[2].getLineNumber(),ex.getMessage());
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied against the container.
            mainLayout = inflater.inflate(R.layout.fragment_chatting, null);
            // Fills the @BindView fields from mainLayout. It must run before recyclerView, message
            // or mloading are touched.
            ButterKnifeLite.bind(this, mainLayout);
            // getData relies on this layout manager when it saves and restores the scroll state.
            recyclerView.setLayoutManager(new LinearLayoutManager(act));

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
        MainActivity.title.setText(getString(R.string.services_chat));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        // Set before getData so that its callback may queue the next poll.
        pollingActive = true;
        getData();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Root height minus this layout's height. For example, with a root of 2000 px, a
                // layout of 1100 px and a density of 3, the difference is 900 px, which is above
                // 600 px (200 dp), so the bottom bar is hidden.
                int heightDiff = mainLayout.getRootView().getHeight() - mainLayout.getHeight();
                if (heightDiff > dpToPx(act, 200)) {  // if more than 200 dp, its probably a keyboard...
                    MainActivity.bottom_bar.setVisibility(View.GONE);
                }else{
                    MainActivity.bottom_bar.setVisibility(View.VISIBLE);
                }
            }
        };
        // Added on each onStart and removed in onStop, so repeated start and stop cycles do not
        // stack listeners.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * applyDimension multiplies the dp value by the display density, so 200 dp at density 2.0
     * gives 400 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Fetches the whole thread for the stored service id between the user code and the receiver.
     * Each answer replaces the list instead of merging into it.
     */
    public void getData() {
        MapItAPICall.getCallingAPIInterface().GetServiceCommentsBetween(getArguments().getString(ConstParams.Id),
                mSessionManager.getUserCode(), getArguments().getString("Reciever_id"), ConstParams.Key, new Callback<List<CommentResponse>>() {
                    @Override
                    public void success(final List<CommentResponse> result, Response response) {
                        if (result != null) {
                            // Scrolls to the latest comment only on the first load or when the
                            // count changed, so reading older ones is kept.
                            boolean scrollToLatest = recyclerView.getAdapter() == null
                                    || result.size() != messageResponseList.size();
                            // Captured before the list and adapter are replaced, so the reading
                            // position can be put back when no scroll to the latest comment is
                            // wanted.
                            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
                            messageResponseList.clear();
                            messageResponseList.addAll(result);
                            // A new adapter over the same list on every fetch.
                            chattingAdapter = new CommentsAdapter(act, messageResponseList);
                            recyclerView.setAdapter(chattingAdapter);
                            if (scrollToLatest)
                                recyclerView.scrollToPosition(messageResponseList.size() - 1);
                            else
                                recyclerView.getLayoutManager().onRestoreInstanceState(listState);
                            // poll for new comments every 20 seconds
                            // Each successful, non-null fetch and each failed fetch schedules
                            // exactly one more fetch 20 000 ms later while the fragment is started.
                            // A null result schedules nothing, which ends the chain.
                            schedulePoll();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed fetch keeps the chain going, so a network error is retried
                        // after 20 seconds.
                        schedulePoll();
                    }
                });
    }

    private void schedulePoll() {
        if (!pollingActive)
            return;
        // Dropping any pending post first keeps at most one fetch queued, even when two callbacks
        // ask for one.
        pollHandler.removeCallbacksAndMessages(null);
        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 20000);
    }

    /**
     * Bound to send_btn by ButterKnifeLite. The API level N requirement comes from
     * android.icu.util.Calendar.
     */
    @OnClick(R.id.send_btn)
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void send() {
        // Only an empty field is ignored. Text made of spaces alone is still sent.
        if (!message.getText().toString().isEmpty()) {
            // The comment is appended locally so it shows at once, without waiting for the server.
            // The next poll replaces the list with the server copy.
            CommentResponse msgModel = new CommentResponse();
            msgModel.setTextMessage(message.getText().toString());
            msgModel.setSenderId(mSessionManager.getUserCode());
            // Uses a 12-hour clock with an AM/PM marker in the default locale, so 14:07 is written
            // as "02:07 PM". The same string is stored in both date fields.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            msgModel.setAddedOnDateEN(sdf.format(Calendar.getInstance().getTime()));
            msgModel.setAddedOnDateAR(sdf.format(Calendar.getInstance().getTime()));
            messageResponseList.add(msgModel);
            chattingAdapter = new CommentsAdapter(act, messageResponseList);
            recyclerView.setAdapter(chattingAdapter);
            recyclerView.scrollToPosition(messageResponseList.size() - 1);
            // The text is taken before the field is cleared, so both the request and the restore
            // on failure use it.
            String m = message.getText().toString();
            message.setText("");
            MapItAPICall.getCallingAPIInterface().SendServiceComment(getArguments().getString(ConstParams.Id),
                    mSessionManager.getUserCode(), getArguments().getString("Reciever_id"), m, ConstParams.Key, new Callback<List<CommentResponse>>() {
                        @Override
                        public void success(final List<CommentResponse> result, Response response) {
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The comment was not sent: it leaves the list, its text goes
                            // back to the field and the user is told.
                            if (isAdded()) {
                                messageResponseList.remove(msgModel);
                                // chattingAdapter may be a newer adapter set by a poll, but every
                                // adapter shares messageResponseList, so this refresh still shows
                                // the removal.
                                chattingAdapter.notifyDataSetChanged();
                                message.setText(m);
                                Snackbar.make(message, getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is cleared and the queue emptied. A request still in flight then finds the flag
        // false and queues nothing.
        pollingActive = false;
        pollHandler.removeCallbacksAndMessages(null);
        if (layoutListener != null)
            mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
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
