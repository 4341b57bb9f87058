// Stand-in for the ShotWatch library (not served here): keeps its register/unregister state but never reports a screenshot, since no device watcher exists here.
package com.abangfadli.shotwatch;

import android.content.ContentResolver;

public final class ShotWatch {

    public interface Listener {
        void onScreenShotTaken(ScreenshotData screenshotData);
    }

    private final ContentResolver contentResolver;
    private final Listener listener;
    private boolean registered;

    public ShotWatch(ContentResolver contentResolver, Listener listener) {
        this.contentResolver = contentResolver;
        this.listener = listener;
    }

    public void register() {
        registered = true;
    }

    public void unregister() {
        registered = false;
    }
}
