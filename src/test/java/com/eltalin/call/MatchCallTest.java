package com.eltalin.call;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;
import com.eltalin.call.agore.activity.MatchCallActivity;
import com.eltalin.call.agore.activity.MatchVideoActivity;
import navigation.CallRouter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import start.NativeStart;
import start.Screen;

/** The voice and video match pages, opened by the app's CallRouter, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MatchCallTest {
  private Screen screen;

  @After
  public void stop() {
    screen.server.stop();
  }

  @Test
  public void voiceMatchStartsAndIsCancelled() throws Exception {
    screen = new Screen();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    CallRouter.startVoiceMatch();
    screen.settle();
    assertTrue(screen.activity() instanceof MatchCallActivity);
    assertTrue(screen.text(), screen.text().contains("匹配成功"));
    assertTrue(screen.server.voiceMatching);
    screen.tap("iv_call_match_cancel");
    screen.settle();
    assertFalse(screen.server.voiceMatching);
    assertTrue(screen.activity().isFinishing());
  }

  @Test
  public void videoMatchGoesOnInTheBackground() throws Exception {
    screen = new Screen();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA);
    CallRouter.startVideoMatch();
    screen.settle().settle();
    assertTrue(screen.activity() instanceof MatchVideoActivity);
    assertTrue(screen.server.videoMatching);
    assertFalse(screen.text(), screen.text().contains("<span"));
    screen.tap("submit_tv");
    assertTrue(screen.activity().isFinishing());
    assertTrue(screen.server.videoMatching);
  }

  /** On the start's phone the match page's title lies below the status bar and its cancel carries a word inside the window. */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void theMatchPagesTitleAndCancelShowInTheWindow() throws Exception {
    screen = new Screen();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA);
    CallRouter.startVideoMatch();
    screen.settle().settle();
    TextView cancel = screen.activity().findViewById(com.eltalin.base.R.id.iv_call_match_cancel);
    assertTrue(cancel.getText().length() > 0 && Screen.inWindow(cancel));
    int[] at = new int[2];
    screen.activity().findViewById(com.eltalin.base.R.id.tvContent).getLocationInWindow(at);
    assertTrue(at[1] >= 24 * screen.activity().getResources().getDisplayMetrics().density);
  }
}
