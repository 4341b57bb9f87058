/*
 * Callback for scroll changes of a ScrollViewExt, giving the new and old x and y offsets.
 */
package com.ixvivex.app.classes;

public interface ScrollViewListener {
    void onScrollChanged(ScrollViewExt scrollView,
                         int x, int y, int oldx, int oldy);
}
