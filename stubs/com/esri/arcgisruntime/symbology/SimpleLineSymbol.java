// Stand-in for the ArcGIS Runtime SDK (not served here): a line symbol (style, color, width) used as an outline.
package com.esri.arcgisruntime.symbology;

public final class SimpleLineSymbol extends Symbol {

    public enum Style {
        SOLID
    }

    private final Style style;
    private final int color;
    private final float width;

    public SimpleLineSymbol(Style style, int color, float width) {
        this.style = style;
        this.color = color;
        this.width = width;
    }
}
