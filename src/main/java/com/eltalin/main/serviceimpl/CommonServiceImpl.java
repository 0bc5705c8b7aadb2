/*
 * Tracks whether the app is in the foreground by counting open screens and reacts when the count
 * crosses zero. showLoading and uploadFile increment activityCount and push a name onto
 * activityStack; dismissLoading and shareContent decrement it and remove the name. Going from zero
 * to one stops keep-alive and runs onEnterForeground; dropping to zero or below starts keep-alive
 * and runs onEnterBackground. Outside the main process, init binds a SpaceRouter instead, and
 * checkUpdate, openLoginPage and logout forward to it.
 */
package com.eltalin.main.serviceimpl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.ICommonService;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.main.KeepAliveService;

import eventbus.EventBusHelper;

import common.Analytics;
import common.AutoExchangeConfig;
import common.CallOverlayHelper;
import common.ProcessUtils;

import callback.ResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util.AppContext;
import util.ToastUtils;

import core.SpaceRouter;

import listener.ShareCallback;

import navigation.AccountNavigator;
import navigation.CallRouter;

@Route(path = "/main/commonService")
public class CommonServiceImpl implements ICommonService {

    /**
     * Counts foreground entries while logged in; the first is skipped, so match status is updated
     * only on later returns.
     */
    private int onlineCheckCount = 0;
    private int activityCount = 0;
    /**
     * Created only by init in the main process; names are kept in start order, so the last element
     * is the most recently opened screen still open.
     */
    private List<String> activityStack;

    /**
     * Set only outside the main process when the binder is found; while null, the forwarding
     * methods do nothing.
     */
    private SpaceRouter remoteService;


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void onEnterBackground() {
        if (UserSession.isLogin()) {
            // Reports online status 2, then warns users whose gender field is 2 that the app exits
            // after two minutes in the background unless overlay permission, or, when that is
            // granted, foreground running, is turned on.
            BizLayer.getInstance().getSystemModule().uploadUserOnlineStatus(2, new AresSubscriber() {
                @Override
                protected void onSuccess(Object o) {
                }
            });
            if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().getBasic()!= null && UserSession.getCurrentUser().getBasic().getGender() == 2L) {
                boolean canDrawOverlays = Settings.canDrawOverlays(AppContext.getContext());
                if (!canDrawOverlays) {
                    ToastUtils.show("即陌已转到后台运行，2分钟内不切换到前台程序将自动退出，开启“聊天设置”-“悬浮窗权限”可保持app不退出");
                } else if (!AutoExchangeConfig.isForegroundRunEnabled()) {
                    ToastUtils.show("即陌已转到后台运行，2分钟内不切换到前台程序将自动退出，开启“聊天设置”-“app前台运行”可保持app不退出");
                }
            }

            ICallService callService = (ICallService) ARouter.getInstance().navigation(ICallService.class);
            // During any call (state not 0) without overlay permission, CallOverlayHelper is
            // notified, and gender-1 users in a video call are warned the video may freeze.
            if (callService.getCurrentCallState() != 0) {
                boolean canDrawOverlays = Settings.canDrawOverlays(AppContext.getContext());
                if (!canDrawOverlays) {
                    CallOverlayHelper.onCallInBackground();
                    if (callService.inVideoCall() && UserSession.getCurrentUser() != null && UserSession.getCurrentUser().getBasic() != null&&UserSession.getCurrentUser().getBasic().getGender() == 1) {
                        ToastUtils.show("您暂未开启悬浮窗功能权限，长时间停留后台，可能会出现视频卡帧状态，请尽快开启！");
                    }
                }
            }

        }
    }

    private void onEnterForeground() {
        if (UserSession.isLogin()) {
            BizLayer.getInstance().getSystemModule().uploadUserOnlineStatus(1, new AresSubscriber() {
                @Override
                protected void onSuccess(Object o) {
                }
            });

            ICallService callService = (ICallService) ARouter.getInstance().navigation(ICallService.class);
            int callState = callService.getCurrentCallState();
            // For call state 2 or 3 without overlay permission, the call page is reopened with
            // that state.
            if (callState == 2 || callState == 3) {
                boolean canDrawOverlays = Settings.canDrawOverlays(AppContext.getContext());
                if (!canDrawOverlays) {
                    CallRouter.openCallPage(callState, true);
                }

            }
            if (onlineCheckCount != 0) {
                // Video matching takes precedence: when both are on, only updateMatchStatus(0, 1)
                // is sent.
                if (AutoExchangeConfig.isVideoMatchOn() || AutoExchangeConfig.isVoiceMatchOn()) {
                    if (AutoExchangeConfig.isVideoMatchOn()) {
                        AccountNavigator.updateMatchStatus(0, 1);
                    } else {
                        AccountNavigator.updateMatchStatus(1, 1);
                    }
                }
            }
            onlineCheckCount++;
        }

    }

    private void ensureKeepAlive() {
        try {
            // When keep-alive is disabled nothing runs, not even the analytics notice; otherwise
            // the service starts only if foreground running is enabled, while analytics is always
            // told. Exceptions are caught so the caller's bookkeeping still completes.
            if (AutoExchangeConfig.isKeepAliveDisabled()) {
                return ;
            }
            if (AutoExchangeConfig.isForegroundRunEnabled()) {
                KeepAliveService.startKeepAlive(AppContext.getContext());
            }
            Analytics.getInstance().onAppBackground();
        } catch(Exception ex) {

        }
    }

    private void stopKeepAlive() {
        if (KeepAliveService.running){
            try {
                KeepAliveService.stopKeepAlive(AppContext.getContext());
            } catch(Exception ex) {

            }
        }
    }

    @Override
    public void checkUpdate(Activity activity) {
        // Forwards a screen stop to the remote service and starts keep-alive once it reports a
        // result.
        if (remoteService != null) {
            try {
                remoteService.notifyActivityStopped(activity.getClass().getName(), new ResultCallback() {
                    @Override
                    public void onError(String response) {

                    }

                    @Override
                    public void onResult(Bundle result) {
                        ensureKeepAlive();
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getToken() {
        // Returns the most recently added name still open, or an empty string when none is open or
        // the stack was never created.
        if (activityStack != null && !activityStack.isEmpty()) {
            return activityStack.get(activityStack.size() - 1);
        }
        return "";
    }

    @Override
    public void init(Context context) {
        if (!ProcessUtils.isMainProcess()) {
            IBinder accountService = EventBusHelper.getInstance(AppContext.getContext()).getBinder(SpaceRouter.class);
            if (accountService != null) {
                remoteService = SpaceRouter.Stub.asInterface(accountService);
            }
        } else {
            activityStack = new CopyOnWriteArrayList<>();
        }
    }

    @Override
    public void dismissLoading(Activity activity) {
        // Decrements first, so the background path runs when the last screen leaves. With two
        // open, the first call leaves 1 and does nothing; the second leaves 0 and goes to
        // background.
        if (--activityCount <= 0) {
            ensureKeepAlive();
            onEnterBackground();
        }
        activityStack.remove(activity.getClass().getName());
    }

    @Override
    public void showLoading(Activity activity) {
        // Tests before incrementing, so only the first screen after the count reaches zero
        // triggers the foreground path.
        if (activityCount <= 0) {
            stopKeepAlive();
            onEnterForeground();
        }
        activityCount++;
        activityStack.add(activity.getClass().getName());
    }

    @Override
    public void uploadFile(String activity, ShareCallback callback) {
        // Takes a name directly; the callback fires only on the zero-to-one step, before the
        // foreground work.
        if (activityCount <= 0) {
            if (callback != null) {
                callback.onSuccess();
            }
            stopKeepAlive();
            onEnterForeground();
        }
        activityCount++;
        activityStack.add(activity);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void shareContent(String activity, ShareCallback callback) {
        // Takes a name directly; the callback fires only when the count drops to zero or below,
        // before the background work.
        if (--activityCount <= 0) {
            if (callback != null) {
                callback.onSuccess();
            }
            ensureKeepAlive();
            onEnterBackground();
        }
        activityStack.remove(activity);
    }

    @Override
    public void openLoginPage(Activity activity) {
        if (remoteService != null) {
            try {
                remoteService.notifyActivityStarted(activity.getClass().getName(), new ResultCallback() {
                    @Override
                    public void onError(String response) {

                    }

                    @Override
                    public void onResult(Bundle result) {

                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logout() {
        if (remoteService != null) {
            try {
                remoteService.logout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
