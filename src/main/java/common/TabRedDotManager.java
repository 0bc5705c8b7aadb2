/*
 * Shows the unread count of the IM conversations on the messages tab of the main page while it is
 * attached.
 */
package common;

import android.app.Activity;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.RongYunMessgaeUnreadStatusEvent;
import com.eltalin.commonwidget.tablayout.CommonTabLayout;

import core.MenuIndexResolver;
import rx.Subscription;

public class TabRedDotManager {
    private static final TabRedDotManager instance = new TabRedDotManager();
    private CommonTabLayout tabLayout;
    private Subscription subscription;

    public static TabRedDotManager getInstance() {
        return instance;
    }

    public void attach(Activity activity, CommonTabLayout tabLayout) {
        detach();
        this.tabLayout = tabLayout;
        subscription = RxBus.getDefault().observerRxBus(RongYunMessgaeUnreadStatusEvent.class, event -> {
            int index = MenuIndexResolver.indexOf("menuMsg");
            if (this.tabLayout != null && index >= 0) {
                this.tabLayout.showMsg(index, event.getNum());
            }
        });
    }

    public void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        tabLayout = null;
    }
}
