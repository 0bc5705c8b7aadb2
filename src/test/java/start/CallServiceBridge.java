package start;

import android.content.Context;

import com.eltalin.base.IService.call.ICallService;

/**
 * Until the call part (CallServiceImpl with CallChatActivity and its fragments) is in the build, this
 * stands on the test class path at CallServiceImpl's route (/call/callService), so that
 * GalnoRexApplication.onCreate finds its ICallService. preInitCall does what CallServiceImpl's does:
 * nothing. Delete it, with ARouter$$Root$$startbridge and ARouter$$Group$$startbridge, when the call
 * part's tables come in.
 */
public class CallServiceBridge implements ICallService {
  @Override
  public void preInitCall(Context context) {}

  @Override
  public void init(Context context) {}
}
