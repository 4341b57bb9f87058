/*
 * Static helpers for sizing image views to the screen; the list height and email checks pass
 * straight through to other helper classes.
 */
package com.ixvivex.app.classes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

/**
 * Sizes images to the screen width, keeping the proportions of a reference drawable.
 */
public class FixControl {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListViewInsideScrollViewUtitlity.setListViewHeightBasedOnChildren(listView);
    }

    public static int getImageWidth(Context context, int drawableId) {
        // drawableId does not affect the result, which is always the screen width in pixels.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getImageHeight(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // The height is scaled to keep the drawable's aspect ratio at screen width. For a 1080 px
        // wide screen and a 400×300 drawable, 1080 * 300 / 400 = 810. Multiplying before dividing
        // keeps the integer result exact.
        return getImageWidth(context, drawableId) * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
    }

    public static boolean isValidEmaillId(String email) {
        return GlobalFunctions.isValidEmail(email);
    }
}
