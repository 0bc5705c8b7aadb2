/*
 * Works out once which restricted skin parameters apply to this device and returns them through
 * the Flutter result. It reads the blacklist bundle as UTF-8 JSON and adds 9 when Build.MODEL
 * appears in the delspot_level array; later calls reuse SkinParamsCache.
 */
package app.beauty

import android.os.Build
import android.util.Log
import app.logging.KitUtils
import appcontext.ApplicationHolder
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel.Result as FlutterResult
import state.SkinParamsCache

internal class RestrictedSkinParamsLoader(private val callback: FlutterResult) {
    fun load() {
        if (SkinParamsCache.restrictedSkinParams == null) {
            val list = mutableSetOf<Int>()
            val path = ResourcePaths.blackListPath
            val blackData = KitUtils.readBundleBytes(ApplicationHolder.get(), path)?.let { String(it, Charsets.UTF_8) }
            if (blackData == null) {
                KitUtils.logDebug("KIT_FileUtils", "loadStringFromLocal failed path:$path")
            }
            val blackList = Gson().fromJson(blackData, HashMap::class.java)!!
            blackList.forEach {
                val key = it.key as String
                val value = it.value
                if (key == "delspot_level") {
                    val deviceName: String = if (Build.MODEL != null) Build.MODEL else ""
                    Log.d("FuDeviceUtils", "deviceName: $deviceName")
                    if ((value as ArrayList<*>).contains(deviceName)) {
                        list.add(9)
                    }
                }
            }
            // An unlisted device stores an empty list, which is non-null, so the file is not read
            // again.
            SkinParamsCache.restrictedSkinParams = list.toList()
        }
        callback.success(SkinParamsCache.restrictedSkinParams)
    }
}
