/*
 * Stores and reads boolean flags in the app's default shared preferences. The preferences are
 * looked up through AppController.mInstance on every call, so that instance must exist before
 * either method runs.
 */
package com.ixvivex.app.classes

import android.preference.PreferenceManager
import com.ixvivex.app.AppController

public object PrefUtils {

   fun savePreferences(key: String, value: Boolean) {
      val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppController.mInstance)
      val editor = sharedPreferences.edit()
      editor.putBoolean(key, value)
      // commit writes synchronously before returning, so a later read sees the new value.
      editor.commit()
   }

   fun getPreferencesBoolean(key: String, defaultValue: Boolean): Boolean {
      val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppController.mInstance)
      return sharedPreferences.getBoolean(key, defaultValue)
   }

}
