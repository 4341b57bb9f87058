/*
 * Read-only list of a property's features, each row showing the feature's English name. Rows do
 * nothing when clicked.
 */
package com.ixvivex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.model.model.PropertyResponse;

import java.util.ArrayList;

public class FeatureDetailsAdapter extends RecyclerView.Adapter<FeatureDetailsAdapter.ViewHolder> {
    /**
     * Entries are PropertyResponse.PropertyFeatures, the same type FeatureEditAdapter uses for its
     * preselected features.
     */
    private ArrayList<PropertyResponse.PropertyFeatures> itemsData;
    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    int imgW, imgH;
    String categoryId = "";

    public FeatureDetailsAdapter(FragmentActivity recentlyActivity, ArrayList<PropertyResponse.PropertyFeatures> strings) {
        this.act = recentlyActivity;
        this.itemsData = strings;
        languageSeassionManager = new LanguageSeassionManager(act);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_feature_details, parent, false);


        // create ViewHolder

        return new ViewHolder(itemLayoutView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Null entries are left unbound.
        if (itemsData.get(position) != null) {
            // Only the English feature name is shown, whatever the app language.
            holder.tv_title.setText(itemsData.get(position).getFeatureEN());

            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as view type, so a holder stays with one feature for its lifetime.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        View relative_parent;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_title = itemLayoutView.findViewById(R.id.title);

            // The root view is kept as the click target, and its listener does nothing.
            relative_parent = itemLayoutView;
        }
    }
}
