// Stand-in for the ArcGIS Runtime SDK (not served here): the runtime environment; licensing is a no-op.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {

    private ArcGISRuntimeEnvironment() {
    }

    /** Accepts any license string; nothing is checked. */
    public static void setLicense(String license) {
    }
}
