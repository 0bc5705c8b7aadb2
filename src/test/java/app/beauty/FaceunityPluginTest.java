package app.beauty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.K_2;
import androidx.fragment.app.O_2;
import app.bridge2.ComponentBridge;
import app.frame.PendingCallbacks;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.wrapper.faceunity;
import com.galnorex.game.ren.xing_liao.MainActivity;
import com.galnorex.game.ren.xing_liao.XingLiaoApplication;
import io.flutter.dart.DartSide;
import io.flutter.embedding.engine.FlutterEngine;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The "faceunity_plugin" channel, as the app's registrant adds FaceunityPlugin to MainActivity's engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XingLiaoApplication.class)
public class FaceunityPluginTest {
  private static final String CHANNEL = "faceunity_plugin";
  private FlutterEngine engine;
  private DartSide dart;

  @Before
  public void openHost() {
    engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
    dart = new DartSide(engine);
  }

  /** The beauty plug-ins' calls carry their parameters as a list of one-key maps. */
  private static Map<String, Object> params(Object... kv) {
    Object[] list = new Object[kv.length / 2];
    for (int i = 0; i < kv.length; i += 2) list[i / 2] = Collections.singletonMap((String) kv[i], kv[i + 1]);
    Map<String, Object> m = new HashMap<>();
    m.put("arguments", Arrays.asList(list));
    return m;
  }

  @Test
  public void answersVersionLevelAndAPreviewTextureOfTheEngine() {
    assertEquals("success Android 15", dart.call(CHANNEL, "getPlatformVersion", null));
    BeautySetup.INSTANCE.setDevicePerformanceLevel(3);
    assertEquals("success 3", dart.call(CHANNEL, "devicePerformanceLevel", null));
    String reply = dart.call(CHANNEL, "createPreviewTexture", null);
    long id = Long.parseLong(reply.substring("success ".length()));
    assertTrue(engine.getRenderer().textures.containsKey(id));
  }

  @Test
  public void setupMeasuresTheDeviceAndStaysUnlicensed() {
    assertEquals("success null", dart.call(CHANNEL, "setupRenderKit", null));
    // No chip or GPU that the scorers know: the lowest level, kept for the next setup.
    assertEquals("success -1", dart.call(CHANNEL, "devicePerformanceLevel", null));
    // The tree holds no FaceUnity auth package, so the kit's setup fails.
    assertEquals(0, faceunity.fuIsLibraryInit());
    // The blacklist is read off the main thread; this model is not on it.
    dart.call(CHANNEL, "restrictedSkinParams", null);
    long deadline = System.currentTimeMillis() + 10000;
    while (dart.lastReply.equals("(no reply)") && System.currentTimeMillis() < deadline) Thread.yield();
    assertEquals("success []", dart.lastReply);
  }

  @Test
  public void effectsTurnOffAndOnAndARecordingStartsAndStops() {
    dart.call(CHANNEL, "loadBeauty", params());
    dart.call(CHANNEL, "turnOffEffects", null);
    assertFalse(FURenderKit.getInstance().getBeautyModule().getEnable());
    dart.call(CHANNEL, "turnOnEffects", null);
    assertTrue(FURenderKit.getInstance().getBeautyModule().getEnable());

    dart.listen(CHANNEL + "/record_events");
    dart.call(CHANNEL + "/record_events", "listen", null);
    dart.call(CHANNEL, "createPreviewTexture", null);
    // The preview has drawn a 640 x 480 frame: a recording can start.
    BeautyPreviewRecorder.outputWidth = 640;
    BeautyPreviewRecorder.outputHeight = 480;
    assertEquals("success null", dart.call(CHANNEL, "startVideoRecording", null));
    String file = BeautyPreviewRecorder.recorder.outputFile.getPath();
    assertTrue(BeautyPreviewRecorder.recorder.recording);
    assertEquals("success null", dart.call(CHANNEL, "stopVideoRecording", null));
    // The encoders finish on their own threads; then Dart hears of the file.
    long deadline = System.currentTimeMillis() + 20000;
    while (BeautyPreviewRecorder.recorder != null && System.currentTimeMillis() < deadline) ShadowLooper.idleMainLooper();
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList(CHANNEL + "/record_events: {event=recordFinished, path=" + file + "}"), dart.received);
  }

  @Test
  public void effectSwitchesAndUnknownMethodsAreAnswered() {
    dart.call(CHANNEL, "loadBeauty", params());
    assertEquals("success null", dart.call(CHANNEL, "turnOffEffects", null));
    assertEquals("success null", dart.call(CHANNEL, "turnOnEffects", null));
    assertEquals("notImplemented", dart.call(CHANNEL, "noSuchMethod", null));
  }

  @Test
  public void beautyMethodsReachTheBeautyPluginThroughTheChannel() {
    assertEquals("success null", dart.call(CHANNEL, "loadBeauty", params()));
    assertEquals("success true", dart.call(CHANNEL, "checkIsBeautyLoaded", params()));
    assertEquals("success null", dart.call(CHANNEL, "setSkinIntensity", params("type", "blur_intensity", "intensity", 0.7)));
    assertEquals(0.7, FURenderKit.getInstance().getBeautyModule().getParamIntensity("blur_intensity"), 0.0);
    // Without its intensity the method throws, and the channel answers the error.
    assertTrue(dart.call(CHANNEL, "setSkinIntensity", params("type", "blur_intensity")).startsWith("error error "));
  }

  /** A fragment that asked for permissions and keeps the answer it is given. */
  public static class AskingFragment extends Fragment {
    int requestCode;
    int[] grants;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      this.requestCode = requestCode;
      this.grants = grantResults;
    }
  }

  @Test
  public void aPermissionAnswerReachesTheFragmentThatAsked() throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    AskingFragment fragment = new AskingFragment();
    activity.getSupportFragmentManager().beginTransaction().add(fragment, "asking").commitNow();
    Field who = Fragment.class.getDeclaredField("mWho");
    who.setAccessible(true);
    O_2 manager = new O_2(activity.getSupportFragmentManager());
    manager.F.add(new K_2((String) who.get(fragment), 7));
    new ComponentBridge(0, manager).onActivityResult(Collections.singletonMap("android.permission.CAMERA", true));
    assertEquals(7, fragment.requestCode);
    assertArrayEquals(new int[] {PackageManager.PERMISSION_GRANTED}, fragment.grants);
  }

  @Test
  public void aFrameRunsEveryCallbackWaitingForIt() {
    PendingCallbacks scheduler = new PendingCallbacks();
    List<String> ran = new ArrayList<>();
    scheduler.callbacks.put("a", (kotlin.jvm.functions.Function0<Object>) () -> ran.add("a"));
    scheduler.callbacks.put("b", (kotlin.jvm.functions.Function0<Object>) () -> ran.add("b"));
    new ComponentBridge(0, scheduler).onFrame(16L);
    assertEquals(Arrays.asList("a", "b"), ran);
    assertTrue(scheduler.callbacks.isEmpty());
  }
}
