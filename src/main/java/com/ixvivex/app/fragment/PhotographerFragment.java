/*
 * A form screen whose accept button sends seven text fields through sendRequest, but only when
 * none of them is empty. The reply body is read as text, its quotes and line breaks are stripped,
 * and the result is treated as a number. A positive number clears the form, and -1 shows a failure
 * message. A subclass can override sendRequest to call another endpoint and onRequestSent to clear
 * its own fields. onStart also sets up the shared MainActivity header and watches layout changes,
 * hiding the bottom bar while the keyboard appears to be open.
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
import java.util.Timer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class PhotographerFragment extends Fragment {

    /**
     * Static and shared by all instances; onCreate points it at the attached activity, and the
     * layout listener in onStart uses it for density.
     */
    static FragmentActivity act;
    static PhotographerFragment fragment;
    protected static final String TAG = "PhotographerFragment";

    int[] XY;

    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;


    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.code_sp)
    EditText code_sp;
    @BindView(R.id.contact_num_et)
    EditText contact_num_et;
    @BindView(R.id.company_name_et)
    EditText company_name_et;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.city_et)
    EditText city_et;
    @BindView(R.id.country_et)
    EditText country_et;
    @BindView(R.id.desc)
    EditText desc;

    View mainLayout;

    private Timer timer;
    boolean isFragmentLoaded = false;
    private int slideShowInterval = 5000;


    /**
     * Creates the fragment without arguments and records the activity passed in until onCreate
     * replaces it.
     */
    public static PhotographerFragment newInstance(FragmentActivity act) {
        fragment = new PhotographerFragment();
        PhotographerFragment.act = act;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // act always follows the activity this fragment is currently attached to.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Inflated with no parent; the fragment manager attaches the returned view.
            mainLayout = inflater.inflate(R.layout.fragment_photoghrapher, null);

            ButterKnifeLite.bind(this, mainLayout);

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

        MainActivity.title.setText(getString(R.string.photographer));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // Runs after every layout pass, so the bottom bar follows the keyboard as it opens and
        // closes.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Compares the window's root height with this fragment's height. Example
                        // at density 3: the threshold is 600 px, so a root of 2400 and a layout of
                        // 1500 give 900 and the bar is hidden.
                        int heightDiff = mainLayout.getRootView()
                                .getHeight() - mainLayout.getHeight();
                        if (heightDiff > dpToPx(act, 200)) {
                            // if more than 200 dp, it's probably a keyboard

                            MainActivity.bottom_bar.setVisibility(View.GONE);

                        } else {

                            MainActivity.bottom_bar.setVisibility(View.VISIBLE);

                        }
                    }

                });

    }

    /**
     * Converts dp to pixels by the display density. For example, 200 dp at density 2.0 gives 400
     * px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }


    @OnClick(R.id.accept_btn)
    public void setData() {
        // All seven fields must have at least one character; a field holding only spaces still
        // passes.
        if (company_name_et.getText().toString().length() > 0 && code_sp.getText().toString().length() > 0
                && contact_num_et.getText().toString().length() > 0 && desc.getText().toString().length() > 0
                && email_et.getText().toString().length() > 0 && country_et.getText().toString().length() > 0
                && city_et.getText().toString().length() > 0) {

            mloading.setVisibility(View.VISIBLE);

            // The phone is the code field followed directly by the number, with no separator, so
            // "12" and "345" are sent as "12345".
            sendRequest(company_name_et.getText().toString(),
                    country_et.getText().toString(),
                    city_et.getText().toString(),
                    code_sp.getText().toString() + contact_num_et.getText().toString(),
                    email_et.getText().toString(),
                    desc.getText().toString(),
                    ConstParams.Key, new Callback<Response>() {
                        @Override
                        public void success(Response Posizion, Response response) {
                            // The reply is used only while the bound views are still present.
                            if (mloading != null) {
                                if (Posizion != null) {
                                    TypedInput body = Posizion.getBody();
                                    String outResponse = "";
                                    try {
                                        // Reads the body line by line and adds the system line
                                        // separator after each line, so the text always ends with
                                        // a separator.
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));
                                        StringBuilder out = new StringBuilder();
                                        String newLine = System.getProperty("line.separator");
                                        String line;
                                        while ((line = reader.readLine()) != null) {
                                            out.append(line);
                                            out.append(newLine);
                                        }
                                        outResponse = out.toString();
                                        Log.d("outResponse", "" + outResponse);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (outResponse != null) {
                                        // Strips quotes and newlines so that a quoted reply such
                                        // as "5" on its own line becomes plain 5 before the number
                                        // test.
                                        String temp = outResponse.replace("\"", "").replace("\n", "");
                                        Log.e("outResponse not null ", temp);

                                        // A positive number means the request was accepted, so
                                        // every field is cleared. -1 shows the failure message
                                        // while the screen is shown. Any other value just hides
                                        // the spinner.
                                        if (temp.matches("-?\\d+") && Integer.parseInt(temp.toString()) > 0) {

                                            // Only text made of an optional minus sign followed by
                                            // digits reaches parseInt; anything else falls through
                                            // to the other branches.
                                            company_name_et.setText("");
                                            contact_num_et.setText("");
                                            desc.setText("");
                                            code_sp.setText("");
                                            country_et.setText("");
                                            city_et.setText("");
                                            email_et.setText("");
                                            // Runs after the base fields are empty, so a subclass
                                            // clears its own fields last.
                                            onRequestSent();

                                        } else if (temp.equals("-1") && isAdded()) {
                                            Snackbar.make(company_name_et,
                                                    getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                                        }

                                        // Reached for every readable reply, whatever its value.
                                        mloading.setVisibility(View.GONE);
                                    }

                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed request only hides the spinner and leaves the entered text
                            // in place for another try.
                            mloading.setVisibility(View.GONE);
                        }
                    });

        } else {
            // Anchored to the company field only so the snackbar can find the screen's root view.
            Snackbar.make(company_name_et, getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the filled form as a photographer request. B2BFragment sends the same form to
     * AddMerchant instead.
     */
    void sendRequest(String fullName, String country, String city, String phone, String email,
                     String details, String key, Callback<Response> cb) {
        // Passes the values straight through. setData supplies the company name as fullName and
        // the joined code and number as phone.
        MapItAPICall.getCallingAPIInterface().RequestPhotographer(fullName, country, city, phone,
                email, details, key, cb);
    }

    /**
     * Called after an accepted request has cleared the fields above, for a subclass to clear the
     * fields it adds.
     */
    void onRequestSent() {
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
