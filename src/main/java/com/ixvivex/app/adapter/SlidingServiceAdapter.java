/*
 * Pages through service items in a ViewPager, inflating one row_service page per ServicesResponse
 * with its title and a Picasso-loaded photo. Tapping the photo opens ServiceDetailsFragment with
 * the item's id. Pages are keyed by their own view and are rebuilt on every data change, since
 * getItemPosition returns POSITION_NONE.
 */
package com.ixvivex.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.ServiceDetailsFragment;
import com.ixvivex.app.model.model.ServicesResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidingServiceAdapter extends PagerAdapter {


    private ArrayList<ServicesResponse> arrayList;
    private final LayoutInflater inflater;
    private final Context context;

    SessionManager mSessionManager;
    boolean isFav;


    public SlidingServiceAdapter(Context context, ArrayList<ServicesResponse> arrayList) {


        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);

        mSessionManager = new SessionManager(context);


    }


    @Override
    public Object instantiateItem(ViewGroup view, final int position) {


        View imageLayout = inflater.inflate(R.layout.row_service, view, false);

        TextView title = imageLayout.findViewById(R.id.title);
        ImageView imageView = imageLayout.findViewById(R.id.image);


        title.setText(arrayList.get(position).getTitle());


        // An empty photo string leaves the image unloaded. Otherwise only the last path segment is
        // percent-encoded and substituted back, so a file name with spaces is sent encoded.
        if (arrayList.get(position).getPhoto().length() > 0) {
            Uri uri = Uri.parse(arrayList.get(position).getPhoto());
            String str_lastPath = uri.getLastPathSegment();
            String encode_lastPath = Uri.encode(str_lastPath);
            String newUrl = uri.toString().replace(uri.getLastPathSegment(), encode_lastPath);
            Picasso.with(context).load(newUrl).fit().centerCrop().placeholder(R.drawable.splash_bg).into(imageView);
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The cast requires the context to be a FragmentActivity. The position captured at
                // page creation picks the id when the tap happens.
                Navigator.loadFragment2((FragmentActivity) context,
                        ServiceDetailsFragment.newInstance((FragmentActivity) context, arrayList.get(position).getId()),
                        R.id.content_home, true, "");
            }
        });
        view.addView(imageLayout, 0);


        return imageLayout;
    }


    @Override
    public int getItemPosition(Object object) {
        // Marks every page stale, so notifyDataSetChanged rebuilds all pages from the current list
        // instead of keeping old views.
        return POSITION_NONE;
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
        // Identity works because instantiateItem returns the inflated view as the page key.
        return view.equals(object);
    }


}
