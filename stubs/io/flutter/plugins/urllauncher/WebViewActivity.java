// Stand-in for url_launcher's in-app browser activity (io.flutter.plugins.urllauncher, a Flutter
// plug-in, not served): the web view field that the code reads (named c in the plug-in's build).
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    public WebView c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c = new WebView(this);
        setContentView(c);
        String url = getIntent().getStringExtra("url");
        if (url != null) c.loadUrl(url);
    }
}
