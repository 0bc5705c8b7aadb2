/*
 * Wraps a WebView in a RelativeLayout and configures it once at construction: a transparent
 * background, a user agent extended with an app tag, version and channel, JavaScript with a bridge
 * named "xys", DOM storage, geolocation and mixed content. loadUrl always sends extra headers,
 * built from an optional JSON object string plus the status bar height, and keeps the last header
 * map for getHeader. onDestroy releases the bridge.
 */
package com.eltalin.base.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import util.AppInfo;
import util.AresLogger;
import util.StatusBarHelper;
import util.StringUtils;

import core.AgoraConfig;

public class BaseWebView extends RelativeLayout {

    private WebView mWebView;
    private XysJavaScriptInterface xysJavaScriptInterface;
    /**
     * Headers from the latest loadUrl; the map persists between loads, so a later call without a
     * header reuses the keys from an earlier JSON header.
     */
    private Map<String, String> mHeader;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void init() {
        // Built from the application context rather than the view's context, while the bridge
        // below receives the view's context.
        mWebView = new WebView(AgoraConfig.appContext);
        mWebView.setBackgroundColor(0x00000000);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(mWebView);
        WebSettings settings = mWebView.getSettings();
        // Example: an agent ending in "Mobile Safari/537.36" becomes "Mobile
        // Safari/537.36;xys_app;<version>;<channel>", which lets pages detect the app.
        settings.setUserAgentString(settings.getUserAgentString() + ";xys_app;" + AppInfo.getVersionName()+";"+ AppInfo.getMetaData("UMENG_CHANNEL"));
        AresLogger.log("WebView","UserAgent == "+settings.getUserAgentString());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(AgoraConfig.appContext.getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Compatibility mode lets an HTTPS page load some HTTP content, such as images, that
        // strict mode would block.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        xysJavaScriptInterface = new XysJavaScriptInterface(getContext(), mWebView);
        // Page scripts reach the bridge as window.xys.
        mWebView.addJavascriptInterface(xysJavaScriptInterface, "xys");

    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public void onDestroy() {
        if (xysJavaScriptInterface != null) {
            xysJavaScriptInterface.onDerstoy();
        }
    }

    public void loadUrl(String url, String header) {
        if (!StringUtils.isEmpty(header)) {
            // Each top-level JSON value is turned into text with String.valueOf; for example
            // {"token":"a","uid":7} gives token=a and uid=7.
            JSONObject json = JSON.parseObject(header);
            // A non-empty header string replaces the previous map entirely instead of merging into
            // it.
            mHeader = new HashMap<>();
            if (json != null) {
                for (Map.Entry<String, Object> entry : json.entrySet()) {
                    mHeader.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (mHeader == null) {
            mHeader = new HashMap<>();
        }
        // The status bar height is added on every load so pages can pad their layout for it.
        mHeader.put("androidStatusBarHeight", String.valueOf(StatusBarHelper.getStatusBarHeight(getContext())));
        if (mHeader == null) {
            AresLogger.log("webview_url", "url:" + url);
            mWebView.loadUrl(url);
        } else {
            AresLogger.log("webview_url", "url:" + url + "\nheader:" + mHeader);
            mWebView.loadUrl(url, mHeader);

        }
    }

    /**
     * Returns the stored map itself, including the status bar entry, or null before the first
     * loadUrl.
     */
    public Map<String, String> getHeader() {
        return mHeader;
    }
}
