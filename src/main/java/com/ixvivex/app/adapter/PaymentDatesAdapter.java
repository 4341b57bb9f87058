/*
 * Binds a list of payment log entries to rows inflated from row_payment, one row per list element.
 * The constructor takes the activity and the list. RecyclerView then calls onCreateViewHolder to
 * inflate a row, and the ViewHolder caches its four text views. onBindViewHolder fills those views
 * from the entry at that position and shades alternating rows. The list is held by reference, so
 * its size at each getItemCount call decides how many rows appear.
 */
package com.ixvivex.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.PaymentDatesResponse;

import java.util.ArrayList;

public class PaymentDatesAdapter extends RecyclerView.Adapter<PaymentDatesAdapter.ViewHolder> {
    FragmentActivity act;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;
    int imgW, imgH;
    private ArrayList<PaymentDatesResponse> itemsData;
    String categoryId = "";

    public PaymentDatesAdapter(FragmentActivity paymentsFragment, ArrayList<PaymentDatesResponse> itemsData) {
        act = paymentsFragment;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        mSessionManager = new SessionManager(act);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View relative_parent;
        TextView id;
        TextView date;
        TextView amount;
        TextView type;


        public ViewHolder(View v) {
            super(v);
            id = v.findViewById(R.id.id);
            date = v.findViewById(R.id.date);
            amount = v.findViewById(R.id.amount);
            type = v.findViewById(R.id.type);

            relative_parent = v;

        }
    }

    public PaymentDatesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_payment, parent, false);

        PaymentDatesAdapter.ViewHolder vh = new PaymentDatesAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final PaymentDatesAdapter.ViewHolder holder, final int position) {

        // A null entry is skipped, so the row keeps the text and background it already has.
        if (itemsData.get(position) != null) {


            holder.id.setText(itemsData.get(position).getLogNo());
            holder.date.setText(itemsData.get(position).getTransOnDate());
            holder.amount.setText(itemsData.get(position).getAmount());
            holder.type.setText(itemsData.get(position).getTransType());

            // Even positions share one background and odd positions the other: positions 0, 2 and
            // 4 get #f7f7f7, while 1 and 3 get #ffffff, which gives a striped list.
            if (position % 2 == 0) {
                holder.relative_parent.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                holder.relative_parent.setBackgroundColor(Color.parseColor("#ffffff"));
            }

        }

    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only hands a
        // recycled holder back to the same position.
        return position;
    }
}
