/*
 * Shows one row per country, each row holding a single-choice spinner of that country's cities,
 * which are fetched from the server whenever the row is bound. onBindViewHolder calls getCities.
 * Its Retrofit callback puts an "all" entry with id "0" in front of the server's list and passes
 * the result to setUpAdapter, which fills the spinner and preselects the first entry. A choice
 * made in any spinner reaches the fragment's onItemSelected through onSelectedSpinnerListener. The
 * ids and names lists are shared by every row and cleared on each setup, so they hold only the
 * most recently set up country.
 */
package com.ixvivex.app.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.fragment.BorkerFragment;
import com.ixvivex.app.model.model.CountryResponse;
import com.ixvivex.app.model.model.PropertyTypesResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.ixvivex.app.utils.SingleChoiceSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.MyViewHolder> {
    private static String TAG = "CountriesAdapter";

    public ArrayList<CountryResponse> typesList = new ArrayList<>();
    BorkerFragment borkerFragment;
    public int pos;
    /**
     * Shared by all rows and rebuilt by each setUpAdapter call.
     */
    List<String> ids = new ArrayList<>();
    List<String> names = new ArrayList<>();
    private final String lang;

    public CountriesAdapter(BorkerFragment borkerFragment, ArrayList<CountryResponse> propertyTypesResponses, int pos, String lang) {
        this.borkerFragment = borkerFragment;
        this.typesList = propertyTypesResponses;
        this.pos = pos;
        this.lang = lang;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the
        // position it was created for.
        return i;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_countries, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {
        // Every bind starts a fresh request. Binding the same row again fetches its cities again.
        getCities(typesList.get(pos), holder.spinner);
    }
    private void setUpAdapter(CountryResponse country, ArrayList<PropertyTypesResponse> cities,
                              SingleChoiceSpinner spinner) {
        // Clearing drops the previous country's entries, because these lists are fields shared
        // across rows.
        ids.clear();
        names.clear();
        // Any lang other than "ar" falls back to the English title, both here and for the city
        // names below.
        String hint = "";
        if (lang.equals("ar"))
            hint = country.getTitleAR();
        else
            hint = country.getTitleEN();
        for (PropertyTypesResponse p : cities) {
            ids.add(p.getId());
            if (lang.equals("ar")) {
                names.add(p.getTitleAR());
            } else {
                names.add(p.getTitleEN());
            }
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(borkerFragment.getContext(), R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner receives the full cities list, including the "all" entry, together with the
        // listener that forwards a chosen id to the fragment.
        spinner.setAdapter(borkerFragment.getActivity(), lang, hint, adapter, false, cities, onSelectedSpinnerListener);
        for (int i = 0; i < names.size(); i++)
            adapter.add(names.get(i));
        // The array is sized to the adapter's count after the names are added. For example, 3
        // cities from the server give 4 names, so the array is [true, false, false, false].
        boolean[] selected = new boolean[adapter.getCount()];
        // Index 0 always exists, because getCities prepends the "all" entry before calling here.
        selected[0] = true;
        spinner.setSelected(selected);
    }

    private void getCities(CountryResponse ctryId, SingleChoiceSpinner spinner) {
            MapItAPICall.getCallingAPIInterface().GetCities(ctryId.getId(), ConstParams.Key, new Callback<List<PropertyTypesResponse>>() {
                @Override
                public void success(List<PropertyTypesResponse> coutnryResponses, Response response) {
                    // A null body, or a fragment no longer added, leaves the spinner untouched.
                    if (coutnryResponses != null && borkerFragment.isAdded()) {
                        ArrayList<PropertyTypesResponse> responses = new ArrayList<>();
                        PropertyTypesResponse p = new PropertyTypesResponse();
                        p.setId("0");
                        p.setTitleAR(borkerFragment.getString(R.string.all));
                        p.setTitleEN(borkerFragment.getString(R.string.all));
                        responses.add(p);
                        responses.addAll(coutnryResponses);

                        setUpAdapter(ctryId, responses, spinner);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the error is only logged, and the row's spinner stays as it was
                    // inflated.
                    Log.e(TAG, "GetCities failed", error);
                }
            });
    }

    @Override
    public int getItemCount() {
        return typesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        SingleChoiceSpinner spinner;

        public MyViewHolder(View itemView) {
            super(itemView);
            spinner = itemView.findViewById(R.id.spinner);
        }
    }
    /**
     * Passes the chosen id straight on to the fragment, without reading ids or names.
     */
    private SingleChoiceSpinner.MultiSpinnerListener onSelectedSpinnerListener = new SingleChoiceSpinner.MultiSpinnerListener() {
        public void onItemsSelected(String id) {
            Log.d(TAG, "onItemsSelected");
            borkerFragment.onItemSelected(id);
        }
    };

}
