/*
 * Shows offers in a RecyclerView as rows that each hold a single image. Each bind sizes the image
 * view from FixControl values taken for the img1 drawable and loads the offer photo with Picasso,
 * using img1 as the placeholder. Tapping a row opens OfferDetailsFragment through Navigator with
 * both the offer object and its id.
 */
package com.ixvivex.app.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.fragment.OfferDetailsFragment;
import com.ixvivex.app.model.model.OffersResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {
    int imgH;
    int imgW;
    FragmentActivity act;

    String categoryId = "";
    private ArrayList<OffersResponse> itemsData;
    LanguageSeassionManager languageSeassionManager;

    /**
     * Keeps the caller's list as given, without copying it.
     */
    public OffersAdapter(FragmentActivity act, ArrayList<OffersResponse> itemsData) {
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offers, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (itemsData.get(position) != null) {

            Log.e("SSSSSSSSS",itemsData.get(position).getPhone());

            // The layout size is set before Picasso loads, because fit() waits for the view's
            // measured size and scales the image to it.
            int imageHeight = FixControl.getImageHeight(act, R.drawable.img1);
            int imageWidth = FixControl.getImageWidth(act, R.drawable.img1);
            viewHolder.imageView.getLayoutParams().height = imageHeight;
            viewHolder.imageView.getLayoutParams().width = imageWidth;

            // An empty photo string skips loading. Otherwise only the last path segment is
            // percent-encoded, so "a b.jpg" at the end of the URL becomes "a%20b.jpg".
            if (itemsData.get(position).getPhoto().length() > 0) {
                Uri uri = Uri.parse(itemsData.get(position).getPhoto());
                String lastSegment = uri.getLastPathSegment();
                String encodedSegment = Uri.encode(lastSegment);
                String encodedUrl = uri.toString().replace(uri.getLastPathSegment(), encodedSegment); //like 'https://...../......adf%20asdfasdf.jpg'
                Picasso.with(act).load(encodedUrl).fit() .placeholder(R.drawable.img1).into(viewHolder.imageView);

            }

            viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen receives the offer object together with its id.
                    Navigator.loadFragment2(act, OfferDetailsFragment.newInstance(act,itemsData.get(position),itemsData.get(position).getId()), R.id.content_home, true,"");
                }
            });


        }


    }


    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    /**
     * View holder to display each RecylerView item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View relative_parent;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The whole row is the tap target for opening the offer details.
            imageView = itemLayoutView.findViewById(R.id.image);

            relative_parent = itemLayoutView;
        }

    }


}
