package start;

import com.galnorex.game.ren.xing_liao.MainActivity;
import com.galnorex.game.ren.xing_liao.XingLiaoApplication;
import io.flutter.dart.DartSide;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's second start command: starts XingLiaoApplication, opens MainActivity (the Flutter host), sends
 * -Dmethod (several: "a;b", in turn) with -Dargs ("key=value,..."; numbers and true/false typed) and -Dparams (the
 * same, as the beauty plug-ins' list of one-key maps) on -Dchannel from the Dart stand-in and prints each reply
 * and what the platform sent back on that channel. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XingLiaoApplication.class)
public class FlutterHostStart {

  @Test
  public void start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    String channel = System.getProperty("channel", "app.xingliao/device");
    String methods = System.getProperty("method", "getAndroidId");
    Map<String, Object> args = parse(System.getProperty("args", ""));
    // -Dparams: the beauty plug-ins' form, a list of one-key maps under "arguments".
    List<Object> params = new ArrayList<>();
    for (Map.Entry<String, Object> e : parse(System.getProperty("params", "")).entrySet()) params.add(Collections.singletonMap(e.getKey(), e.getValue()));
    if (!params.isEmpty()) args.put("arguments", params);
    DartSide dart = new DartSide(activity.getFlutterEngine()).listen(channel);
    for (String method : methods.split(";")) System.out.println(channel + " " + method + " " + args + " -> " + dart.call(channel, method, args));
    for (String r : dart.received) System.out.println("platform -> " + r);
  }

  private static Map<String, Object> parse(String text) {
    Map<String, Object> args = new LinkedHashMap<>();
    for (String kv : text.split(",")) {
      if (kv.isEmpty()) continue;
      String[] p = kv.split("=", 2);
      String v = p.length > 1 ? p[1] : "";
      args.put(p[0], v.matches("-?\\d+") ? (Object) Integer.valueOf(v) : v.matches("-?\\d+\\.\\d+") ? (Object) Double.valueOf(v)
          : v.equals("true") || v.equals("false") ? (Object) Boolean.valueOf(v) : v);
    }
    return args;
  }
}
