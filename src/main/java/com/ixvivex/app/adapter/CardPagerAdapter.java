/*
 * Pager adapter of text cards. addCardItem appends a title together with a null slot in mViews, so
 * both lists keep the same length. instantiateItem inflates a card, sets its title and stores its
 * CardView in that slot, and destroyItem sets the slot back to null. As a result, getCardViewAt
 * returns null for pages that are not currently built. addCardItem does not notify the pager, so
 * items added after the adapter is attached need notifyDataSetChanged.
 */
package com.ixvivex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvivex.app.R;
import com.ixvivex.app.classes.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private Context context ;
    private List<String> mData;
    private float mBaseElevation;
    private List<CardView> mViews;
    SessionManager mSessionManager;


    public CardPagerAdapter(Context context ) {
        this.context =  context ;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();

    }

    public void addCardItem(String item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Zero means the base is not yet known, so it is taken from the first card created. For
        // example, a card elevation of 2 gives a maximum of 2 × 8 = 16.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }

    private void bind(String item, View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        // Shows the item followed by the total count rather than the page number, for example
        // "Beach / 5" on any page of five.
        titleTextView.setText(item+" / "+mData.size());



    }
}
