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

    /** All replies to one comment of a post. */
    public static void openAllComments(String dynamicId, String replyId) {
        ARouter.getInstance().build("/dinamic/AllCommentListActivity").withString("mDynamicId", dynamicId).withString("mReplyId", replyId).navigation();
    }

    public static void openLikedPeople(String dynamicId) {
        ARouter.getInstance().build("/dinamic/DynamicLikedPeopleListActivity").withString("mDynamicId", dynamicId).navigation();
    }

    /** The full-screen video feed, opened from a post's video (the feed takes no arguments). */
    public static void openVideo(String dynamicId, boolean fromDetail, boolean fromList) {
        ARouter.getInstance().build("/dinamic/DynamicVideoListActivity").navigation();
    }

    /** The publish screen with the topic already chosen. */
    public static void joinTopic(String topicId, String topicName) {
        ARouter.getInstance().build("/dinamic/DynamicPublishActivity").withString("topicId", topicId).withString("topicName", topicName).navigation();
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

    // a user's moments, the profile page's tab
    public static androidx.fragment.app.Fragment createDynamicFragment(String userId) {
        return (androidx.fragment.app.Fragment) ARouter.getInstance().build("/dinamic/PersonalDynamicFragment").withString("userId", userId).navigation();
    }
}
