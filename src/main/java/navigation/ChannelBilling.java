/*
 * Opens the billing screens of a call: the settlement (evaluation) page of a call that ended.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class ChannelBilling {

    /** The settlement page of the call on channelName; callType 1 video, 2 voice. */
    public static void reportSettlement(String channelName, int callType) {
        ARouter.getInstance().build("/sayu/CallEvaluateActivity")
                .withString("channelName", channelName)
                .withInt("callType", callType)
                .navigation();
    }

    /** The rank lists (the chat room tab's rank block). */
    public static void openBilling() {
        ARouter.getInstance().build("/sayu/SayuTopListActivity").navigation();
    }

    // the home tab's search, rankings and tab pages.
    /** The search screen, opened from the home tab's page at position from. */
    public static void openSearch(int from) {
        ARouter.getInstance().build("/search/SearchSayuActivity").withInt("from", from).navigation();
    }

    /** The rankings; isUBi opens the U-coin board. */
    public static void openRank(boolean isUBi) {
        ARouter.getInstance().build("/sayu/SayuTopListActivity").withBoolean("isUBi", isUBi).navigation();
    }

    /** The site's room ranking; isLast opens last week's. */
    public static void toRoomRanking(boolean isLast) {
        ARouter.getInstance().build("/sayu/RoomRankingActivity").withBoolean("isLast", isLast).navigation();
    }

    /** Last week's board of a ranking (type: 1 charm, 2 wealth, 3 newcomers, 4 generosity). */
    public static void openLastWeekRanking(boolean isUBi, int type, boolean isLast) {
        ARouter.getInstance().build("/sayu/SayuTopListActivity").withBoolean("isUBi", isUBi).withInt("type", type)
                .withBoolean("isLast", isLast).navigation();
    }

    /** One gift's ranking (isUBi: the kings' tab first), on the tab defaultType. */
    public static void toGiftRankingDetail(boolean isUBi, int giftId, int defaultType) {
        ARouter.getInstance().build("/sayu/GiftRankingDetailActivity").withBoolean("isUBi", isUBi).withInt("giftId", giftId)
                .withInt("defaultType", defaultType).navigation();
    }

    /** The hall of fame: the past winners of a board (coinsType 1 U-coin, 2 the others; its period and kind). */
    public static void openHallOfFame(int coinsType, int periodsType, int rankType) {
        ARouter.getInstance().build("/sayu/HallOfFameActivity").withInt("coinsType", coinsType)
                .withInt("periodsType", periodsType).withInt("rankType", rankType).navigation();
    }

    /** The nearby tab's page. */
    public static androidx.fragment.app.Fragment newTabFragment(int labelId, int screenId, String filters) {
        return (androidx.fragment.app.Fragment) ARouter.getInstance().build("/make/SayuNearListFragment")
                .withInt("mLableId", labelId).withInt("screenId", screenId).withString("mFilters", filters).navigation();
    }

    /** A list tab's page; isCachePage for the first list tab, which shows the cached list first. */
    public static androidx.fragment.app.Fragment newListFragment(int labelId, int screenId, boolean isCachePage) {
        return (androidx.fragment.app.Fragment) ARouter.getInstance().build("/make/SayuListFragment")
                .withInt("mLableId", labelId).withInt("screenId", screenId).withBoolean("isCachePage", isCachePage).navigation();
    }

    /** The confession wall (the find tab's discover page). */
    public static void openConfession() {
        ARouter.getInstance().build("/sayu/ConfessionWallActivity").navigation();
    }

    /** A confession's page, for a result (fromType: the page it is opened from). */
    public static void openDetail(android.app.Activity activity, int requestCode, String confessionId, int fromType) {
        ARouter.getInstance().build("/sayu/ConfessionDetailsActivity").withString("confessionId", confessionId)
                .withInt("fromType", fromType).navigation(activity, requestCode);
    }

    /** The page that posts a confession, with the wall's tip, for a result. */
    public static void openPush(String tipText, android.app.Activity activity, int requestCode) {
        ARouter.getInstance().build("/sayu/ConfessionPushActivity").withString("tipText", tipText).navigation(activity, requestCode);
    }
}
