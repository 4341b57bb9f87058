/*
 * RecyclerView adapter that lists city suggestions by their English name. Tapping a row hides the
 * soft keyboard and passes Navigator a HomeFragment built for that city's id with the
 * map-properties caller tag, for the content_home container. It then hides MainActivity's static
 * suggestion list. getItemViewType returns the position, so each row has its own view type and a
 * recycled holder is only reused for the same position.
 */
package com.ixvivex.app.adapter;

import com.ixvivex.app.classes.Const;
import android.content.Context;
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
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.AutoSearchResponse;
import com.ixvivex.app.views.map.HomeFragment;

import java.util.List;

public class AutoSearchAdapter extends RecyclerView.Adapter<AutoSearchAdapter.ViewHolder> {
    FragmentActivity act ;
    private List<AutoSearchResponse> itemsData;
    int imgW, imgH ;

    String categoryId = "";
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;

    // Constructor
    public AutoSearchAdapter(FragmentActivity act , List<AutoSearchResponse> itemsData ) {
        this.act = act;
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


    // Method to load the items used by recyclerView
    @Override
    public AutoSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_autosearch, parent, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Method to bind items with view by position
    @Override
    public void onBindViewHolder(final AutoSearchAdapter.ViewHolder holder, final int position) {
        // A null entry gets no text and no click action, so that row stays as inflated.
        if(itemsData.get(position) != null) {

            holder.added_tv.setText(itemsData.get(position).getCityEN());


            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // hide the keyboard if it is open
                    InputMethodManager inputManager = (InputMethodManager)
                            act.getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Hiding the keyboard needs a window token from the focused view. If no view
                    // has focus, this step is skipped.
                    View v = act.getCurrentFocus();
                    if (v != null) {
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                    }

                    // Reads the city id at click time from the list by the captured position, so
                    // the list must still hold that index when the row is tapped.
                    Navigator.loadFragment2(act, HomeFragment.newInstance(act,itemsData.get(position).getCityId() ,"",false,Const.PARAM_MAP_PROPERTIES),
                            R.id.content_home, true,"");

                    // Closes the shared suggestion list once a city is chosen, because the list
                    // lives as a static field on MainActivity.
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
     * Giving one view type per position means RecyclerView keeps a separate holder pool per row
     * and never rebinds a holder to another position.
     */
    public int getItemViewType(int position) {
        return position;
    }





 }
