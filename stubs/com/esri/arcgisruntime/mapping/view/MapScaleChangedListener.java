// Stand-in for the ArcGIS Runtime SDK (not served here): listens for MapView scale changes.
package com.esri.arcgisruntime.mapping.view;

public interface MapScaleChangedListener {

    void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent);
}
