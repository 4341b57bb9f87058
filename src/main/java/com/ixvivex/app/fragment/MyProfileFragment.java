/*
 * Shows the signed-in user's profile and offers logout, editing and account deactivation. onCreate
 * builds the session and language managers from the host activity. onCreateView then inflates and
 * binds the views and calls getData, which needs both steps done first, to fetch the user over the
 * API and fill in the fields, extra phone rows, balances and photo. onStart resets the host
 * activity's shared static toolbar views and turns list_btn into a logout button. Logout and
 * deactivation both post to the API and read the raw reply body as text. They show a Snackbar for
 * the codes -1, -3 and -4, and on success clear the session and restart at LoginActivity.
 */
package com.ixvivex.app.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixvivex.app.LoginActivity;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.UserResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.utils.FireAnalytics;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class MyProfileFragment extends Fragment {
    protected static final String TAG = MyProfileFragment.class.getSimpleName();
    /**
     * These are static, so newInstance and onCreate overwrite them for the whole class and every
     * instance sees the latest values.
     */
    static MyProfileFragment fragment;
    static FragmentActivity act;
    @BindView(R.id.code_sp)
    TextView code_sp;
    @BindView(R.id.linear_child)
    LinearLayout linear_child;
    @BindView(R.id.gender_tv)
    TextView gender_tv;
    @BindView(R.id.premium)
    TextView premium;
    @BindView(R.id.free_balance)
    TextView free_balance;
    @BindView(R.id.et_mobile)
    TextView et_mobile;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.et_birthdate)
    TextView et_birthdate;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.et_email)
    TextView et_email;
    /**
     * Filled in onCreate with the screen size from GlobalFunctions.
     */
    int[] XY;
    /**
     * Created in onCreate; getData, logout and deactivation read the user code from it, so
     * onCreate has to run before the getData call in onCreateView.
     */
    SessionManager mSessionManager;
    View mainLayout;
    String gender_id = "";
    /**
     * Holds the first element of the GetUser reply once getData's success callback has run.
     */
    UserResponse userResponse;
    LanguageSeassionManager languageSeassionManager;

    /**
     * Stores the new fragment and the given activity in the static fields; onCreate later replaces
     * act with the activity the fragment is actually attached to.
     */
    public static MyProfileFragment newInstance(FragmentActivity activity) {
        fragment = new MyProfileFragment();
        act = activity;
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


        } catch (Exception e) {
            // Any exception while reading the screen size or building the managers is only logged,
            // and the managers stay null for later calls.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The layout is inflated with a null parent, so the root view's XML layout params are
            // not resolved against container.
            mainLayout = inflater.inflate(R.layout.fragment_user_info, null);
            // Binding has to come before any use of the @BindView fields, including mloading
            // inside getData.
            ButterKnifeLite.bind(this, mainLayout);


            // The view's height is set from getImageHeight and its width from getImageWidth, both
            // taken for the my_profile_no_img drawable, even though the local names are w and h.
            int w = FixControl.getImageHeight(act, R.drawable.my_profile_no_img);
            int h = FixControl.getImageWidth(act, R.drawable.my_profile_no_img);


            image.getLayoutParams().height = w;
            image.getLayoutParams().width = h;

            // Runs only after binding, so the success callback can write straight into the bound
            // views.
            getData();
        } catch (Exception e) {
            // If inflation, binding or sizing fails, the error is logged and mainLayout is still
            // returned, which is null if inflate itself threw.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // MainActivity's toolbar views are static and shared by every screen, so each fragment
        // sets them again whenever it starts.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.my_profile));
        MainActivity.list_btn.setVisibility(View.VISIBLE);
        MainActivity.list_btn.setImageResource(R.drawable.logout);
        // Passing the current typeface with the BOLD style keeps the font family and only adds
        // weight.
        free_balance.setTypeface(free_balance.getTypeface(), Typeface.BOLD);
        premium.setTypeface(premium.getTypeface(), Typeface.BOLD);

        // Replaces any earlier listener on the shared list_btn with logout, until another screen
        // sets its own.
        MainActivity.list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent straight to LoginActivity with no API call.
                if (mSessionManager.isLoggedin()) {
                    mloading.setVisibility(View.VISIBLE);
                    FireAnalytics.INSTANCE.setEventLogout();
                    // Sends the user code, the Firebase token or an empty string when there is
                    // none, and ConstParams.Key.
                    MapItAPICall.getCallingAPIInterface().Logout(mSessionManager.getUserCode(),
                            FirebaseInstanceId.getInstance().getToken() == null ? "" : FirebaseInstanceId.getInstance().getToken(), ConstParams.Key, new Callback<Response>() {
                                @TargetApi(Build.VERSION_CODES.ECLAIR)
                                @Override
                                public void success(Response response, Response response2) {
                                    // Reads the whole body line by line and adds the platform line
                                    // separator after each line; if reading throws, outResponse
                                    // stays empty and the branch below is skipped.
                                    String outResponse = "";
                                    TypedInput body = response.getBody();
                                    try {
                                        String line;
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));
                                        StringBuilder out = new StringBuilder();
                                        String newLine = System.getProperty("line.separator");

                                        while ((line = reader.readLine()) != null) {
                                            out.append(line).append(newLine);
                                        }
                                        outResponse = out.toString();
                                        Log.d("outResponse", "" + outResponse);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (outResponse != null && outResponse.split(">").length > 2) {
                                        // Takes the text between the second '>' and the next '<':
                                        // for "<a><b>5</b>" the split on '>' gives "<a", "<b",
                                        // "5</b", and splitting "5</b" on '<' leaves "5". A body
                                        // with fewer than two '>' characters has no index 2 to
                                        // read, so it is skipped.
                                        String[] splitLabel = outResponse.split(">");
                                        splitLabel = splitLabel[2].split("<");

                                        // startsWith lets trailing text after the code still
                                        // match, so a value of "-4 x" still shows the
                                        // wrong-password message.
                                        if (splitLabel[0].startsWith("-1")) {
                                            Snackbar.make(et_email, R.string.OperationFailed, BaseTransientBottomBar.LENGTH_LONG).show();
                                        } else if (splitLabel[0].startsWith("-3")) {
                                            Snackbar.make(et_email, R.string.UserNotExistsLabel, BaseTransientBottomBar.LENGTH_LONG).show();
                                        } else if (splitLabel[0].startsWith("-4")) {
                                            Snackbar.make(et_email, R.string.WrongPasswordLabel, BaseTransientBottomBar.LENGTH_LONG).show();
                                        } else {
                                            // Any other value, including a positive number, is
                                            // treated as a successful logout.
                                            Log.e("outResponse not null ", outResponse.toString());

                                            // Clears the session and resets the user code to "0"
                                            // before leaving, then replaces this activity with
                                            // LoginActivity using fade animations.
                                            mSessionManager.logout();
                                            mSessionManager.setUserCode("0");
                                            act.startActivity(new Intent(act, LoginActivity.class));
                                            act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                            act.finish();

                                        }

                                    }
                                    // The loading bar is hidden on every success path, including
                                    // bodies that had too few '>' to parse.
                                    mloading.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // A network failure only hides the loading bar and shows no
                                    // message.
                                    mloading.setVisibility(View.INVISIBLE);

                                }
                            });
                } else {
                    startActivity(new Intent(act, LoginActivity.class));
                    act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    act.finish();
                }
            }
        });

    }

    /**
     * Shows the loading bar and asks the API for the current user's record, using the stored user
     * code and ConstParams.Key.
     */
    public void getData() {
        mloading.setVisibility(View.VISIBLE);

        MapItAPICall.getCallingAPIInterface().GetUser(mSessionManager.getUserCode(),
                ConstParams.Key, new Callback<List<UserResponse>>() {
                    @Override
                    public void success(List<UserResponse> userResponses, Response response) {
                        // Updates run only while mloading is non-null, that is, once binding has
                        // set the views.
                        if (mloading != null) {
                            if (userResponses != null) {
                                // Only the first element of the list is read.
                                userResponse = userResponses.get(0);

                                // The stored phone is split around index 4: for "+123 4567" the
                                // code is "+123" and the mobile is "4567", and the character at
                                // index 4 appears in neither.
                                code_sp.setText(userResponse.getPhone().substring(0, 4));
                                et_mobile.setText(userResponse.getPhone().substring(5));
                                et_email.setText(userResponse.getEmail());
                                et_birthdate.setText(userResponse.getBirthDateDate());

                                // Only 1 and 2 set the gender text; any other value leaves the
                                // field as it is.
                                if (userResponse.getSex().equals(1)) {
                                    gender_tv.setText(act.getString(R.string.male));
                                } else if (userResponse.getSex().equals(2)) {
                                    gender_tv.setText(act.getString(R.string.female));
                                }


                                // Other phones arrive as one comma-separated string, and spaces
                                // around the commas are dropped: "+111 2222 , +333 4444" becomes
                                // two entries. An empty string leaves the list empty, so no rows
                                // are added.
                                List<String> myList = new ArrayList<String>();
                                if (userResponse.getOtherPhones().length() > 0) {
                                    myList = new ArrayList<String>(Arrays.asList(userResponse.getOtherPhones().split("\\s*,\\s*")));
                                }

                                for (String phone : myList) {
                                    // Each extra phone gets its own row_phone2 view, which is
                                    // added under linear_child.
                                    View view = getLayoutInflater().inflate(R.layout.row_phone2, null);

                                    // These locals hide the fields of the same names, so inside
                                    // the loop they refer to the row's views and not the main
                                    // phone fields.
                                    TextView et_mobile = view.findViewById(R.id.et_mobile);
                                    TextView code_sp = (TextView) view.findViewById(R.id.code_sp);

                                    // Only phones longer than five characters get a row: "+123 4"
                                    // shows code "+123" and mobile "4", while "+1234" is skipped.
                                    if (phone.length()>5) {
                                        et_mobile.setText(phone.substring(5));
                                        code_sp.setText(phone.substring(0, 4));
                                        linear_child.addView(view);
                                    }
                                }



                                // Both balances are shown as the amount followed by a space and
                                // the price_unit string.
                                free_balance.setText(userResponse.getFreeCreditAmount() +
                                        " " + act.getString(R.string.price_unit));
                                premium.setText(userResponse.getActualCreditAmount() +
                                        " " + act.getString(R.string.price_unit));




                                // An empty photo string leaves the image view untouched.
                                if (userResponse.getPhoto().length() > 0) {
                                    Uri uri = Uri.parse(userResponse.getPhoto());

                                    // Only the last path segment is re-encoded, so a photo at
                                    // "a/b/my photo.jpg" is loaded as "a/b/my%20photo.jpg", with
                                    // splash_bg shown until it arrives.
                                    String encodedFileName = Uri.encode(uri.getLastPathSegment());
                                    String newURLString = uri.toString().replace(
                                            uri.getLastPathSegment(), encodedFileName);
                                    Picasso.with(act).load(newURLString).fit().centerCrop()
                                            .placeholder(R.drawable.splash_bg).into(image);


                                }
                            }
                            // Hidden after every success, even when the list was null and no field
                            // was filled.
                            mloading.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request hides the bar and only logs the error.
                        mloading.setVisibility(View.GONE);
                        Log.e("SSSSSSS", error.getMessage() + "//" + error.toString());
                    }
                });

    }


    /**
     * Opens EditMyProfileFragment in the content_home container of the stored activity.
     */
    @OnClick(R.id.tv_edit)
    public void tvEdit() {
        Navigator.loadFragment2(act, EditMyProfileFragment.newInstance(act),
                R.id.content_home, true, "");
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
     * Opens a password dialog; saving it asks the API to deactivate the account.
     */
    @OnClick(R.id.tv_cancel)
    private void setCancel() {
        //cancel profile dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_unsubscribe);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The password typed here is sent as-is with the deactivation request.
        final EditText pass = (EditText) dialog.findViewById(R.id.editText);

        TextView save = (TextView) dialog.findViewById(R.id.save);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password makes no request and puts the DataMissing error on the field.
                if (pass.getText().toString().length() > 0) {
                    mloading.setVisibility(View.VISIBLE);
                    FireAnalytics.INSTANCE.setEventDeActivate();
                    // Sends the user code, the typed password and ConstParams.Key.
                    MapItAPICall.getCallingAPIInterface().Deactivate(mSessionManager.getUserCode(), pass.getText().toString(), ConstParams.Key, new Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            // Reads the body the same way as logout, so a read error leaves
                            // outResponse empty and none of the branches match.
                            String outResponse = "";
                            TypedInput body = response.getBody();
                            try {
                                String line;
                                BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));
                                StringBuilder out = new StringBuilder();
                                String newLine = System.getProperty("line.separator");

                                while ((line = reader.readLine()) != null) {
                                    out.append(line).append(newLine);
                                }
                                outResponse = out.toString();
                                Log.d("outResponse", "" + outResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (outResponse != null) {
                                // Quotes and newlines are stripped so that a body of "\"12\"\n"
                                // becomes "12" before the checks below.
                                outResponse = outResponse.replace("\"", "");
                                outResponse = outResponse.replace("\n", "");

                                Log.e("outResponse not null ", outResponse);


                                // Any positive value means the account was deactivated. Zero,
                                // negative codes other than -1, -3 and -4, and no number show no
                                // message.
                                if (outResponse.matches("-?\\d+") && Integer.parseInt(outResponse.toString()) > 0) {
                                    Log.e("outResponse not null ", outResponse.toString());


                                    // Same exit sequence as logout: clear the session, reset the
                                    // user code to "0", then replace the activity with
                                    // LoginActivity.
                                    mSessionManager.logout();
                                    mSessionManager.setUserCode("0");
                                    act.startActivity(new Intent(act, LoginActivity.class));
                                    act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    act.finish();

                                    // The dialog is closed only on this success path; error codes
                                    // leave it open so the password can be retyped.
                                    dialog.cancel();

                                } else if (outResponse.equals("-1")) {
                                    Snackbar.make(et_email, R.string.OperationFailed, BaseTransientBottomBar.LENGTH_LONG).show();
                                } else if (outResponse.equals("-3")) {
                                    Snackbar.make(et_email, R.string.UserNotExistsLabel, BaseTransientBottomBar.LENGTH_LONG).show();
                                } else if (outResponse.equals("-4")) {
                                    Snackbar.make(et_email, R.string.WrongPasswordLabel, BaseTransientBottomBar.LENGTH_LONG).show();
                                }
                            }
                            // The bar is hidden after every success, including unmatched values.
                            mloading.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A network failure hides the bar and leaves the dialog open.
                            mloading.setVisibility(View.INVISIBLE);

                        }
                    });
                } else
                    pass.setError(getActivity().getString(R.string.DataMissing));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is the only way to close the dialog without a successful deactivation.
                dialog.cancel();
            }
        });
        // With cancelable off, the back key and taps outside do not dismiss the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }


}
