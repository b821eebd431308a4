/*
 * Hosts a customer service web page in a bottom popup and lets the page close itself, report
 * logout, read the access token and pick images. The constructor builds the reset timer and the
 * whole popup, and showUrl then shows it and loads the page with account and version query
 * parameters. serviceHost is set by showUrl and pageHost as each page starts loading. Both are
 * volatile because the JavaScript bridge reads them from another thread. File chooser requests are
 * kept in filePathCallback, sent to an image chooser activity, and answered through
 * ActivityResultDispatcher in handleActivityResult.
 */
package unnamed;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.activity.ImageChooserActivity;

public class CustomerServiceWindow {

    private final AccountListener listener;

    private final Activity activity;

    private AccountPopupWindow popup;

    private View contentView;

    private WebView webView;

    /**
     * Host of the URL passed to showUrl; the bridge returns the token only to pages on this host.
     */
    private volatile String serviceHost;

    /**
     * Host of the page now loading, updated in onPageStarted.
     */
    private volatile String pageHost;

    public CustomerServiceWindow(Activity activity, AccountListener listener) {
        this.activity = activity;
        this.listener = listener;

        // initTapResetTimer also calls initWebView, so the timer and the whole popup are built
        // during construction.
        this.initTapResetTimer();
    }

    /**
     * Background taps since the last reset; the reset timer puts it back to 0.
     */
    private int backgroundTapCount = 0;

    private CountDownTimer tapResetTimer;

    private void initTapResetTimer(){
        // Only onFinish matters: three seconds after the first background tap the count returns to
        // 0, so the second tap has to come within that window.
        tapResetTimer = new CountDownTimer(3000,500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                backgroundTapCount = 0;
            }
        };
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        this.popup = new AccountPopupWindow(activity);

        // Orientation is read once at construction, so the chosen layout stays the same if the
        // screen rotates later.
        if(SdkManager.getInstance().getOrientation() == ORIENTATION_LANDSCAPE){
            this.contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity,"layout","floating_window_detailed_customer_service_landscape_layout"),null);

        }else {
            this.contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity,"layout","floating_window_detailed_customer_service_portrait_layout"),null);

        }

        this.popup.setContentView(contentView);
        webView = contentView.findViewById(ResourceUtil.getResourceId(activity,"id","wv_customer_service_page"));

        contentView.findViewById(ResourceUtil.getResourceId(activity,"id","rl_customer_service_background")).setOnClickListener(this::onBackgroundClicked);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        // LOAD_NO_CACHE sends each load to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        // Page scripts reach JsBridge as the global object WapJs; its methods run on a WebView
        // background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "WapJs");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation, links included, is loaded in this WebView instead of leaving
                // for another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded when the new page starts, so getAccessToken checks the page actually
                // loading; a null URL clears the host and the token is then refused.
                pageHost = url == null ? null : Uri.parse(url).getHost();
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Held until handleActivityResult answers it; returning true tells the WebView
                // that this code is handling the request.
                CustomerServiceWindow.this.filePathCallback = filePathCallback;
                openImageChooser();
                return true;
            }
        });

        // The popup takes the back key itself and dismisses. Unlike the background double tap,
        // the back key also reports logout to the listener: dismissWithoutCallback removes this
        // listener first.
        this.popup.setOnDismissListener(listener::onLogout);
    }

    private ValueCallback<Uri[]> filePathCallback;

    private void openImageChooser() {
        // The result handler is registered before the chooser starts so that its result can reach
        // handleActivityResult, after which onWindowFocusChanged(true) is called on the host
        // activity.
        ActivityResultDispatcher.getInstance().setCallback(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                CustomerServiceWindow.this.handleActivityResult(requestCode, resultCode, data);
                activity.onWindowFocusChanged(true);
            }
        });
        Intent intent = new Intent(activity, ImageChooserActivity.class);
        activity.startActivity(intent);
    }

    private void onBackgroundClicked(View view) {
        // A second tap inside the 3 s window closes the page without onLogout; a first tap counts,
        // starts the window and shows a hint toast.
        if (this.backgroundTapCount == 1) {
            this.tapResetTimer.cancel();
            this.dismissWithoutCallback();
        } else {
            this.backgroundTapCount++;
            this.tapResetTimer.start();
            Toast.makeText(activity, "再点一下退出页面", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored and leave filePathCallback pending.
        if (requestCode == 100100) {
            if (filePathCallback == null) {
                return;
            }
            Uri[] results = null;
            // A cancelled result or a null Intent sends null, which tells the WebView that no file
            // was chosen.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    //do nothing
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When the Intent also has a data string, it replaces the ClipData list, so
                    // the page gets only that one URI.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            //这里一定要回调，否则下次不会进入onShowFileChooser方法了
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    public void showUrl(String url){
        this.popup.showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0);
        // A null url leaves serviceHost null, and then getAccessToken returns "" for every page.
        this.serviceHost = url == null ? null : Uri.parse(url).getHost();
        // The parameters are appended after "?" to the given URL, so the loaded URL carries the
        // token while the log line below prints only the bare url.
        String fullUrl = url + "?access_token=" + AccountPrefs.getToken() + "&game_id=" + GameInfo.gameId + "&vest_id="
                + VersionInfo.getInstance().getVestId() + "&plan_id="+VersionInfo.getInstance().getPlanId() + "&sv=" + VersionInfo.getInstance().getSdkVersion() + "&gv=" + VersionInfo.getInstance().getGameVersion();
        LogUtil.d("url:%s", url);
        webView.loadUrl(fullUrl);
    }

    public void dismissWithoutCallback() {
        this.backgroundTapCount = 0;
        // Runs on the UI thread because JsBridge calls this from a background thread. Removing the
        // dismiss listener keeps onLogout from firing, and the listener is never set again, so
        // after this the back key no longer reports logout for this window.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                popup.setOnDismissListener(null);
                popup.dismiss();
            }
        });
    }

    class JsBridge {
        @JavascriptInterface
        public void close(int type) {
            // Type 1 only closes; type 2 reports logout on the UI thread and then closes; any
            // other value does nothing.
            switch (type) {
                case 1: {
                    dismissWithoutCallback();
                    break;
                }
                case 2: {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLogout();
                        }
                    });
                    dismissWithoutCallback();
                }
                break;
            }
        }

        @JavascriptInterface
        public String getAccessToken() {
            String current = pageHost;
            String expected = serviceHost;
            // Hosts are compared without regard to case; if either host is missing or they differ,
            // the page gets "" instead of the token.
            if (current == null || expected == null || !current.equalsIgnoreCase(expected)) {
                return "";
            }
            return AccountPrefs.getToken();
        }
    }

}
