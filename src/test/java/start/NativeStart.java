package start;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the native app under Robolectric from GalnoRexApplication and SplashActivity against
 * the server stand-in, prints the screen's text and saves it as target/start/screen-0.png, then takes the steps given in
 * -Dsteps, separated by ";": "tap:ID_OR_TEXT", "type:ID_OR_TEXT=VALUE", "code:ID_OR_TEXT=MOBILE" (types the code the
 * server stand-in sent to that number by SMS), "back", "close" (closes the dialogs that show: their close view, else back), "allow" (allows the permissions the screen last
 * asked for), "reopen" (closes the app's
 * screens and opens it again from the launcher, in the same process), printing and saving after each. Not a test: surefire runs it only when named
 * (-Dtest=NativeStart). Its phone is a common phone's screen (PHONE), not Robolectric's default 320×470 dp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = NativeStart.PHONE)
public class NativeStart {
  /** The start's phone screen: 360×780 dp at xxhdpi (1080×2340 px). */
  public static final String PHONE = "w360dp-h780dp-xxhdpi";

  @Test
  public void start() throws Exception {
    Screen screen = new Screen();
    screen.server.withStartData();
    screen.launch();
    show(screen, 0, "start");
    String steps = System.getProperty("steps", "");
    int n = 0;
    for (String step : steps.split(";")) {
      step = step.trim();
      if (step.isEmpty()) continue;
      if (step.equals("back")) screen.back();
      else if (step.equals("reopen")) screen.reopen();
      else if (step.equals("close")) screen.closeDialogs();
      else if (step.equals("allow")) screen.allow();
      else if (step.startsWith("tap:")) screen.tap(step.substring(4));
      else if (step.startsWith("type:")) {
        String[] kv = step.substring(5).split("=", 2);
        screen.type(kv[0], kv[1]);
      } else if (step.startsWith("code:")) {
        String[] kv = step.substring(5).split("=", 2);
        screen.typeCode(kv[0], kv[1]);
      } else throw new IllegalArgumentException("unknown step " + step);
      show(screen, ++n, step);
    }
    System.out.println("server requests: " + screen.server.requests());
    screen.server.stop();
  }

  private static void show(Screen screen, int n, String step) throws Exception {
    File png = screen.png(new File("target/start/screen-" + n + ".png"));
    System.out.println("---- " + step + " -> " + png + "\n" + screen.text());
  }
}
