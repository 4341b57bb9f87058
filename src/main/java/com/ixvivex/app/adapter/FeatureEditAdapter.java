/*
 * Shows every available feature as a checkbox for editing a property. Boxes are pre-checked when
 * their id matches a featureId in selectedData. Later check changes go into the static
 * EditPropertyFragment.featureList. The pre-check runs before this adapter attaches its change
 * listener, so the initial ticks do not pass through that listener into featureList; only the
 * user's own changes do.
 */
package com.ixvivex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.fragment.EditPropertyFragment;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;

import java.util.ArrayList;
import java.util.List;

public class FeatureEditAdapter extends RecyclerView.Adapter<FeatureEditAdapter.ViewHolder> {
    private ArrayList<PropertyTypesResponse> itemsData;
    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    int imgW, imgH;
    String categoryId = "";
    /**
     * Features the property already has; their featureId values are compared with each item's id.
     */
    private List<PropertyResponse.PropertyFeatures> selectedData;

    public FeatureEditAdapter(FragmentActivity recentlyActivity, ArrayList<PropertyTypesResponse> strings, List<PropertyResponse.PropertyFeatures> selectedData) {
        this.act = recentlyActivity;
        this.itemsData = strings;
        this.selectedData = selectedData;
        languageSeassionManager = new LanguageSeassionManager(act);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_feature, parent, false);


        // create ViewHolder

        return new ViewHolder(itemLayoutView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null entry leaves its row unbound.
        if (itemsData.get(position) != null) {
            holder.tv_title.setText(itemsData.get(position).getTitleEN());

            // A box is checked when the item id equals some selected entry's featureId. Nothing
            // here ever unchecks a box.
            // Pre-checking runs only on a holder's first bind, so a rebind keeps the user's choice.
            if (holder.checkBox.getTag() == null) {
                holder.checkBox.setTag(Boolean.TRUE);
                // The loop checks every selected entry without stopping early. An empty
                // selectedData leaves the box unchecked.
                for (PropertyResponse.PropertyFeatures feature : selectedData) {

                    // Matching compares strings with equals: an item id "7" against featureIds "3"
                    // and "7" checks the box on the second entry.
                    if (itemsData.get(position).getId().equals(feature.getFeatureId())) {
                        holder.checkBox.setChecked(true);
                    }
                }
            }

            // Attached after the pre-check, so setChecked(true) above is not relayed by this
            // listener.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        EditPropertyFragment.featureList.add(itemsData.get(position).getId());
                    } else {
                        // Unchecking a pre-checked feature calls remove on featureList with its
                        // id.
                        EditPropertyFragment.featureList.remove(itemsData.get(position).getId());
                    }
                }
            });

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
        // Each position gets its own view type, so the getTag check sees a given holder only for
        // the same feature.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        CheckBox checkBox;
        View relative_parent;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_title = itemLayoutView.findViewById(R.id.title);

            checkBox = itemLayoutView.findViewById(R.id.check);
            relative_parent = itemLayoutView;
        }


    }
}
