/*
 * Answers Android version questions, and on first use of the object queries SdkFeatureRegistry for
 * several API levels.
 */
package app.version

import android.os.Build
import app.sdk.SdkFeatureRegistry
import java.util.Locale

object SdkVersion {

    /**
     * 判断当前设备是否为 Tiramisu（API 33）或更高版本。
     * API 32 上的预发布版本按 codename 比较。
     */
    @JvmStatic
    fun isTiramisuOrLater(): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        // Releases below 32 cannot be a Tiramisu preview, and a final release reports "REL", so
        // both cases stop here.
        if (sdkInt < 32) {
            return false
        }
        val codename = Build.VERSION.CODENAME
        if (codename == "REL") {
            return false
        }
        // The codename comparison ignores case: on API 32, a preview named "Tiramisu" gives
        // "TIRAMISU" >= "TIRAMISU", which is true, and "S" gives false. The target is never
        // "BAKLAVA", so targetIndex is always null, and a "BAKLAVA" build takes the else branch
        // and returns true.
        val buildName = codename.uppercase(Locale.ROOT)
        val targetName = "Tiramisu".uppercase(Locale.ROOT)
        // 只有 "BAKLAVA" 有已知序号，其余 codename 按字母顺序比较
        val buildIndex = if (buildName == "BAKLAVA") 0 else null
        val targetIndex = if (targetName == "BAKLAVA") 0 else null
        return when {
            buildIndex != null && targetIndex != null -> buildIndex >= targetIndex
            buildIndex == null && targetIndex == null -> buildName >= targetName
            else -> buildIndex != null
        }
    }

    @JvmField
    val DEFAULT_VALUE = 0

    /**
     * Runs once, on the first access to SdkVersion; each query is made only on API R or later.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkFeatureRegistry.query(Build.VERSION_CODES.R)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkFeatureRegistry.query(Build.VERSION_CODES.S)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkFeatureRegistry.query(Build.VERSION_CODES.TIRAMISU)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkFeatureRegistry.query(1000000)
        }
    }
}
