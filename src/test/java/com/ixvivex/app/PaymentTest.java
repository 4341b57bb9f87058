/*
 * Drives the buy-credit flow end to end against the local backend. It signs a user in, opens the
 * packages from the drawer, picks the Standard package and then KNET, and replays the payment
 * page's redirects by hand through the app's WebViewClient, because Robolectric's WebView loads
 * nothing. The static payment gateway on BackendServer decides whether the backend marks the
 * payment paid. Tests that set it rely on the @After to put it back to null, so the next test
 * starts unpaid. The balance logs on the payment dates screen are checked too.
 */
package com.ixvivex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.fragment.BuyCreditFragment;
import com.ixvivex.app.fragment.ExtraCreditFragment;
import com.ixvivex.app.fragment.PaymentDatesFragment;
import com.ixvivex.app.views.paymentmethods.PaymentMethodsFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.Store;

/** Job 18: buy credit (packages, payment methods, the payment page) and the payment dates. */
public class PaymentTest extends AppTestBase {

    @After
    public void unpaidAgain() {
        // The gateway is set through the class, so it is static: without this reset, an approving
        // gateway would carry into every later test.
        BackendServer.setPaymentGateway(null);
    }

    @Test
    public void buyingCreditEndsUnpaidAndTheBalanceStays() throws IOException {
        MainActivity main = buyStandardPackageWithKnet("3");
        String end = payOnThePage(main);
        // With no gateway set, the backend sends the payment to its error URL.
        assertTrue(end, end.contains("/pay/error?paymentId="));
        assertEquals(main.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        Store.Payment payment = store().payments().get(0);
        assertEquals("failed", payment.status);
        // 10.25 is the 10 KWD package plus the 0.25 KWD KNET charge.
        assertEquals(10.25, payment.amount, 0.001);
        // User 3's balance stays at 35 because nothing was paid.
        assertEquals(35, store().userById("3").actualCredit, 0.001);
    }

    @Test
    public void aPaidPaymentAddsTheCredit() throws IOException {
        // This gateway approves every payment.
        BackendServer.setPaymentGateway(payment -> true);
        MainActivity main = buyStandardPackageWithKnet("3");
        assertTrue(payOnThePage(main).contains("/pay/thanks?paymentId="));
        assertEquals(main.getString(R.string.payment_success), ShadowToast.getTextOfLatestToast());
        // 35 + 10 = 45: only the package's 10 is credited, not the 0.25 charge.
        assertEquals(45, store().userById("3").actualCredit, 0.001);
    }

    @Test
    public void paymentDatesListTheBalanceLogs() {
        signIn("3");
        MainActivity main = startMain();
        tapDrawerItem(main, 0, 2);
        RecyclerView list = rows(waitForScreen(main, PaymentDatesFragment.class).requireView().findViewById(R.id.list_rv), 2);
        // The rows come newest first: log 000004, the debit, is above log 000003, the credit.
        assertTrue(texts(row(list, 0)).containsAll(List.of("000004", "-5", "Debit: Ad #4 (special)")));
        assertTrue(texts(row(list, 1)).containsAll(List.of("000003", "40", "Credit: Premium package")));
    }

    /** From the drawer: buy credit, the Standard package (10 KWD), KNET (0.25 KWD charge), up to the payment page. */
    private MainActivity buyStandardPackageWithKnet(String userId) {
        signIn(userId);
        MainActivity main = startMain();
        tapDrawerItem(main, 0, 1);
        // There are three packages, and Standard is at position 1.
        RecyclerView packages = rows(waitForScreen(main, ExtraCreditFragment.class).requireView().findViewById(R.id.list_rv), 3);
        assertTrue(texts(row(packages, 1)).contains("Standard"));
        click(row(packages, 1).findViewById(R.id.buy_btn));
        // There are two payment methods, and KNET is at position 0.
        RecyclerView methods = rows(waitForScreen(main, PaymentMethodsFragment.class).requireView().findViewById(R.id.rvList), 2);
        click(row(methods, 0));
        waitForScreen(main, BuyCreditFragment.class);
        return main;
    }

    /**
     * Plays the payment page in the WebView (Robolectric's loads nothing): the checkout page the
     * app loaded moves on to its process URL, whose redirect is the page the app watches for.
     */
    private String payOnThePage(MainActivity main) throws IOException {
        WebView web = shown(main).requireView().findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String checkout = shadowOf(web).getLastLoadedUrl();
        // The checkout page redirects with a meta refresh, and the capture takes the URL up to the
        // closing quote.
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(read(checkout));
        assertTrue(refresh.find());
        String process = refresh.group(1);
        // Hands the navigation to the app's client, as a real WebView would.
        client.shouldOverrideUrlLoading(web, process);
        HttpURLConnection connection = (HttpURLConnection) new URL(process).openConnection();
        // Without this, the connection would follow the redirect, and the Location header naming
        // the thanks or error page would be lost.
        connection.setInstanceFollowRedirects(false);
        String end = connection.getHeaderField("Location");
        client.shouldOverrideUrlLoading(web, end);
        // The app is expected to load the end URL itself and hide its loading view, as the next
        // two asserts check.
        client.onPageFinished(web, end);
        assertEquals(end, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, shown(main).requireView().findViewById(R.id.loading).getVisibility());
        return end;
    }

    private static String read(String url) throws IOException {
        // Reads the whole body as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
