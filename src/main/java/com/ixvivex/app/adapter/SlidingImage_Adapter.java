/*
 * Pages through a list of properties in a ViewPager, inflating one slider_row card per
 * PropertyResponse. Each card shows a position counter, a photo count, a localized address and
 * age, up to three component icons, a formatted price and a favourite toggle. Prices are shortened
 * by format, using the suffixes map built in the constructor. Tapping the favourite icon calls
 * MakePropertyFavorite and sets the icon from the reply text, while tapping the main photo opens
 * PropertyDetailsFragment. Every data change rebuilds all pages because getItemPosition returns
 * POSITION_NONE.
 */
package com.ixvivex.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.PropertyDetailsFragment;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class SlidingImage_Adapter extends PagerAdapter {


    private ArrayList<PropertyResponse> arrayList;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Maps each power-of-thousand threshold to the suffix that format appends. It is filled once,
     * in the constructor, according to MainActivity.isEnglish at that moment.
     */
    private final NavigableMap<Long, String> suffixes = new TreeMap<>();

    SessionManager mSessionManager;
    private final LanguageSeassionManager languageSeassionManager;
    boolean isFav;


    public SlidingImage_Adapter(Context context, ArrayList<PropertyResponse> arrayList) {


        // Outside English every threshold maps to an empty string, so 1500 is shown as 1.5 with no
        // unit.
        if (MainActivity.isEnglish) {
            suffixes.put(1_000L, "k");
            suffixes.put(1_000_000L, "M");
            suffixes.put(1_000_000_000L, "G");
            suffixes.put(1_000_000_000_000L, "T");
            suffixes.put(1_000_000_000_000_000L, "P");
            suffixes.put(1_000_000_000_000_000_000L, "E");
        } else {


            suffixes.put(1_000L, "");
            suffixes.put(1_000_000L, "");
            suffixes.put(1_000_000_000L, "");
            suffixes.put(1_000_000_000_000L, "");
            suffixes.put(1_000_000_000_000_000L, "");
            suffixes.put(1_000_000_000_000_000_000L, "");
        }


        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);

        mSessionManager = new SessionManager(context);
        languageSeassionManager = new LanguageSeassionManager(context);


    }


    @Override
    public Object instantiateItem(ViewGroup view, final int position) {


        View imageLayout = inflater.inflate(R.layout.slider_row, view, false);

        TextView count = (TextView) imageLayout.findViewById(R.id.count);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        TextView photo_num = (TextView) imageLayout.findViewById(R.id.photo_num);
        TextView place_tv = (TextView) imageLayout.findViewById(R.id.place_tv);


        ImageView image1 = (ImageView) imageLayout.findViewById(R.id.image1);
        TextView count1 = (TextView) imageLayout.findViewById(R.id.count1);
        ImageView image2 = (ImageView) imageLayout.findViewById(R.id.image2);
        TextView count2 = (TextView) imageLayout.findViewById(R.id.count2);
        ImageView image3 = (ImageView) imageLayout.findViewById(R.id.image3);
        TextView count3 = (TextView) imageLayout.findViewById(R.id.count3);

        TextView price_tv = (TextView) imageLayout.findViewById(R.id.price_tv);
        TextView type_tv = (TextView) imageLayout.findViewById(R.id.type_tv);

        TextView added_tv = (TextView) imageLayout.findViewById(R.id.added_tv);

        final ImageView fav = (ImageView) imageLayout.findViewById(R.id.fav);


        // Shows a one-based counter: position 0 in a list of 5 reads 1, then the of string, then
        // 5.
        count.setText((position + 1) + " " + context.getString(R.string.of) + " " + arrayList.size());
        photo_num.setText(arrayList.get(position).getPropertyPhotos().size() + " " + context.getString(R.string.photo));

        // Any language code other than "ar" gets the English address and duration.
        if (!languageSeassionManager.getLang().equals("ar")) {

            place_tv.setText(arrayList.get(position).getAddressEN());
            added_tv.setText(arrayList.get(position).getDurationEN());
        } else {
            place_tv.setText(arrayList.get(position).getAddressAR());
            added_tv.setText(arrayList.get(position).getDurationAR());
        }


        added_tv.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);


        // Only the first three property components are shown, each in a fixed slot. With fewer
        // components, the remaining slots keep their layout defaults.
        if (arrayList.get(position).getPropertyComponents().size() > 0) {
            Picasso.with(context).load(arrayList.get(position).getPropertyComponents().get(0).getPhoto()).fit().centerCrop().into(image1);
            count1.setText(arrayList.get(position).getPropertyComponents().get(0).getCount());
        }
        if (arrayList.get(position).getPropertyComponents().size() > 1) {
            Picasso.with(context).load(arrayList.get(position).getPropertyComponents().get(1).getPhoto()).fit().centerCrop().into(image2);
            count2.setText(arrayList.get(position).getPropertyComponents().get(1).getCount());
        }
        if (arrayList.get(position).getPropertyComponents().size() > 2) {
            Picasso.with(context).load(arrayList.get(position).getPropertyComponents().get(2).getPhoto()).fit().centerCrop().into(image3);
            count3.setText(arrayList.get(position).getPropertyComponents().get(2).getCount());
        }


        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);

        shape.setColor(Color.parseColor("#ff0000"));




        if (!languageSeassionManager.getLang().equals("ar")) {
            type_tv.setText(arrayList.get(position).getPurposeEN() + " " + arrayList.get(position).getTypeEN());
        } else {
            type_tv.setText(arrayList.get(position).getPurposeAR() + " " + arrayList.get(position).getTypeAR());
        }
        String price;

        // Purpose "1" uses the selling price, and every other purpose uses the rent price. A
        // decimal string such as "1500.5" is truncated, and an unparseable one is shown as is.
        String rawPrice = arrayList.get(position).getPurposeId().equals("1") ? arrayList.get(position).getSellingPrice() : arrayList.get(position).getRentPrice();
        try {
            // longValue drops the fraction, so "1500.5" becomes 1500, which formats as 1.5k in
            // English.
            long num = new BigDecimal(rawPrice).longValue();
            price = format(num);
        } catch (NumberFormatException e) {
            price = rawPrice;
        }


        price_tv.setText(price);

        // The last path segment is percent-encoded and put back into the URL. An empty photo
        // string leaves the image unloaded.
        if (arrayList.get(position).getPhoto().length() > 0) {
            Uri uri = Uri.parse(arrayList.get(position).getPhoto());
            String str_lastPath = uri.getLastPathSegment();
            String encode_lastPath = Uri.encode(str_lastPath);
            String newUrl = uri.toString().replace(uri.getLastPathSegment(), encode_lastPath);
            Picasso.with(context).load(newUrl).fit().centerCrop().placeholder(R.drawable.splash_bg).into(imageView);
        }
        // equals(true) compares against a boxed Boolean. A false value leaves the layout's default
        // icon.
        if (arrayList.get(position).getIsFavorite().equals(true)) {
            fav.setImageResource(R.drawable.home_faved);

        }
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends the stored user code, this property's id and ConstParams.Key. The
                // icon changes only when a reply arrives, and a failure leaves it as it was.
                MapItAPICall.getCallingAPIInterface().MakePropertyFavorite(mSessionManager.getUserCode(), arrayList.get(position).getId(), ConstParams.Key, new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        TypedInput in = result.getBody();
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(in.in()));
                            String inputStr;
                            StringBuilder builder = new StringBuilder();
                            String resx;


                            // Reads the whole body into one string, appending the platform line
                            // separator after each line.
                            while ((inputStr = reader.readLine()) != null)
                                builder.append(inputStr)
                                        .append(System.getProperty("line.separator"));
                            resx = builder.toString();

                            // The reply is matched by substring. Text containing "1-" sets the
                            // faved icon, otherwise "2-" sets the plain icon, and any other reply
                            // leaves the icon unchanged. A reply containing both shows as faved.
                            if (resx.contains("1-")) {
                                fav.setImageResource(R.drawable.home_faved);
                            } else if (resx.contains("2-")) {
                                fav.setImageResource(R.drawable.home_fav);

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
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the context to be a FragmentActivity. The value -1 and the
                // property id go to PropertyDetailsFragment.newInstance as given.
                Navigator.loadFragment2((FragmentActivity) context,
                        PropertyDetailsFragment.newInstance((FragmentActivity) context, -1, arrayList.get(position).getId()),
                        R.id.content_home, true, "");
            }
        });
        view.addView(imageLayout, 0);


        return imageLayout;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that no existing page is still valid. After
        // notifyDataSetChanged, every page is destroyed and rebuilt through instantiateItem from
        // the current list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so the key can be
        // removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check holds because the page view is its own key object.
        return view.equals(object);
    }


    /**
     * Shortens a number to at most one decimal plus a suffix. The largest threshold not above
     * value is the divisor, and eleven is the value in tenths of that unit. For example, 1500
     * finds 1000 and 1500 / 100 gives 15, printed as 1.5k; 25000 gives 250, printed as 25k; 1000
     * gives 10, printed as 1k.
     */
    public String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negative values are formatted by magnitude with a leading minus, so -1500 gives -1.5k.
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();


        long eleven = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is kept only for shown values under 10 that have a nonzero tenth. For example,
        // 12500 gives 125 and prints as 12k, with the tenth dropped by integer division.
        boolean hasDecimal = eleven < 10 * 10 && eleven / 10.0 != eleven / 10;

        if (MainActivity.isEnglish) {
            return hasDecimal ? eleven / 10.0 + suffix : eleven / 10 + suffix;

        } else {
            // Non-English output carries no suffix, whatever the map holds.
            return hasDecimal ? (eleven / 10.0) + "" : (eleven / 10) + "";

        }
    }
}
