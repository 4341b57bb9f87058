// Stand-in for the ArcGIS Runtime SDK (not served here): a named basemap; no tiles are loaded.
package com.esri.arcgisruntime.mapping;

public final class Basemap {

    public enum Type {
        IMAGERY_WITH_LABELS,
        OPEN_STREET_MAP
    }

    private final String name;

    private Basemap(String name) {
        this.name = name;
    }

    static Basemap of(Type type) {
        return new Basemap(type.name());
    }

    public static Basemap createStreets() {
        return new Basemap("STREETS");
    }

    public static Basemap createOpenStreetMap() {
        return of(Type.OPEN_STREET_MAP);
    }

    public static Basemap createImageryWithLabels() {
        return of(Type.IMAGERY_WITH_LABELS);
    }

    @Override
    public String toString() {
        return "Basemap[" + name + "]";
    }
}
