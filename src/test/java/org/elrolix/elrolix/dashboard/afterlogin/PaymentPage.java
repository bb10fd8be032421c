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
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * A test-only browser for the payment WebViews (Robolectric's WebView loads nothing): postUrl
 * POSTs the app's body to the page over HTTPS, follows its redirects, and hands the page it ends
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
            String page = load(url, "POST", postData);
            WebViewClient client = getWebViewClient();
            if (client == null) return;
            client.onPageStarted(webView, page, null);
            client.onPageFinished(webView, page);
        });
    }

    private static String load(String url, String method, byte[] body) {
        try {
            for (int hops = 0; hops < 5; hops++) {
                HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
                c.setInstanceFollowRedirects(false);
                c.setRequestMethod(method);
                if (body != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = c.getResponseCode();
                try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                    if (in != null) in.readAllBytes();
                }
                String next = c.getHeaderField("Location");
                if (code / 100 != 3 || next == null) return url;
                url = new URL(new URL(url), next).toString();
                method = "GET";
                body = null;
            }
            throw new IOException("too many redirects");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
