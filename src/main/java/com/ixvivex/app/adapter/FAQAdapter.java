/*
 * Shows a list of FAQ entries. Each row has a bold title above its content text, both taken from
 * the English fields. Rows do nothing when clicked.
 */
package com.ixvivex.app.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.model.model.FAQResponse;

import java.util.ArrayList;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {
    private ArrayList<FAQResponse> itemsData;
    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    int imgW, imgH;
    String categoryId = "";

    public FAQAdapter(FragmentActivity recentlyActivity, ArrayList<FAQResponse> strings) {
        this.act = recentlyActivity;
        this.itemsData = strings;
        languageSeassionManager = new LanguageSeassionManager(act);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_faq, parent, false);


        // create ViewHolder

        return new ViewHolder(itemLayoutView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null entry leaves its row unbound.
        if (itemsData.get(position) != null) {
            // Passing the current typeface keeps its family and only adds bold.
            holder.title.setTypeface(holder.title.getTypeface(), Typeface.BOLD);

            holder.title.setText(itemsData.get(position).getTitleEN());
            holder.content.setText(itemsData.get(position).getContentEN());

            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is used directly, so changes to it show up after the
        // adapter is notified.
        return itemsData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so holders are never shared between different
        // entries.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        View relative_parent;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            title = itemLayoutView.findViewById(R.id.title);
            content = itemLayoutView.findViewById(R.id.content);


            // The row's root view serves as the click target.
            relative_parent = itemLayoutView;
        }
    }
}
