/*
 * The call module's service, found through ARouter by type (/call/callService): the one-to-one
 * call's start (initCall), placing a voice or video call (type: where it was started), the current call's state (0 none, 1 calling out, 2 ringing,
 * 3 in a call), the incoming-call notice and page, the ring, and hanging up.
 */
package com.eltalin.base.IService.call;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.call.CallParam;
import com.eltalin.base.network.entity.user.PersonalDetail;

public interface ICallService extends IProvider {
    void preInitCall(Context context);

    void initCall();

    void callVoice(FragmentActivity activity, String targetUid, int type);

    void callVideo(FragmentActivity activity, String targetUid, int type);

    void callVideo(FragmentActivity activity, String targetUid, int type, boolean directTracking);

    boolean inVideoCall();

    int getCurrentCallState();

    void dismissCallNotice();

    void loadCallNotice(AgoraCallMsg agoraCallMsg, PersonalDetail userInfo, String advId, boolean isAgora, CallParam callParam);

    void goToAcceptCallPage(AgoraCallMsg agoraCallMsg, PersonalDetail userInfo, String advId, boolean isFromServiceStart);

    void playChatCallRing();

    void stopChatCallRing();

    void hangUp();

    // the rest of CallServiceImpl's service (settlement report, invites, calls with a user card,
    // redial, the sincere-talk timer, log upload, the incoming-call channel, stopping the ring)
    void callSettlementInfo();

    void inviteCall(FragmentActivity activity, String targetUid, int type);

    void inviteCall(FragmentActivity activity, com.eltalin.base.network.entity.user.BasicUserInfoResponse userInfo, int type);

    void callVoice(FragmentActivity activity, com.eltalin.base.network.entity.user.BasicUserInfoResponse userInfo, int type);

    void callVideo(FragmentActivity activity, com.eltalin.base.network.entity.user.BasicUserInfoResponse userInfo, int type);


    void replayCall(int callType, String uid, int type);

    void startSincereShowTime(String showTime);

    void uploadCallLog(int type, boolean delete);

    android.app.NotificationChannel createChatCallNotificationChannel();

    String getCallComingNotificationChannelId();

}
