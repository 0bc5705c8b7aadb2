/*
 * Opens the moments screens by their routes: a moment's detail page.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class DynamicNavigator {
    public static void openDynamic(String dynamicId, boolean showComment, boolean fromNotice) {
        ARouter.getInstance().build("/dinamic/DynamicDetailActivity").withString("mDynamicId", dynamicId)
                .withBoolean("isShowKeyboard", showComment).withBoolean("isClickChild", fromNotice).navigation();
    }

    // moduledynamic part
    public static void openDynamicDetail(String dynamicId, boolean showKeyboard, boolean clickChild) {
        openDynamic(dynamicId, showKeyboard, clickChild);
    }
}
