/*
 * Shows a numbered list of wishlist entries, with their purpose, type, country, city and area in
 * English, in a RecyclerView whose rows alternate light gray and white, and gives each row a
 * delete icon. Tapping delete shows the loading indicator held statically by WishlistFragment and
 * calls DeleteUserWatchList with the entry id and ConstParams.Key. The raw response body is read
 * into a string, stripped of quotes and newlines, and parsed as an integer. A positive code
 * removes the entry from the list and tells RecyclerView, while "-1" shows an OperationFailed
 * snackbar. The indicator is hidden again whether the call succeeds or fails.
 */
package com.ixvivex.app.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.WishlistFragment;
import com.ixvivex.app.model.model.WishlistResponse;
import com.ixvivex.app.model.networking.MapItAPICall;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy, so a successful delete also removes the entry from the
     * list the caller holds.
     */
    private ArrayList<WishlistResponse> itemsData;
    FragmentActivity act;
    int imgW;
    int imgH;
    String categoryId = "";
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;

    public WishlistAdapter(FragmentActivity activty, ArrayList<WishlistResponse> itemsData) {
        this.act = activty;
        this.itemsData = itemsData;

        languageSeassionManager = new LanguageSeassionManager(act);
        mSessionManager = new SessionManager(act);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public WishlistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_wishlist, parent, false);


        // create ViewHolder

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // A null entry leaves the row as it was inflated: no text, no delete listener and no
        // background color.
        if (itemsData.get(position) != null) {

            // Evaluated left to right, so the int sum comes first: position 0 shows "1", not "01".
            viewHolder.num.setText(position + 1 + "");
            viewHolder.purpose.setText(itemsData.get(position).getPurposeEN());
            viewHolder.type.setText(itemsData.get(position).getTypeEN());
            viewHolder.country.setText(itemsData.get(position).getCountryEN());
            viewHolder.city.setText(itemsData.get(position).getCityEN());
            viewHolder.area.setText(itemsData.get(position).getAreaEN());

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relies on WishlistFragment having set its static mloading view before any
                    // row can be tapped.
                    WishlistFragment.mloading.setVisibility(View.VISIBLE);
                    // The entry is kept so that its index can be found again with indexOf when the
                    // response arrives, since the list may have changed during the call.
                    final WishlistResponse item = itemsData.get(position);
                    MapItAPICall.getCallingAPIInterface()
                            .DeleteUserWatchList(itemsData.get(position).getId(), ConstParams.Key,
                                    new Callback<Response>() {
                                        @Override
                                        public void success(Response result, Response response) {

                                            TypedInput body = result.getBody();

                                            BufferedReader reader;

                                            // Stays non-null only if the whole body was read; a
                                            // read error sets it to null below, which skips
                                            // parsing and removal.
                                            String outResponse = "";
                                            try {
                                                reader = new BufferedReader(new InputStreamReader(body.in()));

                                                String line;
                                                StringBuilder builder = new StringBuilder();
                                                String ls = System.getProperty("line.separator");
                                                while ((line = reader.readLine()) != null) {
                                                    builder.append(line);
                                                    builder.append(ls);
                                                }
                                                outResponse = builder.toString();
                                                Log.d("outResponse", "" + outResponse);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                outResponse = null;
                                            }
                                            if (outResponse != null) {

                                                // For a body of "\"5\"" followed by a newline,
                                                // stripping leaves "5", which parses to code 5 and
                                                // removes the row.
                                                outResponse = outResponse.replace("\"", "");
                                                outResponse = outResponse.replace("\n", "");
                                                Log.e("outResponse not null ", outResponse);
                                                int code;
                                                try {
                                                    // Text that is not a number gives code 0, so nothing
                                                    // is removed; "-1" parses to -1, fails the code > 0
                                                    // test and reaches the snackbar branch.
                                                    code = Integer.parseInt(outResponse.toString());
                                                } catch (NumberFormatException e) {
                                                    code = 0;
                                                }
                                                int index = itemsData.indexOf(item);
                                                // index >= 0 skips removal when the entry is no
                                                // longer in the list.
                                                if (code > 0 && index >= 0) {
                                                    Log.e("outResponse not null ",
                                                            outResponse.toString());
                                                    itemsData.remove(index);
                                                    notifyItemRemoved(index);
                                                    // Rebinds the rows from the removed index onward, so
                                                    // their numbers and alternating colors follow their
                                                    // new positions.
                                                    notifyItemRangeChanged(index, itemsData.size());
                                                } else if (outResponse.equals("-1")) {
                                                    Snackbar.make(viewHolder.itemView,
                                                            act.getString(R.string.OperationFailed),
                                                            Snackbar.LENGTH_LONG).show();
                                                }
                                            }

                                            // Runs after every branch, including a failed read or
                                            // an unrecognized code.
                                            WishlistFragment.mloading.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            WishlistFragment.mloading.setVisibility(View.INVISIBLE);
                                        }

                                    });

                }
            });


            // Even positions get light gray and odd ones white, so the first row (position 0) is
            // gray.
            if (position % 2 == 0) {
                viewHolder.relative_parent.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                viewHolder.relative_parent.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

    }


    /**
     * Each position gets its own view type, so the RecyclerView pool reuses a holder only for a
     * row at that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return itemsData.size();
    }


    /**
     * Caches the child views of one row_wishlist row; relative_parent is the row's root view
     * itself, which is the view that gets the alternating background.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView area;
        TextView city;
        TextView country;
        TextView num;
        TextView purpose;
        TextView type;
        ImageView delete;

        View relative_parent;

        public ViewHolder(View v) {
            super(v);

            num = (TextView) v.findViewById(R.id.num);
            purpose = (TextView) v.findViewById(R.id.purpose_tv);
            type = (TextView) v.findViewById(R.id.type_tv);
            country = (TextView) v.findViewById(R.id.country_tv);
            city = (TextView) v.findViewById(R.id.city_tv);
            area = (TextView) v.findViewById(R.id.area_tv);
            delete = (ImageView) v.findViewById(R.id.delete);
            relative_parent = v;
        }


    }
}
