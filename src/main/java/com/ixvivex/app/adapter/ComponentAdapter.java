/*
 * Lists property components, each with a title and a NumberPicker, and mirrors every picker change
 * into two static lists on either AddPropertyFragment or FilterFragment. Which fragment is used is
 * chosen by isAdd at construction. compList holds component ids and compCountList holds the
 * matching counts as strings, and this adapter always adds or removes them in pairs at the same
 * index so entries stay aligned. A change updates the count of an id already listed, removes the
 * pair when the value drops to zero or below, and appends a new pair for an unlisted id.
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
import com.ixvivex.app.fragment.AddPropertyFragment;
import com.ixvivex.app.fragment.FilterFragment;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;
import com.travijuu.numberpicker.library.NumberPicker;

import java.util.ArrayList;

public class ComponentAdapter extends RecyclerView.Adapter<ComponentAdapter.ViewHolder> {
    private ArrayList<PropertyTypesResponse> itemsData;
    LanguageSeassionManager languageSeassionManager;
    FragmentActivity act;
    /**
     * When true, picker changes go to AddPropertyFragment's lists; when false, they go to
     * FilterFragment's lists.
     */
    boolean isAdd;
    /**
     * isFind and index are shared by every row's listener. They are set during one change's
     * search, and isFind is reset afterwards, so no value carries over between changes.
     */
    boolean isFind=false;
    int index;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View relative_parent;
        TextView tv_title;
        NumberPicker numberPicker;
        public ViewHolder(View v) {
            super(v);
            this.tv_title=v.findViewById(R.id.title);
            this.numberPicker=v.findViewById(R.id.num);
            this.relative_parent=v;
        }
    }


    public ComponentAdapter(FragmentActivity act, ArrayList<PropertyTypesResponse> myDataset, boolean isAdd) {
        this.act= act;
        this.itemsData = myDataset;
        this.isAdd= isAdd;
        languageSeassionManager = new LanguageSeassionManager(act);

    }
    @Override
    public ComponentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_component, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ComponentAdapter.ViewHolder holder, final int position) {
        if (itemsData.get(position) != null) {
            holder.tv_title.setText(itemsData.get(position).getTitleEN());

            // The listener reads the item at the bind-time position each time it fires.
            holder.numberPicker.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void valueChanged(int value, ActionEnum action) {
                        if (isAdd){
                            // The search is linear by id. indexOf gives the same slot the loop
                            // matched because it also finds the first equal entry. Breaking out
                            // before any removal keeps the list unchanged while it is being
                            // iterated.
                            for (String x : AddPropertyFragment.compList) {
                                if (x.equals(itemsData.get(position).getId())){
                                 isFind=true;
                                 index=AddPropertyFragment.compList.indexOf(x);
                                    break;}
                            }
                            // Example: start with compList [7] and compCountList [2]. Raising
                            // component 9 to 1 appends, giving [7, 9] and [2, 1]. Lowering 7 to 0
                            // then removes index 0 from both, leaving [9] and [1].
                            if (isFind){
                                if (value>0) {
                                    AddPropertyFragment.compCountList.set(index,value+"");
                                }else {
                                    AddPropertyFragment.compList.remove(index);
                                    AddPropertyFragment.compCountList.remove(index);
                                }
                                isFind=false;
                            }else{
                                AddPropertyFragment.compList.add(itemsData.get(position).getId());
                                AddPropertyFragment.compCountList.add(value+"");}
                        }else {
                            // These are the same steps as above, applied to FilterFragment's
                            // lists.
                            for (String x : FilterFragment.compList) {
                                if (x.equals(itemsData.get(position).getId())){
                                    isFind=true;
                                    index=FilterFragment.compList.indexOf(x);
                                    break;}
                            }
                            if (isFind){
                                if (value>0) {
                                    FilterFragment.compCountList.set(index,value+"");
                                }else {
                                    FilterFragment.compList.remove(index);
                                    FilterFragment.compCountList.remove(index);
                                }
                                isFind=false;
                            }else{
                                FilterFragment.compList.add(itemsData.get(position).getId());
                                FilterFragment.compCountList.add(value+"");}
                        }
                }
            });
            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // Returning the position gives each row its own view type, so a holder is only rebound at
        // its own position.
        return position;
    }




}
