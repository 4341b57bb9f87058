/*
 * Loads the about page text from the server once and shows it in a scrollable text view.
 * newInstance stores static references, onCreate builds the session helpers, and onCreateView
 * inflates and binds the views. onStart then sets the shared MainActivity header and calls getData
 * while isLoaded is false. getData makes an asynchronous GetCPages call whose callbacks update the
 * bound views. Only a successful reply with at least one page sets isLoaded, so a failed or empty
 * load is retried on the next start.
 */
package com.ixvivex.app.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.TermsResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

import java.net.SocketTimeoutException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The about page: content page ABOUT_PAGE_ID of GetCPages, shown in Arabic or English after the
 * chosen language. The content may hold HTML, so it goes through Html.fromHtml.
 */
public class AboutMapitFragment extends Fragment {
    protected static final String TAG = AboutMapitFragment.class.getSimpleName();
    /** GetCPages page id of the about page (the terms page is another id, used by TermsActivity). */
    static final String ABOUT_PAGE_ID = "2";
    /**
     * Both are static and are replaced by each newInstance call; onCreate later overwrites act
     * with the activity the fragment is attached to.
     */
    static FragmentActivity act;
    static AboutMapitFragment fragment;
    View mainLayout;
    int[] XY;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.content_tv)
    TextView content_tv;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    /**
     * Becomes true only after content is shown; a failure or an empty list leaves it false, so
     * each onStart calls getData again.
     */
    boolean isLoaded = false;

    public AboutMapitFragment() {
    }

    public static AboutMapitFragment newInstance(FragmentActivity act) {
        fragment = new AboutMapitFragment();
        AboutMapitFragment.act = act;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from getActivity so the session helpers below are built on the attached activity,
        // not on whatever newInstance was given.
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            mainLayout = inflater.inflate(R.layout.fragment_about_mapit, null);
            ButterKnifeLite.bind(this, mainLayout);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        // If inflation or binding throws, the error is only logged and mainLayout is returned as
        // it stands.
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The MainActivity header widgets are static and shared by all screens, so each start sets
        // them again to match this screen.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.about));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        if (!isLoaded)
            getData();
    }

    public void getData() {
        // The call is asynchronous; each path through the callbacks that reaches the spinner hides
        // it again.
        mloading.setVisibility(View.VISIBLE);
        MapItAPICall.getCallingAPIInterface().GetCPages(ABOUT_PAGE_ID, ConstParams.Key, new Callback<List<TermsResponse>>() {
            @Override
            public void success(List<TermsResponse> pages, Response response) {
                // The callback can arrive after the fragment's views are gone, so the views are
                // only touched while the binding has left mloading set.
                if (mloading != null) {
                    // Only the first page is read. An empty or null list just hides the spinner,
                    // and isLoaded stays false for a later retry.
                    if (pages != null && pages.size() > 0) {
                        // Any language code other than "ar", for example "en" or an unset code,
                        // falls to the English content.
                        String content = languageSeassionManager.getLang().equals("ar")
                                ? pages.get(0).getContentAR() : pages.get(0).getContentEN();
                        // The two-argument Html.fromHtml exists only from API 24 (N).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            content_tv.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
                        else
                            content_tv.setText(Html.fromHtml(content));
                        isLoaded = true;
                    }
                    mloading.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                // isAdded is checked first because getString and getActivity need an attached
                // fragment. Only network errors that are not timeouts raise the dialog; HTTP
                // errors and timeouts just hide the spinner.
                if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {
                    // Not cancelable, so only the OK button closes the dialog.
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
