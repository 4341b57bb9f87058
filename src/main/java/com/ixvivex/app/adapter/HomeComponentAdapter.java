/*
 * Binds a list of property components into rows that show a localized name, a count and a photo.
 * Arabic or English names are chosen by the stored language on each bind, and photos load through
 * Picasso only when the photo string is not empty.
 */
package com.ixvivex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.model.model.PropertyResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeComponentAdapter extends RecyclerView.Adapter<HomeComponentAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference. Changes made there need a notify call before they
     * appear.
     */
    private ArrayList<PropertyResponse.PropertyComponents> itemsData;
    String categoryId = "";

    LanguageSeassionManager languageSeassionManager;
    FragmentActivity act;
    int imgW, imgH;

    public HomeComponentAdapter(FragmentActivity act, ArrayList<PropertyResponse.PropertyComponents> stringList) {
        this.act = act;
        itemsData = stringList;
        languageSeassionManager = new LanguageSeassionManager(act);
    }

    @Override
    public HomeComponentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_component, parent, false);
        return new HomeComponentAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final HomeComponentAdapter.ViewHolder viewHolder, final int position) {
        if (itemsData.get(position) != null) {
            // "ar" selects the Arabic component name, and any other language falls back to
            // English.
            if (languageSeassionManager.getLang().equals("ar")) {
                viewHolder.tvComponentName.setText(itemsData.get(position).getComponentAR());
            }else {
                viewHolder.tvComponentName.setText(itemsData.get(position).getComponentEN());
            }
            viewHolder.tvCount.setText(itemsData.get(position).getCount());
            // An empty photo string skips loading, so no request is made. fit() sizes the image to
            // the ImageView before centerCrop crops it.
            if (itemsData.get(position).getPhoto().length() > 0) {
                // Load the image with Picasso
                Picasso.with(act).load(itemsData.get(position).getPhoto()).fit().centerCrop().into(viewHolder.ivImage);
            }
            viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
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

    /**
     * relative_parent is the row's root view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View relative_parent;
        ImageView ivImage;
        TextView tvCount, tvComponentName;

        public ViewHolder(View v) {
            super(v);
            tvCount = v.findViewById(R.id.tv_count);
            tvComponentName = v.findViewById(R.id.tv_component_name);
            ivImage = v.findViewById(R.id.iv_image);
            relative_parent = v;
        }
    }
    /**
     * Each position gets its own view type, so holders are reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
