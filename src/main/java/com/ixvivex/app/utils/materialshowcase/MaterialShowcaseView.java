/*
 * Builds its whole layout in the constructor: a dimmed full-screen frame with one text placed just
 * below the target view's position at that moment. show adds the frame on top of the activity's
 * decor view and tells the showcase listener. A tap anywhere calls hide, which removes the frame
 * and then notifies both listeners. The detached listener is what lets a MaterialShowcaseSequence
 * go on to its next item.
 */
package com.ixvivex.app.utils.materialshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A dimmed overlay that points out one view with a text; a tap dismisses it.
 */
public class MaterialShowcaseView extends FrameLayout {
    private IShowcaseListener showcaseListener;
    private IDetachedListener detachedListener;

    public MaterialShowcaseView(Activity activity, View target, String content, String dismissText) {
        super(activity);
        setBackgroundColor(0xCC000000);
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setPadding(48, 48, 48, 48);
        // An empty dismissText gives the content alone; otherwise a blank line separates the two.
        text.setText(dismissText.isEmpty() ? content : content + "\n\n" + dismissText);
        int[] location = new int[2];
        // The target's position is read once, here, so it must already be laid out; otherwise its
        // height is 0 and the text sits near the top.
        target.getLocationInWindow(location);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // The overlay fills the decor view, so window coordinates serve as the margin: a target at
        // y 300 with height 100 puts the text at 400.
        params.topMargin = location[1] + target.getHeight();
        addView(text, params);
        setOnClickListener(v -> hide());
    }

    public void setShowcaseListener(IShowcaseListener showcaseListener) {
        this.showcaseListener = showcaseListener;
    }

    public void setDetachedListener(IDetachedListener detachedListener) {
        this.detachedListener = detachedListener;
    }

    public void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (showcaseListener != null) {
            showcaseListener.onShowcaseDisplayed(this);
        }
    }

    public void hide() {
        ((ViewGroup) getParent()).removeView(this);
        if (showcaseListener != null) {
            showcaseListener.onShowcaseDismissed(this);
        }
        if (detachedListener != null) {
            // Always reports dismissed and no action, since a tap is the only way this overlay
            // closes.
            detachedListener.onShowcaseDetached(this, true, false);
        }
    }
}
