/*
 * Builds a context whose resources use the saved language and its text direction. Activities call
 * onAttach from attachBaseContext and use the returned context as their base.
 */
package com.ixvivex.app.classes;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the saved language to a context.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        String lang = new LanguageSeassionManager(context).getLang();
        // No saved language means English.
        return setLocale(context, lang.isEmpty() ? "en" : lang);
    }

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // Also changes the default Locale for the whole process, which affects later
        // locale-sensitive formatting.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // Updates the passed context's resources in place, as well as returning a new configured
        // context; LoginActivity relies on the in-place update when it calls this from onCreate.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
