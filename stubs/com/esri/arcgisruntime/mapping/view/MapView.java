// Stand-in for the ArcGIS Runtime SDK (not served here): a map view keeping its map, graphics overlays, viewpoint and scale, converting screen and map points and identifying graphics.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The view shows the map in Web Mercator (WKID 3857). Its viewpoint is a center in Web Mercator
 * metres and a scale 1:scale, where one screen pixel is 1/96 inch, so one pixel covers
 * scale * 0.0254 / 96 metres. A newly set map is moved to its initial viewpoint (or to the whole
 * world) once the view is laid out or the main looper runs, as the real view does on its first
 * draw; until then getMapScale() is NaN. The scale is kept between the map's max and min scale.
 */
public class MapView extends FrameLayout {

    private static final double METRES_PER_PIXEL_AT_SCALE_1 = 0.0254 / 96.0;
    private static final double WORLD_SCALE = 591657527.591555;
    private static final SpatialReference WEB_MERCATOR = SpatialReference.create(3857);

    private ArcGISMap map;
    private boolean mapViewpointPending;
    private final List<GraphicsOverlay> graphicsOverlays = new ArrayList<>();
    private final Callout callout = new Callout();
    private final LocationDisplay locationDisplay = new LocationDisplay();
    private final List<MapScaleChangedListener> scaleListeners = new ArrayList<>();
    private final List<MapRotationChangedListener> rotationListeners = new ArrayList<>();
    private double centerX;
    private double centerY;
    private double scale = Double.NaN;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable applyMapViewpoint = new Runnable() {
        @Override
        public void run() {
            applyPendingMapViewpoint();
        }
    };

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setMap(ArcGISMap map) {
        this.map = map;
        mapViewpointPending = map != null;
        if (mapViewpointPending) {
            post(applyMapViewpoint);
        }
        invalidate();
    }

    /** The live, mutable list of graphics overlays, drawn in list order. */
    public List<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    public Callout getCallout() {
        return callout;
    }

    public LocationDisplay getLocationDisplay() {
        return locationDisplay;
    }

    /** The current scale denominator, or NaN before a viewpoint has been shown. */
    public double getMapScale() {
        return scale;
    }

    /**
     * Moves to the viewpoint's center and scale (a NaN scale keeps the current one). It replaces
     * the initial viewpoint of a map that has not been shown yet.
     */
    public void setViewpoint(Viewpoint viewpoint) {
        double[] view = currentView();
        mapViewpointPending = false;
        Point center = (Point) GeometryEngine.project(viewpoint.getTargetGeometry(), WEB_MERCATOR);
        double newScale = viewpoint.getTargetScale();
        if (Double.isNaN(newScale) && view != null) {
            newScale = view[2];
        }
        moveTo(center.getX(), center.getY(), newScale);
    }

    /** Same as setViewpoint, without animation; the returned future is already done with true. */
    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
        setViewpoint(viewpoint);
        return new DoneFuture<>(Boolean.TRUE);
    }

    /** The map location (Web Mercator) under the given screen pixel, or null when no map is shown. */
    public Point screenToLocation(android.graphics.Point screenPoint) {
        double[] view = currentView();
        if (view == null) {
            return null;
        }
        double resolution = view[2] * METRES_PER_PIXEL_AT_SCALE_1;
        double x = view[0] + (screenPoint.x - getWidth() / 2.0) * resolution;
        double y = view[1] - (screenPoint.y - getHeight() / 2.0) * resolution;
        return new Point(x, y, WEB_MERCATOR);
    }

    /**
     * Finds the overlay's point graphics within tolerance dp of the screen point, topmost first
     * (higher z-index, then later in the list), at most maximumResults of them. The future is
     * already done.
     */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(
            GraphicsOverlay graphicsOverlay, android.graphics.Point screenPoint, double tolerance,
            boolean returnPopupsOnly, int maximumResults) {
        final List<Graphic> found = new ArrayList<>();
        double[] view = currentView();
        if (view != null) {
            double tolerancePx = tolerance * getResources().getDisplayMetrics().density;
            List<Graphic> graphics = graphicsOverlay.getGraphics();
            for (int i = graphics.size() - 1; i >= 0; i--) {
                Graphic graphic = graphics.get(i);
                float[] xy = toScreen(view, graphic.getGeometry());
                if (xy != null && Math.hypot(xy[0] - screenPoint.x, xy[1] - screenPoint.y) <= tolerancePx) {
                    found.add(graphic);
                }
            }
            // stable sort: equal z-indexes keep the later-drawn-first order
            Collections.sort(found, new Comparator<Graphic>() {
                @Override
                public int compare(Graphic a, Graphic b) {
                    return Integer.compare(b.zIndex(), a.zIndex());
                }
            });
        }
        List<Graphic> result = maximumResults > 0 && found.size() > maximumResults
                ? new ArrayList<>(found.subList(0, maximumResults)) : found;
        return new DoneFuture<>(new IdentifyGraphicsOverlayResult(result));
    }

    public void addMapScaleChangedListener(MapScaleChangedListener listener) {
        scaleListeners.add(listener);
    }

    public void addMapRotationChangedListener(MapRotationChangedListener listener) {
        rotationListeners.add(listener);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyPendingMapViewpoint();
    }

    private void applyPendingMapViewpoint() {
        if (!mapViewpointPending) {
            return;
        }
        double[] view = currentView();
        mapViewpointPending = false;
        if (view != null) {
            moveTo(view[0], view[1], view[2]);
        }
    }

    private void moveTo(double x, double y, double newScale) {
        centerX = x;
        centerY = y;
        double clamped = clampScale(newScale);
        boolean scaleChanged = Double.compare(clamped, scale) != 0;
        scale = clamped;
        invalidate();
        if (scaleChanged) {
            MapScaleChangedEvent event = new MapScaleChangedEvent(this);
            for (MapScaleChangedListener listener : new ArrayList<>(scaleListeners)) {
                listener.mapScaleChanged(event);
            }
        }
    }

    private double clampScale(double value) {
        if (map == null || Double.isNaN(value)) {
            return value;
        }
        if (map.getMinScale() > 0 && value > map.getMinScale()) {
            value = map.getMinScale();
        }
        if (map.getMaxScale() > 0 && value < map.getMaxScale()) {
            value = map.getMaxScale();
        }
        return value;
    }

    /**
     * Center x, center y (Web Mercator) and scale now shown, or about to be shown when a new map
     * waits for its first draw; null when nothing is shown.
     */
    private double[] currentView() {
        if (mapViewpointPending && map != null) {
            Viewpoint initial = map.getInitialViewpoint();
            if (initial != null) {
                Point center = (Point) GeometryEngine.project(initial.getTargetGeometry(), WEB_MERCATOR);
                return new double[]{center.getX(), center.getY(), clampScale(initial.getTargetScale())};
            }
            if (Double.isNaN(scale)) {
                return new double[]{0, 0, clampScale(WORLD_SCALE)};
            }
            return new double[]{centerX, centerY, clampScale(scale)};
        }
        return Double.isNaN(scale) ? null : new double[]{centerX, centerY, scale};
    }

    /** Screen position of a point geometry in the given view, or null for other geometries. */
    private float[] toScreen(double[] view, Geometry geometry) {
        if (!(geometry instanceof Point)) {
            return null;
        }
        Point point;
        try {
            point = (Point) GeometryEngine.project(geometry, WEB_MERCATOR);
        } catch (UnsupportedOperationException e) {
            return null;
        }
        double resolution = view[2] * METRES_PER_PIXEL_AT_SCALE_1;
        float x = (float) (getWidth() / 2.0 + (point.getX() - view[0]) / resolution);
        float y = (float) (getHeight() / 2.0 - (point.getY() - view[1]) / resolution);
        return new float[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(232, 232, 224));
        double[] view = currentView();
        if (view == null) {
            return;
        }
        paint.setColor(Color.rgb(200, 40, 40));
        float radius = 4 * getResources().getDisplayMetrics().density;
        for (GraphicsOverlay overlay : graphicsOverlays) {
            for (Graphic graphic : overlay.getGraphics()) {
                float[] xy = toScreen(view, graphic.getGeometry());
                if (xy != null) {
                    canvas.drawCircle(xy[0], xy[1], radius, paint);
                }
            }
        }
    }

    /** A future that already holds its value. */
    private static final class DoneFuture<V> implements ListenableFuture<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override
        public void addDoneListener(Runnable listener) {
            listener.run();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
