/*
 * Bridge calls of a web page handled by one object: each name registered on the BridgeWebView leads to doJsEvent,
 * with that name as the event tag.
 */
package com.eltalin.base.widget.webview;

import com.eltalin.base.widget.webview.jsbridge.BridgeWebView;
import com.eltalin.base.widget.webview.jsbridge.CallBackFunction;

public abstract class BaseJsBridgeInterface {
    private final BridgeWebView webView;
    private String eventTag;

    public BaseJsBridgeInterface(BridgeWebView webView) {
        this.webView = webView;
    }

    public BaseJsBridgeInterface registerJsBridgeApi(String name) {
        webView.registerHandler(name, (data, function) -> {
            eventTag = name;
            doJsEvent(data, function);
        });
        return this;
    }

    public String getEventTag() {
        return eventTag;
    }

    public abstract void doJsEvent(String jsonStr, CallBackFunction callback);
}
