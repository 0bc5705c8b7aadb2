package com.eltalin.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import core.AppConfigManager;
import java.time.Duration;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.AppServer;
import util.PreferenceStore;

/** What the mine part's tests share: the server stand-in with a signed-in user, pages opened by their routes. */
@RunWith(RobolectricTestRunner.class)
public abstract class MineTests {
  protected AppServer server;
  protected Map<String, Object> user;

  @Before
  public void signIn() throws Exception {
    // the tap guard keeps the last tap's time on the clock, which each test starts again
    java.lang.reflect.Field lastTap = util.FastClickGuard.class.getDeclaredField("lastClickTime");
    lastTap.setAccessible(true);
    lastTap.setLong(null, 0);
    server = new AppServer().start();
    HttpUrlManager.saveHttpUrl(server.baseUrl());
    user = server.addUser("13800000001");
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setApiToken((String) user.get("apiToken"));
    info.getUserInfo().setUid((Integer) user.get("uid"));
    UserSession.saveLoginInfo(info);
    AppConfigManager.getInstance().requestStartup();
    await(() -> AppConfigManager.getInstance().getSystemConfig() != null && AppConfigManager.getInstance().getAppTextConfig() != null);
  }

  @After
  public void signOut() {
    UserSession.logout();
    PreferenceStore.getInstance().put("login_info", null);
    server.stop();
  }

  protected String uid() {
    return String.valueOf(user.get("uid"));
  }

  /** The fragment of this route, shown in an activity. */
  protected Fragment showFragment(String path) {
    Fragment page = (Fragment) ARouter.getInstance().build(path).navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    page.setUserVisibleHint(true);
    settle();
    return page;
  }

  /** Follows the route as the app does and opens the activity it starts. */
  protected android.app.Activity openRoute(String path) {
    ARouter.getInstance().build(path).navigation();
    return follow();
  }

  /** Opens the activity that the app started last. */
  @SuppressWarnings("unchecked")
  protected static android.app.Activity follow() {
    android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    try {
      Class<? extends android.app.Activity> type = (Class<? extends android.app.Activity>) Class.forName(next.getComponent().getClassName());
      android.app.Activity page = Robolectric.buildActivity(type, next).setup().get();
      settle();
      return page;
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  protected static <T extends View> T view(View root, String idName) {
    int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
    return root.findViewById(id);
  }

  /** The text of the view with this id under root, "" while it is not there (a layout inflated off the main thread). */
  protected static String text(View root, String idName) {
    android.widget.TextView v = view(root, idName);
    return v == null ? "" : v.getText().toString();
  }

  /** Lets the app's requests and the main looper run until the condition holds (at most about 5 s). */
  protected static void await(java.util.function.BooleanSupplier done) {
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
      sleep();
    }
  }

  /** Lets the app's requests and the main looper run for about a second. */
  protected static void settle() {
    for (int i = 0; i < 25; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
      sleep();
    }
  }

  private static void sleep() {
    try {
      Thread.sleep(15);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  /** An activity of the app to start screens from. */
  protected static FragmentActivity host() {
    return Robolectric.setupActivity(FragmentActivity.class);
  }

  /** The row at this position of the list, laid out as on a 720 x 1280 screen. */
  protected static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
    list.scrollToPosition(position);
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** The contrast ratio of the text's colour with the nearest background colour behind it (its own, else an enclosing view's). */
  protected static double contrast(android.widget.TextView text) {
    Integer behind = opaqueBackground(text);
    int bg = behind != null ? behind : android.graphics.Color.WHITE;
    double a = androidx.core.graphics.ColorUtils.calculateLuminance(text.getCurrentTextColor());
    double b = androidx.core.graphics.ColorUtils.calculateLuminance(bg);
    return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
  }

  /** Whether the text reads (contrast 4.5) on the nearest opaque colour behind it in its window; false where there is none (a sheet on a clear window shows the screen under it through). */
  public static boolean readsOnOpaque(android.widget.TextView text) {
    Integer bg = opaqueBackground(text);
    return bg != null && androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), bg) >= 4.5;
  }

  /** The nearest opaque background colour behind the view (its own, else an enclosing view's); null where there is none. */
  private static Integer opaqueBackground(View view) {
    for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
      if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) v.getBackground()).getAlpha() == 255) {
        return ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
      }
    }
    return null;
  }
}
