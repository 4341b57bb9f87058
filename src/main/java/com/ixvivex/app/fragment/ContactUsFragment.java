/*
 * Shows the app's contact details and turns them into actions. On its first start the fragment
 * asks GetSettings for the settings list, keeps the first entry in settingResponse and fills the
 * four text views from it; later starts reuse that entry without asking again. The phone, e-mail
 * and messaging handlers all read settingResponse, so before the reply arrives the phone and
 * e-mail taps do nothing and the messaging tap opens a chat with an empty number. A failed request
 * hides the spinner and may show a no-connection dialog.
 */
package com.ixvivex.app.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.SettingResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.net.SocketTimeoutException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Contact details from the server settings (GetSettings): phone, e-mail, address and working
 * hours. Tapping the phone calls it, the e-mail opens a mail app and WhatsApp opens a chat with the
 * phone, the same way BrokerDetailsFragment does.
 */
public class ContactUsFragment extends Fragment {
    protected static final String TAG = ContactUsFragment.class.getSimpleName();
    /**
     * Shared by every instance; newInstance sets it, then onCreate replaces it with the hosting
     * activity, which the click handlers use to start intents and check permissions.
     */
    static FragmentActivity act;
    static ContactUsFragment fragment;
    View mainLayout;
    int[] XY;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    @BindView(R.id.email_tv)
    TextView email_tv;
    @BindView(R.id.address_tv)
    TextView address_tv;
    @BindView(R.id.hours_tv)
    TextView hours_tv;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    /**
     * First entry of the GetSettings reply; it stays null until that reply arrives, and onStart
     * uses that to decide whether to fetch.
     */
    SettingResponse settingResponse;

    public ContactUsFragment() {
    }

    public static ContactUsFragment newInstance(FragmentActivity act) {
        fragment = new ContactUsFragment();
        ContactUsFragment.act = act;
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
            Log.e(TAG + "  onCreate>>LineNumber: "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Inflated without a parent; if inflation or binding throws, the error is only logged
            // and the returned view may be null.
            mainLayout = inflater.inflate(R.layout.fragment_contact_us, null);
            ButterKnifeLite.bind(this, mainLayout);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: "
                    + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.contact_us2));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // Fetch once per instance, so returning to a fragment that already holds settings keeps
        // the values it shows.
        if (settingResponse == null)
            getData();
    }

    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        MapItAPICall.getCallingAPIInterface().GetSettings(ConstParams.Key, new Callback<List<SettingResponse>>() {
            @Override
            public void success(List<SettingResponse> settings, Response response) {
                // The check on the bound spinner gates every view update in this callback. A null
                // or empty list leaves the fields as they were and only hides the spinner.
                if (mloading != null) {
                    if (settings != null && settings.size() > 0) {
                        settingResponse = settings.get(0);
                        phone_tv.setText(settingResponse.getPhone());
                        email_tv.setText(settingResponse.getEmail());
                        address_tv.setText(settingResponse.getAddress());
                        hours_tv.setText(settingResponse.getWorkingHours());
                    }
                    mloading.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                // As in the sibling screens, only a connection error that is not a timeout shows
                // the dialog.
                if (isAdded() && error.isNetworkError() && !(error.getCause() instanceof SocketTimeoutException)) {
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

    @OnClick(R.id.phone_tv)
    public void call() {
        // Nothing happens until settings have loaded and the phone is non-empty.
        if (settingResponse != null && settingResponse.getPhone().length() > 0) {
            // Without the call permission this only requests it, so the user taps again.
            if (GlobalFunctions.isReadCallAllowed(act)) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + settingResponse.getPhone()));
                // A second check on CALL_PHONE itself: if that permission is not granted here, the
                // call is skipped without any message.
                if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                act.startActivity(intent);
            } else
                GlobalFunctions.requestCallPermission(act);
        }
    }

    @OnClick(R.id.email_tv)
    public void email() {
        if (settingResponse != null && settingResponse.getEmail().length() > 0) {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + settingResponse.getEmail())));
        }
    }

    @OnClick(R.id.whats_tv)
    public void whatsApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SENDTO);
        // An smsto URI, limited by setPackage to a single app package; before the settings load,
        // the number is empty.
        sendIntent.setData(Uri.fromParts("smsto", settingResponse == null ? "" : settingResponse.getPhone(), null));
        sendIntent.setPackage("com.whatsapp");
        try {
            // If that package isn't installed, startActivity throws ActivityNotFoundException and
            // a toast reports it.
            act.startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show();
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
}
