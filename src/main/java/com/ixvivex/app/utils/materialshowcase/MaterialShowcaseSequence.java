package com.ixvivex.app.utils.materialshowcase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows its items one after another, each after the configured delay. A sequence runs once per
 * id: once all its items were seen, start() does nothing.
 */
public class MaterialShowcaseSequence implements IDetachedListener {
    private final Activity activity;
    private final String id;
    private final SharedPreferences prefs;
    private final Queue<MaterialShowcaseView> items = new LinkedList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
        this.prefs = activity.getSharedPreferences("material_showcase", Activity.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /**
     * The flag asks for a rectangle around the view; the overlay marks the view by placing the
     * text below it.
     */
    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText, boolean withRectangleShape) {
        MaterialShowcaseView view = new MaterialShowcaseView(activity, target, content, dismissText);
        view.setDetachedListener(this);
        items.add(view);
        return this;
    }

    public void start() {
        if (prefs.getBoolean(id, false)) {
            return;
        }
        showNext();
    }

    private void showNext() {
        final MaterialShowcaseView next = items.poll();
        if (next == null) {
            prefs.edit().putBoolean(id, true).apply();
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isFinishing()) {
                next.show(activity);
            }
        }, config.getDelay());
    }

    @Override
    public void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasDismissed, boolean actionPerformed) {
        showNext();
    }
}
