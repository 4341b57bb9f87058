// Stand-in for the ArcGIS Runtime SDK (not served here): base of all symbols (plain value holders; nothing is rendered from them).
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {

    Symbol() {
    }
}
