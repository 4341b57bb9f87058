// Stand-in for the ArcGIS Runtime SDK (not served here): the device-location display of a MapView; it only records its state.
package com.esri.arcgisruntime.mapping.view;

public final class LocationDisplay {

    public enum AutoPanMode {
        OFF,
        NAVIGATION
    }

    private AutoPanMode autoPanMode = AutoPanMode.OFF;
    private boolean started;

    LocationDisplay() {
    }

    public void setAutoPanMode(AutoPanMode autoPanMode) {
        this.autoPanMode = autoPanMode;
    }

    public boolean isStarted() {
        return started;
    }

    /** Marks the display as started; no location source is attached. */
    public void startAsync() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
