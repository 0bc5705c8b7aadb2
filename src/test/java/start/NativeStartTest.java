package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.EnvironmentCheck;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The native app's start from GalnoRexApplication and SplashActivity, against the server stand-in, with native graphics
 * and the phone's screen as the README's start command has them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = NativeStart.PHONE)
public class NativeStartTest {

  @Test
  public void newUserIsAskedForPrivacyConsent() throws Exception {
    Screen screen = new Screen().launch();
    String text = screen.text();
    assertTrue(text, text.contains("[dialog]") && text.contains("《隱私權政策》"));
    assertTrue(text, text.contains("不同意，退出应用"));
    screen.tap("cancel_tv");
    assertTrue(screen.activity().isFinishing());
    assertEquals(false, EnvironmentCheck.isPrivacyAgreed());
  }
}
