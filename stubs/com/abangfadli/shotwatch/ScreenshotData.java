// Stand-in for the ShotWatch library (not served here): describes a screenshot that was taken (never produced here).
package com.abangfadli.shotwatch;

public final class ScreenshotData {

    ScreenshotData() {
    }
}
