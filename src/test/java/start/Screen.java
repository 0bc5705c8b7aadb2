package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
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

  public Screen() throws Exception {
    installProviders();
    serveBinder(com.eltalin.call.service.ChatCallService.class);
    server = new AppServer().start();
    HttpUrlManager.saveHttpUrl(server.baseUrl());
  }

  /**
   * The content providers of the manifest (Firebase's FirebaseInitProvider, Facebook's FacebookInitProvider, which
   * start their SDKs from the app's meta-data), created as the Android host does when the app's process starts;
   * Robolectric only registers them.
   */
  @SuppressWarnings("unchecked")
  private static void installProviders() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    android.content.pm.ProviderInfo[] providers = app.getPackageManager()
        .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
    for (android.content.pm.ProviderInfo info : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
      Robolectric.setupContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(info.name), info.authority);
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
    current = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    return settle();
  }

  /**
   * Runs the main looper for about two seconds of app time (network answers, delayed jumps). A started activity is
   * opened on top; when the top one finishes, the one below is shown again and gets its result if it asked for one.
   */
  public Screen settle() {
    Application app = RuntimeEnvironment.getApplication();
    Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      IntentForResult next;
      while ((next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
        shadowOf(app).getNextStartedActivity();
        // the host's own screens (the permission request, system settings) are not the app's: Robolectric has none
        if (next.intent.getComponent() == null) continue;
        if (current != null) below.push(current);
        current = Robolectric.buildActivity(activityClass(next.intent), next.intent).setup().get();
        requestCodes.put(current, next.requestCode);
        shadowOf(Looper.getMainLooper()).idle();
      }
      while (current != null && current.isFinishing() && !below.isEmpty()) {
        Activity child = current;
        current = below.pop();
        if (requestCodes.getOrDefault(child, -1) >= 0 && !current.isFinishing()) {
          shadowOf(current).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
          shadowOf(Looper.getMainLooper()).idle();
        }
      }
      try {
        Thread.sleep(15);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    return this;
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

  /** The showing dialog on top of the activity, or null. */
  public Dialog dialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    return d != null && d.isShowing() ? d : null;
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
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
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

  /** Taps the view with this id name or text, on the dialog when one shows. */
  public Screen tap(String idOrText) {
    View v = find(top(), idOrText);
    if (v == null) throw new IllegalArgumentException("no view " + idOrText + " in\n" + text());
    v.performClick();
    return settle();
  }

  public Screen type(String idOrText, String value) {
    ((EditText) find(top(), idOrText)).setText(value);
    return settle();
  }

  public Screen back() {
    if (dialog() != null) {
      dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    } else {
      current.onBackPressed();
    }
    return settle();
  }

  private View find(View v, String key) {
    if (v.getVisibility() != View.VISIBLE) return null;
    if ((v.getId() >>> 24) != 0 && key.equals(idName(v))) return v;
    if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = find(((ViewGroup) v).getChildAt(i), key);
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

  /** Opens the screen of an intent that the app sends (for screens whose caller is not in the build yet). */
  public Screen open(Intent intent) {
    if (current != null) below.push(current);
    current = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    return settle();
  }
}
