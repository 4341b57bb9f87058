/*
 * Lists notifications in a RecyclerView, showing each one's date and English title and choosing a
 * tap action from its type id. Type "2" opens the offer details for the offer id, and types "3"
 * and "4" open the property details for the property id. Type "5" opens the service details using
 * the property id field, and type "6" opens the chat list. Type "1" and any other id get a
 * listener that does nothing. All navigation goes through Navigator into the content_home
 * container.
 */
package com.ixvivex.app.adapter;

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
import com.ixvivex.app.fragment.ChattingListFragment;
import com.ixvivex.app.fragment.OfferDetailsFragment;
import com.ixvivex.app.fragment.PropertyDetailsFragment;
import com.ixvivex.app.fragment.ServiceDetailsFragment;
import com.ixvivex.app.model.model.NotificationsResponse;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    FragmentActivity act;
    private List<NotificationsResponse> itemsData;
    LanguageSeassionManager languageSeassionManager;


    /**
     * Keeps the caller's list as given; the adapter only reads from it.
     */
    public NotificationAdapter(FragmentActivity act, List<NotificationsResponse> itemsData) {
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Type ids are compared as exact strings, so a value such as "02" or " 2" matches no
        // branch and falls to the final no-op listener.
        if (itemsData.get(position) != null) {
            viewHolder.date.setText(itemsData.get(position).getAddedOnDate());
            viewHolder.title.setText(itemsData.get(position).getTitleEN());

            if (itemsData.get(position).getTypeId().equals("1")) {
                //عرض خاص
                viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

            } else if (itemsData.get(position).getTypeId().equals("2")) {
                //وصلك عرض
                viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the offer id is passed, with null in place of the offer object,
                        // unlike OffersAdapter, which passes the whole offer.
                        Navigator.loadFragment2(act, OfferDetailsFragment.newInstance(act,null,itemsData.get(position).getOfferId()), R.id.content_home, false,"");
                    }
                });

            } else if (itemsData.get(position).getTypeId().equals("3")) {
                //حالة طلب عقار للاستئجار

                viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Types 3 and 4 run identical navigation to the property details for the
                        // notification's property id.
                        Navigator.loadFragment2(act, PropertyDetailsFragment.newInstance(act,-1,itemsData.get(position).getPropertyId()), R.id.content_home, false,"");
                    }
                });

            } else if (itemsData.get(position).getTypeId().equals("4")) {
                //حالة طلب عقار للشراء
                viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.loadFragment2(act, PropertyDetailsFragment.newInstance(act,-1,itemsData.get(position).getPropertyId()), R.id.content_home, false,"");
                    }
                });

            } else if (itemsData.get(position).getTypeId().equals("5")) {
                //حالة طلب خدمة
                viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The service screen is opened with getPropertyId, the same field that the
                        // property branches use.
                        Navigator.loadFragment2(act, ServiceDetailsFragment.newInstance(act,itemsData.get(position).getPropertyId()), R.id.content_home, false,"");
                    }
                });

            } else if (itemsData.get(position).getTypeId().equals("6")) {
                //حالة رسالة

                viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.loadFragment2(act, ChattingListFragment.newInstance(act), R.id.content_home, false,"");

                    }
                });

            } else {
                // A no-op listener replaces any listener that a previous bind left on a reused
                // holder, so a notification of unknown type never opens a stale screen.
                viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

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
        // Every position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    /**
     * View holder to display each RecylerView item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, title;
        ImageView arrow;
        View relative_parent;

        /**
         * Only the date and title views are looked up here; the whole row serves as the tap
         * target.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            date = itemView.findViewById(R.id.date);
            title = itemView.findViewById(R.id.title);

            relative_parent = itemLayoutView;
        }

    }



}
