/*
 * Loads one content page from the server and displays it. On create it chooses the language once,
 * shows the spinner and requests the page; the first entry of the result fills the title view and
 * the WebView. A failure only hides the spinner and shows a connection snackbar, and there is no
 * retry.
 */
package com.ixvivex.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ixvivex.app.classes.ConstParams;
import com.ixvivex.app.classes.LanguageSeassionManager;
import com.ixvivex.app.classes.LocaleHelper;
import com.ixvivex.app.model.model.TermsResponse;
import com.ixvivex.app.model.networking.MapItAPICall;
import com.mindorks.butterknifelite.ButterKnifeLite;
import com.mindorks.butterknifelite.annotations.BindView;
import com.mindorks.butterknifelite.annotations.OnClick;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the terms and conditions, opened from the drawer and from the sign-up screen. The page is
 * content page TERMS_PAGE_ID of GetCPages; its title and HTML content are shown in the stored
 * language (Arabic when it is "ar", English otherwise). The close button finishes the screen.
 */
public class TermsActivity extends AppCompatActivity {

    /** GetCPages id of the terms page (the about page is "2"). */
    public static final String TERMS_PAGE_ID = "1";

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    WebView content;
    @BindView(R.id.loading)
    ProgressBar mloading;

    LanguageSeassionManager langSessionManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the stored locale before the font wrapper, as the other screens do.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        ButterKnifeLite.bind(this);
        langSessionManager = new LanguageSeassionManager(this);
        // Decided once here, so the callback uses the language stored when the screen opened.
        final boolean arabic = "ar".equals(langSessionManager.getLang());

        mloading.setVisibility(View.VISIBLE);
        // The request is asynchronous; the title and WebView stay empty until success fills them.
        MapItAPICall.getCallingAPIInterface().GetCPages(TERMS_PAGE_ID, ConstParams.Key, new Callback<List<TermsResponse>>() {
            @Override
            public void success(List<TermsResponse> pages, Response response) {
                mloading.setVisibility(View.GONE);
                // Only the first entry is used; an empty or null list leaves both views blank with
                // the spinner hidden.
                if (pages != null && pages.size() > 0) {
                    TermsResponse page = pages.get(0);
                    // A null title sets empty text on the TextView.
                    title.setText(arabic ? page.getTitleAR() : page.getTitleEN());
                    String html = arabic ? page.getContentAR() : page.getContentEN();
                    // A null HTML field is replaced by "", so the WebView shows a blank page
                    // instead of failing. The charset is stated in both the MIME type and the
                    // encoding argument so Arabic text renders correctly.
                    content.loadDataWithBaseURL("", html == null ? "" : html, "text/html; charset=utf-8", "utf-8", "");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mloading.setVisibility(View.GONE);
                // The snackbar is anchored to the title view, which any layout state of this
                // screen has.
                Snackbar.make(title, getString(R.string.check_internet_conection), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.back)
    public void close() {
        finish();
    }
}
