/*
 * Shows property types as a row of labelled entries, each with a coloured oval marker, and
 * highlights one selected index. The constructor takes the list and the selected index pos.
 * onBindViewHolder reads pos each time it binds, so a changed pos shows only on rows that are
 * bound again. Entry 0 is drawn without a marker, and every other entry builds its marker from the
 * colour string in its data.
 */
package com.ixvivex.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.R;
import com.ixvivex.app.model.model.PropertyTypesResponse;

import java.util.ArrayList;

public class PropertyCatAdapter extends RecyclerView.Adapter<PropertyCatAdapter.MyViewHolder> {
    public int pos = 0;
    public ArrayList<PropertyTypesResponse> typesList = new ArrayList<>();
    Context mContext;

    public PropertyCatAdapter(Context mContext, ArrayList<PropertyTypesResponse> typesList, int pos) {
        this.mContext = mContext;
        this.typesList = typesList;
        this.pos = pos;


    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cat, parent, false);

        MyViewHolder vh = new MyViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        PropertyTypesResponse single_item = typesList.get(position);
        holder.name.setText(single_item.getTitleEN());


        // Position 0 hides the marker view entirely instead of drawing a colour for it.
        if (position == 0) {
            holder.color.setVisibility(View.GONE);
        } else {
            String color = "";
            // The colour string is accepted with or without a leading hash, so "ff0000" becomes
            // "#ff0000" and "#ff0000" is used as is. Color.parseColor throws
            // IllegalArgumentException if the result is not a colour it can parse.
            if (single_item.getColor().contains("#")) {
                color = single_item.getColor();
            } else {
                color = "#" + single_item.getColor();
            }

            GradientDrawable gradientDrawable = new GradientDrawable();

            gradientDrawable.setShape(GradientDrawable.OVAL);

            gradientDrawable.setColor(Color.parseColor(color));

            holder.color.setBackground(gradientDrawable);
        }

        // Only the row whose position equals pos gets the highlighted text colour and a visible
        // underline view; every other row gets black text and no line.
        if (position == pos) {
            holder.name.setTextColor(Color.parseColor("#003366"));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(Color.parseColor("#000000"));
            holder.line.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return typesList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, color;
        View line;
        public LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);

            line = view.findViewById(R.id.line);
            name = view.findViewById(R.id.name);
            color = view.findViewById(R.id.color);
            linearLayout = view.findViewById(R.id.linear);

        }
    }
}
