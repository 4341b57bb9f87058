/*
 * Signs a user in against the server and stores the session. On create it applies the stored
 * language and fetches the country list, preselecting the first country's calling code; a popup
 * lets the user pick another, and pos keeps that choice as an index into countryList. The login
 * button checks that the fields are filled and that countries have loaded, then builds the user
 * name from the chosen code and the mobile number. The private login call sends the name, the
 * password and the push token, reads the raw reply body, and either shows an error snackbar or
 * saves the session and moves on.
 */
package com.ixvivex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixvivex.app.classes.Const;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.LocaleHelper;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.utils.FireAnalytics;
import com.ixvivex.app.views.register.RegisterActivity;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Sign-in screen, opened from every entry that needs a logged-in user. The user signs in with the
 * mobile number they registered with, sent as "country code, a space, the number" exactly as
 * RegisterActivity registers it, and the password. Login answers an .asmx string whose value is the
 * user id on success or a negative code (-1 failed, -3 no such user, -4 wrong password). On success
 * the session is stored and MainActivity opens. The screen also leads to RegisterActivity,
 * ForgetPassActivity, and back to MainActivity without signing in (skip).
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Used as a picker rather than for typing: a tap opens the country popup, and its text shows
     * the calling code of countryList[pos].
     */
    @BindView(R.id.code_sp)
    EditText code_sp;
    @BindView(R.id.et_mobile)
    EditText mobile;
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.loading)
    ProgressBar mloading;

    /**
     * Static, so every LoginActivity instance shares it; each onCreate replaces it with a new
     * SessionManager over the same preferences.
     */
    static SessionManager mSessionManager;
    LanguageSeassionManager langSessionManager;
    /**
     * Empty until GetCountries succeeds; login() refuses to send while it is empty, so a failed
     * fetch blocks signing in on this screen.
     */
    List<CountryResponse> countryList = new ArrayList<>();
    /** Index in countryList of the chosen country code. */
    int pos = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first and the font wrapper goes around that context, so the screen
        // gets both the stored language and the default font.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnifeLite.bind(this);
        langSessionManager = new LanguageSeassionManager(this);
        mSessionManager = new SessionManager(this);

        // The stored language, English when none is stored (as ForgetPassActivity does).
        String lang = langSessionManager.getLang();
        // getLang returns "" when nothing is stored; any stored value other than "en" or "ar"
        // leaves the locale as attachBaseContext set it.
        if (lang == null || lang.equals("")) {
            LocaleHelper.setLocale(this, "en");
        } else if (lang.equals("en") || lang.equals("ar")) {
            LocaleHelper.setLocale(this, lang);
            if (lang.equals("ar")) {
                // Right-aligns the password field for the right-to-left Arabic layout.
                password.setGravity(Gravity.RIGHT);
            }
        }
        // The translucent status bar flag exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mloading.setVisibility(View.VISIBLE);
        // The spinner stays visible until either callback hides it.
        MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
            @Override
            public void success(List<CountryResponse> countriesRes, Response response) {
                mloading.setVisibility(View.GONE);
                // On an empty or null list, countryList stays empty, so the code field stays blank
                // and login() shows DataMissing.
                if (countriesRes != null && countriesRes.size() > 0) {
                    countryList.clear();
                    countryList.addAll(countriesRes);
                    // Matches pos, which starts at 0, so the shown code and the code sent at login
                    // agree before the user picks anything.
                    code_sp.setText(countryList.get(0).getCCode());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                Snackbar.make(mobile, getString(R.string.check_internet_conection), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.code_sp)
    public void chooseCode() {
        // The popup is anchored to the code field and lists the countries in countryList order.
        PopupMenu menu = new PopupMenu(this, code_sp);
        int count = 0;
        for (CountryResponse country : countryList) {
            // The order is the index in countryList, read back in the click handler.
            menu.getMenu().add(0, 0, count, ("ar".equals(langSessionManager.getLang()) ? country.getTitleAR() : country.getTitleEN())
                    + " (" + country.getCCode() + ")");
            count++;
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The order was set to the item's index in countryList, so it can be used directly
                // as pos.
                pos = item.getOrder();
                code_sp.setText(countryList.get(pos).getCCode());
                return true;
            }
        });
        menu.show();
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // Hides the soft keyboard before the request so the snackbar and spinner are not covered;
        // with no focused view there is no keyboard to hide.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        // All three checks must pass: a mobile number, a password and a loaded country list. The
        // lengths are checked on the untrimmed text, and only the mobile number is trimmed when it
        // is sent.
        if (mobile.getText().toString().length() > 0 && password.getText().toString().length() > 0 && countryList.size() > 0) {
            // The same user name RegisterActivity registers and stores: "+965 12345678".
            login(countryList.get(pos).getCCode() + " " + mobile.getText().toString().trim(), password.getText().toString());
        } else {
            Snackbar.make(mobile, getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * userName and userPassword are final so the callback can store them in the session on
     * success.
     */
    private void login(final String userName, final String userPassword) {
        mloading.setVisibility(View.VISIBLE);
        // The analytics event is logged on every attempt, before the server answers.
        FireAnalytics.INSTANCE.setEventLoginUser();
        // The token can be null before Firebase has issued one; an empty string is sent then.
        String token = FirebaseInstanceId.getInstance().getToken();
        MapItAPICall.getCallingAPIInterface().Login(userName, userPassword, token == null ? "" : token,
                Const.PARAM_DEVICE_TYPE, ConstParams.Key, new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        // Stays "" if reading the body throws.
                        String outResponse = "";
                        TypedInput in = result.getBody();
                        try {
                            // Reads the whole reply line by line and rejoins it with the platform
                            // line separator, so the text keeps its line breaks.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(in.in()));
                            StringBuilder out = new StringBuilder();
                            String newLine = System.getProperty("line.separator");
                            String line;
                            while ((line = reader.readLine()) != null) {
                                out.append(line).append(newLine);
                            }
                            outResponse = out.toString();
                            Log.d("outResponse", "" + outResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // INVISIBLE hides the spinner but keeps its layout space, unlike the GONE
                        // used for the country request.
                        mloading.setVisibility(View.INVISIBLE);

                        // The value of <string ...>VALUE</string>: the user id or a negative code.
                        String curID = outResponse.split(">")[2].split("<")[0].trim();
                        // The codes are matched by prefix, in this order. Any value that starts
                        // with none of "-1", "-3" or "-4" is taken as the user id and treated as
                        // success.
                        if (curID.startsWith("-1")) {
                            Snackbar.make(mobile, getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                        } else if (curID.startsWith("-3")) {
                            Snackbar.make(mobile, getString(R.string.UserNotExistsLabel), Snackbar.LENGTH_LONG).show();
                        } else if (curID.startsWith("-4")) {
                            Snackbar.make(mobile, getString(R.string.WrongPasswordLabel), Snackbar.LENGTH_LONG).show();
                        } else {
                            // The user code is what the rest of the app reads as the signed-in id.
                            // The password call removes any stored password instead of saving it,
                            // and LoginSeassion sets the logged-in flag last.
                            mSessionManager.setUserCode(curID);
                            mSessionManager.setUserName(userName);
                            mSessionManager.setUserPassword(userPassword);
                            mSessionManager.LoginSeassion();
                            // finish() removes the login screen, so back from MainActivity does
                            // not return to it.
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.INVISIBLE);
                        Snackbar.make(mobile, getString(R.string.check_internet_conection), Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    @OnClick(R.id.tv_forget)
    public void forget() {
        // Not finished, so back from the reset screen returns here.
        startActivity(new Intent(this, ForgetPassActivity.class));
    }

    @OnClick(R.id.tv_register)
    public void register() {
        startActivity(new Intent(this, RegisterActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /** Back to the app without signing in, as RegisterActivity's skip does. */
    @OnClick(R.id.skip)
    public void skip() {
        // NEW_TASK together with CLEAR_TASK discards the back stack, so MainActivity becomes the
        // only screen in the task, opened without a session.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
