/*
 * Static helpers used across the screens: a number check, screen size, permission checks with
 * matching request calls, recursive enabling and disabling of a view tree, and email validation.
 * Each request method pairs with a check method and passes one of the codes below, so the
 * activity's permission result callback can tell the requests apart.
 */
package com.ixvivex.app.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Small helpers shared by the screens: screen size, runtime permissions, enabling a whole form.
 */
public class GlobalFunctions {
    /**
     * The request codes passed to requestPermissions and returned in onRequestPermissionsResult;
     * they must stay distinct.
     */
    public static final int CALL_PERMISSION_CODE = 1;
    public static final int STORAGE_PERMISSION_CODE = 2;
    public static final int CAMERA_PERMISSION_CODE = 3;

    /**
     * Leading and trailing spaces are ignored: " 42 " gives true, while "4.2" and values outside
     * the int range give false.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns {width, height} of the screen in pixels.
     */
    public static int[] getScreenWidthAndHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Index 0 is the width and index 1 is the height, in pixels for the current orientation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isReadCallAllowed(Context context) {
        return isAllowed(context, Manifest.permission.CALL_PHONE);
    }

    public static void requestCallPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_CODE);
    }

    public static boolean isReadStorageAllowed(Context context) {
        return isAllowed(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestStoragePermission(Activity activity) {
        // Asks for both read and write access in one dialog, while isReadStorageAllowed checks
        // only read access.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    public static boolean isCameraAllowed(Context context) {
        return isAllowed(context, Manifest.permission.CAMERA);
    }

    public static void requestCameraePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
    }

    private static boolean isAllowed(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void DisableLayout(ViewGroup layout) {
        setEnabled(layout, false);
    }

    public static void EnableLayout(ViewGroup layout) {
        setEnabled(layout, true);
    }

    /**
     * The group itself and every descendant get the same state. Nested groups are handled by
     * recursion, and the group's own setEnabled call makes sure it is covered too.
     */
    private static void setEnabled(ViewGroup layout, boolean enabled) {
        layout.setEnabled(enabled);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                setEnabled((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    public static boolean isValidEmail(String email) {
        // Null returns false rather than throwing; anything else must match the platform's email
        // pattern in full.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
