/*
 * Shows the customer-service menu. onStart sets the shared header and fills the hours text from
 * the session. Each bound button then replaces the home content area with another fragment. Live
 * support depends on login: a logged-in user goes straight to the chat fragment. Anyone else gets
 * a dialog that must be answered and can send them to the login screen. onStart and the
 * live-support handler both read the session helper created in onCreate, so they depend on it
 * having succeeded.
 */
package com.ixvivex.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvivex.app.LoginActivity;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.util.Timer;

public class CustomerServiceFragment extends Fragment {
    protected static final String TAG = CustomerServiceFragment.class.getSimpleName();
    /**
     * Static and shared by all instances; newInstance sets it and onCreate replaces it with the
     * current host activity.
     */
    static FragmentActivity act;
    static CustomerServiceFragment fragment;
    View mainLayout;
    int[] XY;
    @BindView(R.id.loading)
    ProgressBar mloading;
    /**
     * Filled in onStart from the working hours stored in the session, not from a network call.
     */
    @BindView(R.id.hours_et)
    TextView hours_et;
    private Timer timer;
    boolean isFragmentLoaded = false;

    private int slideShowInterval = 5000;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;

    public CustomerServiceFragment() {
    }

    public static CustomerServiceFragment newInstance(FragmentActivity act) {
        fragment = new CustomerServiceFragment();
        CustomerServiceFragment.act = act;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // A failure here is only logged, which leaves mSessionManager null for onStart and
        // liveSupport.
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        } catch (Exception e) {
            // The log tag appends a line number read from the current thread's stack trace.
            Log.e(TAG + "  onCreate>>LineNumber: "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Returns null if inflation or binding throws, so the bound views would then be unset.
            mainLayout = inflater.inflate(R.layout.fragment_custumer_service, null);
            ButterKnifeLite.bind(this, mainLayout);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets the header views shared on MainActivity, because each screen configures them for
        // itself.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.customer_service));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        // Runs on every start, so the text picks up any change to the stored hours when the user
        // returns to this screen.
        hours_et.setText(mSessionManager.getWorkingHours());
    }

    public void getData() {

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
     * The three navigation handlers pass the same container id and arguments to
     * Navigator.loadFragment2 and differ only in the fragment they create.
     */
    @OnClick(R.id.fqa)
    public void faq() {
        Navigator.loadFragment2(getActivity(), FAQFragment.newInstance(getActivity()),
                R.id.content_home, true, "");

    }

    @OnClick(R.id.contact_us)
    public void contact() {
        Navigator.loadFragment2(getActivity(), ContactUsFragment.newInstance(getActivity()),
                R.id.content_home, true, "");

    }

    @OnClick(R.id.email_us)
    public void emailus() {
        Navigator.loadFragment2(getActivity(), EmailUsFragment.newInstance(getActivity()),
                R.id.content_home, true, "");

    }

    @OnClick(R.id.live_support)
    public void liveSupport() {
        // The login state is checked on each tap, so logging in elsewhere takes effect without
        // recreating this fragment.
        if (mSessionManager.isLoggedin()) {
            Navigator.loadFragment2(getActivity(), ChattingFragment.newInstance(getActivity()),
                    R.id.content_home, true, "");
        } else {
            // The dialog is built on the shared act and is not cancelable, so the user must pick
            // OK or Cancel.
            new AlertDialog.Builder(act)
                    .setTitle(getString(R.string.Confirm))
                    .setMessage(getString(R.string.should_login))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK opens the login activity with a fade transition and finishes the
                            // current activity, so back navigation does not return here.
                            startActivity(new Intent(act, LoginActivity.class));
                            act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            act.finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog and leaves the menu as it was.
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .setIcon(R.drawable.icon)
                    .show();
        }

    }


}
