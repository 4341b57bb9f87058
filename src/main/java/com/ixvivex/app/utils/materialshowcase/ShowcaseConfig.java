package com.ixvivex.app.utils.materialshowcase;

/**
 * Settings shared by the items of a showcase sequence.
 */
public class ShowcaseConfig {
    private long delay;

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
