/*
 * Runs a foreground service with a persistent notification so the app can still receive calls
 * while its main screen is gone. On creation it goes foreground and subscribes to sticky
 * AgoreCallEvent posts. It acts on an event only when MainActivity is absent or destroyed. A call
 * request is stored and opened one second later; a close from the caller within that second
 * cancels the open, and any other close hangs up through the call service. The static running flag
 * guards startKeepAlive, and stopKeepAlive delivers a stop action instead of stopping the service
 * directly.
 */
package com.eltalin.main;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.rxbus.call.AgoreCallEvent;

import java.util.Objects;

import util.ActivityStack;
import util.AppInfo;
import util.AresLogger;
import util.DateUtils;

import core.AgoraConfig;

import rx.Subscription;

import navigation.WebNavigator;

public class KeepAliveService extends Service {

    /**
     * Static flag set by onStartCommand and cleared in onDestroy; startKeepAlive reads it to skip
     * a second start.
     */
    public static boolean running;
    private AgoraCallMsg callMsg;
    private int notificationId = 1;
    /**
     * Time of the last call request from DateUtils, compared against a 1000 ms window when a close
     * arrives.
     */
    private long lastCallTime;
    Handler handler;
    private boolean hangUpPending;
    /**
     * Posted 1000 ms after a call request; opens the call page for the stored callMsg unless
     * hangUpPending was set in the meantime.
     */
    Runnable hangUpTask = new Runnable() {
        @Override
        public void run() {
            if (hangUpPending) {
                return;
            }
            WebNavigator.openCall(callMsg);
        }
    };

    private Subscription busSubscription;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The stop request also arrives through startService, so it returns before a handler is
        // created or running is set.
        if (intent != null && Objects.equals(intent.getAction(), "ACTION_STOP_SERVICE")) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // handleCallMsg posts to this handler, so call handling depends on onStartCommand having
        // run first.
        handler = new Handler();
        running = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = buildNotification();
        try {
            // Each new instance starts the field at 1, so the first foreground notification uses
            // id 2.
            notificationId++;
            //noinspection WrongConstant
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q onward, the three-argument overload is used with foreground type 0.
                startForeground(notificationId, notification, 0);
            } else {
                startForeground(notificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The subscription is kept so onDestroy can unsubscribe it.
        busSubscription = RxBus.getDefault().observerRxBusSticky(AgoreCallEvent
                .class, this::handleCallEvent);

    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isHui = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if (isHui) {
            NotificationChannel mChannel = manager.getNotificationChannel("keep_channel");
            // The channel is created only when missing, so its name, description and importance
            // stay as they were first set.
            if (mChannel == null) {
                mChannel = new NotificationChannel("keep_channel", "前台服务通知", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("前台服务通知提示应用正在运行");
                if (manager != null) {
                    manager.createNotificationChannel(mChannel);
                }
            }
        }
        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(this, "keep_channel");
        mBuilder.setSmallIcon(R.mipmap.logo);
        mBuilder.setContentTitle(AppInfo.getString(AgoraConfig.appName));
        mBuilder.setContentText("正在后台运行，可收到语音和视频通话");
        mBuilder.setWhen(System.currentTimeMillis());
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();

        // Tapping the notification returns to ChatRoomActivity if that was the top activity when
        // the notification was built; otherwise it opens MainActivity.
        Intent intentToLaunch = new Intent(this, activity != null && TextUtils.equals(activity.getClass().getSimpleName(), "ChatRoomActivity") ? activity.getClass() : MainActivity.class);
        PendingIntent pendingIntent;
        // From S, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 1, intentToLaunch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 1, intentToLaunch, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mBuilder.setContentIntent(pendingIntent);

        return mBuilder.build();
    }

    private void handleCallEvent(AgoreCallEvent callEvent) {
        Activity activity = ActivityStack.getInstance().getActivity(MainActivity.class);
        // While MainActivity is alive, events are left to it; the service handles them only when
        // it is missing or destroyed.
        if (activity == null || activity.isDestroyed()) {
            handleCallMsg(callEvent.getMsg());
        }
    }

    public static void startKeepAlive(Context context) {
        if (running) {
            return;
        }
        Intent intent = new Intent(context, KeepAliveService.class);
        intent.putExtra("Foreground", "This is a foreground service.");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O a background app must use startForegroundService, and the service must then
            // call startForeground, which onCreate does.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopKeepAlive(Context context) {
        try {
            Intent intent = new Intent(context, KeepAliveService.class);
            intent.setAction("ACTION_STOP_SERVICE");
            // Handled in onStartCommand, which calls stopSelf; if delivering the intent throws,
            // stopService stops the service directly instead.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.stopService(new Intent(context, KeepAliveService.class));
        }
    }

    @Override
    public void onDestroy() {
        RxBus.getDefault().removeStickyEvent(AgoreCallEvent.class);
        busSubscription.unsubscribe();
        running = false;
        stopForeground(true);
        super.onDestroy();
    }

    public void handleCallMsg(AgoraCallMsg msg) {
        AresLogger.log("agora_data", "" + msg);
        // Cleared on every message, so a cancel flag left over from an earlier call cannot block a
        // new request.
        hangUpPending = false;
        switch (msg.getStatus()) {
            case 1: // 通话请求
                this.callMsg = msg;
                lastCallTime = DateUtils.currentTimeMillis();
                handler.postDelayed(hangUpTask, 1000);
                break;
            case 2: // 关闭通话
                if (callMsg != null && TextUtils.equals(callMsg.getInitiateUid(), msg.getCloseUid())) {
                    // For example, a request at t=5000 and a close from the initiator at t=5600
                    // gives 600 < 1000, so the delayed open is removed and no call page appears; a
                    // close at t=6200 hangs up instead.
                    if (DateUtils.currentTimeMillis() - lastCallTime < 1000) {
                        hangUpPending = true;
                        handler.removeCallbacks(hangUpTask);
                    } else {
                        ARouter.getInstance().navigation(ICallService.class).hangUp();
                    }
                } else {
                    // A close from anyone other than the stored initiator, or with no stored
                    // request, always hangs up; statuses other than 1 and 2 are ignored.
                    ARouter.getInstance().navigation(ICallService.class).hangUp();
                }
                break;
        }
    }
}
