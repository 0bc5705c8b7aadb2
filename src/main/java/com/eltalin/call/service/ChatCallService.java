/*
 * Posts a heads-up incoming-call notification with a custom layout whose buttons reject or answer
 * the call, and handles the broadcasts that result. onCreate registers ChatCallReceiver, builds
 * the shared RemoteViews and acquires a wake lock. MyBinder.showNotify then stores the call data
 * in static fields, fills the RemoteViews through loadRemoteView and, 200 ms later, posts the
 * notification from init. The static fields let the static receiver and the static loader read the
 * current call. onDestroy cancels the notifications, unregisters the receiver and releases the
 * wake lock, undoing onCreate.
 */
package com.eltalin.call.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.R;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.call.CallParam;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.call.agore.activity.CallChatActivity;
import com.eltalin.call.core.CallInfoManager;
import com.eltalin.call.core.VoipCallManager;
import com.eltalin.imageloader.ImageLoader;

import util.BitmapUtils;
import util.MainHandler;
import util.AppContext;

public class ChatCallService extends Service {

    /**
     * Static call state shared with ChatCallReceiver and loadRemoteView. Each showNotify
     * overwrites it, so only the latest call is kept.
     */
    private static AgoraCallMsg agoraCallMsg;

    private static boolean isAgora;

    private static PersonalDetail userInfo;
    /**
     * Created in onCreate and filled by loadRemoteView; the asynchronous avatar callback later
     * writes into this same instance.
     */
    private static RemoteViews mRemoteViews;
    /**
     * Held from onCreate until releaseWakeLock runs in onDestroy; it is acquired with no timeout.
     */
    private PowerManager.WakeLock mWakelock;
    private static CallParam callParam;
    private static String advId;

    static AgoraCallMsg getAgoraCallMsg() {
        return agoraCallMsg;
    }

    /**
     * CHANNEL_ID serves both as the channel id and as the builder's channel. Posting again with
     * NOTIFICATION_ID replaces the same notification rather than adding another.
     */
    public static final String CHANNEL_ID = "chat_call";
    public static final int NOTIFICATION_ID = 10003;

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    static boolean isAgora() {
        return isAgora;
    }


    public class MyBinder extends Binder {
        public ChatCallService getService() {
            return ChatCallService.this;
        }

        /**
         * The setters run first because loadRemoteView reads agoraCallMsg, isAgora and advId from
         * the statics. The notification is built 200 ms later on the main handler from whatever
         * the RemoteViews hold at that moment. An avatar set after that notify is not shown unless
         * the notification is posted again.
         */
        public void showNotify(AgoraCallMsg agoraCallMsg, PersonalDetail personalDetail, boolean isAgora, String adv, CallParam callParam) {
            setUserInfo(personalDetail);
            setAgoraCallMsg(agoraCallMsg);
            setIsAgora(isAgora);
            setAdvId(adv);
            setCallParam(callParam);
            reloadRemoteView(getUserInfo());
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, 200);
        }
    }

    static RemoteViews currentRemoteViews() {
        return mRemoteViews;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        register();
        // Must exist before showNotify, since loadRemoteView writes into it without a null check.
        // Binding runs onCreate before onBind, which keeps that order.
        mRemoteViews = new RemoteViews(AppContext.getApplication().getPackageName(), R.layout.view_call_receive_notice);
        dismissKeyguard();
    }

    /**
     * cancelAll removes every notification this app has posted, not only NOTIFICATION_ID.
     */
    public static void cancelCallNotice() {
        NotificationManager nm = (NotificationManager) AppContext.getApplication().getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    private void releaseWakeLock() {
        // The isHeld check turns a second call, or a call after the lock was already released,
        // into a no-op.
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
            mWakelock = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelCallNotice();
        // Pairs with register() in onCreate, so each instance registers and unregisters the
        // receiver once.
        unregisterReceiver(receiver);
        releaseWakeLock();
        super.onDestroy();
    }

    /**
     * Static, so it reaches the call state only through the static getters. It receives broadcasts
     * only through the registration made in register().
     */
    public static class ChatCallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // The reject button and swiping the notification away are handled alike. Notifications
            // are cancelled, the ringing stops, and for isAgora calls the channel and a blank
            // order id are stored before callHangUp(false).
            if ("FLAG_REJECT".equals(action) || "FLAG_DELETE".equals(action)) {
                cancelCallNotice();
                ARouter.getInstance().navigation(ICallService.class).stopChatCallRing();
                if (isAgora()) {
                    CallInfoManager.getInstance().setAgoraChannel(getAgoraCallMsg().getChannelName());
                    CallInfoManager.getInstance().setOrderId("");
                    VoipCallManager.getInstance().callHangUp(false);
                }
            } else if ("FLAG_RECEIVE".equals(action)) {
                // Only the notifications are removed here. The answer button starts
                // CallChatActivity directly through its activity PendingIntent.
                cancelCallNotice();
            } else if ("FLAG_FULL_SCREEN".equals(action)) {
            }
        }

    }

    private void dismissKeyguard() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 128 is the platform's hidden draw wake lock level
        mWakelock = powerManager.newWakeLock(128, "SimpleTimer");
        mWakelock.acquire();
    }

    static void setAdvId(String adv) {
        advId = adv;
    }

    static void setAgoraCallMsg(AgoraCallMsg agoraCall) {
        agoraCallMsg = agoraCall;
    }

    static void setCallParam(CallParam callPara) {
        callParam = callPara;
    }

    private static RemoteViews getRemoteView() {
        return mRemoteViews;
    }

    static void setIsAgora(boolean isAgo) {
        isAgora = isAgo;
    }

    static void setUserInfo(PersonalDetail user) {
        userInfo = user;
    }


    static void reloadRemoteView(PersonalDetail personalDetail) {
        loadRemoteView(personalDetail);
    }

    static PersonalDetail getUserInfo() {
        return userInfo;
    }

    /**
     * Expects personalDetail and its getBasic() to be non-null. The status text follows the same
     * rule as the float window: no message gives the generic text, and a getIsVideo() of 3 gives
     * the video wording. The avatar loads asynchronously as a 50 x 50 bitmap from a URL resized to
     * 50.
     */
    private static void loadRemoteView(PersonalDetail personalDetail) {
        mRemoteViews.setTextViewText(R.id.tv_name, personalDetail.getBasic().getUserName());
        if (agoraCallMsg != null) {
            mRemoteViews.setTextViewText(R.id.tv_status, agoraCallMsg.getIsVideo() == 3 ? "向您发起视频通话" : "向您发起语音通话");
        } else {
            mRemoteViews.setTextViewText(R.id.tv_status, "向您发起通话");
        }
        String url = ImageLoader.loadThumbnail(personalDetail.getBasic().getPortraitUrl(), 50);
        ImageLoader.loadDrawable(AppContext.getApplication(), url, new ImageLoader.LoadCallback() {
            @Override
            public void onResourceReady(@NonNull Drawable resource) {
                Bitmap bitmap = null;
                // Only BitmapDrawable results are applied, after passing through
                // BitmapUtils.transform. Other drawable types leave the avatar view unchanged, and
                // a load error shows the app logo.
                if (resource instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                    bitmap = bitmapDrawable.getBitmap();
                    currentRemoteViews().setImageViewBitmap(R.id.img_header, BitmapUtils.transform(bitmap));
                }
            }

            @Override
            public void onError() {
                currentRemoteViews().setImageViewResource(R.id.img_header, R.mipmap.logo);
            }
        });
        // As in the float window, isAgora calls open the accept page while the notification is
        // still being prepared.
        if (isAgora) {
            ARouter.getInstance().navigation(ICallService.class).goToAcceptCallPage(agoraCallMsg, personalDetail, advId, true);
        }

        // setPackage keeps the broadcast inside the app, which the receiver needs because it is
        // registered as not exported.
        Intent intent = new Intent();
        intent.setAction("FLAG_REJECT");
        intent.setPackage(AppContext.getApplication().getPackageName());
        PendingIntent contentIntent = PendingIntent.getBroadcast(
                AppContext.getApplication(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(R.id.img_reject, contentIntent);
        Intent intent2 = new Intent(AppContext.getContext(), CallChatActivity.class);
        intent2.setAction("FLAG_RECEIVE");
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("mCallState", 2);
        bundle.putBoolean("isFromWindow", false);
        bundle.putBoolean("fromNotice", true);
        intent2.putExtras(bundle);
        PendingIntent contentIntent2;
        // From Android 12 a PendingIntent must state its mutability, hence FLAG_IMMUTABLE on that
        // branch. FLAG_UPDATE_CURRENT lets a new call replace the extras of the existing
        // PendingIntent with request code 0. The bundle is passed both as intent extras and as the
        // options argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent2 = PendingIntent.getActivity(
                    AppContext.getApplication(), 0, intent2,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT, bundle);
        } else {
            contentIntent2 = PendingIntent.getActivity(
                    AppContext.getApplication(), 0, intent2,
                    PendingIntent.FLAG_UPDATE_CURRENT, bundle);
        }
        mRemoteViews.setOnClickPendingIntent(R.id.img_receive, contentIntent2);
        Intent intent3 = new Intent(AppContext.getContext(), CallChatActivity.class);
        intent3.setAction("FLAG_RECEIVE");
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FLAG_REJECT");
        intentFilter.addAction("FLAG_RECEIVE");
        intentFilter.addAction("FLAG_DELETE");
        intentFilter.addAction("FLAG_FULL_SCREEN");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which is why every
        // notification intent sets the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    ChatCallReceiver receiver = new ChatCallReceiver();

    /**
     * Builds and posts the notification from the current RemoteViews. The delete and full-screen
     * broadcasts both use request code 0 but differ by action, so they remain separate
     * PendingIntents.
     */
    public void init() {

        NotificationManager nm = (NotificationManager) AppContext.getApplication().getSystemService(NOTIFICATION_SERVICE);
        Intent cancelIntent = new Intent();
        cancelIntent.setAction("FLAG_DELETE");
        cancelIntent.setPackage(AppContext.getApplication().getPackageName());
        PendingIntent mPendingCancelIntent = PendingIntent.getBroadcast(AppContext.getApplication(), 0, cancelIntent,
                PendingIntent.FLAG_IMMUTABLE);
        Intent fullScreenIntent = new Intent();
        fullScreenIntent.setAction("FLAG_FULL_SCREEN");
        fullScreenIntent.setPackage(AppContext.getApplication().getPackageName());
        PendingIntent mPendingFullScreenIntent = PendingIntent.getBroadcast(AppContext.getApplication(), 0, fullScreenIntent,
                PendingIntent.FLAG_IMMUTABLE);
        Notification mNotification;
        // From Android 8 a notification needs a channel, so the channel is created first; apart
        // from that, the two branches set the same fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = createCallChatChannel();
            mNotification = new NotificationCompat.Builder(AppContext.getApplication(), CHANNEL_ID)
                    .setSmallIcon(R.mipmap.logo)
                    .setWhen(System.currentTimeMillis())
                    .setCustomContentView(getRemoteView())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setTicker("等待接听")
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setDeleteIntent(mPendingCancelIntent)
                    .setFullScreenIntent(mPendingFullScreenIntent, true)
                    .setOngoing(true)
                    .build();
        } else {
            mNotification = new NotificationCompat.Builder(AppContext.getApplication(), CHANNEL_ID)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.logo)
                    .setCustomContentView(getRemoteView())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setTicker("等待接听")
                    .setAutoCancel(true)
                    .setDeleteIntent(mPendingCancelIntent)
                    .setFullScreenIntent(mPendingFullScreenIntent, true)
                    .setOngoing(true)
                    .build();
        }
        nm.notify(NOTIFICATION_ID, mNotification);
    }

    /**
     * IMPORTANCE_HIGH lets the call appear as a heads-up banner. Calling this again with the same
     * id re-registers the existing channel, and the system keeps the importance the user chose.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createCallChatChannel() {
        NotificationManager manager = (NotificationManager) AppContext.getApplication().getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "来电通知（请开启横幅通知）", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("来电通知（请开启横幅通知）");
        channel.enableLights(false);
        channel.setLightColor(Color.BLUE);
        manager.createNotificationChannel(channel);
        return channel;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }
}
