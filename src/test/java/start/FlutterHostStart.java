package start;

import com.galnorex.game.ren.xing_liao.MainActivity;
import com.galnorex.game.ren.xing_liao.XingLiaoApplication;
import io.flutter.dart.DartSide;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's second start command: starts XingLiaoApplication, opens MainActivity (the Flutter host), sends
 * -Dmethod with -Dargs ("key=value,..."; numbers and true/false typed) on -Dchannel from the Dart stand-in and
 * prints the reply and what the platform sent back on that channel. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XingLiaoApplication.class)
public class FlutterHostStart {

  @Test
  public void start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    String channel = System.getProperty("channel", "app.xingliao/device");
    String method = System.getProperty("method", "getAndroidId");
    Map<String, Object> args = new LinkedHashMap<>();
    for (String kv : System.getProperty("args", "").split(",")) {
      if (kv.isEmpty()) continue;
      String[] p = kv.split("=", 2);
      String v = p.length > 1 ? p[1] : "";
      args.put(p[0], v.matches("-?\\d+") ? (Object) Integer.valueOf(v) : v.equals("true") || v.equals("false") ? (Object) Boolean.valueOf(v) : v);
    }
    DartSide dart = new DartSide(activity.getFlutterEngine()).listen(channel);
    System.out.println(channel + " " + method + " " + args + " -> " + dart.call(channel, method, args));
    for (String r : dart.received) System.out.println("platform -> " + r);
  }
}
