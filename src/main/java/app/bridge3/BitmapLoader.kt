/*
 * Loads bitmaps for callers. loadBitmap answers from an in-memory cache when it can and otherwise
 * queues the work on one background thread, so misses are handled one at a time in submission
 * order. loadAssetBitmap decodes a Flutter asset synchronously on the calling thread.
 */
package app.bridge3

import app.dispatch.DispatchRunnable
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import io.flutter.FlutterInjector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * 图片加载：带内存缓存，缓存未命中时交给单线程后台执行器处理
 */
object BitmapLoader {
    @JvmField val executor = Executors.newSingleThreadExecutor()
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    // 图片缓存
    @JvmField val bitmapCache = ConcurrentHashMap<String, Bitmap>()

    /**
     * 异步加载图片
     * @param path 图片路径
     * @param onResult 回调：成功返回 Bitmap，失败返回 null
     */
    @JvmStatic
    fun loadBitmap(path: String?, onResult: (Bitmap?) -> Any?) {
        // path 为空，直接返回null
        if (path.isNullOrEmpty()) {
            // Both the empty-path answer and the cache-hit answer are delivered synchronously on
            // the caller's thread; only misses are asynchronous.
            onResult(null)
            return
        }
        // 先检查缓存
        bitmapCache[path]?.let {
            onResult(it)
            return
        }
        // 缓存未命中，交给后台线程处理
        val runnable = DispatchRunnable(7, path, onResult)
        executor.execute(runnable)
    }

    /**
     * 从 assets 同步读取并解码图片，失败返回 null
     */
    @JvmStatic
    fun loadAssetBitmap(context: Context, assetPath: String): Bitmap? {
        return try {
            val flutterAssets = FlutterInjector.instance().flutterLoader()
            // assetPath is a Flutter asset name; the lookup key maps it to the packaged path in
            // the app assets, and use closes the stream even when decoding fails.
            val lookupKey = flutterAssets.getLookupKeyForAsset(assetPath)
            context.assets.open(lookupKey).use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: Exception) {
            // Missing assets and read errors give null, the same as a stream BitmapFactory cannot
            // decode.
            null
        }
    }
}
