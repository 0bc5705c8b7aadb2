package app.bridge3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.galnorex.game.ren.xing_liao.NativeWebViewActivity;

/**
 * Opens download URLs with `ACTION_VIEW` in another app and ignores the other download details.
 */
public final class ExternalDownloadListener implements DownloadListener {
    public final NativeWebViewActivity activity;

    public ExternalDownloadListener(NativeWebViewActivity activityVal) {
        super();
        this.activity = activityVal;
    }

    // Hands downloads to an external app.
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Context context = this.activity;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch(Exception e) {
            Toast.makeText(context, "\u65E0\u6CD5\u6253\u5F00\u8BE5\u6587\u4EF6", Toast.LENGTH_SHORT).show();
        }
    }
}
