/*
 * Shows the comment thread about one ad between the signed-in user and one receiver, whose ids
 * come from the arguments set in newInstance. onStart marks the screen as loaded and calls
 * getData. getData fetches the thread, replaces messageResponseList with it, and then posts itself
 * through pollHandler every 20 seconds until onStop clears isFragmentLoaded and removes the
 * pending post. send adds a local entry at once, clears the input and calls SendPropertyComment,
 * undoing the entry if that call fails. Each refresh and each send builds a new CommentsAdapter
 * over the shared list.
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

public class PropertyCommentsFragment extends Fragment {

    /**
     * Static and shared by all instances; onCreate points it at the attached activity, and the
     * adapters and title use it.
     */
    static FragmentActivity act;
    static PropertyCommentsFragment fragment;
    protected static final String TAG = "PropertyCommentsFragment";

    int[] XY;

    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;


    @BindView(R.id.chat_rv)
    RecyclerView recyclerView;

    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.message_et)
    EditText message;


    View mainLayout;

    private Timer timer;
    boolean isFragmentLoaded = false;
    private int slideShowInterval = 5000;

    CommentsAdapter chattingAdapter;
    List<CommentResponse> messageResponseList = new ArrayList<>();

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment.
     */
    private final Handler pollHandler = new Handler();
    /**
     * A single runnable instance lets removeCallbacks cancel exactly the one pending poll.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };


    /**
     * Stores the ad id under ConstParams.Id and the receiver under "Reciever_id". getData and send
     * read both, so the fragment must be created here for getArguments to hold them.
     */
    public static PropertyCommentsFragment newInstance(FragmentActivity act, String ad_id, String reciever_id) {
        fragment = new PropertyCommentsFragment();
        PropertyCommentsFragment.act = act;

        Bundle bundle = new Bundle();
        bundle.putString(ConstParams.Id, ad_id);
        bundle.putString("Reciever_id", reciever_id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        act = getActivity();
        try {

            XY = GlobalFunctions.getScreenWidthAndHeight(act);

            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);

        } catch (Exception my_error) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), my_error.getMessage());
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Inflated with no parent; the fragment manager attaches the returned view.
            mainLayout = inflater.inflate(R.layout.fragment_chatting, null);

            ButterKnifeLite.bind(this, mainLayout);

            // getData relies on this layout manager to save and restore the scroll position.
            recyclerView.setLayoutManager(new LinearLayoutManager(act));


        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);

        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);

        MainActivity.title.setText(act.getString(R.string.property_chat));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // Set before the first fetch so that its reply is accepted and the polling chain starts.
        isFragmentLoaded = true;
        getData();

    }

    /**
     * Converts dp to pixels by the display density. For example, 200 dp at density 2.0 gives 400
     * px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Replaces the whole list with the server's copy, so locally added messages are swapped for
     * whatever the server returns. While the screen is started, a successful or failed fetch
     * schedules the next poll.
     */
    public void getData() {

        MapItAPICall.getCallingAPIInterface().GetPropertyCommentsBetween
                (getArguments().getString(ConstParams.Id), mSessionManager.getUserCode(), getArguments().getString("Reciever_id"),
                        ConstParams.Key, new Callback<List<CommentResponse>>() {
                            @Override
                            public void success(List<CommentResponse> messageResponses, Response response) {
                                // Replies that arrive after onStop are dropped and schedule
                                // nothing, which ends the polling chain.
                                if (messageResponses != null && isFragmentLoaded) {

                                    // Jumps to the newest entry on the first load or when the
                                    // count changes. For example, 5 shown and 6 returned scrolls
                                    // to position 5. An equal count restores the position saved
                                    // before the adapter swap, since setAdapter resets scrolling.
                                    boolean scrollToLatest = recyclerView.getAdapter() == null
                                            || messageResponses.size() != messageResponseList.size();
                                    Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();

                                    messageResponseList.clear();
                                    messageResponseList.addAll(messageResponses);

                                    chattingAdapter = new CommentsAdapter(act, messageResponseList);

                                    recyclerView.setAdapter(chattingAdapter);
                                    if (scrollToLatest) {
                                        recyclerView.scrollToPosition(messageResponseList.size() - 1);
                                    } else {
                                        recyclerView.getLayoutManager().onRestoreInstanceState(listState);
                                    }

                                    // poll for new comments again after 20 seconds
                                    pollHandler.removeCallbacks(pollRunnable);
                                    pollHandler.postDelayed(pollRunnable, 20000);

                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (isFragmentLoaded) {
                                    // Polling continues after errors at the same 20-second pace.
                                    // Removing first keeps at most one poll pending.
                                    pollHandler.removeCallbacks(pollRunnable);
                                    pollHandler.postDelayed(pollRunnable, 20000);
                                }
                            }
                        });
    }

    /**
     * The android.icu.util.Calendar used below exists only from API 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @OnClick(R.id.send_btn)
    public void send() {
        if (!message.getText().toString().isEmpty()) {

            // A local entry is shown before the server call, with only text, sender and date set.
            // The next poll replaces the list with server data.
            CommentResponse messageResponse = new CommentResponse();
            messageResponse.setTextMessage(message.getText().toString());
            messageResponse.setSenderId(mSessionManager.getUserCode());
            // Day/month/year with a 12-hour clock and an AM/PM marker in the default locale; the
            // same string fills both the English and Arabic date fields.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            String dateString = sdf.format(Calendar.getInstance().getTime());
            messageResponse.setAddedOnDateEN(dateString);
            messageResponse.setAddedOnDateAR(dateString);

            // The local entry raises the count by one. If the next poll returns the thread
            // including this comment, the counts match and the scroll position is kept instead of
            // jumping.
            messageResponseList.add(messageResponse);
            chattingAdapter = new CommentsAdapter(act, messageResponseList);
            recyclerView.setAdapter(chattingAdapter);
            recyclerView.scrollToPosition(messageResponseList.size() - 1);

            // Captured before the field is cleared, for the request and for restoring the text if
            // sending fails.
            String messageText = message.getText().toString();
            message.setText("");

            MapItAPICall.getCallingAPIInterface().SendPropertyComment
                    (getArguments().getString(ConstParams.Id), mSessionManager.getUserCode(),
                            getArguments().getString("Reciever_id"),
                            messageText, ConstParams.Key, new Callback<List<CommentResponse>>() {
                                // The returned list is ignored; the screen shows server data at
                                // the next poll.
                                @Override
                                public void success(List<CommentResponse> messageResponses, Response response) {
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // The comment was not sent: it leaves the list, its text goes
                                    // back to the field and the user is told.
                                    if (isAdded()) {
                                        // The local entry is removed by equality from whatever the
                                        // list currently holds, and the current adapter is told to
                                        // redraw.
                                        messageResponseList.remove(messageResponse);
                                        chattingAdapter.notifyDataSetChanged();
                                        message.setText(messageText);
                                        Snackbar.make(message, getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                                    }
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

    @Override
    public void onStop() {
        // Cleared first so that a reply still in flight neither updates the list nor schedules
        // another poll.
        isFragmentLoaded = false;
        pollHandler.removeCallbacks(pollRunnable);
        super.onStop();
    }
}
