package com.galnorex.game.ren.xing_liao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import app.bridge3.VoipCallKit;
import android.provider.Settings;
import io.flutter.dart.DartSide;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = XingLiaoApplication.class)
public class MainActivityTest {

  private static Map<String, Object> args(Object... kv) {
    Map<String, Object> m = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  @Test
  public void eachOfTheTenChannelsAnswersTheDartSide() {
    Application app = RuntimeEnvironment.getApplication();
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartSide dart = new DartSide(activity.getFlutterEngine());
    String p = "app.xingliao/";
    assertEquals("success a1b2c3", dart.call(p + "device", "getAndroidId", null));
    assertEquals("success true", dart.call(p + "privacy", "isSupported", null));
    assertEquals("success true", dart.call(p + "call_screen", "setCallScreenActive", args("active", true)));
    assertEquals("success false", dart.call(p + "call_screen_permission", "canShowOnLockScreen", null));
    assertEquals("error INVALID_ARGS path/fileName 不能为空", dart.call(p + "saf_file", "saveFile", args("path", "", "fileName", "a.txt")));
    assertEquals("success null", dart.call(p + "openinstall", "getLastWakeUp", null));
    assertEquals("success true", dart.call(p + "juliang", "init", args("enableOaid", false)));
    assertEquals("success false", dart.call(p + "call_overlay", "canDrawOverlays", null));
    // No system call service on this host: init reports it unsupported, so calls are not reported.
    assertEquals("success false", dart.call(p + "voip_call_kit", "init", null));
    assertEquals("success false", dart.call(p + "voip_call_kit", "reportIncomingCall", args("callId", "c1", "userName", "Ann", "callType", 1)));
    assertEquals("success true", dart.call(p + "foreground_service", "startService",
        args("serviceTypes", Arrays.asList("microphone"), "title", "通话中", "text", "Ann")));
    assertEquals("success true", dart.call(p + "foreground_service", "stopService", null));
    assertEquals("com.galnorex.game.ren.xing_liao.foreground.START", shadowOf(app).getNextStartedService().getAction());
    assertEquals("com.galnorex.game.ren.xing_liao.foreground.STOP", shadowOf(app).getNextStartedService().getAction());
  }

  /** The system's call service provider of a phone that has one: it says the VoIP kit works. */
  public static class CallServiceProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Bundle call(String method, String arg, Bundle extras) {
      Bundle b = new Bundle();
      b.putBoolean("isWorkable", true);
      return b;
    }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void voipInitAfterOffReportsCallsToTheCallServiceAgain() {
    // As in a new process, the kit has not been tried yet (the tests share the process).
    VoipCallKit.INSTANCE.setActive(false);
    Robolectric.setupContentProvider(CallServiceProvider.class, "com.os.callService.provider.voipCall");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartSide dart = new DartSide(activity.getFlutterEngine());
    String ch = "app.xingliao/voip_call_kit";
    assertEquals("success true", dart.call(ch, "init", null));
    assertEquals("success true", dart.call(ch, "off", null));
    assertEquals("success true", dart.call(ch, "init", null));
    dart.call(ch, "reportIncomingCall", args("callId", "c1", "userName", "Ann", "callType", 1));
    // The reported call goes to the system's call service, which the kit binds for it.
    assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
    dart.call(ch, "off", null);
  }

  @Test
  public void saveFileWritesTheFileToTheUriThePickerAnswers() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    DartSide dart = new DartSide(activity.getFlutterEngine());
    File source = new File(activity.getCacheDir(), "report.txt");
    Files.write(source.toPath(), "hello".getBytes("UTF-8"));
    File target = new File(activity.getFilesDir(), "picked.txt");
    // The reply waits for the picker: the call is answered from onActivityResult.
    assertEquals("(no reply)", dart.call("app.xingliao/saf_file", "saveFile", args("path", source.getPath(), "fileName", "report.txt")));
    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
    assertEquals("success true", dart.lastReply);
    assertEquals("hello", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
  }
}
