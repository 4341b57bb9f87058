// Stand-in for the ArcGIS Runtime SDK (not served here): a geometry with a symbol, a draw order (z-index) and attributes.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Graphic {

    private final Geometry geometry;
    private Symbol symbol;
    private int zIndex;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    /** A graphic with no geometry and no symbol; it is never drawn. */
    public Graphic() {
        this(null, null);
    }

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }

    /** Graphics with a higher z-index are drawn (and identified) above the others. */
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /** The live, mutable attribute map. */
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    int zIndex() {
        return zIndex;
    }
}
