/*
 * Opens the moments screens by their routes: a moment's detail page.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class DynamicNavigator {
    public static void openDynamic(String dynamicId, boolean showComment, boolean fromNotice) {
        ARouter.getInstance().build("/dinamic/DynamicDetailActivity").withString("dynamicId", dynamicId)
                .withBoolean("showComment", showComment).withBoolean("fromNotice", fromNotice).navigation();
    }
}
