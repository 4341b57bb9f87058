// Stand-in for the old Android support library's ViewCompat (not served here; the GraphView library calls it): delegates to the framework View.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {

    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
