// Stand-in for the ArcGIS Runtime SDK (not served here): a marker drawn from a bitmap, with a size in dp.
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;

public final class PictureMarkerSymbol extends Symbol {

    private final BitmapDrawable drawable;
    private float width;
    private float height;

    public PictureMarkerSymbol(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /** The bitmap is already in memory, so there is nothing to load. */
    public void loadAsync() {
    }
}
