/*
 * The more-menu of a post (share, pin, visibility, delete for the author; follow, not interested, report for
 * others): opens ShareDynamicDialog with the post and whether the viewer wrote it.
 */
package menu;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.eltalin.base.network.entity.dynamic.DynamicDetailBean;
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
}
