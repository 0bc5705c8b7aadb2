/*
 * Answers the page's calls under a name that no handler is registered for.
 */
package com.eltalin.base.widget.webview.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
