// Stand-in for the ArcGIS Runtime SDK (not served here): the MapView touch listener whose gesture callbacks the app overrides.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the raw touches a MapView receives into gestures. On every finger lift onUp is called;
 * then a lift close to where (and soon after) the finger went down is a tap and calls
 * onSingleTapConfirmed at once, while a fast enough move calls onFling.
 */
public class DefaultMapViewOnTouchListener implements View.OnTouchListener {

    private final MapView mapView;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private MotionEvent down;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        this.mapView = mapView;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearDown();
                down = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_UP:
                onUp(event);
                if (down != null) {
                    float dx = event.getX() - down.getX();
                    float dy = event.getY() - down.getY();
                    long duration = event.getEventTime() - down.getEventTime();
                    if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                        if (duration < ViewConfiguration.getLongPressTimeout()) {
                            onSingleTapConfirmed(event);
                        }
                    } else {
                        float seconds = Math.max(duration, 1) / 1000f;
                        float velocityX = dx / seconds;
                        float velocityY = dy / seconds;
                        if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minimumFlingVelocity) {
                            onFling(down, event, velocityX, velocityY);
                        }
                    }
                }
                clearDown();
                break;
            case MotionEvent.ACTION_CANCEL:
                clearDown();
                break;
            default:
                break;
        }
        return true;
    }

    private void clearDown() {
        if (down != null) {
            down.recycle();
            down = null;
        }
    }

    /** Called when a finger is lifted from the map. */
    public boolean onUp(MotionEvent event) {
        return false;
    }

    /** Called for a single tap on the map. */
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    /** Called when the finger moves fast across the map and is lifted. */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
