/*
 * Binds a list of PropertyResponse entries into a RecyclerView of listings, with one special entry
 * kind: an entry whose id is "-1" becomes an auto-advancing ad slider instead of a property card.
 * For a slider row, onBindViewHolder builds a Runnable that advances the pager and stores it on
 * the ViewHolder with a Handler. startSwipeTimer and the holder's attach listener run that
 * Runnable every five seconds while the row is attached, and detaching or rebinding cancels the
 * timer. Property rows show the photo count, address, components and a price shortened by format,
 * and they wire up edit, delete and detail navigation. A successful delete removes the item from
 * the list the caller passed in and notifies the adapter.
 */
package com.ixvivex.app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.EditPropertyFragment;
import com.ixvivex.app.fragment.PropertyDetailsFragment;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyPropertyAdapter extends RecyclerView.Adapter<MyPropertyAdapter.ViewHolder> {
    int imgH;
    int imgW;
    /**
     * Supplies the user code sent with each delete request.
     */
    SessionManager sessionManager;
    FragmentActivity act;
    /**
     * currentPage and NUM_PAGES are static, so every instance of this adapter and every slider row
     * it binds share one slider position and one page count.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    String categoryId = "";
    private ArrayList<PropertyResponse> itemsData;
    LanguageSeassionManager languageSeassionManager;

    /**
     * Keeps the caller's list itself, not a copy, so a delete that removes from itemsData also
     * changes the list the caller holds.
     */
    public MyPropertyAdapter(FragmentActivity act, ArrayList<PropertyResponse> itemsData) {
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager=new SessionManager(act);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_myads, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A reused holder may still run a timer from its previous binding. The timer is cancelled
        // and swipeUpdate is cleared first, so the attach listener cannot restart an old slider on
        // a property row.
        if (viewHolder.swipeTimer != null) {
            viewHolder.swipeTimer.cancel();
            viewHolder.swipeTimer = null;
        }
        viewHolder.swipeUpdate = null;
        if (itemsData.get(position) != null) {

            // An id of "-1" marks the ad slider entry rather than a property, so the card layout
            // is hidden and the pager is shown.
            if (itemsData.get(position).getId().equals("-1")) {
                viewHolder.relativeLayout.setVisibility(View.GONE);
                viewHolder.rtlViewPager.setVisibility(View.VISIBLE);

                if(itemsData.get(position).getAdsSlider()!=null){
                    AdsAdapter adapter = new AdsAdapter(act, (ArrayList) itemsData.get(position).getAdsSlider());
                    viewHolder.rtlViewPager.setAdapter(adapter);
                    // NUM_PAGES is updated only when the slider list is present; otherwise it
                    // keeps the value from an earlier bind.
                    NUM_PAGES = itemsData.get(position).getAdsSlider().size();
                }

                // The Handler is created on the binding thread, which is the main thread, so
                // posting the Runnable to it moves pager changes off the Timer's background
                // thread.
                final Handler handler = new Handler();
                final Runnable Update = new Runnable() {
                    public void run() {
                        // Wraps around after the last page: with 3 slides the pager shows items 0,
                        // 1 and 2, then currentPage reaches 3 and is reset to 0.
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        viewHolder.rtlViewPager.setCurrentItem(currentPage++, true);
                    }
                };

                viewHolder.swipeHandler = handler;
                viewHolder.swipeUpdate = Update;
                // If the row is not attached yet, the holder's attach listener starts the timer
                // once it is, because swipeUpdate is now set.
                if (ViewCompat.isAttachedToWindow(viewHolder.itemView)) {
                    startSwipeTimer(viewHolder);
                }
            }else{
                viewHolder.photo_num.setText(itemsData.get(position).getPropertyPhotos().size()+" "+act.getString(R.string.photo));
                viewHolder.place_tv.setText(itemsData.get(position).getAddressEN());
                // Each bind gives the nested list a new horizontal layout manager and a new
                // HomeComponentAdapter over this property's components.
                viewHolder.component_rv.setLayoutManager(new LinearLayoutManager(act,LinearLayoutManager.HORIZONTAL,false));
                HomeComponentAdapter adapter = new HomeComponentAdapter(act, (ArrayList) itemsData.get(position).getPropertyComponents());
                viewHolder.component_rv.setAdapter(adapter);

                // Builds an oval with a red fill and a 2-pixel white border and sets it as the
                // background of the color text view.
                GradientDrawable shape=new GradientDrawable();
                shape. setShape(GradientDrawable.OVAL);
                shape.setStroke(2,Color.parseColor("#ffffff"));
                shape.setColor(Color.parseColor("#ff0000"));
                viewHolder.color.setBackground(shape);


                // A purpose id of "1" shows the selling price; any other id shows the rent price.
                // A decimal price is truncated, and one that does not parse is shown as it is.
                // "2500000" renders as "2.5M" followed by the unit.
                String rawPrice = itemsData.get(position).getPurposeId().equals("1")? itemsData.get(position).getSellingPrice():itemsData.get(position).getRentPrice();
                String price;
                try {
                    // BigDecimal accepts decimals and longValue drops the fraction, so "1234.9"
                    // becomes 1234, which is formatted as "1.2K".
                    price = format(new BigDecimal(rawPrice).longValue());
                } catch (NumberFormatException e) {
                    price = rawPrice;
                }
                // Purpose and type go on the first line, and the shortened price with its unit
                // goes on the second.
                viewHolder.type_tv.setText(itemsData.get(position).getPurposeEN()+" "+itemsData.get(position).getTypeEN()+"\n"+price+" "+act.getString(R.string.price_unit));


                // An empty photo string skips loading. Otherwise only the last path segment is
                // percent-encoded and put back into the URL string, so a trailing "a b.jpg"
                // becomes "a%20b.jpg".
                if (itemsData.get(position).getPhoto().length() > 0) {
                    Uri uri = Uri.parse(itemsData.get(position).getPhoto());
                    String lastSegment = uri.getLastPathSegment();
                    String encodedSegment = Uri.encode(lastSegment);
                    String encodedUrl = uri.toString().replace(uri.getLastPathSegment(), encodedSegment); //like 'https://...../......adf%20asdfasdf.jpg'

                    Picasso.with(act).load(encodedUrl).fit().centerCrop().placeholder(R.drawable.splash_bg).into(viewHolder.imageView);

                }

                viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.loadFragment2(act, EditPropertyFragment.newInstance(act,itemsData.get(position).getId()), R.id.content_home, true,"edit");
                    }
                });

                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is captured when the button is clicked, so the callback can
                        // find it in the list by reference after the request returns.
                        final PropertyResponse clickedItem = itemsData.get(position);
                        MapItAPICall.getCallingAPIInterface().DeleteProperty(clickedItem.getId(), sessionManager.getUserCode(), ConstParams.Key, new Callback<Response>() {
                            @Override
                            public void success(Response s, Response response) {
                                // The item is looked up again, since rows may have moved or been
                                // removed while the request ran.
                                int index = itemsData.indexOf(clickedItem);
                                if (index < 0) {
                                    return;
                                }
                                itemsData.remove(index);
                                notifyItemRemoved(index);
                                // Rows after the removed one each move down one position, and
                                // rebinding them refreshes the positions captured by their click
                                // listeners.
                                notifyItemRangeChanged(index, itemsData.size());
                            }

                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });
                    }
                });

                viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.loadFragment2(act, PropertyDetailsFragment.newInstance(act,-1,itemsData.get(position).getId()), R.id.content_home, true,"");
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
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    /**
     * Starts a Timer that waits 5000 ms and then, every 5000 ms, posts the holder's update
     * Runnable to its Handler. Callers set swipeHandler and swipeUpdate first and cancel any
     * earlier timer, because this method overwrites swipeTimer.
     */
    private static void startSwipeTimer(ViewHolder holder) {
        final Handler handler = holder.swipeHandler;
        final Runnable update = holder.swipeUpdate;
        holder.swipeTimer = new Timer();
        holder.swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 5000, 5000);
    }

    /**
     * View holder to display each RecylerView item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView,edit,delete;
        TextView type_tv,added_tv,place_tv,photo_num,color;
        RecyclerView component_rv;
        View relative_parent;
        RelativeLayout relativeLayout;
        RtlViewPager rtlViewPager;
        /**
         * The holder owns the slider state so that rebinding or detaching can cancel its timer.
         * swipeUpdate is null for property rows, which keeps the attach listener from starting a
         * timer for them.
         */
        Timer swipeTimer;
        Handler swipeHandler;
        Runnable swipeUpdate;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imageView =  itemLayoutView.findViewById(R.id.image);
            photo_num =  itemLayoutView.findViewById(R.id.photo_num);
            place_tv =  itemLayoutView.findViewById(R.id.place_tv);
            component_rv =  itemLayoutView.findViewById(R.id.component_rv);
            color=itemLayoutView.findViewById(R.id.color);
            type_tv=itemLayoutView.findViewById(R.id.type_tv);
            added_tv=itemLayoutView.findViewById(R.id.added_tv);
            edit=itemLayoutView.findViewById(R.id.edit);
            delete=itemLayoutView.findViewById(R.id.delete);
            relativeLayout=itemLayoutView.findViewById(R.id.relative);
            rtlViewPager= itemLayoutView.findViewById(R.id.ads_pager);
            // Ties the timer to window attachment. Detaching cancels it so no ticks fire for an
            // off-screen row, and reattaching restarts it only for a slider row that has no timer
            // running.
            itemLayoutView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (swipeTimer == null && swipeUpdate != null) {
                        startSwipeTimer(ViewHolder.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (swipeTimer != null) {
                        swipeTimer.cancel();
                        swipeTimer = null;
                    }
                }
            });

            relative_parent = itemLayoutView;
        }

    }




    /**
     * Maps each power of 1000 to its suffix; floorEntry picks the largest threshold that is not
     * above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        suffixes.put(1_000L, "K");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a number to at most one decimal plus a suffix. For example, 999 stays "999", 1000
     * gives "1K", 1234 gives "1.2K", 20000 gives "20K", 123456 gives "123K" and -1500 gives
     * "-1.5K".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here


        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // A negative value is formatted as its magnitude with a leading minus.
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit: 1234 / 100 = 12 and 123456 /
        // 100 = 1234.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below 10 units and only when the tenths digit is nonzero. For
        // example, 12 gives 1.2, 10 gives 1, and 1234 gives 123 with its tenths dropped.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

}
