/*
 * Lists service categories as image tiles and can turn one list entry into an auto-scrolling ad
 * slider. An entry whose id is "-1" hides the tile layout, shows the pager backed by an AdsAdapter
 * over its ads, and starts a timer that advances the pager every five seconds. Any other entry
 * shows a title and photo and opens a fragment in R.id.content_home when tapped. Binding another
 * slider row cancels the timer started by the previous one, so only the most recently bound slider
 * keeps advancing.
 */
package com.ixvivex.app.adapter;

import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.ServicesFragment;
import com.ixvivex.app.fragment.ServicesSubcatFragment;
import com.ixvivex.app.model.model.ServicesCatResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceCatAdapter extends RecyclerView.Adapter<ServiceCatAdapter.ViewHolder> {
    /**
     * currentPage, NUM_PAGES and swipeTimer are static, so every instance of this adapter shares
     * one slider position, one page count and one timer.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES;
    private static Timer swipeTimer;
    FragmentActivity act;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    int imgW, imgH;
    private ArrayList<ServicesCatResponse> itemsData;
    String categoryId = "";

    public ServiceCatAdapter(FragmentActivity paymentsFragment, ArrayList<ServicesCatResponse> itemsData) {
        act = paymentsFragment;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        mSessionManager = new SessionManager(act);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View relative_parent;
        TextView title;
        ImageView imageView;
        RelativeLayout relativeLayout;
        RtlViewPager rtlViewPager;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            imageView = v.findViewById(R.id.image);
            relativeLayout = v.findViewById(R.id.relative);
            rtlViewPager = v.findViewById(R.id.ads_pager);

            relative_parent = v;
        }
    }

    public ServiceCatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_building, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ServiceCatAdapter.ViewHolder holder, final int position) {

        if (itemsData.get(position) != null) {


            // The id "-1" marks the slider entry; it gets the pager instead of the tile, and no
            // click listener is set for it.
            if (itemsData.get(position).getId().equals("-1")) {
                holder.relativeLayout.setVisibility(View.GONE);
                holder.rtlViewPager.setVisibility(View.VISIBLE);

                if (itemsData.get(position).getAdsSlider() != null) {

                    AdsAdapter mAdapter = new AdsAdapter(act, (ArrayList) itemsData.get(position).getAdsSlider());
                    holder.rtlViewPager.setAdapter(mAdapter);

                }
                // The page count comes from the slider list, or is 0 when the entry has none.
                NUM_PAGES = itemsData.get(position).getAdsSlider() != null ? itemsData.get(position).getAdsSlider().size() : 0;

                // Handler() attaches to the current thread's Looper, which is the main thread
                // during binding, so Update runs where the pager may be touched even though the
                // TimerTask runs on the Timer's own thread.
                final Handler handler = new Handler();
                final Runnable Update = new Runnable() {
                    public void run() {
                        // currentPage wraps to 0 as soon as it reaches the page count, before it
                        // is used, so with 3 pages the pager shows 0, 1, 2, then 0 again.
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        holder.rtlViewPager.setCurrentItem(currentPage++, true);
                    }
                };

                // Cancelling the earlier timer first keeps a single schedule posting page changes;
                // without it, each rebind of this row would add another five-second cycle.
                if (swipeTimer != null) {
                    swipeTimer.cancel();
                }
                swipeTimer = new Timer();
                // The first swap comes after 5000 ms, then one every 5000 ms.
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 5000, 5000);


            } else {
                // setLineSpacing takes extra pixels and then a multiplier; non-English titles get
                // the smaller values.
                if (MainActivity.isEnglish) {
                    holder.title.setLineSpacing(0.9f, 0.9f);
                } else {
                    holder.title.setLineSpacing(0.7f, 0.7f);
                }

                holder.title.setText(itemsData.get(position).getTitleEN());

                // An empty photo string skips loading and leaves the ImageView with whatever image
                // it already shows.
                if (itemsData.get(position).getPhoto().length() > 0) {
                    Uri uri = Uri.parse(itemsData.get(position).getPhoto());
                    // Only the last path segment is percent-encoded and substituted back into the
                    // URL, so a file named "my photo.jpg" is requested as "my%20photo.jpg".
                    String encodedUrlLastPart = Uri.encode(uri.getLastPathSegment());
                    String encodedUrl = uri.toString().replace(uri.getLastPathSegment(), encodedUrlLastPart);
                    Picasso.with(act).load(encodedUrl).fit().centerCrop().placeholder(R.drawable.splash_bg).into(holder.imageView);
                }


                holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The entry is read again when tapped, at the position captured at bind
                        // time. Entries with subcategories open the subcategory list, and the
                        // others open the services list directly.
                        if (itemsData.get(position).getSubCategories().size() > 0) {

                            Navigator.loadFragment2(act, ServicesSubcatFragment.newInstance(act, itemsData.get(position).getId(), itemsData.get(position).getTitleEN()),
                                    R.id.content_home, true, "");

                        } else {

                            Navigator.loadFragment2(act, ServicesFragment.newInstance(act, itemsData.get(position).getId(), itemsData.get(position).getTitleEN()),
                                    R.id.content_home, true, "");


                        }

                    }
                });

            }
        }

    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
