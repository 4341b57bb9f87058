/*
 * Callback interface that receives a detached MaterialShowcaseView and two flags, one for
 * dismissal and one for action performed.
 */
package com.ixvivex.app.utils.materialshowcase;

public interface IDetachedListener {
    void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasDismissed, boolean actionPerformed);
}
