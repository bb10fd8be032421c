package org.elrolix.elrolix.dashboard.afterlogin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * A test-only browser for the payment WebViews (Robolectric's WebView loads nothing): postUrl
 * POSTs the app's body to the page over HTTPS, follows its redirect, and hands the page it ends
 * on to the WebView's client (onPageStarted, onPageFinished), so the app's own client decides.
 */
@Implements(WebView.class)
public class PaymentPage extends ShadowWebView {
    /** Each page the app posted to, as "url body". */
    public static final List<String> posted = new ArrayList<>();
    /** While true, pages are posted but not loaded (to act on a screen whose page is loading). */
    public static boolean hold;

    @RealObject
    WebView webView;

    /** Call before each test: Robolectric resets only its own shadows. */
    public static void reset() {
        ShadowWebView.reset();
        posted.clear();
        hold = false;
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        posted.add(url + " " + new String(postData));
        if (hold) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            String page = load(url, postData);
            WebViewClient client = getWebViewClient();
            if (client == null) return;
            client.onPageStarted(webView, page, null);
            client.onPageFinished(webView, page);
        });
    }

    /** POSTs the form as a browser does and follows the page's redirect (as a GET) to the page it ends on. */
    private static String load(String url, byte[] body) {
        try {
            HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            String next = c.getHeaderField("Location");
            c.getInputStream().readAllBytes();
            if (next == null) return url;
            HttpsURLConnection g = (HttpsURLConnection) new URL(next).openConnection();
            if (g.getResponseCode() != 200) throw new IOException(g.getResponseCode() + " " + g.getHeaderFields() + " for " + next);
            g.getInputStream().readAllBytes();
            return next;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
