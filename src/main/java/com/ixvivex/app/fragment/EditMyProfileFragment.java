/*
 * Runs a profile form whose state is split between the bound views, a few string fields and two
 * parallel lists that hold the other-phone rows. Creating the view clears those lists, then sends
 * GetCountries and GetUser side by side: the user reply fills the form, and the country list feeds
 * the code and country popups. Saving validates first. It then either uploads a newly picked photo
 * on a background task and calls editUser from that task's onPostExecute, or calls editUser at
 * once. EditUser and ChangePassword both read their reply through readNumber and turn the number
 * into a dialog or a snackbar.
 */
package com.ixvivex.app.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.UserResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.utils.FireAnalytics;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * Edits the signed-in user's profile, opened from MyProfileFragment's edit link. It loads the user
 * with GetUser and saves name, mobile (code and number, "+965 12345678"), other phones (the same
 * form, comma separated), e-mail, sex ("1" male, "2" female), birth date (dd/MM/yyyy), country and
 * photo with EditUser. A newly picked photo is first uploaded to ConstParams.UPLOAD_URL2 as the
 * multipart part "pic" under a generated file name, and that name is what EditUser receives (the
 * current photo's file name otherwise). The password is changed separately with ChangePassword.
 * EditUser and ChangePassword answer a bare number: the user id, or a negative code.
 */
public class EditMyProfileFragment extends Fragment {
    protected static final String TAG = EditMyProfileFragment.class.getSimpleName();
    static EditMyProfileFragment fragment;
    /**
     * Shared across instances; onCreate resets it to the hosting activity, which the popups,
     * dialogs, Picasso and navigation use.
     */
    static FragmentActivity act;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.code_sp)
    EditText code_sp;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.linear_child)
    LinearLayout linear_child;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.gender_tv)
    TextView gender_tv;
    @BindView(R.id.et_birthdate)
    TextView et_birthdate;
    @BindView(R.id.country_tv)
    TextView country_tv;
    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    View mainLayout;
    /**
     * The loaded user. save refuses to run while it is null, and editUser passes on its last name
     * and user name unchanged.
     */
    UserResponse userResponse;
    /**
     * Filled by GetCountries. Both popups index it by a menu item's order, so they stay empty
     * until that reply arrives, and for good if it fails.
     */
    List<CountryResponse> countryList = new ArrayList<>();
    /**
     * Sex as EditUser expects it; it stays "0" unless the user reply holds 1 or 2 or the user
     * picks one.
     */
    String gender_id = "0";
    /**
     * Country id sent to EditUser; it is "0" until the user reply or the country popup sets it.
     */
    String country_id = "0";
    /** Local path of a newly picked photo; null while the current photo stays. */
    String photoPath;
    /** File name sent as EditUser's photo. */
    String photoName = "";
    /** Other phones: row i has its code in codes[i] and its number in numbers[i]. */
    List<EditText> numbers = new ArrayList<>();
    List<EditText> codes = new ArrayList<>();

    public static EditMyProfileFragment newInstance(FragmentActivity activity) {
        fragment = new EditMyProfileFragment();
        act = activity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        mSessionManager = new SessionManager(act);
        languageSeassionManager = new LanguageSeassionManager(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragment_edit_profile, null);
        ButterKnifeLite.bind(this, mainLayout);
        // Each new view starts with an empty linear_child, so the previous view's row fields are
        // dropped here before getData adds rows again. Stale entries would also break the pairing
        // of codes[i] with numbers[i].
        numbers.clear();
        codes.clear();
        getCountries();
        getData();
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.account_edit_profile));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Null-safe string: null becomes empty, and anything else passes through unchanged.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private String countryName(CountryResponse country) {
        // Arabic title when the saved language is "ar", English title otherwise.
        return "ar".equals(languageSeassionManager.getLang()) ? country.getTitleAR() : country.getTitleEN();
    }

    private void getCountries() {
        // Failures are ignored; the code and country popups then simply stay empty.
        MapItAPICall.getCallingAPIInterface().GetCountries("0", ConstParams.Key, new Callback<List<CountryResponse>>() {
            @Override
            public void success(List<CountryResponse> countryResponses, Response response) {
                if (countryResponses != null) {
                    countryList.clear();
                    countryList.addAll(countryResponses);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void getData() {
        mloading.setVisibility(View.VISIBLE);
        // Fetches by the session's user code and uses only the first entry of the list.
        MapItAPICall.getCallingAPIInterface().GetUser(mSessionManager.getUserCode(), ConstParams.Key, new Callback<List<UserResponse>>() {
            @Override
            public void success(List<UserResponse> userResponses, Response response) {
                mloading.setVisibility(View.GONE);
                // A null or empty reply leaves the form blank, and save keeps refusing because
                // userResponse stays null.
                if (userResponses == null || userResponses.isEmpty())
                    return;
                userResponse = userResponses.get(0);
                et_name.setText(nz(userResponse.getFirstName()));
                // Phones are "code number": the code is what comes before the first space.
                String phone = nz(userResponse.getPhone());
                int space = phone.indexOf(' ');
                // Example: "+965 12345678" has its space at index 4, giving code "+965" and number
                // "12345678". With no space, or a space at index 0, the code is empty and the
                // whole string becomes the number.
                code_sp.setText(space > 0 ? phone.substring(0, space) : "");
                et_mobile.setText(space > 0 ? phone.substring(space + 1) : phone);
                if (nz(userResponse.getOtherPhones()).trim().length() > 0) {
                    // Splits on commas together with any spaces around them, so "+965 111 , +966
                    // 222" gives two rows, each split at its first space like the main phone.
                    for (String other : Arrays.asList(userResponse.getOtherPhones().trim().split("\\s*,\\s*"))) {
                        int s = other.indexOf(' ');
                        addPhoneRow(s > 0 ? other.substring(0, s) : "", s > 0 ? other.substring(s + 1) : other);
                    }
                }
                et_email.setText(nz(userResponse.getEmail()));
                et_birthdate.setText(nz(userResponse.getBirthDateDate()));
                Integer sex = userResponse.getSex();
                // Any other sex value leaves gender_id at "0" and the label unchanged.
                if (sex != null && (sex == 1 || sex == 2)) {
                    gender_id = sex.toString();
                    gender_tv.setText(act.getString(sex == 1 ? R.string.male : R.string.female));
                }
                if (userResponse.getCountryId() != null) {
                    country_id = userResponse.getCountryId().toString();
                    country_tv.setText("ar".equals(languageSeassionManager.getLang()) ? userResponse.getCountryAR() : userResponse.getCountryEN());
                }
                if (nz(userResponse.getPhoto()).length() > 0) {
                    Uri uri = Uri.parse(userResponse.getPhoto());
                    // EditUser takes the file name, as EditPropertyFragment sends its server photos.
                    photoName = nz(uri.getLastPathSegment());
                    // A photo picked before this reply arrived keeps its preview instead of being
                    // replaced by the server photo.
                    if (photoPath == null) {
                        // Rebuilds the load URL with the file name percent-encoded; for example, a
                        // space in the name becomes %20.
                        String url = uri.toString().replace(photoName, Uri.encode(photoName));
                        Picasso.with(act).load(url).fit().centerCrop().placeholder(R.drawable.my_profile_no_img).into(image);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                // A failed load leaves the form as it was and userResponse null, so saving stays
                // blocked.
                Snackbar.make(mainLayout, R.string.check_internet_conection, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /** Lets the user pick a country code into the given field. */
    private void chooseCode(final EditText code) {
        // Each item gets id 0 and its list index as its order, and the click handler reads that
        // order back to find the country. Choosing a country writes its calling code into the
        // given field.
        PopupMenu popup = new PopupMenu(act, code);
        int count = 0;
        for (CountryResponse country : countryList) {
            popup.getMenu().add(0, 0, count, countryName(country) + " (" + country.getCCode() + ")");
            count++;
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                code.setText(countryList.get(item.getOrder()).getCCode());
                return true;
            }
        });
        popup.show();
    }

    @OnClick(R.id.code_sp)
    public void chooseMainCode() {
        chooseCode(code_sp);
    }

    /** Adds an other-phone row (row_phone) with its code picker and delete button. */
    private void addPhoneRow(String code, String number) {
        // row_phone reuses the ids et_mobile and code_sp; they are looked up inside the row view,
        // not taken from the fragment's fields of the same names.
        final View view = getLayoutInflater().inflate(R.layout.row_phone, null);
        final EditText mobile_et = view.findViewById(R.id.et_mobile);
        final EditText code_et = view.findViewById(R.id.code_sp);
        ImageView delete = view.findViewById(R.id.delete);
        // Not focusable, so a tap runs the code picker instead of opening the keyboard.
        code_et.setFocusable(false);
        code_et.setText(code);
        mobile_et.setText(number);
        code_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCode(code_et);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row view and both of its fields together, so codes[i] and numbers[i]
                // still belong to the same row.
                linear_child.removeView(view);
                numbers.remove(mobile_et);
                codes.remove(code_et);
            }
        });
        linear_child.addView(view);
        numbers.add(mobile_et);
        codes.add(code_et);
    }

    @OnClick(R.id.addMobile)
    public void addMobile() {
        // A new row starts with the main phone's code and an empty number.
        addPhoneRow(code_sp.getText().toString(), "");
    }

    @OnClick(R.id.gender_tv)
    public void chooseGender() {
        PopupMenu popup = new PopupMenu(act, gender_tv);
        // The item ids 1 and 2 become gender_id directly.
        popup.getMenu().add(0, 1, 0, act.getString(R.string.male));
        popup.getMenu().add(0, 2, 1, act.getString(R.string.female));
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                gender_id = String.valueOf(item.getItemId());
                gender_tv.setText(item.getTitle());
                return true;
            }
        });
        popup.show();
    }

    @OnClick(R.id.et_birthdate)
    public void chooseBirthDate() {
        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        final Calendar calendar = Calendar.getInstance();
        try {
            // Parses the current text as dd/MM/yyyy; empty or other text throws, and the exception
            // is ignored.
            calendar.setTime(format.parse(et_birthdate.getText().toString()));
        } catch (Exception e) {
            // No date yet: the picker starts at today.
        }
        new DatePickerDialog(act, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based like Calendar's, so March arrives as 2 and is
                // formatted as 03.
                calendar.set(year, month, dayOfMonth);
                et_birthdate.setText(format.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.country_tv)
    public void chooseCountry() {
        PopupMenu popup = new PopupMenu(act, country_tv);
        int count = 0;
        for (CountryResponse country : countryList) {
            popup.getMenu().add(0, 0, count, countryName(country));
            count++;
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                CountryResponse country = countryList.get(item.getOrder());
                // Keeps the chosen country's id for EditUser, while the label follows the current
                // language.
                country_id = country.getId();
                country_tv.setText(countryName(country));
                return true;
            }
        });
        popup.show();
    }

    /** Picks one photo with the image picker; the result arrives in onActivityResult (code 100). */
    @OnClick({R.id.image, R.id.tv_change_photo})
    public void choosePhoto() {
        if (GlobalFunctions.isReadStorageAllowed(act)) {
            ImagePicker.with(EditMyProfileFragment.this)
                    .setToolbarColor("#212121")
                    .setStatusBarColor("#000000")
                    .setToolbarTextColor("#FFFFFF")
                    .setToolbarIconColor("#FFFFFF")
                    .setProgressBarColor("#4CAF50")
                    .setBackgroundColor("#212121")
                    .setCameraOnly(false)
                    .setMultipleMode(false)
                    .setFolderMode(true)
                    .setShowCamera(true)
                    .setMaxSize(1)
                    .setSavePath("ImagePicker")
                    .setKeepScreenOn(true)
                    .start();
        } else {
            GlobalFunctions.requestStoragePermission(act);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 100 is handled; a cancel, or any other request,
        // leaves photoPath as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            if (images != null && images.size() > 0) {
                // Uses the first image only. Picasso previews it from the local file, and save
                // uploads it later.
                photoPath = images.get(0).getPath();
                Picasso.with(act).load("file://" + photoPath).fit().centerCrop()
                        .placeholder(R.drawable.my_profile_no_img).into(image);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideKeyboard() {
        // Does something only when some view in the activity has focus.
        View focus = act.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.btn_save)
    public void save() {
        hideKeyboard();
        // Name, mobile and e-mail must not be blank, and the user must have loaded, before any
        // request is sent.
        if (userResponse == null || et_name.getText().toString().trim().length() == 0
                || et_mobile.getText().toString().trim().length() == 0 || et_email.getText().toString().trim().length() == 0) {
            Snackbar.make(mainLayout, getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
            return;
        }
        if (!FixControl.isValidEmaillId(et_email.getText().toString().trim())) {
            Snackbar.make(mainLayout, getString(R.string.EmailIsWrongLabel), Snackbar.LENGTH_LONG).show();
            return;
        }
        mloading.setVisibility(View.VISIBLE);
        // The upload has to finish before EditUser runs, because the uploaded name must already be
        // in photoName when editUser sends it.
        if (photoPath != null) {
            // Named like EditPropertyFragment's uploads: user_<code>_<ms>.png.
            new UploadPhotoAsyn(photoPath, "user_" + mSessionManager.getUserCode() + "_" + System.currentTimeMillis() + ".png").execute();
        } else {
            editUser();
        }
    }

    private void editUser() {
        // The main phone is the code, a space, then the trimmed number: "+965" and " 12345678 "
        // give "+965 12345678".
        final String phone = code_sp.getText().toString() + " " + et_mobile.getText().toString().trim();
        StringBuilder phones = new StringBuilder();
        // Rows with a blank number are skipped and the rest are joined with commas, so rows "+965
        // 111", a blank one and "+966 222" give "+965 111,+966 222".
        for (int i = 0; i < numbers.size(); i++) {
            if (numbers.get(i).getText().toString().trim().length() > 0) {
                if (phones.length() > 0)
                    phones.append(",");
                phones.append(codes.get(i).getText().toString()).append(" ").append(numbers.get(i).getText().toString().trim());
            }
        }
        // The analytics event is logged before the request, whatever the request's outcome.
        FireAnalytics.INSTANCE.setEventEditUser();
        // The password is left empty here (unchanged); it changes through ChangePassword.
        MapItAPICall.getCallingAPIInterface().EditUser(mSessionManager.getUserCode(), et_name.getText().toString().trim(),
                nz(userResponse.getLastName()), gender_id, et_birthdate.getText().toString(), country_id, phone,
                et_email.getText().toString().trim(), nz(userResponse.getUserName()), "", photoName, phones.toString(),
                ConstParams.Key, new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        mloading.setVisibility(View.INVISIBLE);
                        String result = readNumber(response);
                        // A positive number is the user id and means the save worked; readNumber
                        // always returns an integer string here.
                        if (Integer.parseInt(result) > 0) {
                            // Clearing the picked path means a later save won't upload the same
                            // photo again.
                            photoPath = null;
                            // The login name is the mobile, so it follows a changed mobile.
                            mSessionManager.setUserName(phone);
                            // The dialog can't be cancelled, so the user has to press OK, which
                            // runs the navigation below.
                            new AlertDialog.Builder(act)
                                    .setTitle(R.string.Confirm)
                                    .setMessage(R.string.account_profile_updated)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Back from this screen and the profile below it (whose
                                            // views keep the old data) to a new profile screen,
                                            // which loads the user again.
                                            act.getSupportFragmentManager().popBackStackImmediate();
                                            act.getSupportFragmentManager().popBackStackImmediate();
                                            Navigator.loadFragment2(act, MyProfileFragment.newInstance(act), R.id.content_home, true, "");
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        } else if (result.equals("-3")) {
                            // -3, -4 and -5 each name the unique field that clashed; any other
                            // non-positive number is reported as a general failure.
                            Snackbar.make(mainLayout, R.string.PhoneExists, Snackbar.LENGTH_LONG).show();
                        } else if (result.equals("-4")) {
                            Snackbar.make(mainLayout, R.string.EmailExists, Snackbar.LENGTH_LONG).show();
                        } else if (result.equals("-5")) {
                            Snackbar.make(mainLayout, R.string.UserNameExists, Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(mainLayout, R.string.OperationFailed, Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.INVISIBLE);
                        Snackbar.make(mainLayout, R.string.check_internet_conection, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    @OnClick(R.id.btn_change_password)
    public void changePassword() {
        hideKeyboard();
        final String newPassword = et_new_password.getText().toString();
        // Both the old and the new password are required.
        if (et_old_password.getText().toString().length() == 0 || newPassword.length() == 0) {
            Snackbar.make(mainLayout, getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
            return;
        }
        // The same minimum length RegisterActivity asks for.
        if (newPassword.length() <= 2) {
            // So a new password needs at least three characters: "abc" passes and "ab" is refused.
            Snackbar.make(mainLayout, getString(R.string.PasswordIsWrongLabel), Snackbar.LENGTH_LONG).show();
            return;
        }
        mloading.setVisibility(View.VISIBLE);
        MapItAPICall.getCallingAPIInterface().ChangePassword(mSessionManager.getUserCode(), et_old_password.getText().toString(),
                newPassword, ConstParams.Key, new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        mloading.setVisibility(View.INVISIBLE);
                        String result = readNumber(response);
                        if (Integer.parseInt(result) > 0) {
                            // The stored session password is updated so that it matches the one
                            // the server now holds.
                            mSessionManager.setUserPassword(newPassword);
                            et_old_password.setText("");
                            et_new_password.setText("");
                            Snackbar.make(mainLayout, R.string.account_password_changed, Snackbar.LENGTH_LONG).show();
                        } else if (result.equals("-3")) {
                            // -3 means the user wasn't found and -4 a wrong old password; any
                            // other non-positive number is a general failure.
                            Snackbar.make(mainLayout, R.string.UserNotExistsLabel, Snackbar.LENGTH_LONG).show();
                        } else if (result.equals("-4")) {
                            Snackbar.make(mainLayout, R.string.WrongPasswordLabel, Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(mainLayout, R.string.OperationFailed, Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mloading.setVisibility(View.INVISIBLE);
                        Snackbar.make(mainLayout, R.string.check_internet_conection, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The body as the bare number it holds, as MyProfileFragment reads Deactivate's: quotes and line
     * breaks removed, so "\"12\"" gives "12". A body that is not a number gives "0".
     */
    private static String readNumber(Response response) {
        String outResponse = "";
        TypedInput body = response.getBody();
        try {
            // Joins all lines with no separator, so a multi-line body becomes one string; a read
            // error leaves it empty, which then gives "0".
            BufferedReader reader = new BufferedReader(new InputStreamReader(body.in()));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            outResponse = out.toString();
            Log.d("outResponse", outResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        outResponse = outResponse.replace("\"", "").replace("\n", "").trim();
        return outResponse.matches("-?\\d+") ? outResponse : "0";
    }

    /**
     * Uploads the picked photo to ConstParams.UPLOAD_URL2 the way EditPropertyFragment uploads
     * property photos: one multipart part "pic" whose filename is the name EditUser then receives.
     * The reply (the stored name) is only logged. EditUser runs afterwards either way, with the new
     * name only when the upload was accepted (HTTP 200).
     */
    class UploadPhotoAsyn extends AsyncTask<Void, Void, Boolean> {
        /**
         * The local file to send, and the name the server should store it under.
         */
        final String path;
        final String name;

        UploadPhotoAsyn(String path, String name) {
            this.path = path;
            this.name = name;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String crlf = "\r\n";
            String twoHyphens = "--";
            // Fixed boundary marker: the Content-Type header announces it, and the part's opening
            // line and the closing line are built from it.
            String boundary = "*****";
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(ConstParams.UPLOAD_URL2);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                try (DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream())) {
                    // The body goes in this order: opening boundary, the part header naming the
                    // field pic and the file name, a blank line, the raw file bytes, a line break,
                    // then the closing boundary with its trailing hyphens. The part has no
                    // Content-Type of its own.
                    outputStream.writeBytes(twoHyphens + boundary + crlf);
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"pic\"; filename=\"" + name + "\"" + crlf);
                    outputStream.writeBytes(crlf);
                    try (FileInputStream fileInputStream = new FileInputStream(new File(path))) {
                        // Copies the file in 64 KB chunks straight into the request stream.
                        byte[] buffer = new byte[64 * 1024];
                        int bytesRead;
                        while ((bytesRead = fileInputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                        fileInputStream.close();
                    }
                    outputStream.writeBytes(crlf);
                    outputStream.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
                    outputStream.flush();
                    outputStream.close();
                }

                // Reading the reply completes the request and waits for the server; every reply
                // line is only logged.
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String str;
                while ((str = reader.readLine()) != null) {
                    Log.d(TAG, "upload reply: " + str);
                }
                reader.close();
                return urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (Exception e) {
                Log.e(TAG, "photo upload failed: " + e);
            } finally {
                // The connection is released whether the upload worked or not.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // Runs on the main thread. On failure photoName keeps the current photo's name, so
            // EditUser keeps the old photo, and the spinner stays visible until EditUser answers.
            if (ok)
                photoName = name;
            editUser();
        }
    }
}
