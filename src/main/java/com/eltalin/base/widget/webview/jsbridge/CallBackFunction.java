/*
 * The reply to one call of the page's script: its data goes back to the callback the page gave.
 */
package com.eltalin.base.widget.webview.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
