package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.galnorex.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;
import server.AppServer;

/**
 * Drives the native app under Robolectric the way a person would: starts the server stand-in and points the app's own
 * setting (HttpUrlManager, "system_http_url") at it, opens the launcher, lets the app's threads and timers run, follows
 * the activities it starts, and then reads the screen (text, PNG) or taps, types and goes back.
 */
public class Screen {
  public final AppServer server;
  private Activity current;
  private final Deque<Activity> below = new ArrayDeque<>();
  private final Map<Activity, Integer> requestCodes = new HashMap<>();
  /** The intent that the app sent for an activity that it did not name (resolved as Android resolves it), to answer it. */
  private final Map<Activity, Intent> asked = new HashMap<>();
  /** The system's overlay settings that the app last opened for a result, where the user grants the overlay permission. */
  private IntentForResult overlayAsk;
  private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
  private final java.util.Set<Activity> paused = new java.util.HashSet<>(), stopped = new java.util.HashSet<>();

  public Screen() throws Exception {
    installProviders();
    serveBinder(com.eltalin.call.service.ChatCallService.class);
    server = new AppServer().start();
    HttpUrlManager.saveHttpUrl(server.baseUrl());
    HttpUrlManager.saveFileUrl(server.baseUrl());
    host.Phone.install(() -> server.googleGoods.values().stream().flatMap(java.util.List::stream).collect(java.util.stream.Collectors.toList()));
    HttpUrlManager.saveChatReplyUrl(new server.ChatReplyServer().start().baseUrl());
    AppExit.install();
    Requests.track();
  }

  /**
   * The app's server requests run on RxJava's io scheduler (BaseModule): each is counted from its start until its
   * answer has been handed to the main thread (or it was cancelled), so that settle waits for the answers.
   */
  static final class Requests {
    static final AtomicInteger running = new AtomicInteger();

    static void track() {
      RxJavaHooks.setOnIOScheduler(io -> new Scheduler() {
        @Override
        public Worker createWorker() {
          Worker worker = io.createWorker();
          CompositeSubscription pending = new CompositeSubscription();
          return new Worker() {
            @Override
            public Subscription schedule(Action0 action) {
              AtomicBoolean counted = new AtomicBoolean(running.incrementAndGet() > 0);
              Action0 done = () -> {
                if (counted.getAndSet(false)) running.decrementAndGet();
              };
              pending.add(Subscriptions.create(done));
              Subscription s = worker.schedule(() -> {
                try {
                  action.call();
                } finally {
                  done.call();
                }
              });
              return Subscriptions.create(() -> {
                s.unsubscribe();
                done.call();
              });
            }

            @Override
            public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
              return worker.schedule(action, delay, unit);
            }

            @Override
            public void unsubscribe() {
              pending.unsubscribe();
              worker.unsubscribe();
            }

            @Override
            public boolean isUnsubscribed() {
              return worker.isUnsubscribed();
            }
          };
        }
      });
    }
  }

  /**
   * The app ends its process with System.exit (after it has started its launch intent, to restart): on this thread the
   * exit is turned into this exception, and settle follows it as the host would, closing every screen and opening what
   * the app started.
   */
  static final class AppExit extends SecurityException {
    private static Thread appThread;

    static synchronized void install() {
      appThread = Thread.currentThread();
      System.setSecurityManager(new SecurityManager() {
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
          if (Thread.currentThread() == appThread) throw new AppExit();
        }
      });
    }
  }

  /**
   * The content providers of the manifest (Firebase's FirebaseInitProvider, Facebook's FacebookInitProvider, which
   * start their SDKs from the app's meta-data; the album's camera file provider), created with their manifest entries
   * as the Android host does when the app's process starts; Robolectric only registers them.
   */
  @SuppressWarnings("unchecked")
  private static void installProviders() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // a new process knows no file provider's folders yet (FileProvider keeps them in a static, which outlives a test here)
    ReflectionHelpers.<Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    android.content.pm.ProviderInfo[] providers = app.getPackageManager()
        .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
    for (android.content.pm.ProviderInfo info : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
      Robolectric.buildContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(info.name)).create(info);
    }
  }

  /**
   * A service the app binds (the incoming call's notice) hands its own binder, as Android creates it and calls its
   * onBind; Robolectric connects a bound service with a null binder unless told.
   */
  public static void serveBinder(Class<? extends android.app.Service> type) {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(app, type);
    android.os.IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new android.content.ComponentName(app, type), binder);
  }

  /** Opens SplashActivity as the launcher does and lets the start run. */
  public Screen launch() {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    return open(intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
  }

  /** Closes every screen of the app (the process stays, as after the last screen is left) and opens it again from the launcher. */
  public Screen reopen() {
    closeAll();
    return launch();
  }

  private void closeAll() {
    while (current != null) {
      destroy(current);
      current = below.poll();
    }
  }

  /**
   * Runs the main looper for at least two seconds of app time (delayed jumps) and until the app's server requests are
   * answered, and drives the activities as Android does: those the app starts open on top in the order it started them
   * (the one below is paused and stopped), a finished one is destroyed, and the one below it comes back (restarted,
   * given its result if it asked for one, resumed). When the app exits to restart, every screen closes and what it
   * started opens.
   */
  /** The IM's stored messages of a conversation (at most count, newest first), as the app's history request gets them. */
  public java.util.List<io.rong.imlib.model.Message> history(io.rong.imlib.model.Conversation.ConversationType type, String targetId, int count) {
    java.util.List<io.rong.imlib.model.Message> kept = new java.util.ArrayList<>();
    io.rong.imlib.RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, count, new io.rong.imlib.RongIMClient.ResultCallback<java.util.List<io.rong.imlib.model.Message>>() {
      @Override
      public void onSuccess(java.util.List<io.rong.imlib.model.Message> messages) {
        kept.addAll(messages);
      }

      @Override
      public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {
      }
    });
    settle();
    return kept;
  }

  public Screen settle() {
    long deadline = System.nanoTime() + Duration.ofSeconds(60).toNanos();
    // at least 40 rounds; while a request is running, until a few rounds after its answer reached the main thread
    for (int i = 0, until = 40; i < until && System.nanoTime() < deadline; i++) {
      if (Requests.running.get() > 0) until = i + 4;
      run(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)));
      try {
        Thread.sleep(15);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    return this;
  }

  /** Runs an action of the app, then follows the activities it started and finished. */
  private void run(Runnable action) {
    try {
      action.run();
    } catch (AppExit exit) {
      closeAll();
    }
    Deque<IntentForResult> started = new ArrayDeque<>();
    drainStarted(started);
    while (!started.isEmpty()) {
      IntentForResult next = started.poll();
      Intent shown = next.intent;
      // the host's own screens (the permission request, system settings) are not the app's: Robolectric has none;
      // an intent that names no screen goes to the one that takes it (the phone's camera app, host.Phone), as Android resolves it
      if (next.intent.getComponent() == null) {
        android.content.pm.ResolveInfo taker = RuntimeEnvironment.getApplication().getPackageManager()
            .resolveActivity(next.intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        if (taker == null) {
          if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.intent.getAction())) overlayAsk = next;
          continue;
        }
        shown = new Intent(next.intent).setClassName(taker.activityInfo.packageName, taker.activityInfo.name);
      }
      Activity open = reused(shown);
      if (open != null) {
        bringBack(open, shown);
        drainStarted(started);
        continue;
      }
      if (current != null) {
        below.push(current);
        if (!current.isFinishing()) pause(current);
      }
      start(shown, next.requestCode);
      if (shown != next.intent) asked.put(current, next.intent);
      try {
        shadowOf(Looper.getMainLooper()).idle();
      } catch (AppExit exit) {
        closeAll();
      }
      drainStarted(started);
    }
    below.removeIf(a -> {
      if (a.isFinishing()) destroy(a);
      return a.isFinishing();
    });
    if (current != null && current.isFinishing()) {
      Activity child = current;
      current = below.isEmpty() ? child : below.poll();
      destroy(child);
      if (current != child) {
        if (stopped.remove(current)) controllers.get(current).restart();
        if (requestCodes.getOrDefault(child, -1) >= 0) {
          Intent request = asked.containsKey(child) ? asked.remove(child) : child.getIntent();
          shadowOf(current).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        if (paused.remove(current)) controllers.get(current).resume().topActivityResumed(true);
        run(() -> shadowOf(Looper.getMainLooper()).idle());
      }
    }
  }

  /** Adds the activities the app started since the last look to the end of the queue, oldest first. */
  private static void drainStarted(Deque<IntentForResult> started) {
    Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
    Deque<IntentForResult> newestFirst = new ArrayDeque<>();
    IntentForResult next;
    while ((next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
      shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      newestFirst.push(next);
    }
    started.addAll(newestFirst);
  }

  /** Creates the activity of the intent, shows it on top and stops the one below (or, to clear the task, closes all below). */
  private void start(Intent intent, int requestCode) {
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
      below.forEach(this::destroy);
      below.clear();
    }
    ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
    Activity under = below.peek();
    current = c.get();
    controllers.put(current, c);
    // Android's back, when no screen part takes it, ends in the activity's own finish(); Robolectric's only marks it finished
    Activity shown = current;
    if (shown instanceof androidx.activity.ComponentActivity) ((androidx.activity.ComponentActivity) shown).getOnBackPressedDispatcher()
        .addCallback(new androidx.activity.OnBackPressedCallback(true) {
          @Override
          public void handleOnBackPressed() {
            shown.finish();
          }
        });
    requestCodes.put(current, requestCode);
    c.setup();
    if (under != null && !under.isFinishing() && !current.isFinishing()) stop(under);
  }

  /** The open activity that takes this intent instead of a new one, as Android keeps it: singleTask anywhere, singleTop on top. */
  private Activity reused(Intent intent) {
    int mode;
    try {
      mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      return null;
    }
    boolean task = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
    boolean top = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
    java.util.List<Activity> open = new java.util.ArrayList<>(below);
    if (current != null) open.add(0, current);
    for (Activity a : open) {
      if (!a.isFinishing() && a.getClass().getName().equals(intent.getComponent().getClassName()) && (task || top && a == current)) return a;
    }
    return null;
  }

  /** Closes the screens above the open activity and hands it the new intent (restarted, onNewIntent, resumed). */
  private void bringBack(Activity open, Intent intent) {
    while (current != open) {
      destroy(current);
      current = below.poll();
    }
    ActivityController<? extends Activity> c = controllers.get(open);
    if (stopped.remove(open)) c.restart();
    c.newIntent(intent);
    if (paused.remove(open)) c.resume().topActivityResumed(true);
    try {
      shadowOf(Looper.getMainLooper()).idle();
    } catch (AppExit exit) {
      closeAll();
    }
  }

  /** The activities open now, the top one first. */
  public java.util.List<Activity> activities() {
    java.util.List<Activity> open = new java.util.ArrayList<>(below);
    open.add(0, current);
    return open;
  }

  private void pause(Activity a) {
    if (paused.add(a)) controllers.get(a).pause();
  }

  private void stop(Activity a) {
    pause(a);
    if (stopped.add(a)) controllers.get(a).stop();
  }

  private void destroy(Activity a) {
    if (!controllers.containsKey(a)) return;
    stop(a);
    controllers.remove(a).destroy();
    paused.remove(a);
    stopped.remove(a);
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activityClass(Intent intent) {
    try {
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  public Activity activity() {
    return current;
  }

  /** The showing dialog on top of the activity (the latest that it shows), or null. */
  public Dialog dialog() {
    java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      Dialog d = shown.get(i);
      android.content.Context c = d.getContext();
      while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
      if (d.isShowing() && (c == current || !(c instanceof Activity))) return d;
    }
    return null;
  }

  private View top() {
    return dialog() != null ? dialog().getWindow().getDecorView() : current.getWindow().getDecorView();
  }

  /** The texts of the visible views, the dialog's after the activity's. */
  public String text() {
    StringBuilder sb = new StringBuilder();
    sb.append("[").append(current.getClass().getSimpleName()).append(current.isFinishing() ? ", finishing" : "").append("]\n");
    collect(current.getWindow().getDecorView(), sb);
    if (dialog() != null) {
      sb.append("[dialog]\n");
      collect(dialog().getWindow().getDecorView(), sb);
    }
    return sb.toString();
  }

  private static void collect(View v, StringBuilder sb) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        if (!offScreen(((ViewGroup) v).getChildAt(i))) collect(((ViewGroup) v).getChildAt(i), sb);
      }
    }
  }

  /**
   * Whether the view lies beside its parent's shown width: a pager shows the page of its current item (which lies at 0
   * when it was chosen before the pager's first layout) and its decor.
   */
  private static boolean offScreen(View child) {
    View parent = (View) child.getParent();
    if (parent instanceof ViewPager && child.getLayoutParams() instanceof ViewPager.LayoutParams) {
      ViewPager.LayoutParams page = (ViewPager.LayoutParams) child.getLayoutParams();
      return !page.isDecor && (int) ReflectionHelpers.getField(page, "position") != ((ViewPager) parent).getCurrentItem();
    }
    int left = child.getLeft() - parent.getScrollX();
    return parent.getWidth() > 0 && (left >= parent.getWidth() || child.getWidth() > 0 && left + child.getWidth() <= 0);
  }

  /** Whether the view shows whole inside its window (a dialog's window is at most the screen), where a finger reaches it. */
  public static boolean inWindow(View v) {
    int[] at = new int[2];
    v.getLocationInWindow(at);
    View window = v.getRootView();
    return v.isShown() && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight();
  }

  /** Saves the activity with its dialog drawn over it (centred) as a PNG. */
  public File png(File file) throws Exception {
    View screen = current.getWindow().getDecorView();
    int w = Math.max(screen.getWidth(), 1), h = Math.max(screen.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    screen.draw(canvas);
    if (dialog() != null) {
      View d = dialog().getWindow().getDecorView();
      canvas.drawColor(0x99000000);
      canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
      d.draw(canvas);
    }
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /**
   * Taps the view with this id name or text, on the dialog when one shows, as a finger would: the nearest clickable view
   * from it up takes the tap (a list's row is clicked as the list's item), and a disabled one ignores it.
   */
  public Screen tap(String idOrText) {
    View v = find(top(), idOrText);
    if (v == null) throw new IllegalArgumentException("no view " + idOrText + " in\n" + text());
    return tap(v);
  }

  private Screen tap(View v) {
    while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
    View target = v;
    if (!v.isClickable() && v.getParent() instanceof AdapterView) {
      AdapterView<?> list = (AdapterView<?>) v.getParent();
      int position = list.getPositionForView(v);
      run(() -> list.performItemClick(target, position, list.getItemIdAtPosition(position)));
    } else if (target.isClickable() && target.isEnabled()) {
      run(target::performClick);
    }
    return settle();
  }

  /** Answers the notices that the main page queues over the first screen: the privacy notice agreed to, the others closed. */
  public Screen agreeAndCloseDialogs() {
    for (int i = 0; i < 5 && dialog() != null; i++) {
      if (text().contains("同意")) tap("同意");
      else closeDialogs();
    }
    return this;
  }

  /**
   * Closes the dialogs that show over the screen (the notices the app pops up), as a user would: by their close view (a
   * ✕, or a view whose id names a close), else by going back.
   */
  public Screen closeDialogs() {
    for (int i = 0; i < 8 && dialog() != null; i++) {
      Dialog shown = dialog();
      View close = closeView(shown.getWindow().getDecorView());
      if (close != null) tap(close);
      if (dialog() == shown) back();
    }
    return this;
  }

  /**
   * Allows the permissions that the screen last asked for, as a user taps allow on the phone's own permission request;
   * after the app opened the system's overlay settings, grants the overlay there and returns to the app with its result.
   */
  public Screen allow() {
    if (overlayAsk != null) {
      IntentForResult ask = overlayAsk;
      overlayAsk = null;
      org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
      run(() -> shadowOf(activity()).receiveResult(ask.intent, Activity.RESULT_CANCELED, null));
      return settle();
    }
    org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = shadowOf(activity()).getLastRequestedPermission();
    if (ask == null) throw new IllegalStateException("no permission was asked for");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
    run(() -> activity().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]));
    return settle();
  }

  private View closeView(View v) {
    if (v.getVisibility() != View.VISIBLE) return null;
    String id = (v.getId() >>> 24) != 0 ? idName(v) : null;
    if (v instanceof TextView && "✕".contentEquals(((TextView) v).getText()) || id != null && id.contains("close")) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View f = closeView(((ViewGroup) v).getChildAt(i));
      if (f != null) return f;
    }
    return null;
  }

  /** Types into the field with this id name or text, or into the first field inside that view. */
  public Screen type(String idOrText, String value) {
    View v = find(top(), idOrText);
    if (v == null) throw new IllegalArgumentException("no view " + idOrText + " in\n" + text());
    run(() -> field(v).setText(value));
    return settle();
  }

  private static EditText field(View v) {
    if (v instanceof EditText) return (EditText) v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      EditText f = field(((ViewGroup) v).getChildAt(i));
      if (f != null) return f;
    }
    return null;
  }

  /** Types the code that the server stand-in last sent by SMS to this mobile number (in any region), as the phone shows it. */
  public Screen typeCode(String idOrText, String mobile) {
    String code = null;
    synchronized (server.sentCodes) {
      for (Map.Entry<String, String> sent : server.sentCodes.entrySet()) {
        if (sent.getKey().endsWith(":" + mobile)) code = sent.getValue();
      }
    }
    if (code == null) throw new IllegalArgumentException("no code was sent to " + mobile);
    return type(idOrText, code);
  }

  public Screen back() {
    if (dialog() != null) {
      dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    } else {
      run(current::onBackPressed);
    }
    return settle();
  }

  /** The shown view with this id name or text, else the first whose text starts with it (a title with a count or dot). */
  private View find(View v, String key) {
    View f = find(v, key, false);
    return f != null ? f : find(v, key, true);
  }

  private View find(View v, String key, boolean prefix) {
    if (v.getVisibility() != View.VISIBLE || v.getParent() instanceof View && offScreen(v)) return null;
    if (!prefix && (v.getId() >>> 24) != 0 && key.equals(idName(v))) return v;
    if (v instanceof TextView && (prefix ? ((TextView) v).getText().toString().startsWith(key) : key.contentEquals(((TextView) v).getText()))) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = find(((ViewGroup) v).getChildAt(i), key, prefix);
        if (f != null) return f;
      }
    }
    return null;
  }

  private static String idName(View v) {
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** Makes the top activity anew from its saved state, as Android does when the phone turns. */
  public Screen recreate() {
    ActivityController<? extends Activity> c = controllers.remove(current);
    requestCodes.put(c.recreate().get(), requestCodes.remove(current));
    controllers.put(current = c.get(), c);
    return settle();
  }

  /** Opens the screen of an intent that the app sends (for screens whose caller is not in the build yet). */
  public Screen open(Intent intent) {
    if (current != null) {
      below.push(current);
      pause(current);
    }
    start(intent, -1);
    return settle();
  }
}
