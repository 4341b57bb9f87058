/*
 * Feeds a RecyclerView of service rows from a list of ServicesResponse items, each row inflated
 * from row_services. A row whose id is "-1" is an ads row: it hides the normal layout and shows an
 * RtlViewPager backed by AdsAdapter. Every other row shows a title, an optional admin shadow and a
 * Picasso-loaded photo. Tapping one of those rows opens ServiceDetailsFragment with the item's id.
 */
package com.ixvivex.app.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.ServiceDetailsFragment;
import com.ixvivex.app.model.model.ServicesResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {

    /**
     * Stored as passed in. getItemCount and every bind read this list directly, so its size and
     * order define the rows.
     */
    private ArrayList<ServicesResponse> itemsData;
    LanguageSeassionManager languageSeassionManager;
    FragmentActivity act;
    int imgW, imgH;
    SessionManager mSessionManager;
    String categoryId = "";

    public ServicesAdapter(FragmentActivity act, ArrayList<ServicesResponse> itemsData) {
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        mSessionManager = new SessionManager(act);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_services, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A null entry binds nothing, and the row keeps what its freshly inflated layout shows.
        if (itemsData.get(position) != null) {


            // An id of "-1" marks the ads slider row. Visibility is set only in this branch. That
            // is enough because getItemViewType gives each position its own holder, so an ads
            // holder is never rebound as a service row.
            if (itemsData.get(position).getId().equals("-1")) {
                holder.relativeLayout.setVisibility(View.GONE);
                holder.rtlViewPager.setVisibility(View.VISIBLE);

                if (itemsData.get(position).getAdsSlider() != null) {
                    // The raw cast requires getAdsSlider to return an ArrayList at runtime. A null
                    // slider list leaves the pager without an adapter.
                    AdsAdapter adsAdapter = new AdsAdapter(act, (ArrayList) itemsData.get(position).getAdsSlider());

                    holder.rtlViewPager.setAdapter(adsAdapter);

                }


            } else {
                holder.title.setText(itemsData.get(position).getTitle());

                // The shadow is only ever set, never cleared, so a non-admin row keeps the
                // layout's default image.
                if (itemsData.get(position).getAdminAdded().equals("true")) {
                    holder.shadow.setImageResource(R.drawable.blue_shadow);
                }


                // Only the last path segment is percent-encoded and substituted back into the URL
                // string. For example, .../files/my photo.jpg loads as .../files/my%20photo.jpg,
                // while the scheme, host and earlier segments stay as given. An empty photo string
                // skips loading.
                if (itemsData.get(position).getPhoto().length() > 0) {
                    Uri uri = Uri.parse(itemsData.get(position).getPhoto());
                    String str_lastPath = uri.getLastPathSegment();
                    String encode_lastPath = Uri.encode(str_lastPath);
                    String newUrl = uri.toString().replace(uri.getLastPathSegment(), encode_lastPath);
                    Picasso.with(act).load(newUrl).fit().centerCrop().placeholder(R.drawable.splash_bg).into(holder.imageView);
                }

                holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the row is bound, and the id at that index is
                        // read when the tap happens.
                        Navigator.loadFragment2(act,
                                ServiceDetailsFragment.newInstance(act,itemsData.get(position).getId()),
                                R.id.content_home,true,"");

                    }

                });

            }
        }


    }

    // inner class to hold a reference to each item of RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageView, shadow;
        View relative_parent;
        RelativeLayout relativeLayout;
        RtlViewPager rtlViewPager;


        /**
         * relative_parent is the whole row view, so a tap anywhere on a service row triggers the
         * details navigation.
         */
        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);
            title = (TextView) itemLayoutView.findViewById(R.id.title);
            imageView = (ImageView) itemLayoutView.findViewById(R.id.image);
            shadow = (ImageView) itemLayoutView.findViewById(R.id.shadow);

            relativeLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.relative);

            rtlViewPager = (RtlViewPager) itemLayoutView.findViewById(R.id.ads_pager);

            relative_parent = itemLayoutView;
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position. This keeps ads and service rows from sharing views.
        return position;
    }
}
