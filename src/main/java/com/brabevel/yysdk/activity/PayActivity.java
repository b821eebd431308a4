/*
 * Payment page that loads the URL from the launching intent's "url" extra into a WebView. It sends
 * a fixed Referer header for wx.tenpay.com pages and hands non-http schemes to other apps through
 * ACTION_VIEW intents. Page script can close it through the WapJs bridge. Once the activity has
 * been paused, the next resume finishes it, so coming back from an external payment app closes the
 * page.
 */
package com.brabevel.yysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import unnamed.ResourceUtil;
import unnamed.SdkController;

public class PayActivity extends Activity {
    public WebView webView;
    public Activity activity;
    public String url = "1";
    public final Map<String, String> headers = new HashMap<>();
    /**
     * Set on every pause; the first resume after onCreate still sees false and keeps the page
     * open, while any later resume finishes it.
     */
    public boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "pay_layout"));
        activity = this;
        url = getIntent().getStringExtra("url");
        initWebView();
        // Sets the shared SdkController.orderStatusPending flag as soon as the page opens, before
        // any load has completed.
        SdkController.orderStatusPending = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onStart() {
        super.onStart();
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true); // 支持javascript交互
        mWebSettings.setSupportZoom(false); // 不支持缩放
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //不使用缓存
        mWebSettings.setDomStorageEnabled(true);
        webView.canGoBack();
        webView.addJavascriptInterface(new JsBridge(), "WapJs");
        // This first load happens before the WebViewClient below is installed, so only later
        // navigations pass through shouldOverrideUrlLoading.
        if (url.contains("wx.tenpay.com")) {
            headers.put("Referer", "http://referer.example");
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("wx.tenpay.com")) {
                    headers.put("Referer", "http://referer.example");
                    view.loadUrl(url, headers);
                    return true;
                }
                try {
                    // http and https links stay in this WebView and any other scheme goes to
                    // another app. If that throws, for example because no app handles the scheme,
                    // returning false lets the WebView try the load itself.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        // 处理自定义scheme
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        });
    }

    public class JsBridge {

        /**
         * Called from page script as WapJs.Close() to dismiss the payment page.
         */
        @JavascriptInterface
        public void Close() {
            activity.finish();
        }
    }

    public final void initWebView() {
        webView = findViewById(ResourceUtil.getResourceId(this, "id", "wv_pay"));
    }


}
