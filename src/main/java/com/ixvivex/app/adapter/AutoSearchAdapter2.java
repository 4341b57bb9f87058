/*
 * Suggestion rows for place labels. Tapping a label copies it into MainActivity.filter_et and
 * hides the keyboard. If the back stack holds more than one entry, the top one is popped. The tap
 * then picks the matching feature, bundles the ids and text, and opens HomeFragment with the
 * search-map caller tag. Finally the static suggestion list is hidden. The features list must not
 * be empty, because a tap always starts from its first element.
 */
package com.ixvivex.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.Const;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.KuwaitInfoResponse;
import com.ixvivex.app.views.map.HomeFragment;

import java.util.List;

/**
 * Place-name suggestion list. itemsData holds the labels and features the places found; a label's
 * feature is the one of its neighborhood (the text before the comma).
 */
public class AutoSearchAdapter2 extends RecyclerView.Adapter<AutoSearchAdapter2.ViewHolder> {
    FragmentActivity act ;
    private List<String> itemsData;
    int imgW, imgH ;

    String categoryId = "";
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;

    // Constructor
    public AutoSearchAdapter2(FragmentActivity act , List<String> itemsData , List<KuwaitInfoResponse.Feature> features ) {
        this.act = act;
        // Both lists are kept by reference, and a tap reads them at click time.
        this.features = features;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        mSessionManager = new SessionManager(act);

    }


    // class to hold a reference to each item of RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView added_tv;
        View relative_parent;
        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);

            added_tv = (TextView) itemLayoutView.findViewById(R.id.text);
            relative_parent = itemLayoutView;


        }

    }

    /**
     * Read only inside the row click handler to turn a label into governorate and neighborhood
     * ids.
     */
    List<KuwaitInfoResponse.Feature> features;

    // Method to load the items used by recyclerView
    @Override
    public AutoSearchAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_autosearch, parent, false);

        // create ViewHolder
        AutoSearchAdapter2.ViewHolder viewHolder = new AutoSearchAdapter2.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Method to bind items with view by position
    @Override
    public void onBindViewHolder(final AutoSearchAdapter2.ViewHolder holder, final int position) {
        if(itemsData.get(position) != null) {

            holder.added_tv.setText(itemsData.get(position));


            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MainActivity.filter_et.setText(itemsData.get(position));

                    // hide the keyboard if it is open
                    InputMethodManager inputManager = (InputMethodManager)
                            act.getSystemService(Context.INPUT_METHOD_SERVICE);

                    View v = act.getCurrentFocus();
                    if (v != null) {
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // When more than one entry exists, the top entry is dropped before the new
                    // HomeFragment is loaded, so choosing suggestions again and again does not
                    // keep adding entries. A single remaining entry is kept.
                    if(act.getSupportFragmentManager().getBackStackEntryCount() > 1){
                        act.getSupportFragmentManager().popBackStack();
                    }
                    // Defaults to the first feature, and the loop keeps the last exact,
                    // case-sensitive match. For example, the label "Alpha, Beta" splits to
                    // "Alpha", which selects a feature whose neighborhoodenglish is "Alpha". If
                    // nothing matches, features[0] is used.
                    KuwaitInfoResponse.Feature feature = features.get(0);
                    for (KuwaitInfoResponse.Feature f : features)
                        if (itemsData.get(position).split(",")[0].equals(f.getAttributes().getNeighborhoodenglish()))
                            feature = f;
                    // Id is "0" and Type is false. The label goes in as the message text, and the
                    // chosen feature supplies cityId from its governorate id and areaId from its
                    // neighborhood id.
                    Bundle bundle = new Bundle();
                    bundle.putString(ConstParams.Id,"0");
                    bundle.putString("me.MESSAGE", itemsData.get(position));
                    bundle.putBoolean(ConstParams.Type,false);
                    bundle.putInt(Const.CALLER_TAG, Const.PARAM_SEARCH_MAP);
                    bundle.putString("cityId", feature.getAttributes().getGovernorateid());
                    bundle.putString("areaId", feature.getAttributes().getNeighborhoodid());

                    Navigator.loadFragment2(act, HomeFragment.newInstance(act,bundle  ),
                            R.id.content_home, true,"");

                    MainActivity.autocomplete_rv.setVisibility(View.GONE);


                }
            });
        }




    }



    // return the size arraylist
    @Override
    public int getItemCount() {
        return itemsData.size();
    }
    /**
     * One view type per position, so a recycled holder is only rebound to its own row.
     */
    public int getItemViewType(int position) {
        return position;
    }





 }
