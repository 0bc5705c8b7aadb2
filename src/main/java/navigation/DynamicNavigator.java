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

    /** The publish screen; longClick: opened by a long press of the publish button. */
    public static void openPublishDynamic(boolean longClick) {
        ARouter.getInstance().build("/dinamic/DynamicPublishActivity").withBoolean("longClick", longClick).navigation();
    }

    public static void openPublish() {
        ARouter.getInstance().build("/dinamic/DynamicPublishActivity").navigation();
    }

    public static void openTopicDetail(String topicId) {
        ARouter.getInstance().build("/dinamic/TopicDetailActivity").withString("topicId", topicId).navigation();
    }

    public static void openTopic(String topicId) {
        openTopicDetail(topicId);
    }

    // navigation: the moments tab's pages, as fragments of their routes (the arguments are the fragment's).
    /** The moments list; userId "" lists everyone's moments. */
    public static androidx.fragment.app.Fragment createDynamicListFragment(String userId) {
        return (androidx.fragment.app.Fragment) ARouter.getInstance().build("/dinamic/DynamicListFragment").withString("userId", userId).navigation();
    }

    /** The moments of the users the user follows. */
    public static androidx.fragment.app.Fragment createFollowFragment() {
        return (androidx.fragment.app.Fragment) ARouter.getInstance().build("/dinamic/DynamicFollowFragment").navigation();
    }

    // mine part: a user's moments, the profile page's tab
    public static androidx.fragment.app.Fragment createDynamicFragment(String userId) {
        return (androidx.fragment.app.Fragment) ARouter.getInstance().build("/dinamic/PersonalDynamicFragment").withString("userId", userId).navigation();
    }
}
