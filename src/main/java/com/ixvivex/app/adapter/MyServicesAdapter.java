/*
 * Shows the user's services in a RecyclerView, one row per ServicesResponse, with a title, a photo
 * loaded by Picasso, and edit, delete and detail actions. The edit button and a tap on the row
 * open EditServiceFragment or ServiceDetailsFragment through Navigator for the service id. Delete
 * calls the DeleteService API with the session user code and shows MyServicesFragment's static
 * loading view while the request runs. On success it removes the service from the list the caller
 * passed in and notifies the adapter so that later rows rebind.
 */
package com.ixvivex.app.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.EditServiceFragment;
import com.ixvivex.app.fragment.MyServicesFragment;
import com.ixvivex.app.fragment.ServiceDetailsFragment;
import com.ixvivex.app.model.model.ServicesResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyServicesAdapter extends RecyclerView.Adapter<MyServicesAdapter.ViewHolder> {
    int imgH;
    int imgW;
    /**
     * Supplies the user code sent with each delete request.
     */
    SessionManager sessionManager;
    FragmentActivity act;

    String categoryId = "";
    private ArrayList<ServicesResponse> itemsData;
    LanguageSeassionManager languageSeassionManager;

    /**
     * Stores the caller's list without copying it, so removals after a delete are visible to the
     * caller too.
     */
    public MyServicesAdapter(FragmentActivity act, ArrayList<ServicesResponse> itemsData) {
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        sessionManager=new SessionManager(act);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_myservices, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A null entry leaves the row's views and listeners as they were.
        if (itemsData.get(position) != null) {
            viewHolder.title.setText(itemsData.get(position).getTitle());


            // An empty photo string skips loading. Otherwise only the last path segment is
            // percent-encoded, so a file name with spaces becomes a valid URL while the rest of
            // the string is kept.
            if (itemsData.get(position).getPhoto().length() > 0) {
                Uri uri = Uri.parse(itemsData.get(position).getPhoto());
                String lastSegment = uri.getLastPathSegment();
                String encodedSegment = Uri.encode(lastSegment);
                String encodedUrl = uri.toString().replace(uri.getLastPathSegment(), encodedSegment); //like 'https://...../......adf%20asdfasdf.jpg'

                Picasso.with(act).load(encodedUrl).fit().centerCrop().placeholder(R.drawable.splash_bg).into(viewHolder.imageView);

            }

            // Each bind replaces the row's listeners, and the position captured here is the one at
            // bind time.
            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.loadFragment2(act, EditServiceFragment.newInstance(act,itemsData.get(position).getId()), R.id.content_home, true,"edit2");
                }
            });

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mloading is a static view on MyServicesFragment. It is shown before the
                    // delete request and hidden when the request completes.
                    MyServicesFragment.mloading.setVisibility(View.VISIBLE);
                    // The item is captured when the button is clicked, so the callback can find it
                    // in the list by reference after the request returns.
                    final ServicesResponse item = itemsData.get(position);
                    MapItAPICall.getCallingAPIInterface().DeleteService(item.getId(), sessionManager.getUserCode(), ConstParams.Key, new Callback<Response>() {
                        @Override
                        public void success(Response s, Response response) {
                            MyServicesFragment.mloading.setVisibility(View.GONE);
                            // The item is removed at its current position in the list.
                            int index = itemsData.indexOf(item);
                            if (index < 0) {
                                return;
                            }
                            itemsData.remove(index);
                            notifyItemRemoved(index);
                            // Rebinding the rows after index refreshes the positions captured by
                            // their click listeners, because each of those rows has moved down one
                            // position.
                            notifyItemRangeChanged(index, itemsData.size());
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            MyServicesFragment.mloading.setVisibility(View.GONE);
                        }
                    });
                }
            });

            viewHolder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.loadFragment2(act, ServiceDetailsFragment.newInstance(act,itemsData.get(position).getId()), R.id.content_home, true,"");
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
        // Every position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    /**
     * View holder to display each RecylerView item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView,edit,delete;
        TextView title;
        View relative_parent;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imageView =  itemLayoutView.findViewById(R.id.image);
           // itemView, set by the super call, is the same view as itemLayoutView, so both lookups
           // search the inflated row.
           title=itemView.findViewById(R.id.title);
           edit=itemLayoutView.findViewById(R.id.edit);
           delete=itemLayoutView.findViewById(R.id.delete);

            // The whole row is the tap target for opening the service details.
            relative_parent = itemLayoutView;
        }

    }




}
