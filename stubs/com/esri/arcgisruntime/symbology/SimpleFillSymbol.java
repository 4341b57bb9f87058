// Stand-in for the ArcGIS Runtime SDK (not served here): a fill symbol for polygons (style, color, outline).
package com.esri.arcgisruntime.symbology;

public final class SimpleFillSymbol extends Symbol {

    public enum Style {
        SOLID
    }

    private final Style style;
    private final int color;
    private final SimpleLineSymbol outline;

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
        this.style = style;
        this.color = color;
        this.outline = outline;
    }
}
