package start;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.call.core.VoipCallManager;
import util.PreferenceStore;

/**
 * Until the call part (CallServiceImpl with CallChatActivity and its fragments) is in the build, this
 * stands on the test class path at CallServiceImpl's route (/call/callService), so that
 * GalnoRexApplication.onCreate finds its ICallService. preInitCall does what CallServiceImpl's does:
 * nothing; the calls go to VoipCallManager as CallServiceImpl's do. Delete it, with ARouter$$Root$$startbridge and ARouter$$Group$$startbridge, when the call
 * part's tables come in.
 */
public class CallServiceBridge implements ICallService {
  @Override
  public void preInitCall(Context context) {}

  @Override
  public void init(Context context) {}

  @Override
  public void callVoice(FragmentActivity activity, String targetUid, int type) {
    PreferenceStore.getInstance().putInt("fromType", type);
    VoipCallManager.getInstance().callVoice(activity, targetUid);
  }

  @Override
  public void callVideo(FragmentActivity activity, String targetUid, int type) {
    PreferenceStore.getInstance().putInt("fromType", type);
    VoipCallManager.getInstance().callVideo(activity, targetUid);
  }
}
