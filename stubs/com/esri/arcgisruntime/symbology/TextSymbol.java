// Stand-in for the ArcGIS Runtime SDK (not served here): a text label symbol (size, text, color, alignment, halo).
package com.esri.arcgisruntime.symbology;

/**
 * Only the size can be read back in this stub, while ArcGIS's TextSymbol also has getters for its
 * text, color and halo.
 */
public final class TextSymbol extends Symbol {

    public enum HorizontalAlignment {
        CENTER
    }

    public enum VerticalAlignment {
        MIDDLE
    }

    private final float size;
    private final String text;
    private final int color;
    private final HorizontalAlignment horizontalAlignment;
    private final VerticalAlignment verticalAlignment;
    private int haloColor;
    private float haloWidth;

    public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment) {
        this.size = size;
        this.text = text;
        this.color = color;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }

    public float getSize() {
        return size;
    }

    public void setHaloColor(int haloColor) {
        this.haloColor = haloColor;
    }

    public void setHaloWidth(float haloWidth) {
        this.haloWidth = haloWidth;
    }
}
