package start;

import android.app.Activity;
import android.content.Context;

import com.eltalin.base.IService.account.IAccountService;

/**
 * Until the account part's AccountServiceImpl is in the build (it names PerfectionActivity and LaunchVerifyActivity,
 * still out), this stands on the test class path at its route (/account/accountService), so that the main page finds
 * its IAccountService. Its checks answer as AccountServiceImpl's do for every screen that is in: no. Delete it, with
 * ARouter$$Root$$mainbridge, $$Group$$mainbridge and $$Providers$$mainbridge, when the account tables come in.
 */
public class AccountServiceBridge implements IAccountService {
  @Override
  public boolean checkLogin(Activity activity) {
    return false;
  }

  @Override
  public boolean checkRealName(Activity activity) {
    return false;
  }

  @Override
  public void init(Context context) {}
}
