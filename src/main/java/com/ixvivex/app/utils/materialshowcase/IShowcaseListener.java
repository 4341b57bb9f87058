/*
 * Callbacks that take a MaterialShowcaseView, one when it is displayed and one when it is
 * dismissed.
 */
package com.ixvivex.app.utils.materialshowcase;

public interface IShowcaseListener {
    void onShowcaseDisplayed(final MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(final MaterialShowcaseView showcaseView);
}
