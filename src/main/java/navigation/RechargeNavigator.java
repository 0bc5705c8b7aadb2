/*
 * Opens the recharge list (rid 0: coins, 6: diamonds).
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class RechargeNavigator {
    public static void open(int rid) {
        ARouter.getInstance().build("/recharge/RechargeListActivity").withInt("selectType", rid).navigation();
    }

    public static void openRecharge(int rid) {
        open(rid);
    }

    /** The recharge list on the goods of selectType (6 diamonds); the flag is the caller's (no page reads it). */
    public static void openRechargeList(int selectType, boolean flag) {
        ARouter.getInstance().build("/recharge/RechargeListActivity").withInt("selectType", selectType).navigation();
    }

    // the room's gift panel opens the list from its diamonds (the flag is the caller's, no page reads it)
    public static void openRecharge(int rid, boolean flag) {
        open(rid);
    }

    /** The list from the gift panel's diamonds when no recharge offer stands (the panel closes nothing itself). */
    public static void dismissRecharge(int rid) {
        open(rid);
    }

    /** The VIP page (a web page, as the profile's VIP label opens it). */
    public static void openVipPage() {
        WebNavigator.openPage(util.AppContext.getContext().getString(com.eltalin.base.R.string.mine_vip_url));
    }
}
