/*
 * A WebView whose page calls native handlers by name. When a page has loaded, the bridge script gives it
 * window.WebViewJavascriptBridge.callHandler(name, data, callback); the call reaches the native object
 * "WebViewJavascriptBridgeNative" (send), which runs the handler registered under that name, or the default handler,
 * on the main thread; the handler's reply is passed to the page's callback.
 */
package com.eltalin.base.widget.webview.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    public static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    private static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},seq=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var id='';if(callback){id='cb_'+(++seq);callbacks[id]=callback;}"
            + NATIVE_NAME + ".send(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_reply:function(id,data){var f=callbacks[id];delete callbacks[id];if(f)f(data);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_SCRIPT, null);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    public void unregisterHandler(String name) {
        handlers.remove(name);
    }

    private void dispatch(String name, String data, String callbackId) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, reply -> {
            if (!TextUtils.isEmpty(callbackId)) {
                post(() -> evaluateJavascript("WebViewJavascriptBridge._reply(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(reply) + ");", null));
            }
        });
    }

    /** The object the page's script calls; calls arrive on the web view's own thread and run on the main thread. */
    public class NativeSide {
        @JavascriptInterface
        public void send(String name, String data, String callbackId) {
            post(() -> dispatch(name, data, callbackId));
        }
    }
}
