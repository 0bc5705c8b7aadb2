package com.eltalin.moduledynamic;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.AccountTests;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.DynamicPublish;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import server.AppServer;
import start.Screen;

/** The moments tests' base: the screen and server, sign-in, posts and comments made through the app's own calls. */
public abstract class DynamicTests {
  protected final Screen screen;
  protected final AppServer server;

  protected DynamicTests() throws Exception {
    screen = new Screen();
    server = screen.server;
  }

  @After
  public void stop() {
    UserSession.logout();
    server.stop();
  }

  /** Lets the app run (network answers, delayed reloads) until the check holds, or about half a minute at most. */
  protected void await(BooleanSupplier done) {
    for (int i = 0; i < 15 && !done.getAsBoolean(); i++) {
      screen.settle();
    }
  }

  /** Waits until the current screen shows this text. */
  protected boolean awaitText(String text) {
    await(() -> screen.activity() != null && screen.text().contains(text));
    return screen.text().contains(text);
  }

  protected void signIn(String mobile) {
    UserSession.logout();
    AccountTests.signInByCode(server, mobile);
  }

  /** Publishes a post as the signed-in user; its id. */
  protected String publish(String content, String topicId) {
    DynamicPublish post = new DynamicPublish();
    post.setContent(content);
    post.setTopicId(topicId);
    int before = server.posts.size();
    BizLayer.getInstance().getDynamicModule().publish(post, new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {}
    });
    await(() -> server.posts.size() > before);
    return String.valueOf(server.posts.size());
  }

  /** Opens a screen by the route that the app sends. */
  protected void openRoute(String route) {
    ARouter.getInstance().build(route).navigation();
    screen.settle();
  }

  protected void like(String dynamicId) {
    boolean[] done = new boolean[1];
    BizLayer.getInstance().getDynamicModule().addLike(dynamicId, "", new ArrayList<>(), new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {
        done[0] = true;
      }
    });
    await(() -> done[0]);
  }

  protected void comment(String dynamicId, String content) {
    List<Integer> none = new ArrayList<>();
    boolean[] done = new boolean[1];
    BizLayer.getInstance().getDynamicModule().replyDynamic(dynamicId, null, 0, content, none, none, new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {
        done[0] = true;
      }
    });
    await(() -> done[0]);
  }

  /** Opens a fragment route in a plain host activity, as the app's tabs host it. */
  protected Fragment openFragment(String route) {
    return openFragment(route, "");
  }

  /** The same, with the fragment's userId argument (whose posts). */
  protected Fragment openFragment(String route, String userId) {
    Application app = RuntimeEnvironment.getApplication();
    screen.open(new Intent(app, FragmentActivity.class));
    Fragment fragment = (Fragment) ARouter.getInstance().build(route).withString("userId", userId).navigation();
    ((FragmentActivity) screen.activity()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    fragment.setUserVisibleHint(true);
    screen.settle();
    return fragment;
  }

  /** Takes the screen that the app just started off the queue unopened (the album, whose screen the test answers for). */
  protected Intent takeStartedActivity() {
    Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
    IntentForResult next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult");
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return next.intent;
  }

  /** The list row that shows this text, found on the current screen (its dialog when one shows). */
  protected View rowWithText(String text) {
    await(() -> find(top(), text) != null);
    View v = find(top(), text);
    assertNotNull("no " + text + " in\n" + screen.text(), v);
    while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
    return v;
  }

  private View top() {
    return screen.dialog() != null ? screen.dialog().getWindow().getDecorView() : screen.activity().getWindow().getDecorView();
  }

  private static View find(View v, String text) {
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = find(((ViewGroup) v).getChildAt(i), text);
        if (f != null) return f;
      }
    }
    return null;
  }
}
