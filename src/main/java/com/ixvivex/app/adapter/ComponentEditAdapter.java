/*
 * Edit-screen version of the component list. Each row shows a component title and a NumberPicker
 * preset from the property's saved components. Every picker change is mirrored into
 * EditPropertyFragment's static compList of ids and compCountList of string counts, which are
 * changed in pairs so their indexes stay aligned. A change updates the count of an id already
 * listed, drops the pair when the value reaches zero or below, and appends a new pair for an
 * unlisted id.
 */
package com.ixvivex.app.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.fragment.EditPropertyFragment;
import com.ixvivex.app.model.model.PropertyResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;
import com.travijuu.numberpicker.library.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class ComponentEditAdapter extends RecyclerView.Adapter<ComponentEditAdapter.ViewHolder> {
    private ArrayList<PropertyTypesResponse> itemsData;
    LanguageSeassionManager languageSeassionManager;
    FragmentActivity act;
    boolean isFind=false;
    int index;
    /**
     * These are the property's saved components, matched to rows by component id to preset each
     * picker.
     */
    private List<PropertyResponse.PropertyComponents> selectedData;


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


    public ComponentEditAdapter(FragmentActivity act, ArrayList<PropertyTypesResponse> myDataset, List<PropertyResponse.PropertyComponents> selectedData) {
        this.act= act;
        this.itemsData = myDataset;
        this.selectedData= selectedData;
        languageSeassionManager = new LanguageSeassionManager(act);

    }
    @Override
    public ComponentEditAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_component, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ComponentEditAdapter.ViewHolder holder, final int position) {
        if (itemsData.get(position) != null) {
            holder.tv_title.setText(itemsData.get(position).getTitleEN());
            // Every entry with a matching component id is applied, so if ids repeat, the last one
            // wins. getCount must parse as an int, or NumberFormatException ends the bind. The
            // value is set before this bind's listener is attached below, so that listener does
            // not receive it.
            for (PropertyResponse.PropertyComponents x: selectedData){
                if(x.getComponentId().equals(itemsData.get(position).getId())){
                    holder.numberPicker.setValue(Integer.parseInt(x.getCount()));
                }}
            holder.numberPicker.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void valueChanged(int value, ActionEnum action) {

                    // The loop stops at the first matching id, so indexOf yields the same slot.
                    // Each id passed before a match is logged under the tag aaaaa4.
                    for (String x : EditPropertyFragment.compList) {
                        if (x.equals(itemsData.get(position).getId())){
                            isFind=true;
                            index=EditPropertyFragment.compList.indexOf(x);
                            break;
                        }
                        Log.e("aaaaa4",x);
                    }
                    // Example: with compList [3] and compCountList [4], setting component 3 to 6
                    // gives counts [6]. Setting it to 0 empties both lists. The list size after
                    // each found case is logged under aaaaa3.
                    if (isFind){
                        if (value>0) {
                            EditPropertyFragment.compCountList.set(index,value+"");
                        }else {
                            EditPropertyFragment.compList.remove(index);
                            EditPropertyFragment.compCountList.remove(index);
                        }
                        Log.e("aaaaa3", EditPropertyFragment.compList.size()+"");
                        isFind=false;
                    }else{
                        EditPropertyFragment.compList.add(itemsData.get(position).getId());
                        EditPropertyFragment.compCountList.add(value+"");}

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
    /**
     * With one view type per position, a holder is only rebound at the position it was created
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }




}
