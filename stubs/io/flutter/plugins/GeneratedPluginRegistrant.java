// Stand-in for the registrant that Flutter's build tool generates for the app (not in the tree):
// adds the app's plug-ins to an engine, as FlutterActivity does when it configures its engine.
package io.flutter.plugins;

import app.beauty.FaceunityPlugin;
import com.ishumei.sm_fraud.SmFraudPlugin;
import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new SmFraudPlugin());
        flutterEngine.getPlugins().add(new FaceunityPlugin());
    }
}
