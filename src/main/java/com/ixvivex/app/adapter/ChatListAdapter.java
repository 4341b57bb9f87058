/*
 * Feeds a RecyclerView with one row per PropertyResponse, each showing a type-and-purpose title, a
 * comma-joined location and details line, the added-on date and a Picasso-loaded photo. Rows whose
 * unread message count is above zero get a light grey background. Tapping a row passes that
 * property's id to PropertyRecieversFrament.newInstance and shows the result through
 * Navigator.loadFragment2 in the content_home container. The adapter keeps the list it was given
 * rather than a copy, so getItemCount and every bind read its current contents.
 */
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
import com.ixvivex.app.fragment.PropertyRecieversFrament;
import com.ixvivex.app.model.model.PropertyResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    SessionManager sessionManager;
    private ArrayList<PropertyResponse> itemsData;
    String categoryId = "";
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View relative_parent;
        ImageView imageView ;
        TextView name ,date , message;
        public ViewHolder(View v) {
            super(v);
            this.imageView=v.findViewById(R.id.image);
            this.name=v.findViewById(R.id.name);
            this.date=v.findViewById(R.id.date);
            this.message=v.findViewById(R.id.message);
            this.relative_parent=v;
        }
    }

    int imgW,imgH ;
    public ChatListAdapter(FragmentActivity act, ArrayList<PropertyResponse> myDataset) {
        this.act= act;
        this.itemsData = myDataset;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);

    }
    @Override
    public ChatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_chat_list, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ChatListAdapter.ViewHolder holder, final int position) {
        if (itemsData.get(position) != null) {

            // The count arrives as a string, and Integer.parseInt throws NumberFormatException for
            // an empty or non-numeric value, which ends the bind at this point.
            if (Integer.parseInt(itemsData.get(position).getUnreadMessageCount())>0)
            {
                holder.relative_parent.setBackgroundColor(Color.parseColor("#d3d3d3"));
            }

            holder.name.setText(itemsData.get(position).getTypeEN()+" "+itemsData.get(position).getPurposeEN());
            // Each non-empty part is appended in order, and every part after the country gets a
            // leading comma. Example: country Egypt, city Cairo, an empty area name, getArea() of
            // 120 and building age 5 give "Egypt, Cairo, <area label> 120, <building age label> 5
            // <age unit>", with the labels read from string resources.
            String Address="";
            if (itemsData.get(position).getCountryEN().length()>0){
                Address=Address.concat(itemsData.get(position).getCountryEN());
            }
            if (itemsData.get(position).getCityEN().length()>0){
                Address=Address.concat(", "+itemsData.get(position).getCityEN());
            }
            if (itemsData.get(position).getAreaEN().length()>0){
                Address=Address.concat(", "+itemsData.get(position).getAreaEN());
            }
            if (itemsData.get(position).getArea().length()>0){
                Address=Address.concat(", "+act.getString(R.string.area)+ " "+itemsData.get(position).getArea());
            }
            if (itemsData.get(position).getBuildingAge().length()>0){
                Address=Address.concat(", "+act.getString(R.string.building_age)+ " "+itemsData.get(position).getBuildingAge()+" "+act.getString(R.string.age_unit));
            }
            holder.message.setText(Address);
            holder.date.setText(itemsData.get(position).getAddedOnDate());
            if (itemsData.get(position).getPhoto().length() > 0) {
                Uri original = Uri.parse(itemsData.get(position).getPhoto());
                // getLastPathSegment returns the decoded last segment and Uri.encode
                // percent-encodes it, so a path ending in my photo.jpg becomes one ending in
                // my%20photo.jpg. String.replace swaps every occurrence of that segment text
                // anywhere in the URL string.
                String newSegment = Uri.encode(original.getLastPathSegment());
                String result = original.toString().replace(original.getLastPathSegment(), newSegment);
                // fit() sizes the image to the ImageView's measured bounds, and centerCrop() crops
                // it to fill them. splash_bg shows until the load finishes.
                Picasso.with(act).load(result).fit().centerCrop().placeholder(R.drawable.splash_bg).into(holder.imageView);
            }

            // The click re-reads itemsData at the bind-time index, so it uses whatever item sits
            // at that index when the row is tapped.
            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Navigator.loadFragment2(act
                            , PropertyRecieversFrament.newInstance(act,itemsData.get(position).getId())
                            , R.id.content_home, true,"");
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return itemsData.size();
    }
    /**
     * Returning the position gives every row its own view type, so a holder is only ever rebound
     * at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }




}
