/*
 * Shows a list of PropertyTypesResponse titles in row_cat rows and marks the row at index pos with
 * the colour #003366 and a visible underline view. The other rows stay black with the underline
 * hidden. The colour view in each row is always hidden. pos is public, so a row only reflects a
 * new value when it is bound again.
 */
package com.ixvivex.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.R;
import com.ixvivex.app.model.model.PropertyTypesResponse;

import java.util.ArrayList;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.MyViewHolder> {


    Context mContext;
    /**
     * The initial empty list is replaced by the constructor argument, so the adapter reads the
     * caller's list directly.
     */
    public  ArrayList<PropertyTypesResponse> typesList = new ArrayList<>();
    public int pos;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name ,color;
        public LinearLayout linearLayout;
        View line;

        public MyViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            name = view.findViewById(R.id.name);
            color = view.findViewById(R.id.color);
            linearLayout = view.findViewById(R.id.linear);

        }
    }

    public CitiesAdapter(Context context, ArrayList<PropertyTypesResponse> typesList, int pos) {
        this.mContext=context;
        this.typesList=typesList;
        this.pos=pos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cat, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        PropertyTypesResponse descCaegoryModel = typesList.get(position);
            holder.name.setText(descCaegoryModel.getTitleEN());
            holder.color.setVisibility(View.GONE);

        // With pos outside 0 to size-1, for example -1, no row is highlighted.
        if (position == pos) {
            holder.name.setTextColor(Color.parseColor("#003366"));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(Color.parseColor("#000000"));
            holder.line.setVisibility(View.GONE);
        }
    }

    /**
     * Returning the position gives each row its own view type, so holders are never shared between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public int getItemCount() {

        return typesList.size();
    }


}
