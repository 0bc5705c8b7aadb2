package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.deviceid.ManifestReader
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity

/** The device and web-app channels' helpers: the install channel, and opening a page natively. */
object HostChannelUtils {
    /** The distribution channel from the manifest's CHANNEL meta-data; null when it is not set. */
    @JvmStatic
    fun getChannel(context: Context): String? = ManifestReader.readMetaData(context, "CHANNEL")?.toString()

    /** Opens [url] in NativeWebViewActivity with the extras it reads; a null mode or title is left out. */
    @JvmStatic
    fun openWebView(
        activity: Activity, url: String, title: String?, mode: String?,
        showBack: Boolean, showClose: Boolean, showRefresh: Boolean, showMore: Boolean,
    ) {
        val intent = Intent(activity, NativeWebViewActivity::class.java)
            .putExtra("url", url)
            .putExtra("showBack", showBack)
            .putExtra("showClose", showClose)
            .putExtra("showRefresh", showRefresh)
            .putExtra("showMore", showMore)
        if (title != null) intent.putExtra("title", title)
        if (mode != null) intent.putExtra("mode", mode)
        activity.startActivity(intent)
    }
}
