/*
 * Click handler that opens the config's jumpUrl with a view intent and then closes the dialog.
 */
package app.deviceid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final RemoteConfig config;
    public final Context context;
    public final Dialog dialog;

    public DialogClickListener(RemoteConfig config, Context context, Dialog dialog) {
        this.config = config;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.jumpUrl));
            // NEW_TASK lets the activity start even when the given context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
        // The dialog is dismissed even when parsing fails or no activity can handle the URL,
        // because those exceptions are swallowed above.
        dialog.dismiss();
    }
}
