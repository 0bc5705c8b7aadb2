/*
 * Shares a link to other apps. No share SDK is linked: each target goes through the system share
 * sheet with the title, text and link.
 */
package share;

import android.app.Activity;
import android.content.Intent;

public class ShareManager {
    private static final ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    private void share(Activity activity, String title, String content, String url) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public void shareToWeChat(boolean friend, Activity activity, int type, String title, String content, String icon, String url) {
        share(activity, title, content, url);
    }

    public void shareToSina(Activity activity, String title, String url, String content, String icon) {
        share(activity, title, content, url);
    }

    public void shareToQZone(Activity activity, String title, String url, String content, String siteUrl, String site, String icon) {
        share(activity, title, content, url);
    }

    public void shareToQQ(Activity activity, String title, String url, String content, String icon) {
        share(activity, title, content, url);
    }
}
