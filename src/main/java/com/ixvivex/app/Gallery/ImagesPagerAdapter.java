/*
 * Turns each string in paintings into one pager page: it inflates a slide layout and has Glide
 * load the string into a zoomable GestureImageView. Each page is keyed by its own root view, so
 * destroyItem only detaches that view and isViewFromObject compares the view with the key.
 */
package com.ixvivex.app.Gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixvivex.app.R;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

class ImagesPagerAdapter extends PagerAdapter {

    private final ArrayList<String> paintings;
    private Activity context;
    private LayoutInflater inflater;

    ImagesPagerAdapter(Activity context, ArrayList<String> paintings) {
        this.context = context;
        this.paintings = paintings;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.slidingimages_layout, container, false);

        GestureImageView galleryImage = itemView.findViewById(R.id.imageView3);
        // Glide loads the image in the background and fills the view when the image is ready, so
        // the page can be attached before the image arrives.
        Glide.with(context).load(paintings.get(position))
                .into(galleryImage);

        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the page count follows whatever the caller's list
        // holds at the moment.
        return paintings.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
