/*
 * The call module's service, found through ARouter by type (/call/callService): the one-to-one
 * call's start (initCall), placing a call, the current call's state (0 none, 1 calling out, 2 ringing,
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

    // message part: the chat's "invite to a call" asks the partner to call: a video call request
    default void inviteCall(androidx.fragment.app.FragmentActivity activity, String targetUid, int type) {
        callVideo(activity, targetUid, type);
    }
}
