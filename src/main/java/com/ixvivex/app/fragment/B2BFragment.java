package com.ixvivex.app.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.GlobalFunctions;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.annotations.BindView;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Merchant (B2B) request form. It is the photographer form with one more field, the full name: it
 * shares PhotographerFragment's layout, validation and reply handling, sends the company name field
 * as companyName and the full name as fullName to AddMerchant, and also refuses a malformed e-mail.
 */
public class B2BFragment extends PhotographerFragment {

    static B2BFragment fragment;
    protected static final String TAG = "B2BFragment";

    @BindView(R.id.full_name_et)
    EditText full_name_et;

    public static B2BFragment newInstance(FragmentActivity act) {
        fragment = new B2BFragment();
        PhotographerFragment.act = act;

        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.title.setText(getString(R.string.b2b1));
        full_name_et.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the fields the photographer form doesn't have, then lets PhotographerFragment check
     * the rest and send. The accept button is bound through PhotographerFragment's @OnClick, which
     * calls this override.
     */
    @Override
    public void setData() {
        if (full_name_et.getText().toString().length() == 0) {
            Snackbar.make(company_name_et, getString(R.string.DataMissing), Snackbar.LENGTH_LONG).show();
        } else if (email_et.getText().toString().length() > 0
                && !GlobalFunctions.isValidEmail(email_et.getText().toString())) {
            Snackbar.make(company_name_et, getString(R.string.EmailIsWrongLabel), Snackbar.LENGTH_LONG).show();
        } else {
            super.setData();
        }
    }

    /**
     * The form's company name field arrives here as fullName (what the photographer request sends
     * under that name); the merchant request sends it as companyName.
     */
    @Override
    void sendRequest(String companyName, String country, String city, String phone, String email,
                     String details, String key, Callback<Response> cb) {
        MapItAPICall.getCallingAPIInterface().AddMerchant(full_name_et.getText().toString(),
                country, city, phone, email, companyName, details, key, cb);
    }

    @Override
    void onRequestSent() {
        full_name_et.setText("");
    }
}
