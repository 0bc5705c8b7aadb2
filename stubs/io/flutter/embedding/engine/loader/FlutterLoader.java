// Flutter engine stand-in (io.flutter, not served): Dart assets live under flutter_assets/ in the APK's assets.
package io.flutter.embedding.engine.loader;

public final class FlutterLoader {
    public String getLookupKeyForAsset(String asset) {
        return "flutter_assets/" + asset;
    }
}
