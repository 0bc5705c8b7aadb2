/*
 * The more-menu of a post (share, pin, visibility, delete for the author; follow, not interested, report for
 * others): opens ShareDynamicDialog with the post and whether the viewer wrote it; a comment's sheets.
 */
package menu;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.eltalin.base.network.entity.dynamic.DynamicDetailBean;
import com.eltalin.moduledynamic.widget.DeleteCommentDialog;
import com.eltalin.moduledynamic.widget.DeleteDialog;
import com.eltalin.moduledynamic.widget.ShareDynamicDialog;

public class DynamicMenuManager {
    private static final DynamicMenuManager instance = new DynamicMenuManager();

    public static DynamicMenuManager getInstance() {
        return instance;
    }

    public void showMoreMenu(FragmentActivity activity, DynamicDetailBean bean, boolean isOwn) {
        ShareDynamicDialog dialog = new ShareDynamicDialog();
        Bundle args = new Bundle();
        args.putSerializable("shartData", bean);
        args.putBoolean("isHoster", isOwn);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "ShareDynamicDialog");
    }

    /** The writer's own comment: the sheet that deletes it. */
    public void showCommentMenu(FragmentActivity activity, String replyId) {
        DeleteDialog dialog = new DeleteDialog();
        Bundle args = new Bundle();
        args.putString("replyId", replyId);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "DeleteDialog");
    }

    /** A reply's sheet: delete (for its writer or the post's) and report. */
    public void showReport(FragmentActivity activity, String replyId, int commentUserId, int entityUserId) {
        DeleteCommentDialog dialog = new DeleteCommentDialog();
        Bundle args = new Bundle();
        args.putString("replyId", replyId);
        args.putInt("comment_user_id", commentUserId);
        args.putInt("entity_user_id", entityUserId);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "DeleteCommentDialog");
    }
}
