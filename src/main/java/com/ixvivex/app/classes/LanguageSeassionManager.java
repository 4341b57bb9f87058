package com.ixvivex.app.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The language the user chose, "en" or "ar"; empty until one is chosen.
 */
public class LanguageSeassionManager {
    private static final String PREF_NAME = "language";
    private static final String KEY_LANG = "Lang";

    private final SharedPreferences pref;

    public LanguageSeassionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getLang() {
        return pref.getString(KEY_LANG, "");
    }

    public void setLang(String lang) {
        pref.edit().putString(KEY_LANG, lang).apply();
    }
}
