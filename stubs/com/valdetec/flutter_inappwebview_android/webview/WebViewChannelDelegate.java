// Stand-in for the flutter_inappwebview plug-in's WebViewChannelDelegate (a Flutter plug-in, not
// served): passes a page's JS handler call to Dart as "onCallJsHandler" {handlerName, args}.
package com.valdetec.flutter_inappwebview_android.webview;

import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class WebViewChannelDelegate {
    private final MethodChannel channel;

    public WebViewChannelDelegate(MethodChannel channel) {
        this.channel = channel;
    }

    public void onCallJsHandler(String handlerName, String args, CallJsHandlerCallback callback) {
        Map<String, Object> obj = new HashMap<>();
        obj.put("handlerName", handlerName);
        obj.put("args", args);
        channel.invokeMethod("onCallJsHandler", obj, callback);
    }

    /** Dart's answer to a JS handler call; the legacy interface returns nothing to the page. */
    public static class CallJsHandlerCallback implements MethodChannel.Result {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    }
}
