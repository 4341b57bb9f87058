package com.ixvivex.app;

import android.app.Application;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.utils.FireAnalytics;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: keeps the instance for code without a context, sets the default font of the
 * saved language and the analytics instance.
 */
public class AppController extends Application {
    public static AppController mInstance;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        String font = "ar".equals(new LanguageSeassionManager(this).getLang()) ? "DroidKufi-Regular.ttf" : "Montserrat-Regular.ttf";
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(font)
                .setFontAttrId(R.attr.fontPath)
                .build());
        FireAnalytics.INSTANCE.setMFirebaseAnalytics(FirebaseAnalytics.getInstance(this));
    }

    /**
     * The device's id, sent with the push token.
     */
    public String getIMEI() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
