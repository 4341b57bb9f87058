/*
 * Lists service subcategories as image tiles, where an entry with id "-1" becomes an ad pager that
 * a timer advances every five seconds. Other entries show a title and photo, and tapping one opens
 * ServicesFragment for that entry's id and title in R.id.content_home. The slider's page index,
 * page count and timer are static fields of this class. They are shared by all its instances but
 * kept apart from those of ServiceCatAdapter, and binding a new slider row cancels the previous
 * row's timer.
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
import com.ixvivex.app.model.model.ServicesCatResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceSubcatAdapter extends RecyclerView.Adapter<ServiceSubcatAdapter.ViewHolder> {
    private static int currentPage = 0;
    private static int NUM_PAGES;
    private static Timer swipeTimer;
    FragmentActivity act;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    int imgW, imgH;
    private ArrayList<ServicesCatResponse> itemsData;
    String categoryId = "";

    public ServiceSubcatAdapter(FragmentActivity paymentsFragment, ArrayList<ServicesCatResponse> itemsData) {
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

    public ServiceSubcatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_building, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ServiceSubcatAdapter.ViewHolder holder, final int position) {

        if (itemsData.get(position) != null) {


            // The "-1" entry replaces the tile with the pager; NUM_PAGES is the size of the slider
            // list, or 0 when there is none.
            if (itemsData.get(position).getId().equals("-1")) {
                holder.relativeLayout.setVisibility(View.GONE);
                holder.rtlViewPager.setVisibility(View.VISIBLE);

                if(itemsData.get(position).getAdsSlider() != null) {

                    AdsAdapter mAdapter = new AdsAdapter(act, (ArrayList) itemsData.get(position).getAdsSlider());
                    holder.rtlViewPager.setAdapter(mAdapter);

                }
                NUM_PAGES = itemsData.get(position).getAdsSlider() != null ? itemsData.get(position).getAdsSlider().size() : 0;

                // The Handler is created on the binding thread, which is the main thread, so
                // posting Update from the Timer's background thread moves each page change back
                // onto it.
                final Handler handler = new Handler();
                final Runnable Update = new Runnable() {
                    public void run() {
                        // The reset happens before use, so with 4 pages the sequence is 0, 1, 2,
                        // 3, 0, and setCurrentItem is never called with 4.
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        holder.rtlViewPager.setCurrentItem(currentPage++, true);
                    }
                };

                // Only one schedule is kept: the old timer is cancelled before a new one starts
                // with a 5000 ms delay and a 5000 ms period.
                if (swipeTimer != null) {
                    swipeTimer.cancel();
                }
                swipeTimer = new Timer();
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 5000, 5000);


            } else {
                // setLineSpacing takes extra pixels and then a multiplier; the multiplier below 1
                // tightens the title, and more so when the app is not in English.
                if (MainActivity.isEnglish) {
                    holder.title.setLineSpacing(0.8f, 0.8f);
                } else {
                    holder.title.setLineSpacing(0.6f, 0.6f);
                }

                holder.title.setText(itemsData.get(position).getTitleEN());

                // With a non-empty photo, the URL's last path segment is percent-encoded and put
                // back in place, so "a b.png" becomes "a%20b.png". Picasso then loads it fitted
                // and centre-cropped, showing a placeholder until it arrives.
                if (itemsData.get(position).getPhoto().length() > 0) {
                    Uri uri = Uri.parse(itemsData.get(position).getPhoto());
                    String encodedUrlLastPart = Uri.encode(uri.getLastPathSegment());
                    String encodedUrl = uri.toString().replace(uri.getLastPathSegment(), encodedUrlLastPart);
                    Picasso.with(act).load(encodedUrl).fit().centerCrop().placeholder(R.drawable.splash_bg).into(holder.imageView);
                }


                // The click reads itemsData at the index captured when the row was bound.
                holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Navigator.loadFragment2(act, ServicesFragment.newInstance(act, itemsData.get(position).getId(), itemsData.get(position).getTitleEN()),
                                R.id.content_home, true, "");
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
        // A distinct view type per position means a recycled holder only returns to its own
        // position, so the slider holder is never reused for a tile row.
        return position;
    }
}
