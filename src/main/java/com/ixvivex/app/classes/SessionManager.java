/*
 * Wraps the "session" preferences file. The login flag, user code and user name describe the
 * signed-in user; the country, push token, store links and working hours are settings kept across
 * sign-outs. Each setter writes with apply, which is asynchronous, and reads go through the same
 * SharedPreferences object.
 */
package com.ixvivex.app.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session and the settings saved beside it, kept in shared preferences.
 * Signed out, the user code is "0"; the country defaults to Kuwait ("1").
 */
public class SessionManager {
    /**
     * The file and key names are what earlier installs saved under; renaming any of them loses the
     * stored values.
     */
    private static final String PREF_NAME = "session";
    private static final String KEY_LOGGED_IN = "IsLoggedIn";
    private static final String KEY_USER_CODE = "UserCode";
    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_USER_PASSWORD = "UserPassword";
    private static final String KEY_COUNTRY_ID = "CountryId";
    private static final String KEY_TOKEN = "Token";
    private static final String KEY_ANDROID = "Android";
    private static final String KEY_IOS = "Ios";
    private static final String KEY_WORKING_HOURS = "WorkingHours";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only sets the flag. The caller stores the user code and name first, as LoginActivity does,
     * so the session is complete once the flag is true.
     */
    public void LoginSeassion() {
        pref.edit().putBoolean(KEY_LOGGED_IN, true).apply();
    }

    public boolean isLoggedin() {
        return pref.getBoolean(KEY_LOGGED_IN, false);
    }

    public void logout() {
        // Clears the user's identity and flag in one edit. The country, token, links and working
        // hours stay, and getUserCode goes back to "0".
        pref.edit().putBoolean(KEY_LOGGED_IN, false).remove(KEY_USER_CODE).remove(KEY_USER_NAME).remove(KEY_USER_PASSWORD).apply();
    }

    public String getUserCode() {
        // "0" is what callers get whenever nobody is signed in, including right after logout.
        return pref.getString(KEY_USER_CODE, "0");
    }

    public void setUserCode(String userCode) {
        pref.edit().putString(KEY_USER_CODE, userCode).apply();
    }

    public void setUserName(String userName) {
        pref.edit().putString(KEY_USER_NAME, userName).apply();
    }

    /** The password is not kept on the device, as nothing reads it back; a copy saved before is removed. */
    public void setUserPassword(String password) {
        // The argument is ignored; the only effect is removing the key.
        pref.edit().remove(KEY_USER_PASSWORD).apply();
    }

    public String getCountryId() {
        return pref.getString(KEY_COUNTRY_ID, "1");
    }

    public void setCountryId(String countryId) {
        pref.edit().putString(KEY_COUNTRY_ID, countryId).apply();
    }

    public String getToken() {
        // The token, links and working hours default to "" until they are set.
        return pref.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        pref.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getAndroid() {
        return pref.getString(KEY_ANDROID, "");
    }

    public void setAndroid(String link) {
        pref.edit().putString(KEY_ANDROID, link).apply();
    }

    public String getIos() {
        return pref.getString(KEY_IOS, "");
    }

    public void setIos(String link) {
        pref.edit().putString(KEY_IOS, link).apply();
    }

    public String getWorkingHours() {
        return pref.getString(KEY_WORKING_HOURS, "");
    }

    public void setWorkingHours(String workingHours) {
        pref.edit().putString(KEY_WORKING_HOURS, workingHours).apply();
    }
}
