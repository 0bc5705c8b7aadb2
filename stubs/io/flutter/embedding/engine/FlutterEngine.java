// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine (not served): its
// messenger (the DartExecutor), texture registry and plug-in registry; no Dart VM.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final Plugins plugins;

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
        this.plugins = new Plugins();
    }

    public DartExecutor getDartExecutor() { return dartExecutor; }

    public FlutterRenderer getRenderer() { return renderer; }

    public Plugins getPlugins() { return plugins; }

    public void destroy() { plugins.removeAll(); }

    /** The plug-in registry: an added plug-in is attached with this engine's binding. */
    public final class Plugins {
        private final List<FlutterPlugin> added = new ArrayList<>();
        private final FlutterPlugin.FlutterPluginBinding binding =
                new FlutterPlugin.FlutterPluginBinding(context, dartExecutor, renderer);

        public void add(FlutterPlugin plugin) {
            added.add(plugin);
            plugin.onAttachedToEngine(binding);
        }

        public boolean has(Class<? extends FlutterPlugin> type) {
            for (FlutterPlugin p : added) if (type.isInstance(p)) return true;
            return false;
        }

        public void removeAll() {
            for (FlutterPlugin p : added) p.onDetachedFromEngine(binding);
            added.clear();
        }
    }
}
