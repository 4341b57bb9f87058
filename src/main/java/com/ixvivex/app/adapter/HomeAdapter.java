/*
 * Shows a list of property rows in which any item whose id is "-1" becomes an auto-advancing ad
 * slider row instead of a property card. Each property row shows its place in the list counted
 * without ad rows, its localized address, age, purpose and type, up to three component icons, a
 * shortened price and the main photo. Favorite, edit, delete and row taps go through MapItAPICall
 * or Navigator. A successful delete removes the item from the list passed to the constructor,
 * which the adapter holds by reference rather than copying. callerType 3 swaps the favorite button
 * for edit and delete buttons.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.EditPropertyFragment;
import com.ixvivex.app.fragment.PropertyDetailsFragment;
import com.ixvivex.app.model.model.AdsSliderResponse;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.utils.FireAnalytics;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    /**
     * Thresholds for format, keyed by the smallest value each suffix applies to. floorEntry picks
     * the largest key not above the value, so 2,500,000 maps to 1_000_000 and "M".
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

    private int totalAdsCount = 0;
    private int totalPropertyCount = 0;
    /**
     * The caller's own list, not a copy, so removals on delete are seen by whoever passed it in.
     * Changes made there need a notify call before they show up here.
     */
    private ArrayList<PropertyResponse> itemsData;
    String categoryId = "";
    int index = 1, count = 0;

    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    FragmentActivity act;
    int imgW, imgH;
    /**
     * Compared with 3 on every bind to choose the edit and delete buttons over the favorite
     * button, and passed on to PropertyDetailsFragment when a row is opened.
     */
    private final Integer callerType;
    private int viewType;
    /**
     * Static, so the slider page position, page count and timer are shared by every HomeAdapter
     * instance, not kept per adapter.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private static Timer swipeTimer;

    /**
     * Keeps the activity for Picasso, string lookups and navigation, and builds the language and
     * session managers from it. The language is read again on every bind, so a change shows on the
     * next bind.
     */
    public HomeAdapter(FragmentActivity act, ArrayList<PropertyResponse> stringList, Integer callerType) {
        this.act = act;
        itemsData = stringList;
        this.callerType = callerType;
        languageSeassionManager = new LanguageSeassionManager(act);
        mSessionManager = new SessionManager(act);
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home, parent, false);
        return new HomeAdapter.ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final HomeAdapter.ViewHolder viewHolder, final int position) {
        // Visibility is set in both branches on every bind, so a row never keeps the other mode's
        // buttons.
        if (callerType == 3) {
            viewHolder.fav.setVisibility(View.GONE);
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.edit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fav.setVisibility(View.VISIBLE);
            viewHolder.delete.setVisibility(View.GONE);
            viewHolder.edit.setVisibility(View.GONE);
        }
        if (itemsData.get(position) != null) {
            // An id of "-1" marks an ad slider row: the property card layout is hidden and the
            // pager is shown in its place.
            if (itemsData.get(position).getId().equals("-1")) {
                viewHolder.relativeLayout.setVisibility(View.GONE);
                viewHolder.rtlViewPager.setVisibility(View.VISIBLE);
                if (itemsData.get(position).getAdsSlider() != null) {
                    AdsAdapter adsAdapter = new AdsAdapter(act, (ArrayList<AdsSliderResponse>) itemsData.get(position).getAdsSlider());
                    viewHolder.rtlViewPager.setAdapter(adsAdapter);
                }
                // The page count comes from the item's own slider list, even though the server
                // reply below may replace the pager's adapter. With no list it is 0.
                NUM_PAGES = itemsData.get(position).getAdsSlider() != null ? itemsData.get(position).getAdsSlider().size() : 0;
                final Handler handler = new Handler();
                // Runs on the thread that created handler, which is the main thread during
                // binding. With three pages it shows 0, 1 and 2, then currentPage reaches 3,
                // equals NUM_PAGES and wraps back to 0.
                final Runnable Update = new Runnable() {
                    public void run() {
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        viewHolder.rtlViewPager.setCurrentItem(currentPage++, true);
                    }
                };
                // Cancelling the previous timer leaves a single ticking timer for all ad rows, so
                // binding a second ad row moves the ticks to that row's pager.
                if (swipeTimer != null) {
                    swipeTimer.cancel();
                }
                swipeTimer = new Timer();
                // The first tick comes after five seconds and then every five seconds. The timer
                // thread only posts, because the pager must be changed on the main thread.
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 5000, 5000);
                // Fetches slider ads from the server and, when a non-null list arrives, replaces
                // the pager adapter set above. On failure the item's own slider stays.
                MapItAPICall.getCallingAPIInterface().GetCommAd("1", mSessionManager.getCountryId(), "0", ConstParams.Key, new Callback<List<AdsSliderResponse>>() {
                    @Override
                    public void success(List<AdsSliderResponse> adsSliderResponses, Response response) {
                        if (adsSliderResponses != null) {
                            AdsAdapter adsAdapter = new AdsAdapter(act, (ArrayList<AdsSliderResponse>) adsSliderResponses);
                            viewHolder.rtlViewPager.setAdapter(adsAdapter);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            } else {
                viewHolder.photo_num.setText(itemsData.get(position).getPropertyPhotos().size() + " "+act.getString(R.string.photo));
                int index = 0;
                int adsIndex;
                // index counts the ad rows above this position, so the number shown skips them.
                for (adsIndex = 0; adsIndex < position; adsIndex++) {
                    if (itemsData.get(adsIndex).getId().equals("-1")) {
                        index = index + 1;
                    }
                }
                // The property total is computed on every bind so it follows changes to the list.
                totalAdsCount = 0;
                for (adsIndex = 0; adsIndex < itemsData.size(); adsIndex++) {
                    if (itemsData.get(adsIndex).getId().equals("-1")) {
                        totalAdsCount = totalAdsCount + 1;
                    }
                }
                // totalPropertyCount is every row that is not an ad row.
                totalPropertyCount = itemsData.size() - totalAdsCount;
                // Example: with rows [ad, p, p, ad, p], position 4 has two ad rows above it, so it
                // reads "3 of 3" (4 + 1 - 2).
                viewHolder.count.setText((position + 1) - index + " "+act.getString(R.string.of)+" " + totalPropertyCount);
                if (languageSeassionManager.getLang().equals("ar")) {
                    viewHolder.place_tv.setText(itemsData.get(position).getAddressAR());
                    viewHolder.added_tv.setText(itemsData.get(position).getDurationAR());
                } else {
                    viewHolder.place_tv.setText(itemsData.get(position).getAddressEN());
                    viewHolder.added_tv.setText(itemsData.get(position).getDurationEN());
                }
                // Up to three component icons are filled, each only when the list has that many
                // entries, tinted white, with its count beside it.
                if (itemsData.get(position).getPropertyComponents().size() > 0) {
                    Picasso.with(act).load(itemsData.get(position).getPropertyComponents().get(0).getPhoto()).fit().centerCrop()
                            .placeholder(R.drawable.logo)
                            .into(viewHolder.image1);
                    viewHolder.image1.setColorFilter(act.getResources().getColor(R.color.white));
                    viewHolder.count1.setText(itemsData.get(position).getPropertyComponents().get(0).getCount());
                }
                if (itemsData.get(position).getPropertyComponents().size() > 1) {
                    Picasso.with(act).load(itemsData.get(position).getPropertyComponents().get(1).getPhoto()).fit().centerCrop()
                            .placeholder(R.drawable.logo)
                            .into(viewHolder.image2);
                    viewHolder.image2.setColorFilter(act.getResources().getColor(R.color.white));
                    viewHolder.count2.setText(itemsData.get(position).getPropertyComponents().get(1).getCount());
                }
                if (itemsData.get(position).getPropertyComponents().size() > 2) {
                    Picasso.with(act).load(itemsData.get(position).getPropertyComponents().get(2).getPhoto()).fit().centerCrop()
                            .placeholder(R.drawable.logo)
                            .into(viewHolder.image3);
                    viewHolder.image3.setColorFilter(act.getResources().getColor(R.color.white));
                    viewHolder.count3.setText(itemsData.get(position).getPropertyComponents().get(2).getCount());
                }
                if (itemsData.get(position).getAdminAdded().equals(true)) {
                    viewHolder.shadow.setImageResource(R.drawable.blue_shadow);
                }
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.parseColor("#ff0000"));

                if (languageSeassionManager.getLang().equals("ar")) {
                    viewHolder.type_tv.setText(itemsData.get(position).getPurposeAR() + " " + itemsData.get(position).getTypeAR());
                } else {
                    viewHolder.type_tv.setText(itemsData.get(position).getPurposeEN() + " " + itemsData.get(position).getTypeEN());
                }
                // Purpose id "1" shows the selling price, and any other purpose shows the rent
                // price. A decimal price such as "1500.5" is truncated, and one that does not
                // parse is shown as it is.
                String rawPrice = itemsData.get(position).getPurposeId().equals("1") ? itemsData.get(position).getSellingPrice() : itemsData.get(position).getRentPrice();
                try {
                    // format receives the truncated long, so "1500.5" becomes 1500 and shows as
                    // "1.5K".
                    viewHolder.price_tv.setText(format(new BigDecimal(rawPrice).longValue()));
                } catch (NumberFormatException e) {
                    viewHolder.price_tv.setText(rawPrice);
                }
                if (itemsData.get(position).getPhoto().length() > 0) {
                    // Encode the file name part of the photo URL before loading it
                    Uri uri = Uri.parse(itemsData.get(position).getPhoto());
                    String lastSegment = uri.getLastPathSegment();
                    String encodedSegment = Uri.encode(lastSegment);
                    String modifiedUrlString = uri.toString().replace(lastSegment, encodedSegment);
                    // Use Picasso to load the modified URL
                    Picasso.with(act).load(modifiedUrlString).fit().centerCrop()
                            .placeholder(R.drawable.splash_bg)
                            .into(viewHolder.imageView);
                }
                if (itemsData.get(position).getIsFavorite().equals(true)) {
                    viewHolder.fav.setImageResource(R.drawable.home_faved);
                }
                // Toggles the favorite on the server. The icon changes only after the reply is
                // read, not on the tap itself.
                viewHolder.fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MapItAPICall.getCallingAPIInterface().MakePropertyFavorite(mSessionManager.getUserCode(), itemsData.get(position).getId().toString(), ConstParams.Key, new Callback<Response>() {
                            @Override
                            public void success(Response list, Response response) {
                                // Reads the whole body line by line, joined with the platform line
                                // separator, then checks the text. "1-" sets the favorited icon,
                                // otherwise "2-" sets the plain icon, and any other reply leaves
                                // the icon as it is. Read errors are only printed.
                                TypedInput in = list.getBody();
                                try {
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(in.in()));
                                    StringBuilder out = new StringBuilder();
                                    String newLine = System.getProperty("line.separator");
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        out.append(line);
                                        out.append(newLine);
                                    }
                                    String output = out.toString();
                                    if (output.contains("1-")) {
                                        viewHolder.fav.setImageResource(R.drawable.home_faved);
                                    } else if (output.contains("2-")) {
                                        viewHolder.fav.setImageResource(R.drawable.home_fav);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });
                    }
                });
                viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens EditPropertyFragment for this item's id in R.id.content_home.
                        Navigator.loadFragment2(act, EditPropertyFragment.newInstance(act, itemsData.get(position).getId()), R.id.content_home, true, "edit");
                    }
                });
                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FireAnalytics.INSTANCE.setEventDeleteProperty();
                        // The spinner is shown before the request and hidden again in both success
                        // and failure.
                        viewHolder.mLoading.setVisibility(View.VISIBLE);
                        // The item object is kept instead of the position so the reply can still
                        // find it after other rows were added or removed.
                        final PropertyResponse item = itemsData.get(position);
                        MapItAPICall.getCallingAPIInterface().DeleteProperty(item.getId(), mSessionManager.getUserCode(), ConstParams.Key, new Callback<Response>() {
                            @Override
                            public void success(Response poiInfo, Response response) {
                                viewHolder.mLoading.setVisibility(View.GONE);
                                // Removes the item where it is now, since rows may have moved
                                // while the request ran, and then rebinds every row: each
                                // listener holds its own position and each row shows the total.
                                int itemIndex = itemsData.indexOf(item);
                                if (itemIndex < 0) {
                                    return;
                                }
                                itemsData.remove(itemIndex);
                                notifyItemRemoved(itemIndex);
                                notifyItemRangeChanged(0, itemsData.size());
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                viewHolder.mLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                });
                viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the details screen in R.id.content_home, passing callerType and
                        // the item id.
                        Navigator.loadFragment2(act, PropertyDetailsFragment.newInstance(act, callerType, itemsData.get(position).getId()), R.id.content_home, true, "");
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Holds the row views. relative_parent is the root view itself, so a tap anywhere on a
     * property row opens its details.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View relative_parent;
        ImageView imageView, image1, image2, image3, delete, edit, fav, shadow;
        TextView photo_num, place_tv, type_tv, price_tv, added_tv, count, count1, count2, count3;
        RelativeLayout relativeLayout;
        ProgressBar mLoading;
        RtlViewPager rtlViewPager;

        public ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.image);
            photo_num = v.findViewById(R.id.photo_num);
            place_tv = v.findViewById(R.id.place_tv);
            image1 = v.findViewById(R.id.image1);
            count1 = v.findViewById(R.id.count1);
            image2 = v.findViewById(R.id.image2);
            count2 = v.findViewById(R.id.count2);
            image3 = v.findViewById(R.id.image3);
            count3 = v.findViewById(R.id.count3);
            type_tv = v.findViewById(R.id.type_tv);
            price_tv = v.findViewById(R.id.price_tv);
            added_tv = v.findViewById(R.id.added_tv);
            fav = v.findViewById(R.id.fav);
            delete = v.findViewById(R.id.delete);
            edit = v.findViewById(R.id.edit);
            shadow = v.findViewById(R.id.shadow);
            relativeLayout = v.findViewById(R.id.relative);
            rtlViewPager = v.findViewById(R.id.ads_pager);
            count = v.findViewById(R.id.count);
            mLoading = v.findViewById(R.id.loading);
            relative_parent = v;
        }
    }

    /**
     * Shortens a whole number using the suffixes map, keeping one decimal only below ten units of
     * a suffix.
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negative values are formatted as their magnitude with a leading minus, so -1500 gives
        // "-1.5K".
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Examples: 1500 divides by 1000/10 = 100, so truncated is 15, and 1.5 differs from 1,
        // giving "1.5K". 123456 gives 1234, which is too large for a decimal, so the result is
        // "123K". 1,000,000 gives 10, and 1.0 equals 1, so the result is "1M".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // truncated / 10 is integer division, so it differs from truncated / 10d only when the
        // tenths digit is not zero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
    /**
     * Returning the position as the view type gives each position its own type. RecyclerView then
     * reuses a holder only for the same position, so a pager or icons bound for one row do not
     * carry over to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
