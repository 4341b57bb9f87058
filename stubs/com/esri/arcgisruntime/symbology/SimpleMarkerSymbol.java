// Stand-in for the ArcGIS Runtime SDK (not served here): a marker symbol (style, color, size, outline).
package com.esri.arcgisruntime.symbology;

public final class SimpleMarkerSymbol extends Symbol {

    public enum Style {
        CIRCLE,
        TRIANGLE
    }

    private final Style style;
    private int color;
    private final float size;
    private SimpleLineSymbol outline;

    public SimpleMarkerSymbol(Style style, int color, float size) {
        this.style = style;
        this.color = color;
        this.size = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }
}
