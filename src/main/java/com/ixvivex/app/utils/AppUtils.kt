/*
 * Helpers for an activity: hiding or showing the soft keyboard through the input method service,
 * and reading the app's version name as a number.
 */
package com.ixvivex.app.utils

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager

object AppUtils {

    /**
     * Returns silently when activity is null; otherwise hides the keyboard for the window that
     * holds view, passing no flags.
     */
    fun hideSoftKeyboard(activity: Activity?, view: View) {
        if (activity == null)
            return
        val imm =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(view.windowToken, 0)
    }

    //Show Keyboard
    fun showSoftKeyboard(activity: Activity?, view: View) {
        if (activity == null)
            return
        if (view.requestFocus()) {
            val imm =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Parses versionName as a Double, so "1.5" gives 1.5, "1.10" and "1.1" both give 1.1, and
     * "1.2.3" throws NumberFormatException.
     */
    fun getAppVersionNumber(activity: Activity): Double {
            val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            val app_ver = pInfo.versionName
            return app_ver.toDouble()
    }

}
