/*
 * Shows the page named by the Url argument in a WebView, with a spinner until it finishes loading,
 * and sets MainActivity's toolbar title from the KEY_WORD argument. newInstance stores both
 * strings in the arguments Bundle, and onCreateView and onStart read them back.
 */
package com.ixvivex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvivex.app.MainActivity;
import com.ixvivex.app.R;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.SessionManager;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;

/**
 * A simple fragment with webview.
 */
public class WebViewFragment extends Fragment {
    static WebViewFragment fragment;
    static FragmentActivity act;
    int[] XY;
    View mainLayout;
    LanguageSeassionManager languageSeassionManager;
    SessionManager mSessionManager;

    @BindView(R.id.webview)
    WebView webView;
    
    @BindView(R.id.loading)
    ProgressBar loading;

    public static WebViewFragment newInstance(FragmentActivity act, String urlToOpen, String keyWord) {
        fragment = new WebViewFragment();
        WebViewFragment.act = act;

        Bundle args = new Bundle();
        args.putString("Url", urlToOpen);
        args.putString("KEY_WORD", keyWord);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnifeLite.bind(this, view);
        // JavaScript stays on for every page this view loads, including links followed inside it.
        webView.getSettings().setJavaScriptEnabled(true);
        // Shown before loading starts; only onPageFinished hides it.
        loading.setVisibility(View.VISIBLE);
        webView.loadUrl(getArguments().getString("Url"));

        // force enable webview  links
        webView.setWebViewClient(new WebViewClient() {

            // forcefully open url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the url in this same view keeps link navigation
                // inside the fragment instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs for each finished page, including pages reached through links. Those
                    // later loads never show the spinner again.
                    loading.setVisibility(View.GONE);
                }

        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.top_logo.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.filter.setVisibility(View.GONE);
        // The heading comes from the argument, so each caller of newInstance chooses the title.
        MainActivity.title.setText(getArguments().getString("KEY_WORD"));
        MainActivity.list_btn.setVisibility(View.INVISIBLE);
    }
}
