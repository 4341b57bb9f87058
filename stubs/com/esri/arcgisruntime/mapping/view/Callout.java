// Stand-in for the ArcGIS Runtime SDK (not served here): the MapView's pop-up callout (never shown by the app).
package com.esri.arcgisruntime.mapping.view;

public final class Callout {

    Callout() {
    }
}
