package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import com.eltalin.base.videorecord.RecordActivity;
import com.eltalin.base.widget.dialog.CommonDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Screen;

/** The short video recording screen: a tap starts a clip, back asks before leaving, and confirming closes it. */
@RunWith(RobolectricTestRunner.class)
public class RecordScreenTest {

  @Test
  public void recordingStartsAndBackAsksBeforeLeaving() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    Screen screen = new Screen().open(new Intent(app, RecordActivity.class).putExtra("isAuthen", true).putExtra("title", "Selfie video"));
    assertTrue(screen.text().contains("Selfie video"));

    screen.tap("click_to_record");
    assertEquals(View.VISIBLE, screen.activity().findViewById(R.id.mRectangleIconIV).getVisibility());

    screen.activity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(screen.dialog() instanceof CommonDialog);
    screen.tap("tv_common_positive");
    assertTrue(screen.activity().isFinishing());
  }
}
