/*
 * Runs the sign-up screen. onCreate marks each required field's hint with a colored asterisk,
 * loads the country list for the dialing-code picker and asks RegisterController for user types,
 * which come back through onGetUserTypesSuccess to fill a spinner. signup validates the form, then
 * passes the chosen dialing code plus phone number, email, full name, user type id and password to
 * register. register calls the registration endpoint and parses its raw text reply: a negative
 * status becomes a message, and any other value has its trailing code saved to SessionManager with
 * the credentials before ConfirmationActivity opens. countryList, pos and the two user-type lists
 * are shared between the network callbacks and signup.
 */
package com.ixvivex.app.views.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixvivex.app.ConfirmationActivity;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.TermsActivity;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.LocaleHelper;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.utils.FireAnalytics;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegisterActivity extends AppCompatActivity implements RegisterListener {
    /**
     * Static, so one SessionManager is shared by every instance of this activity and is reassigned
     * in each onCreate; the country menu and the register callback both write to it.
     */
    static SessionManager mSessionManager;
    LanguageSeassionManager langSessionManager;
    /**
     * Filled by the countries request; the popup menu uses each entry's index as the item order,
     * so that order maps back to this list.
     */
    List<CountryResponse> countryList = new ArrayList<>();
    /**
     * Index into countryList of the chosen dialing code; it starts at 0 to match the first country
     * that the countries callback shows in code_sp.
     */
    int pos = 0;
    /**
     * userTypesIds and userTypesNames are parallel lists: the spinner shows the names, so its
     * selected position picks the matching id in signup.
     */
    List<String> userTypesIds = new ArrayList<String>();
    List<String> userTypesNames = new ArrayList<String>();
    @BindView(R.id.et_username)
    EditText username;
    @BindView(R.id.et_email)
    EditText email;
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.etFullname)
    EditText etFullname;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.code_sp)
    EditText code_sp;
    @BindView(R.id.spUserTypes)
    Spinner spUserTypes;
    @BindView(R.id.check_terms)
    CheckBox check_terms;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach is wrapped by Calligraphy, so both apply
        // to this activity's resources and inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnifeLite.bind(this);
        langSessionManager = new LanguageSeassionManager(this);

        mSessionManager = new SessionManager(this);
        // Only the Arabic language setting changes anything here, right-aligning the password
        // field; a null, empty, English or other value leaves the default gravity.
        if (langSessionManager.getLang() != null && !langSessionManager.getLang().equals("")) {
            if (!langSessionManager.getLang().equals("en")) {
                if (langSessionManager.getLang().equals("ar")) {
                    password.setGravity(Gravity.RIGHT);
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Translucent status bar
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // IME Next on the phone field moves focus to email; any other action returns false so the
        // system handles it as usual.
        username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    email.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });
        // Set Hint Label
        String mobilePart1 = getString(R.string.MobileLabel);
        // Each hint is the label followed by "*", and the span runs from the label's length to the
        // end, so only the asterisk is colored; a 6-character label gives span [6, 7).
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mobilePart1);
        int start = builder.length();
        String mobilePart2 = "*";
        builder.append(mobilePart2);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#14b9e8")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        username.setHint(builder);
        // Set Hint Label
        String emailPart1 = getString(R.string.EmailLabel);
        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        builder2.append(emailPart1);
        int start2 = builder2.length();
        String emailPart2 = "*";
        builder2.append(emailPart2);
        int end2 = builder2.length();
        builder2.setSpan(new ForegroundColorSpan(Color.parseColor("#14b9e8")), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        email.setHint(builder2);
        // Set Hint Label
        String passwordPart1 = getString(R.string.PasswordLabel);
        SpannableStringBuilder builder3 = new SpannableStringBuilder();
        builder3.append(passwordPart1);
        int start3 = builder3.length();
        String passwordPart2 = "*";
        builder3.append(passwordPart2);
        int end3 = builder3.length();
        builder3.setSpan(new ForegroundColorSpan(Color.parseColor("#14b9e8")), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        password.setHint(builder3);
        // Set Hint Label
        String etFullnamePart1 = getString(R.string.label_full_name);
        SpannableStringBuilder builderArea = new SpannableStringBuilder();
        builderArea.append(etFullnamePart1);
        int startArea = builderArea.length();
        String etFullnamePart2 = "*";
        builderArea.append(etFullnamePart2);
        int endArea = builderArea.length();
        builderArea.setSpan(new ForegroundColorSpan(Color.parseColor("#14b9e8")), startArea, endArea, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        etFullname.setHint(builderArea);

        // The loading indicator covers the countries request; both success and failure hide it
        // with GONE.
        mloading.setVisibility(View.VISIBLE);
        // On success the list is replaced and the first country's code is shown, and only then
        // does code_sp get its click handler, so the picker cannot open before countries have
        // loaded.
        MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
            @Override
            public void success(List<CountryResponse> countriesRes, Response response) {
                mloading.setVisibility(View.GONE);
                if (countriesRes != null) {
                    countryList.clear();
                    countryList.addAll(countriesRes);
                    code_sp.setText(countryList.get(0).getCCode());
                    code_sp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu menu = new PopupMenu(RegisterActivity.this, code_sp);
                            // Every item gets id 0 and its list index as its order, so the click
                            // handler reads getOrder, not getItemId, to find the country.
                            int count = 0;
                            for (CountryResponse city : countryList) {
                                menu.getMenu().add(0, 0, count, city.getTitleEN() + " (" + city.getCCode() + ")");
                                count++;
                            }

                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    code_sp.setText(countryList.get(item.getOrder()).getCCode());
                                    // The session's country id is written only when the user picks
                                    // an entry here, not for the default first country.
                                    mSessionManager.setCountryId(countryList.get(item.getOrder()).getId());
                                    pos = item.getOrder();
                                    return true;
                                }
                            });
                            menu.show();
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                Snackbar.make(email, getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
            }
        });

        // Runs alongside the countries request. The activity is passed in, and
        // onGetUserTypesSuccess below is the RegisterListener callback that fills the user-type
        // spinner.
        new RegisterController(this).getUserTypes();
    }


    @OnClick(R.id.skip)
    public void skip() {
        // NEW_TASK with CLEAR_TASK clears the existing back stack, so MainActivity becomes the
        // root and Back cannot return here; finish then drops this screen as well.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
    public void gotoTerms(View v) {
        // Opens TermsActivity above this screen without finishing it, so Back returns to the
        // filled-in form.
        startActivity(new Intent(this, TermsActivity.class));
    }


    @OnClick(R.id.btn_signup)
    public void signup() {
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard, using email's window token, before any check runs.
        inputManager.hideSoftInputFromWindow(email.getWindowToken(), 0);
        // Checks run in order, and the first one that fails shows its message: all four text
        // fields non-empty, email accepted by FixControl, password at least 3 characters, terms
        // checked, then countries loaded and a user type selected.
        if (email.getText().toString().length() > 0 && password.getText().toString().length() > 0 &&
                username.getText().toString().length() > 0 && etFullname.getText().toString().length() > 0
        ) {
            if (FixControl.isValidEmaillId(email.getText().toString())) {
                if (password.getText().toString().length() > 2) {
                    if (check_terms.isChecked()){
                        // getSelectedItemPosition returns -1 when the spinner has no selection, as
                        // before user types arrive; the countryList check keeps
                        // countryList.get(pos) from running on an empty list.
                        if (countryList.isEmpty() || spUserTypes.getSelectedItemPosition() < 0) {
                            Snackbar.make(email, getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        // The user name sent is the dialing code, a space and the typed number, so
                        // code "+12" and "345" become "+12 345"; the selected user-type id string
                        // must parse as an int.
                        register(countryList.get(pos).getCCode() + " " + username.getText().toString(),
                        email.getText().toString(), etFullname.getText().toString(),
                        Integer.parseInt(userTypesIds.get(spUserTypes.getSelectedItemPosition())),
                        password.getText().toString());
                    }else {
                        Snackbar.make(email, getString(R.string.MustAgreeFirst), Snackbar.LENGTH_LONG).show();
                    }

                } else {
                    Snackbar.make(email, getString(R.string.PasswordIsWrongLabel), Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(email, getString(R.string.EmailIsWrongLabel), Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(email, getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
        }
    }

    private void register(String userName, String emailAddress, String fullName, Integer userTypeId, String password) {
        mloading.setVisibility(View.VISIBLE);
        // The analytics event is logged before the request, so it fires whether registration then
        // succeeds or fails.
        FireAnalytics.INSTANCE.setEventRegisterUser();

        // The Firebase token is sent as an empty string when getToken returns null.
        MapItAPICall.getCallingAPIInterface().registration("", userTypeId, fullName, "",
                "0", "", "1", userName, "",
                emailAddress, password, FirebaseInstanceId.getInstance().getToken() == null ? "" : FirebaseInstanceId.getInstance().getToken(), "",
                "",
                ConstParams.Key, new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        BufferedReader reader = null;

                        TypedInput in = result.getBody();
                        String outResponse = "";
                        try {
                            // Reads the raw body line by line and appends the platform line
                            // separator after each line; if reading throws, outResponse stays
                            // empty.
                            reader = new BufferedReader(new InputStreamReader(in.in()));
                            StringBuilder out = new StringBuilder();
                            String newLine = System.getProperty("line.separator");
                            String line;
                            while ((line = reader.readLine()) != null) {
                                out.append(line);
                                out.append(newLine);
                            }
                            outResponse = out.toString();
                            Log.d("outResponse", "" + outResponse);
                        } catch (Exception mEx) {
                            mEx.printStackTrace();

                        }
                        // The reply is split on ">" and the third piece is cut at the first "<".
                        // For "a>b>12-34<c" the pieces are "a", "b" and "12-34<c", giving curID
                        // "12-34". Fewer than three pieces, including the empty reply left by a
                        // read error, shows OperationFailed.
                        if (outResponse != null && outResponse.split(">").length < 3) {
                            Snackbar.make(email, getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                        } else if (outResponse != null) {
                            String[] sTemp = outResponse.split(">");
                            String curID = sTemp[2].split("<")[0];
                            // These are prefix checks, so "-1" also catches any curID that begins
                            // with those two characters, such as "-10"; any value not matching a
                            // listed prefix is handled as success.
                            if (curID.startsWith("-1")) {
                                Snackbar.make(email, getString(R.string.OperationFailed), Snackbar.LENGTH_LONG).show();
                            }else if (curID.startsWith("-3")) {
                                // Mobile number already exists
                                Snackbar.make(email, getString(R.string.PhoneExists), Snackbar.LENGTH_LONG).show();
                            }else if (curID.startsWith("-4")) {
                                // Email already exists
                                Snackbar.make(email, getString(R.string.EmailExists), Snackbar.LENGTH_LONG).show();
                            }else if (curID.startsWith("-5")) {
                                // User name already exists
                                Snackbar.make(email, getString(R.string.UserNameExists), Snackbar.LENGTH_LONG).show();
                            } else {

                                // The last "-" separated part is the code: "12-34" gives "34", and
                                // a curID without "-" is used whole. A curID made only of dashes
                                // splits to an empty array, which the length check skips.
                                String[] sTemp2 = curID.split("-");
                                if (sTemp2.length > 0) {
                                    // The stored user name is the combined dialing-code and phone
                                    // string built in signup. It is saved with the password and
                                    // the code before ConfirmationActivity starts with the code as
                                    // its Id extra.
                                    mSessionManager.setUserName(userName);
                                    mSessionManager.setUserPassword(password);

                                    mSessionManager.setUserCode(sTemp2[sTemp2.length - 1]);
                                    startActivity(new Intent(RegisterActivity.this, ConfirmationActivity.class).putExtra(ConstParams.Id, sTemp2[sTemp2.length - 1]));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();
                                }
                            }
                        }

                        // Reached for every parsed reply, error statuses included, so the
                        // indicator clears; on the success path this runs after finish has been
                        // requested.
                        mloading.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or HTTP failure only hides the indicator.
                        mloading.setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Override
    public void onGetUserTypesSuccess(@Nullable List<? extends PropertyTypesResponse> response) {
        // Both lists are cleared and refilled together, so they keep the same length and order for
        // the position lookup in signup.
        userTypesIds.clear();
        userTypesNames.clear();
        for (PropertyTypesResponse type : response) {
            userTypesIds.add(type.getId());
            userTypesNames.add(type.getTitleEN());
        }

        // layout_spinner_item renders the closed spinner, and the platform
        // simple_spinner_dropdown_item renders each row of the open list.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.layout_spinner_item, userTypesNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spUserTypes.setAdapter(spinnerArrayAdapter);
    }
}
