package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.WebEvaluateJsEvent;
import com.eltalin.base.widget.webview.BaseWebView;
import com.eltalin.base.widget.webview.XysJavaScriptInterface;
import com.eltalin.room.activity.FaceBeautyActivity;
import com.eltalin.room.activity.PlayVideoActivity;
import com.eltalin.room.activity.VideoVerifyActivity;
import com.faceunity.core.faceunity.FURenderKit;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import navigation.RoomPageNavigator;
import navigation.WebNavigator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import preprocess.CallPreprocessorRegistry;
import start.Screen;

/** The room's camera and video screens: the beauty settings, the beauty video a web page asks for, the verify video's player. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {
  private Screen screen;

  @Before
  public void signIn() throws Exception {
    screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS);
  }

  private void await(BooleanSupplier done) {
    long deadline = System.currentTimeMillis() + 30000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) screen.settle();
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void theSettingsBeautyRowShowsThePreviewWithTheKeptBeauty() {
    CallPreprocessorRegistry.getInstance().beautyData.setParam("blur_intensity", 0.6); // kept from an earlier visit
    RoomPageNavigator.openBeautySettings(); // the settings page's beauty row
    screen.settle();
    FaceBeautyActivity page = (FaceBeautyActivity) screen.activity();
    assertEquals(0.6, FURenderKit.getInstance().getBeautyModule().getParamIntensity("blur_intensity"), 0.0);

    View items = page.findViewById(R.id.fyt_bottom_view);
    assertEquals(View.VISIBLE, items.getVisibility());
    page.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
    assertEquals(View.GONE, items.getVisibility());

    screen.tap("iv_back");
    assertTrue(page.isDestroyed());
    assertFalse(CallPreprocessorRegistry.getInstance().isInitialized());
  }

  @Test
  public void theSliderSetsThePickedItemsValue() {
    RoomPageNavigator.openBeautySettings();
    screen.settle();
    screen.tap("美型").tap("大眼");
    View bar = screen.activity().findViewById(R.id.beauty_seek_bar);
    long t = SystemClock.uptimeMillis();
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
    assertEquals(0.5, CallPreprocessorRegistry.getInstance().beautyData.getParam("eye_enlarging"), 0.02);
    assertEquals(0.0, CallPreprocessorRegistry.getInstance().beautyData.getParam("cheek_thinning"), 0.0);
  }

  @Test
  public void aPagesBeautyVideoIsRecordedUploadedAndHandedBack() {
    List<String> scripts = new ArrayList<>();
    RxBus.getDefault().observerRxBus(WebEvaluateJsEvent.class, event -> scripts.add(event.getScript()));
    WebNavigator.openUrl("/h5/verify");
    screen.settle();
    WebView web = ((BaseWebView) screen.activity().findViewById(R.id.activity_webview_layout)).getWebView();
    ((XysJavaScriptInterface) shadowOf(web).getJavascriptInterface("xys")).recordBeautyVideo();
    screen.settle();
    VideoVerifyActivity recorder = (VideoVerifyActivity) screen.activity();

    screen.tap("iv_record").back().settle(); // a take of about six seconds, which back does not leave
    assertFalse(recorder.isFinishing());
    assertTrue(ShadowToast.showedToast("正在录制中..."));
    screen.tap("iv_record");
    await(() -> recorder.findViewById(R.id.fl_player).getVisibility() == View.VISIBLE);
    ShadowVideoView replay = shadowOf((VideoView) recorder.findViewById(R.id.vv_video));
    assertTrue(new File(replay.getVideoPath()).exists());
    replay.getOnErrorListener().onError(null, 1, -1004); // a replay error is told with its codes
    screen.settle();
    assertTrue(ShadowToast.showedToast("what:1,extra:-1004"));

    screen.tap("iv_submit");
    await(recorder::isFinishing);
    String url = screen.server.uploads.keySet().iterator().next();
    assertEquals(Arrays.asList("javascript:recordBeautyVideo(\"" + url + "\")"), scripts); // what the page evaluates
  }

  @Test
  public void aTakeOfUnderFiveSecondsIsRefused() {
    beauty.BeautyHelper.startRecording(); // what a page's recordBeautyVideo calls
    screen.settle();
    VideoVerifyActivity recorder = (VideoVerifyActivity) screen.activity();
    screen.tap("iv_record").tap("iv_record"); // about two seconds
    await(() -> ShadowToast.showedToast("录制时间过短"));
    assertEquals(View.VISIBLE, recorder.findViewById(R.id.fl_record).getVisibility());
    assertEquals(View.GONE, recorder.findViewById(R.id.fl_player).getVisibility());
  }

  @Test
  public void theVerifyVideoPlaysFromItsFileUntilTheScreenCloses() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video_verify_1730891770031.mp4");
    Files.write(file.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
    ARouter.getInstance().build("/room/PlayVideoActivity").navigation();
    screen.settle();
    Activity player = screen.activity();
    assertTrue(player instanceof PlayVideoActivity);
    ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vv_video));
    assertEquals(file.getAbsolutePath(), video.getVideoPath());
    video.getOnPreparedListener().onPrepared(null);
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

    screen.back();
    assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
  }
}
