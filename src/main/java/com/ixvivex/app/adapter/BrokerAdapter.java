/*
 * RecyclerView adapter for brokers. Each row shows the broker's name in the session language and a
 * Picasso-loaded photo. It also has call, email, WhatsApp and SMS buttons, which are hidden when
 * the matching field is empty. Tapping the row opens BrokerDetailsFragment through Navigator. All
 * contact buttons start external apps with intents, and the call button needs the CALL_PHONE
 * permission. Each position has its own view type, so a holder is only rebound to the row it was
 * made for.
 */
package com.ixvivex.app.adapter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.BrokerDetailsFragment;
import com.ixvivex.app.model.model.BorkerResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BrokerAdapter extends RecyclerView.Adapter<BrokerAdapter.ViewHolder> {
    FragmentActivity act ;
    /**
     * Held by reference, and each click reads it again at tap time by the captured position.
     */
    private ArrayList<BorkerResponse> itemsData;
    int imgW, imgH ;
    String categoryId = "";
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;

    // Constructor
    public BrokerAdapter(FragmentActivity act , ArrayList<BorkerResponse> itemsData ) {
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
        mSessionManager = new SessionManager(act);

    }


    // class to hold a reference to each item of RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView,email ,call,sms,whats;
        TextView name;
        View relative_parent;
        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);

            imageView = (ImageView) itemLayoutView.findViewById(R.id.image);
            name = (TextView)  itemLayoutView.findViewById(R.id.name);
            call = (ImageView) itemLayoutView.findViewById(R.id.call);
            email = (ImageView)  itemLayoutView.findViewById(R.id.email);
            sms = (ImageView)  itemLayoutView.findViewById(R.id.sms);
            whats = (ImageView)  itemLayoutView.findViewById(R.id.whats);

            relative_parent = itemLayoutView;


        }

    }


    // Method to load the items used by recyclerView
    @Override
    public BrokerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_borker, parent, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Method to bind items with view by position
    @Override
    public void onBindViewHolder(final BrokerAdapter.ViewHolder holder, final int position) {
        if(itemsData.get(position) != null) {

            // The "ar" language shows getFullName. Every other language shows getFullNameEN.
            if (languageSeassionManager.getLang().equals("ar")){
                holder.name.setText(itemsData.get(position).getFullName());
            }else {
                holder.name.setText(itemsData.get(position).getFullNameEN());
            }


            // An empty photo keeps the layout's image. Otherwise only the last path segment is
            // percent-encoded, for example "a b.jpg" becomes "a%20b.jpg". The result is
            // center-cropped into the view, with the broker placeholder shown while it loads.
            if(itemsData.get(position).getPhoto().length() > 0) {
                // Converting ur String into uri
                Uri uri = Uri.parse(itemsData.get(position).getPhoto());
                String lastPathSegment = uri.getLastPathSegment();
                String OEC = Uri.encode(lastPathSegment);
                String stringURL = uri.toString();
                String newURI = stringURL.replace(lastPathSegment, OEC);

                Picasso.with(act).load(newURI).fit().centerCrop()
                        .placeholder(R.drawable.proker_no_img).into(holder.imageView);
            }

            // Buttons are only ever hidden here, never made visible again. Per-position view types
            // keep a hidden button from leaking into another broker's row.
            if(itemsData.get(position).getEmail().length() == 0){
                holder.email.setVisibility(View.GONE);
            }

            // An empty phone hides every phone-based action: call, SMS and WhatsApp.
            if(itemsData.get(position).getPhone().length() == 0){
                holder.call.setVisibility(View.GONE);
                holder.sms.setVisibility(View.GONE);
                holder.whats.setVisibility(View.GONE);
            }

            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The phone is checked again at tap time, because the listener reads the list
                    // when clicked.
                    if(itemsData.get(position).getPhone().length() > 0){

                        // When GlobalFunctions reports the permission, the number is dialed
                        // directly with ACTION_CALL. Otherwise GlobalFunctions is asked to request
                        // the permission, and no call is made on this tap.
                        if (GlobalFunctions.isReadCallAllowed(act)) {
                            // if has permission .. do it
                            Intent callIntent = new Intent(Intent.ACTION_CALL);

                            // Builds a dial URI such as "tel:12345678" from the raw phone string.
                            callIntent.setData(Uri.parse("tel:" + itemsData.get(position).getPhone()));

                            // ACTION_CALL without CALL_PHONE raises a SecurityException, so if the
                            // permission is not granted the tap ends here silently.
                            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            act.startActivity(callIntent);

                        } else {// if don't has permission .. req it
                            GlobalFunctions.requestCallPermission(act);
                        }

                    }
                }
            });


            holder.email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // The mailto URI lets a mail app open a draft addressed to the broker's
                     // email.
                     Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"+itemsData.get(position).getEmail()));
                    act.startActivity(intent);
                 }
            });


            holder.whats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a WhatsApp chat with the broker's number.
                    // If WhatsApp is not installed, the error is only logged.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    intent.setData(Uri.fromParts("smsto", itemsData.get(position).getPhone(), null));
                    // setPackage limits resolution to that one package, so no chooser appears. The
                    // smsto data carries the number to the chat.
                    intent.setPackage("com.whatsapp");
                    try {
                        act.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("aaa","Whatsapp have not been installed.");
                    }
                }
            });


            holder.sms.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        // Uri.fromParts builds an "sms:" URI from the number. Without an SMS app,
                        // startActivity throws, and the catch only logs it.
                        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", itemsData.get(position).getPhone(), null)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("aaa", "No SMS app has been installed.");
                    }
                }
            });

            holder.relative_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Hands the whole broker object to the details fragment, tagged with the
                    // class's simple name.
                    Navigator.loadFragment2(act, BrokerDetailsFragment.newInstance(act,itemsData.get(position)),
                            R.id.content_home, true , BrokerDetailsFragment.class.getSimpleName());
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
     * One view type per position, which keeps the hidden-button state of each row apart.
     */
    public int getItemViewType(int position) {
        return position;
    }





 }
