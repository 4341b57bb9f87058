/*
 * Shows one offer: its photo, its view count, and buttons to call, chat or follow up on the offer.
 * The offer either arrives serialized in the arguments from newInstance, or, when that is null,
 * onStart calls getData to fetch it by its id and uses the first result. Both paths wire the same
 * photo-pager click, call button and chat button, and each listener reads the shared
 * offersResponse field when tapped. The two paths differ in the third button: with an offer from
 * the arguments it opens the offer link in a web view, while with a fetched offer it composes an
 * SMS to the offer's phone. The static fragment and act fields are shared by every instance, and
 * onStart also adjusts MainActivity's static header views.
 */
package com.ixvivex.app.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvivex.app.Gallery.ImagesInPagerActivity;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.Navigator;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.model.model.OffersResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.squareup.picasso.Picasso;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OfferDetailsFragment extends Fragment {


    /**
     * Static, so each newInstance call overwrites both for every instance; onCreate then replaces
     * act with the real host activity.
     */
    static OfferDetailsFragment fragment;
    static FragmentActivity act;

    protected static final String TAG = OfferDetailsFragment.class.getSimpleName();
    int[] XY;
    View mainLayout;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;
    /**
     * Set in onStart from the arguments or in getData from the first fetched item. Click listeners
     * read it when tapped, so they act on whichever offer was stored last.
     */
    OffersResponse offersResponse;

    @BindView(R.id.loading)
    ProgressBar mloading;
    @BindView(R.id.whats)
    ImageView whats;
    @BindView(R.id.sms)
    ImageView sms;
    @BindView(R.id.call)
    ImageView call;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.image)
    ImageView imageView;

    /**
     * Holds at most one photo URL, because it is cleared before each add; the same list is handed
     * to the image pager.
     */
    ArrayList<String> images = new ArrayList<>();


    /**
     * A null offer is allowed and makes onStart fetch by id instead; the offer is stored under the
     * "News" key and the id under ConstParams.Id.
     */
    public static OfferDetailsFragment newInstance(FragmentActivity act, OffersResponse offer,String id) {
        fragment = new OfferDetailsFragment();
        OfferDetailsFragment.act = act;
        Bundle args = new Bundle();
        args.putSerializable("News", offer);
        args.putString(ConstParams.Id,id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act always follows the activity this fragment is currently attached to.
        act = getActivity();
        try {
            XY = GlobalFunctions.getScreenWidthAndHeight(act);
            mSessionManager = new SessionManager(act);
            languageSeassionManager = new LanguageSeassionManager(act);
        } catch (Exception e) {
            // Setup failures are only logged, so the session and language managers can stay null
            // after this.
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mainLayout = inflater.inflate(R.layout.fragment_offer_details, null);
            // Must follow the inflate so the @BindView fields point into this layout; if inflation
            // throws, the null mainLayout is returned.
            ButterKnifeLite.bind(this, mainLayout);
        } catch (Exception e) {
            Log.e(TAG + "  onCreate>>LineNumber: " + Thread.currentThread().getStackTrace()[2].getLineNumber(), e.getMessage());
        }
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Detail screens show the back button and hide the filter and list buttons in the shared
        // header.
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.offers_details));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);

        // Read on every onStart, so returning to this screen rebinds the views from the same
        // arguments.
        offersResponse = (OffersResponse) getArguments().getSerializable("News");

        if (offersResponse != null) {
            // The photo must be non-null; an empty string skips both the image load and its click
            // handler, leaving the view empty.
            if (offersResponse.getPhoto().length() > 0) {
                // Only the last path segment is percent-encoded, e.g. ".../img/my pic.jpg" becomes
                // ".../img/my%20pic.jpg", because getLastPathSegment gives the decoded text and
                // Uri.encode escapes the space.
                Uri imageUri = Uri.parse(offersResponse.getPhoto());
                String lastPredicate = imageUri.getLastPathSegment();
                lastPredicate = Uri.encode(lastPredicate); // This will give you the Encoded string.
                String urlOfSecondPart = imageUri.toString().replace(imageUri.getLastPathSegment(), lastPredicate);


                // fit() sizes the image to the view's measured size; the placeholder shows until
                // the download finishes.
                Picasso.with(act).load(urlOfSecondPart).fit().
                        placeholder(R.drawable.splash_bg).into(imageView);
            }
            if (offersResponse.getPhoto().length() > 0) {
                images.clear();
                images.add(offersResponse.getPhoto());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Opens the pager with the one-item photo list in the content_home
                        // container.
                        Navigator.loadFragment2(getActivity(), ImagesInPagerActivity.newInstance(getActivity(), images), R.id.content_home, true, "");
                    }
                });
            }

            // For a viewer count of 12 this shows "12 " followed by the localized views string.
            count.setText(offersResponse.getViewersCount() + " " + getActivity().getString(R.string.views));

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty phone makes the button do nothing.
                    if (offersResponse.getPhone().length() > 0) {
                        // If the check fails, permission is only requested and the call is not
                        // placed, so the user must tap again after granting.
                        if (GlobalFunctions.isReadCallAllowed(act)) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + offersResponse.getPhone()));

                            // ACTION_CALL dials at once and requires CALL_PHONE, so without that
                            // grant the tap is dropped silently.
                            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            act.startActivity(callIntent);
                        } else
                            GlobalFunctions.requestCallPermission(act);
                    }
                }
            });

            whats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a WhatsApp chat with the offer's phone. If that app is missing,
                    // ActivityNotFoundException is caught and only logged.
                    Intent whatsapp = new Intent();
                    whatsapp.setAction(Intent.ACTION_SENDTO);
                    // The smsto scheme with the phone number picks the chat to open; setPackage
                    // then limits the intent to that one app.
                    whatsapp.setData(Uri.fromParts("smsto", offersResponse.getPhone(), null));
                    whatsapp.setPackage("com.whatsapp");
                    try {
                        act.startActivity(whatsapp);
                    } catch (ActivityNotFoundException e) {
                        Log.e("aaa", "Whatsapp have not been installed.");
                    }
                }
            });

            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On this path the button opens the offer's link in a web view; an empty link
                    // does nothing.
                    if (offersResponse.getLink().length() > 0) {
                        Navigator.loadFragment2(act, WebViewFragment.newInstance(act, offersResponse.getLink(), ""), R.id.content_home, true, "");
                    }
                }
            });
        } else {
            // No offer was passed in, so it is fetched using the stored id.
            getData();
        }
    }

    /**
     * Fetches the offer by the id stored in the arguments and, on success, repeats the view wiring
     * of onStart for the first returned offer.
     */
    public void getData() {

        // Hidden again at the end of success or at the start of failure.
        mloading.setVisibility(View.VISIBLE);

        MapItAPICall.getCallingAPIInterface().GetOffers(getArguments().getString(ConstParams.Id), "0", ConstParams.Key, new Callback<List<OffersResponse>>() {
            @Override
            public void success(final List<OffersResponse> offership, Response response) {
                // The result is applied only when the views were bound and the screen is shown.
                if (mloading != null && isAdded()) {
                    Log.e("SSSSSSS", String.valueOf(offership));
                    // An offer removed since it was sent comes back as an empty list and shows
                    // nothing.
                    if (offership != null && !offership.isEmpty()) {
                        // Only the first element is used; any others are ignored.
                        offersResponse = offership.get(0);

                        if (offersResponse.getPhoto().length() > 0) {
                            Uri imageUri = Uri.parse(offersResponse.getPhoto());
                            String lastPredicate = imageUri.getLastPathSegment();
                            lastPredicate = Uri.encode(lastPredicate); // This will give you the Encoded string.
                            String urlOfSecondPart = imageUri.toString().replace(imageUri.getLastPathSegment(), lastPredicate);

                            // Unlike the argument path, this load also center-crops the image to
                            // fill the view.
                            Picasso.with(act).load(urlOfSecondPart).fit().centerCrop().
                                    placeholder(R.drawable.splash_bg).into(imageView);
                        }
                        if (offersResponse.getPhoto().length() > 0) {
                            images.clear();
                            images.add(offersResponse.getPhoto());
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    Navigator.loadFragment2(getActivity(), ImagesInPagerActivity.newInstance(getActivity(), images), R.id.content_home, true, "");
                                }
                            });
                        }

                        count.setText(offersResponse.getViewersCount() + " " + getActivity().getString(R.string.views));

                        call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (offersResponse.getPhone().length() > 0) {
                                    if (GlobalFunctions.isReadCallAllowed(act)) {
                                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                                        callIntent.setData(Uri.parse("tel:" + offersResponse.getPhone()));

                                        if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        act.startActivity(callIntent);
                                    } else
                                        GlobalFunctions.requestCallPermission(act);
                                }
                            }
                        });

                        whats.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent whatsapp = new Intent();
                                whatsapp.setAction(Intent.ACTION_SENDTO);
                                whatsapp.setData(Uri.fromParts("smsto", offersResponse.getPhone(), null));
                                whatsapp.setPackage("com.whatsapp");
                                try {
                                    act.startActivity(whatsapp);
                                } catch (ActivityNotFoundException e) {
                                    Log.e("aaa", "Whatsapp have not been installed.");
                                }
                            }
                        });

                        // On this path the third button composes an SMS to the offer's phone
                        // through the sms scheme rather than opening a link.
                        sms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.fromParts(
                                                "sms",
                                                offersResponse.getPhone(),
                                                null
                                        )
                                );
                                try {
                                    act.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Log.e("aaa", "No SMS app has been installed.");
                                }
                            }
                        });
                    }
                    // Runs even for an empty or null list, so the spinner always stops once a
                    // response arrives while the screen is shown.
                    mloading.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // The spinner is hidden whether or not the fragment is still added.
                mloading.setVisibility(View.GONE);
                // Only network errors raise the alert, and timeouts are left out; HTTP errors and
                // timeouts fail silently. The isAdded check is needed because the dialog is built
                // with getActivity and getString.
                if (isAdded() && error.isNetworkError()) {
                    if (!(error.getCause() instanceof SocketTimeoutException)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.Confirm1))
                                .setMessage(getString(R.string.no_internt))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .setIcon(R.drawable.icon)
                                .show();
                    }
                }
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
    }


}
