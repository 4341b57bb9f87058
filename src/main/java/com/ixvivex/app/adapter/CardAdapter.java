/*
 * Lets a caller read a card pager's page CardViews, base elevation and page count.
 */
package com.ixvivex.app.adapter;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
