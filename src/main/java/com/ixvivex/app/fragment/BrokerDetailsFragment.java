/*
 * Shows one broker passed in the argument bundle: name and details in Arabic or English chosen by
 * the session language, a photo, the areas served, and buttons to email, call, text or WhatsApp
 * the broker's phone. newInstance stores the model as a Serializable argument under "News".
 * onCreate builds the session helpers, and onCreateView reads the model back, fills the views and
 * wires each click listener. A tap on the properties label opens HomeFragment for the broker's id.
 * onStart adjusts the shared header of MainActivity and makes two labels bold.
 */
package com.ixvivex.app.fragment;

import com.ixvivex.app.classes.Const;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.adapter.StaggeredAdapter;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.BorkerResponse;
import com.ixvivex.app.views.map.HomeFragment;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.riontech.staggeredtextgridview.StaggeredTextGridView;
import com.squareup.picasso.Picasso;

public class BrokerDetailsFragment extends Fragment {

    protected static final String TAG = "BrokerDetailsFragment";
    String regex = "\\(?\\b(http://|www[.])[-A-Za-z0-9+&amp;@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&amp;@#/%=~_()|]";
    @Nullable
    @BindView(R.id.title)
    TextView title;
    @Nullable
    @BindView(R.id.content)
    TextView content;
    @Nullable
    @BindView(R.id.image)
    ImageView imageView;

    @Nullable
    @BindView(R.id.email)
    ImageView email;
    @Nullable
    @BindView(R.id.call)
    ImageView call;
    @Nullable
    @BindView(R.id.whats)
    ImageView whats;
    @Nullable
    @BindView(R.id.sms)
    ImageView sms;

    @Nullable
    @BindView(R.id.staggeredTextView)
    StaggeredTextGridView staggeredTextView;

    View mainLayout;
    BorkerResponse borkerResponse;

/**
 * Set by newInstance and set again in onCreate from getActivity; every intent below is started
 * through it.
 */
FragmentActivity act;
    BrokerDetailsFragment fragment;
    int[] XY;
    @Nullable
    @BindView(R.id.tvCallCompanyProperty)
    TextView tvCallCompanyProperty;

    @Nullable
    @BindView(R.id.text2)
    TextView text2;
    @Nullable
    @BindView(R.id.text1)
    TextView text1;
    @Nullable
    @BindView(R.id.tv_all_area)
    TextView tv_all_area;

    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;

    /**
     * The model travels as a Serializable argument, so it is restored from the bundle rather than
     * kept in a field across recreation.
     */
    public static BrokerDetailsFragment newInstance(FragmentActivity activity, BorkerResponse model) {
        BrokerDetailsFragment fragment=new BrokerDetailsFragment();
        fragment.act=activity;

        Bundle bndl = new Bundle();
        bndl.putSerializable("News", model);
        fragment.setArguments(bndl);


        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        act=getActivity();
        try {

            // Any exception here is only logged, leaving the helpers after the failing step unset.
            XY= GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager=new SessionManager(act);
            languageSeassionManager=new LanguageSeassionManager(act);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try{
            mainLayout=inflater.inflate(R.layout.fragment_broker_details,null);
            ButterKnifeLite.bind(this,mainLayout);


            // Throws if the fragment was not made by newInstance; the catch below then logs it and
            // the bare layout is returned.
            borkerResponse=(BorkerResponse)getArguments().getSerializable("News");

            // Only the exact value "ar" selects the Arabic fields; every other language uses the
            // English ones.
            if (languageSeassionManager.getLang().equals("ar")) {
                title.setText(borkerResponse.getFullName());
                // The broker's name is inserted into the properties string, and the same name also
                // becomes the activity title.
                tvCallCompanyProperty.setText(getString(R.string.properties, borkerResponse.getFullName()));
                MainActivity.title.setText(borkerResponse.getFullName());
                content.setText(borkerResponse.getDetailsAR());
            } else {
                title.setText(borkerResponse.getFullNameEN());
                tvCallCompanyProperty.setText(getString(R.string.properties, borkerResponse.getFullNameEN()));
                MainActivity.title.setText(borkerResponse.getFullNameEN());
                content.setText(borkerResponse.getDetailsEN());
            }


            tvCallCompanyProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCompanyProperties(borkerResponse.getId());
                }
            });


            // Only a non-empty photo path is loaded; otherwise the image view keeps its layout
            // content.
            if (borkerResponse.getPhoto() != null && borkerResponse.getPhoto().length()>0)
            {
                Uri uri=Uri.parse(borkerResponse.getPhoto());
                // Only the last path segment is percent-encoded. Example: a path ending in "my
                // photo.jpg" becomes one ending in "my%20photo.jpg".
                String encodedLastSegment = Uri.encode(uri.getLastPathSegment());
                String encodedFullPath = uri.toString().replace(uri.getLastPathSegment(), encodedLastSegment);

                // The image is scaled to the view's size and center-cropped, and the placeholder
                // is shown until it arrives.
                Picasso.with(act).load(encodedFullPath).fit()
                        .centerCrop()
                        .placeholder(R.drawable.splash_bg)
                        .into(imageView);
            }

            // A null value is treated as empty, so the remaining setup still runs.
            if (borkerResponse.getEmail() == null || borkerResponse.getEmail().length()==0)
            {
                email.setVisibility(View.GONE);
            }
            // Calls, texts and WhatsApp all use the phone number, so all three buttons go when it
            // is missing.
            if (borkerResponse.getPhone() == null || borkerResponse.getPhone().length()==0)
            {
                call.setVisibility(View.GONE);
                sms.setVisibility(View.GONE);
                whats.setVisibility(View.GONE);
            }


            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (borkerResponse.getPhone().length()>0)
                    {
                        // When the app's call check fails, permission is requested instead and the
                        // user must tap again after granting it.
                        if (GlobalFunctions.isReadCallAllowed(act)) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + borkerResponse.getPhone()));
                            // ACTION_CALL needs CALL_PHONE, so without that grant the tap does
                            // nothing.
                            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            act.startActivity(intent);
                        }
                        else
                            GlobalFunctions.requestCallPermission(act);
                    }

                }
            });
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the mail app through a mailto address built from the broker's email.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + borkerResponse.getEmail()));
                    act.startActivity(intent2);
                }
            });

            whats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent sendIntent = new Intent();
                    // A SENDTO intent with an smsto address, limited to the WhatsApp package so
                    // only that app can answer it.
                    sendIntent.setAction(Intent.ACTION_SENDTO);
                    sendIntent.setData(Uri.fromParts("smsto", borkerResponse.getPhone(), null));
                    sendIntent.setPackage("com.whatsapp");
                    try {
                        act.startActivity(sendIntent);

                    } catch (android.content.ActivityNotFoundException ex) {
                        // Without WhatsApp installed, no activity matches the package, and a toast
                        // says so.
                        Toast.makeText(getActivity(), getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the default SMS app with the number filled in. If none is installed,
                    // the error is only logged.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", borkerResponse.getPhone(), null));
                    try {
                        act.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("aaa", "No SMS app has been installed.");
                    }


                }
            });


            // The comparison ignores case and is null-safe: "false" or "FALSE" lists the areas,
            // and any other value, null included, shows the all-areas label.
            if ("false".equalsIgnoreCase(borkerResponse.getAllAreas()))
            {
                StaggeredAdapter mAdapter = new StaggeredAdapter(act, borkerResponse.getAreas());
                staggeredTextView.setAdapter(mAdapter);
            }
            else
            {
                tv_all_area.setText(act.getString(R.string.AllAreasLabel));
                tv_all_area.setVisibility(View.VISIBLE);
            }







        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
        return mainLayout;
    }

    private void getCompanyProperties(String companyID) {
        // Opens HomeFragment with this broker's id, an empty string, true, and the
        // company-properties mode, shown in the content_home container under the class's simple
        // name.
        Fragment homeFragment = HomeFragment.newInstance(getActivity(), companyID, "", true, Const.PARAM_COMPANY_PROPERTIES_BY_CO_ID);
        Navigator.loadFragment2(getActivity(), homeFragment, R.id.content_home, true, HomeFragment.class.getSimpleName());


    }


    @Override
    public void onStart() {
        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // Keeps each label's current typeface and adds bold. This runs on every start.
        text1.setTypeface(text1.getTypeface(), Typeface.BOLD);
        text2.setTypeface(text2.getTypeface(), Typeface.BOLD);

    }

    @Override
    public void onResume() {

        super.onResume();
    }
}
