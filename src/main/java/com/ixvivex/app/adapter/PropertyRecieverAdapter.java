package com.ixvivex.app.adapter;

import android.graphics.Color;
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
import com.ixvivex.app.fragment.PropertyCommentsFragment;
import com.ixvivex.app.fragment.ServicesComentsFragment;
import com.ixvivex.app.model.model.SenderResponse;

import java.util.ArrayList;

/**
 * Lists chat threads. When flag is true it shows English dates and opens property comments; when
 * false it shows Arabic dates and opens service comments. id is passed unchanged to whichever
 * comments screen opens.
 */
public class PropertyRecieverAdapter extends RecyclerView.Adapter<PropertyRecieverAdapter.ViewHolder> {
    FragmentActivity act;
    SessionManager sessionManager;
    String id = "0";
    LanguageSeassionManager languageSeassionManager;
    int imgW, imgH;
    private ArrayList<SenderResponse> itemsData;
    String categoryId = "";
    boolean flag;

    public PropertyRecieverAdapter(FragmentActivity paymentsFragment, ArrayList<SenderResponse> itemsData, boolean flag, String id) {
        act = paymentsFragment;
        this.itemsData = itemsData;
        this.flag = flag;
        this.id = id;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager = new SessionManager(act);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View relative_parent;
        ImageView imageView;
        TextView name;
        TextView message;
        TextView date;


        public ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
            date = v.findViewById(R.id.date);
            message = v.findViewById(R.id.message);

            relative_parent = v;

        }
    }

    public PropertyRecieverAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_chat_list, parent, false);

        PropertyRecieverAdapter.ViewHolder vh = new PropertyRecieverAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final PropertyRecieverAdapter.ViewHolder holder, final int position) {

        if (itemsData.get(position) != null) {

            // The unread count arrives as a string, and Integer.parseInt throws
            // NumberFormatException if it is not a whole number. Threads with one or more unread
            // messages are shaded grey.
            if (Integer.parseInt(itemsData.get(position).getUnreadMessageCount()) > 0) {
                holder.relative_parent.setBackgroundColor(Color.parseColor("#d3d3d3"));
            }


            holder.name.setText(itemsData.get(position).getSenderName());

            if (flag) {
                holder.date.setText(itemsData.get(position).getAddedOnDateEN());
                holder.message.setText(itemsData.get(position).getTextMessage());
            } else {
                holder.date.setText(itemsData.get(position).getAddedOnDateAR());
                holder.message.setText(itemsData.get(position).getTextMessage());
            }


            // position is captured when the row is bound, so the click reads whatever entry is at
            // that index in itemsData when it fires.
            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comments screen needs the other party's id. If the logged-in user is the
                    // receiver, the sender is used instead. Example: receiver "12", sender "40",
                    // user "12" opens with "40".
                    String receiverId = itemsData.get(position).getReceiverId();

                    if (receiverId.equalsIgnoreCase(sessionManager.getUserCode())) {

                        receiverId = itemsData.get(position).getSenderId();
                    }

                    if (flag) {
                        Navigator.loadFragment2(act, PropertyCommentsFragment.newInstance(act, id, receiverId),
                                R.id.content_home, true, "");
                    } else {
                        Navigator.loadFragment2(act, ServicesComentsFragment.newInstance(act, id, receiverId),
                                R.id.content_home, true, "");
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Each position is its own view type, so holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
