/*
 * Shows selectable property features as checkboxes and records the ids of checked features in a
 * static featureList. The isAdd flag decides whether that list belongs to AddPropertyFragment or
 * to FilterFragment. Checking a box adds the feature's id, and unchecking calls remove with the
 * same id. Because the lists are static fields on the fragment classes, they outlive this adapter
 * and any other instance using the same target.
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
import com.ixvivex.app.fragment.AddPropertyFragment;
import com.ixvivex.app.fragment.FilterFragment;
import com.ixvivex.app.model.model.PropertyTypesResponse;

import java.util.ArrayList;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {
    private ArrayList<PropertyTypesResponse> itemsData;
    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    int imgW, imgH;
    String categoryId = "";
    /**
     * Fixed at construction, so one adapter always writes to the same fragment's list.
     */
    boolean isAdd;

    public FeatureAdapter(FragmentActivity recentlyActivity, ArrayList<PropertyTypesResponse> strings, boolean isAdd) {
        this.act = recentlyActivity;
        this.itemsData = strings;
        this.isAdd = isAdd;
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

        // A null entry gets no title and no checkbox listener.
        if (itemsData.get(position) != null) {
            holder.tv_title.setText(itemsData.get(position).getTitleEN());
            // The listener is replaced on every bind and captures the bound position. Binding
            // never calls setChecked, so only a change the user makes reaches the list.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // true routes changes to AddPropertyFragment.featureList, and false routes
                    // them to FilterFragment.featureList.
                    if (isAdd) {
                        if (b) {
                            // Every add follows an unchecked state, so the box alternates add and
                            // remove for the same id.
                            AddPropertyFragment.featureList.add(itemsData.get(position).getId());
                        } else {
                            AddPropertyFragment.featureList.remove(itemsData.get(position).getId());
                        }
                    } else {
                        if (b) {
                            FilterFragment.featureList.add(itemsData.get(position).getId());
                        } else {
                            FilterFragment.featureList.remove(itemsData.get(position).getId());
                        }
                    }
                }
            });

            // Row clicks do nothing; only the checkbox changes state.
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
        // Position as view type keeps each checkbox's holder tied to one feature.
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
