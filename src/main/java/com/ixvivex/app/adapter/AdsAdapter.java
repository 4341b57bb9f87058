/*
 * Pager adapter for an ad slider. Each AdsSliderResponse becomes a page whose image is as tall as
 * the ad_bg drawable and is loaded by Picasso. Tapping the image opens the ad's link through
 * ACTION_VIEW. getItemPosition always returns POSITION_NONE, so notifyDataSetChanged makes the
 * pager destroy and rebuild every page instead of keeping stale ones.
 */
package com.ixvivex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvivex.app.R;
import com.ixvivex.app.classes.FixControl;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.AdsSliderResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdsAdapter extends PagerAdapter {

    private ArrayList<AdsSliderResponse> arrayList;
    private Context context;
    private LayoutInflater inflater;
    boolean isFav;
    SessionManager mSessionManager;

    public AdsAdapter(Context context, ArrayList<AdsSliderResponse> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
        mSessionManager = new SessionManager(context);

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View   itemView    = inflater.inflate(R.layout.row_ads, container, false);
        ImageView image      = itemView.findViewById(R.id.image);
        int height = FixControl.getImageHeight(context, R.drawable.ad_bg);
        int width = FixControl.getImageWidth(context, R.drawable.ad_bg);

        // Fixes every page to the drawable's height, the same image used as the placeholder, so
        // pages do not change size when photos load.
        image.getLayoutParams().height =  ( height);

        // An empty photo string skips loading, and the image keeps its layout default.
        if (arrayList.get(position).getPhoto().length() > 0) {
            // Converting ur String into uri
            Uri uri = Uri.parse(arrayList.get(position).getPhoto());
            String lastPathSegment = uri.getLastPathSegment();
            String OEC = Uri.encode(lastPathSegment);
            String stringURL = uri.toString();
            // Only the last path segment is percent-encoded. For example, ".../ads/my ad.jpg"
            // gives the decoded segment "my ad.jpg", which encodes to "my%20ad.jpg". replace swaps
            // every occurrence of the raw segment text in the whole URL.
            String newURI = stringURL.replace(lastPathSegment, OEC);
            Picasso.with(context).load(newURI).fit().placeholder(R.drawable.ad_bg).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the ad link in an external viewer
                if(arrayList.get(position).getLink().length() > 0) {
                    Uri uri = Uri.parse(arrayList.get(position).getLink());
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(launchBrowser);
                }

            }
        });


        container.addView(itemView, 0);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
