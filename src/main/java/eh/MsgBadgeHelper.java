/*
 * Shows a count on a badge (MsgView): hidden at 0, "99+" past 99.
 */
package eh;

import android.view.View;

import com.eltalin.commonwidget.tablayout.widget.MsgView;

public class MsgBadgeHelper {
    public static void setBadgeCount(MsgView msgView, int count) {
        if (msgView == null) {
            return;
        }
        if (count <= 0) {
            msgView.setVisibility(View.GONE);
            return;
        }
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
