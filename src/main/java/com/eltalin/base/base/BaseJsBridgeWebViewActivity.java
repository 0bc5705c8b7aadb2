/*
 * Base activity hosting the BridgeWebView from its layout. installViews configures the user agent,
 * storage and JavaScript, and sets the bridge's default handler. onActivityResult hands a picked
 * file Uri to a pending chooser callback. The back key steps through web history before closing.
 * onDestroy detaches and destroys the web view and clears all cookies if shouldClearCookies says
 * so.
 */
package com.eltalin.base.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.eltalin.base.R;
import com.eltalin.base.widget.webview.jsbridge.BridgeWebView;
import com.eltalin.base.widget.webview.jsbridge.DefaultHandler;

import util.AppInfo;
import util.AresLogger;
import core.AgoraConfig;

public abstract class BaseJsBridgeWebViewActivity extends BaseActivity {

    private int fileChooserRequestCode = 0;                                 // requestCode
    private ValueCallback<Uri> fileChooserCallback;                         // 回调

    private BridgeWebView bridgeWebView;

    //确定是否是清空网页的Cookies
    public abstract boolean shouldClearCookies();

    private void initWebSettings() {
        // Needs activity_webview_jsbridge in the content view, so it relies on installViews being
        // called after the layout is set.
        bridgeWebView = findViewById(R.id.activity_webview_jsbridge);

        WebSettings webSettings = bridgeWebView.getSettings();

        //设置自定义的UserAgent
        webSettings.setUserAgentString(webSettings.getUserAgentString() +
                ";xys_app;" +//帮助网站接入Native
                AppInfo.getVersionName() + ";"
                + AppInfo.getMetaData("UMENG_CHANNEL"));
        AresLogger.debug("WebView", "UserAgent == " + webSettings.getUserAgentString());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDatabaseEnabled(true);
        // Geolocation data goes to an app-private directory named "database".
        webSettings.setGeolocationDatabasePath(AgoraConfig.appContext.getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);

        // enable Web Storage: localStorage, sessionStorage
        webSettings.setDomStorageEnabled(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowFileAccess(true);


        bridgeWebView.setDefaultHandler(new DefaultHandler());

        bridgeWebView.setWebChromeClient(new WebChromeClient() {
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_jsbridge_webview;
    }

    @Override
    public void installViews() {
        initWebSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with another request code, or arriving when no callback is pending, are ignored.
        if (requestCode != fileChooserRequestCode) {
            return;
        }
        if (fileChooserCallback == null) {
            return;
        }
        Uri result = null;
        // A cancelled or empty result passes null, which still completes the callback; the
        // callback is then cleared so it is answered only once.
        if (intent != null && resultCode == RESULT_OK) {
            result = intent.getData();
        }
        fileChooserCallback.onReceiveValue(result);
        fileChooserCallback = null;
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before destroy; the cast expects that parent to
        // be a ViewGroup.
        if (bridgeWebView != null) {
            bridgeWebView.removeAllViews();
            ((ViewGroup) bridgeWebView.getParent()).removeView(bridgeWebView);
            bridgeWebView.clearHistory();
            bridgeWebView.destroy();
        }
        // Cookies are cleared after the web view is destroyed and before super.onDestroy.
        if (shouldClearCookies()) {
            CookieManager.getInstance().removeAllCookie();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes one history step when possible and consumes the key; otherwise progress is
            // closed, finish is called, and the key still reaches super.onKeyDown.
            if (bridgeWebView != null && bridgeWebView.canGoBack()) {
                bridgeWebView.goBack();
                return true;
            }else {
                closeProgress();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public BridgeWebView getBridgeWebView() {
        return bridgeWebView;
    }
}
