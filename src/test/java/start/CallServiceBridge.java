package start;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.call.CallParam;
import com.eltalin.base.network.entity.user.PersonalDetail;

/**
 * Until the call part (CallServiceImpl with CallChatActivity and its fragments) is in the build, this
 * stands on the test class path at CallServiceImpl's route (/call/callService), so that
 * GalnoRexApplication.onCreate finds its ICallService. preInitCall does what CallServiceImpl's does:
 * nothing; with no call engine here there is never a call (state 0) and nothing to ring or hang up. Delete it, with ARouter$$Root$$startbridge and ARouter$$Group$$startbridge, when the call
 * part's tables come in.
 */
public class CallServiceBridge implements ICallService {
  @Override
  public void preInitCall(Context context) {}

  @Override
  public void init(Context context) {}

  @Override
  public void initCall() {}

  @Override
  public void callVoice(FragmentActivity activity, String targetUid, int type) {}

  @Override
  public void callVideo(FragmentActivity activity, String targetUid, int type) {}

  @Override
  public void callVideo(FragmentActivity activity, String targetUid, int type, boolean directTracking) {}

  @Override
  public boolean inVideoCall() {
    return false;
  }

  @Override
  public int getCurrentCallState() {
    return 0;
  }

  @Override
  public void dismissCallNotice() {}

  @Override
  public void loadCallNotice(AgoraCallMsg msg, PersonalDetail userInfo, String advId, boolean isAgora, CallParam callParam) {}

  @Override
  public void goToAcceptCallPage(AgoraCallMsg msg, PersonalDetail userInfo, String advId, boolean isFromServiceStart) {}

  @Override
  public void playChatCallRing() {}

  @Override
  public void stopChatCallRing() {}

  @Override
  public void hangUp() {}
}
