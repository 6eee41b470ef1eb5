/*
 * Shows a payment page in a WebView, taken from the "payInfo" extra, with the "title" extra as its
 * heading. The "type" extra chooses HTML (1) or URL (any other value). Both the close button and
 * the back key set RESULT_OK with an empty intent and finish; GardaTroPayActivity reports that as
 * a scan completion when it used REQUESTCODE. A progress dialog is shown before loading starts and
 * dismissed when a page finishes.
 */
package com.gardatro.sdk.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseActivity;

public class ScancodeH5Activity extends GardaTroBaseActivity {

    /**
     * Request code of the QR pages, checked in GardaTroPayActivity.onActivityResult.
     */
    public static final int REQUESTCODE = 1000;
    /**
     * Shown in onCreate before loading begins; onPageFinished dismisses it.
     */
    ProgressDialog progressDialog;
    private WebView webView;
    private View.OnClickListener closeListener = new View.OnClickListener() {
        public void onClick(final View view) {
            final Intent intent=new Intent();
            setResult(Activity.RESULT_OK,intent);
            ScancodeH5Activity.this.finish();
        }
    };

    class ProgressChromeClient extends WebChromeClient {
        ProgressChromeClient() {
        }

        /**
         * Progress updates are ignored; only onPageFinished affects the dialog.
         */
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    public void onBackPressed() {
        final Intent intent=new Intent();
        setResult(Activity.RESULT_OK,intent);
       finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GardaTroResourceUtil.getLayout(ScancodeH5Activity.this, "ly_h5_webview"));
        final Intent intent=getIntent();
        ((TextView) findViewById(GardaTroResourceUtil.getId(this, "tv_title"))).setText(intent.getStringExtra("title"));
        // The back label is hidden, so the close button is the on-screen way out.
        findViewById(GardaTroResourceUtil.getId(this, "tv_back")).setVisibility(View.GONE);
        findViewById(GardaTroResourceUtil.getId(this, "tv_close")).setOnClickListener(closeListener);

        webView = findViewById(GardaTroResourceUtil.getId(this, "webview"));
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings webSettings = webView.getSettings();
        // Scripts may run, and LOAD_NO_CACHE makes each load come from the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new LoadingWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());

        // A missing "type" extra reads as 0, so the value is loaded as a URL.
        int type=intent.getIntExtra("type",0);
        progressDialog = ProgressDialog.show(ScancodeH5Activity.this, null, "loading...");
        if(type==1){
            // The HTML string is rendered with no base URL.
            webView.loadDataWithBaseURL(null, intent.getStringExtra("payInfo"), "text/html", "utf-8", null);
        }else{
            webView.loadUrl(intent.getStringExtra("payInfo"));
        }
    }

    private class LoadingWebViewClient extends WebViewClient {
        LoadingWebViewClient() {
        }

        public void onPageFinished(WebView view, String url) {
            progressDialog.dismiss();
        }

        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
            // Every SSL error cancels that load, so pages with certificate problems do not load.
            handler.cancel();
        }

        /**
         * Returns false for every URL, so the WebView follows every navigation itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            return false;
        }
    }
}
