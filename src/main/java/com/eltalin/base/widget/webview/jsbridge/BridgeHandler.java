/*
 * Native code that answers the page's calls under one name (BridgeWebView.registerHandler).
 */
package com.eltalin.base.widget.webview.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
