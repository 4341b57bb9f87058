// Stand-in for the old Android support library's EdgeEffectCompat (not served here; the GraphView library calls it): delegates to the framework EdgeEffect.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

public class EdgeEffectCompat {

    private final EdgeEffect edgeEffect;

    public EdgeEffectCompat(Context context) {
        edgeEffect = new EdgeEffect(context);
    }

    public void setSize(int width, int height) {
        edgeEffect.setSize(width, height);
    }

    /** Returns true if the effect needs to be drawn again. */
    public boolean onPull(float deltaDistance) {
        edgeEffect.onPull(deltaDistance);
        return true;
    }

    /** Returns true: the host view should be redrawn to show the effect receding. */
    public boolean onRelease() {
        edgeEffect.onRelease();
        return true;
    }

    /** Returns true if drawing should continue on the next frame. */
    public boolean draw(Canvas canvas) {
        return edgeEffect.draw(canvas);
    }

    public boolean isFinished() {
        return edgeEffect.isFinished();
    }
}
