// Stand-in for the flutter_inappwebview plug-in's InAppWebView (a Flutter plug-in, not served): the
// WebView that Dart's InAppWebView widget shows. Its channel is the plug-in's per-view channel; like
// the plug-in's view it installs its JS interfaces, here the legacy H5 container's "xys".
package com.valdetec.flutter_inappwebview_android.webview.in_app_webview;

import android.content.Context;
import android.webkit.WebView;
import com.valdetec.flutter_inappwebview_android.XysJavaScriptInterface;
import com.valdetec.flutter_inappwebview_android.webview.WebViewChannelDelegate;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class InAppWebView extends WebView {
    public WebViewChannelDelegate channelDelegate;

    public InAppWebView(Context context, BinaryMessenger messenger, Object id) {
        super(context);
        channelDelegate = new WebViewChannelDelegate(
                new MethodChannel(messenger, "com.pichillilorenzo/flutter_inappwebview_" + id));
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new XysJavaScriptInterface(this), "xys");
    }
}
