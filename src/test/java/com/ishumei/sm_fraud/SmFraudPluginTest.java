package com.ishumei.sm_fraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnorex.game.ren.xing_liao.XingLiaoApplication;
import com.ishumei.smantifraud.SmAntiFraud;
import io.flutter.dart.DartSide;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = XingLiaoApplication.class)
public class SmFraudPluginTest {
    @Test
    public void createReportsTheServerIdOnTheChannel() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine);
        DartSide dart = new DartSide(engine).listen("sm_fraud");

        assertEquals("success true", dart.call("sm_fraud", "create", Collections.singletonMap("organization", "org")));
        assertEquals("sm_fraud: onSuccess {serverId=" + SmAntiFraud.getDeviceId() + "}", dart.received.get(0));
        assertTrue(dart.call("sm_fraud", "getDeviceId", null).endsWith(SmAntiFraud.getDeviceId()));
        assertEquals("notImplemented", dart.call("sm_fraud", "nothing", null));
    }

    @Test
    public void createWithoutArgumentsAnswersAnError() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine);
        String reply = new DartSide(engine).call("sm_fraud", "create", null);
        assertTrue(reply, reply.startsWith("error create"));
    }
}
