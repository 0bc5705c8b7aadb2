// Stand-in for io.rong.imkit.utils.RouteUtils (RongCloud IM kit, not served): opens the kit's screens through the
// app's "rong://" links (the app declares the screens that take them).
package io.rong.imkit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.model.Conversation;

public class RouteUtils {

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId) {
        open(context, Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName().toLowerCase()).appendQueryParameter("targetId", targetId).build());
    }

    public static void routeToSubConversationListActivity(Context context, Conversation.ConversationType type, String title) {
        open(context, Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("subconversationlist")
                .appendQueryParameter("type", type.getName().toLowerCase()).appendQueryParameter("title", title).build());
    }

    private static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        // the screen that declares the link gets it, with the target as the kit hands it over (im_targetId)
        android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info != null) {
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (uri.getQueryParameter("targetId") != null) {
            intent.putExtra("im_targetId", uri.getQueryParameter("targetId"));
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
