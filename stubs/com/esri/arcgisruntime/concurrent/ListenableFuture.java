// Stand-in for the ArcGIS Runtime SDK (not served here): a future that can report when it is done.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {

    /** Runs the listener once the future is done (at once if it already is). */
    void addDoneListener(Runnable listener);
}
