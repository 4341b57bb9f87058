/*
 * Sends a contact e-mail through the API. The send button checks that all three fields are filled
 * and the address is valid. It then shows the spinner and posts the fields with ConstParams.Key.
 * The reply body is read as text, stripped of quotes and newlines and parsed as an integer: a
 * positive value clears the form, and "-1" shows a failure snackbar. While the fragment is
 * started, a global-layout listener hides the shared bottom bar when the keyboard takes space.
 * onStop removes that same listener, so onStart and onStop must stay paired.
 */
package com.ixvivex.app.fragment;

import android.content.Context;
import android.os.Bundle;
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

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class EmailUsFragment extends Fragment {
    protected static final String TAG = EmailUsFragment.class.getSimpleName();
    static FragmentActivity act;
    static EmailUsFragment fragment;
    View mainLayout;
    int[] XY;
    boolean isFragmentLoaded = false;
    /**
     * Kept in a field so that onStop can remove the exact listener instance that onStart added.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_subject)
    EditText et_subject;
    @BindView(R.id.et_message)
    EditText et_message;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;

    public EmailUsFragment() {
    }

    public static EmailUsFragment newInstance(FragmentActivity act) {
        fragment = new EmailUsFragment();
        EmailUsFragment.act = act;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act always follows the activity this fragment is currently attached to.
        act = getActivity();
        // If a helper fails to construct, the error is only logged and the later helpers stay
        // null.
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
            // Inflated without a parent; on a failure the error is logged and null is returned.
            mainLayout = inflater.inflate(R.layout.fragment_emailus, null);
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
        // These static header views on MainActivity are shared by all screens, so each one sets
        // them again in onStart.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.contact_us2));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
        // Hide the bottom bar while the soft keyboard is shown
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new
                                                                           ViewTreeObserver.OnGlobalLayoutListener() {
                                                                               @Override
                                                                               public void onGlobalLayout() {
                                                                                   // The difference is the root height minus this
                                                                                   // layout's height. Example: root 1920 px and layout
                                                                                   // 1100 px give 820. On a density-3.0 screen 200 dp
                                                                                   // is 600 px, so 820 > 600 hides the bar. With the
                                                                                   // keyboard closed, the difference is only the space
                                                                                   // taken by the surrounding bars.
                                                                                   int heightDiff = mainLayout.getRootView().getHeight() - mainLayout.getHeight();
                                                                                   if (heightDiff > dpToPx(act, 200)) {
                                                                                       MainActivity.bottom_bar.setVisibility(View.GONE);
                                                                                   } else {
                                                                                       MainActivity.bottom_bar.setVisibility(View.VISIBLE);

                                                                                   }
                                                                               }
                                                                           });
    }


    /**
     * Converts dp to pixels with the display density. Example: 200 dp at density 2.0 is 400 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this removal, the listener would keep toggling the shared bottom bar after this
        // screen stops.
        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Parses the cleaned reply. Text that is not a plain integer, such as "OK", gives 0, so the
     * result is neither success nor the "-1" code. "-1" parses to -1, which is not > 0, so setData
     * reaches its equals check.
     */
    private static int parseResult(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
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

    @OnClick(R.id.send_btn)
    public void setData() {
        // Only the length is checked, so a field holding just spaces counts as filled.
        if (et_email.getText().toString().length() > 0 && et_subject.getText().toString().length() > 0
                && et_message.getText().toString().length() > 0) {
            if (GlobalFunctions.isValidEmail(et_email.getText().toString())) {
                // The spinner is hidden again only in the callbacks below.
                mloading.setVisibility(View.VISIBLE);
                MapItAPICall.getCallingAPIInterface().SendContactUsEmail("", et_email.getText().toString(), "", et_subject.getText().toString()
                        , et_message.getText().toString(), ConstParams.Key, new Callback<Response>() {
                            @Override
                            public void success(Response reasonListResponse, Response response) {
                                // The spinner null check guards against a callback arriving with
                                // no bound view. A null response skips all handling.
                                if (mloading != null && reasonListResponse != null) {

                                    TypedInput outResponse = null;
                                    String outResponseString = "";
                                    outResponse = reasonListResponse.getBody();
                                    try {
                                        // Every line is appended with the system line separator,
                                        // so the text ends with a separator; the replace below
                                        // strips "\n".
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(outResponse.in()));
                                        StringBuilder textBuilder = new StringBuilder();
                                        for (String line = null; (line = reader.readLine()) != null; ) {
                                            textBuilder.append(line).append(
                                                    System.getProperty("line.separator"));
                                        }
                                        outResponseString = textBuilder.toString();
                                        Log.d("outResponse", "" + outResponseString);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (outResponseString != null) {
                                        // Quotes and newlines are removed before parsing. Example:
                                        // a body of "12" in quotes followed by a newline becomes
                                        // 12, which is > 0 and clears the form.
                                        outResponseString = outResponseString.replace("\"", "");
                                        outResponseString = outResponseString.replace("\n", "");
                                        Log.e("outResponse not null ", outResponseString);
                                        if (parseResult(outResponseString.toString()) > 0) {

                                            et_email.setText("");
                                            et_subject.setText("");
                                            et_message.setText("");
                                        } else if (outResponseString.equals("-1")) {
                                            Snackbar snackbar = Snackbar
                                                    .make(et_email, R.string.OperationFailed, Snackbar.LENGTH_SHORT);
                                            snackbar.show();
                                        }
                                        mloading.setVisibility(View.GONE);
                                    }
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On a network or HTTP error the spinner is hidden and no message
                                // is shown.
                                mloading.setVisibility(View.GONE);

                            }
                        });
            } else {
                // The fields are kept so the user can correct the address.
                Snackbar snackbar = Snackbar
                        .make(et_email, getString(R.string.EmailIsWrongLabel), Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        } else {
            // Reached when any of the three fields is empty, before any address check.
            Snackbar snackbar = Snackbar
                    .make(et_email, getString(R.string.DataMissing), Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }


}
