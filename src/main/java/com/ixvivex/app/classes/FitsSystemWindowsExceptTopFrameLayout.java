/*
 * Acts as a FrameLayout that, on API 21 and later, pads itself by the left, right and bottom
 * system window insets but not the top one. It passes only the top inset on to its children, so
 * they can draw under the status bar and handle that inset themselves.
 */
package com.ixvivex.app.classes;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class FitsSystemWindowsExceptTopFrameLayout extends FrameLayout{
    public FitsSystemWindowsExceptTopFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FitsSystemWindowsExceptTopFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FitsSystemWindowsExceptTopFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FitsSystemWindowsExceptTopFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setPadding(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            // For insets of left 0, top 63, right 0 and bottom 126, the padding becomes (0, 0, 0,
            // 126) and the children receive (0, 63, 0, 0).
            return insets.replaceSystemWindowInsets(0, insets.getSystemWindowInsetTop(), 0, 0);
        }

        return super.onApplyWindowInsets(insets);
    }
}
