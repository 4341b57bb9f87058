package com.ixvivex.app.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.ServicesRecieverFragment;
import com.ixvivex.app.model.model.ServicesResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * RecyclerView adapter listing services as chat rows. Tapping a row opens ServicesRecieverFragment
 * for that item's id.
 */
public class ServicesChatAdapter extends RecyclerView.Adapter<ServicesChatAdapter.ViewHolder> {

    private ArrayList<ServicesResponse> itemsData;
    LanguageSeassionManager languageSeassionManager;
    FragmentActivity act;
    int imgW, imgH;
    SessionManager sessionManager;
    String categoryId = "";

    public ServicesChatAdapter(FragmentActivity act, ArrayList<ServicesResponse> itemsData) {
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_chat_list, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (itemsData.get(position) != null) {

            // The unread count arrives as a string. An empty or non-numeric value makes parseInt
            // throw. Only a count above zero turns the row grey.
            if (Integer.parseInt(itemsData.get(position).getUnreadMessageCount()) > 0) {
                holder.relative_parent.setBackgroundColor(Color.parseColor("#d3d3d3"));
            }
            holder.name.setText(itemsData.get(position).getTitle());

            holder.date.setText(itemsData.get(position).getAddedOnDate());

            // This builds "Country, City" from the English fields. For example, "Egypt" and
            // "Cairo" give "Egypt, Cairo". An empty country with "Cairo" gives ", Cairo", and both
            // empty give "".
            String from = "";


            if (itemsData.get(position).getCountryEN().length() > 0) {

                from = itemsData.get(position).getCountryEN();

            }
            if (itemsData.get(position).getCityEN().length() > 0) {

                from = from + ", " + itemsData.get(position).getCityEN();

            }


            holder.message.setText(from);

            // Empty photo means no load. Only the last path segment is percent-encoded, so "a
            // b.png" becomes "a%20b.png". replace() swaps every match of that text.
            if (itemsData.get(position).getPhoto().length() > 0) {
                Uri uri = Uri.parse(itemsData.get(position).getPhoto());
                String str_lastPath = uri.getLastPathSegment();
                String encode_lastPath = Uri.encode(str_lastPath);
                String newUrl = uri.toString().replace(uri.getLastPathSegment(), encode_lastPath);
                Picasso.with(act).load(newUrl).fit().centerCrop().placeholder(R.drawable.splash_bg).into(holder.imageView);
            }

            // The click uses the position captured at bind time.
            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.loadFragment2(act,
                            ServicesRecieverFragment.newInstance(act, itemsData.get(position).getId()),
                            R.id.content_home,true,"");

                }

            });


        }


    }

    // inner class to hold a reference to each item of RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name ,date,message;
        View relative_parent;


        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);
            imageView = (ImageView) itemLayoutView.findViewById(R.id.image);
            name = (TextView) itemLayoutView.findViewById(R.id.name);
            date = (TextView) itemLayoutView.findViewById(R.id.date);
            message = (TextView) itemLayoutView.findViewById(R.id.message);

            relative_parent = itemLayoutView;
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Each position is its own view type, so holders are only reused for the same position. The
     * grey unread background set below is never reset on bind.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }
}
