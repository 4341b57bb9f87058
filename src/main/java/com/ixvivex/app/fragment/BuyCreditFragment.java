/*
 * Shows a payment page, whose address comes in the "Url" argument, in a WebView with JavaScript
 * turned on, and reports the outcome with toasts by reading each address the page navigates to.
 * Every navigation is loaded in the same WebView instead of leaving the app. An address containing
 * "thanks" shows the success message, and one containing both "error" and "paymentId" shows the
 * failure message. The spinner hides only when a finished page's address contains "paymentId".
 * onStart sets the shared header of MainActivity.
 */
package com.ixvivex.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

public class BuyCreditFragment extends Fragment {
    String TAG = BuyCreditFragment.class.getSimpleName();

    /**
     * Set in newInstance and again in onCreate; static, so shared by all instances.
     */
    static FragmentActivity act;
    static ExtraCreditFragment fragment;
    int[] XY;
    View mainLayout;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.webview)
    WebView webView;
    SessionManager mSessionManager;
    LanguageSeassionManager languageSeassionManager;


    public static BuyCreditFragment newInstance(FragmentActivity activity, String url, boolean message) {
        BuyCreditFragment fragment = new BuyCreditFragment();
        act = activity;
        Bundle bundle = new Bundle();
        bundle.putBoolean("me.MESSAGE", message);
        bundle.putString("Url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnifeLite.bind(this, view);

        webView.getSettings().setJavaScriptEnabled(true);
        loading.setVisibility(View.VISIBLE);
        // The address must come from newInstance's bundle; without it getArguments is null and
        // this throws.
        webView.loadUrl(getArguments().getString("Url"));


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                view.loadUrl(url);
                // "thanks" is checked first, so an address holding both "thanks" and "error" shows
                // the success message.
                if (url.contains("thanks")) {
                    Toast.makeText(getActivity(), getString(R.string.payment_success), Toast.LENGTH_LONG).show();
                } else if (url.contains("error") && url.contains("paymentId")) {
                    Toast.makeText(getActivity(), getString(R.string.payment_failed), Toast.LENGTH_LONG).show();
                }

                // Returning true means the WebView itself does not load the address again.
                return true; // The url was already loaded above
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The spinner stays visible on finished pages whose address lacks "paymentId".
                if (url.contains("paymentId"))
                    loading.setVisibility(View.GONE);
            }


        });
        return view;
    }
  

    /**
     * Shows the logo and back button and sets the buy-credit title, each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        MainActivity.title.setText(getString(R.string.buy_credit));

        MainActivity.list_btn.setVisibility(View.INVISIBLE);


    }
}
