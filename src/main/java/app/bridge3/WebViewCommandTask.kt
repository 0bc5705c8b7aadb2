/*
 * Runnable that runs one command against the web activity using the first entry of a JSON array.
 * It can open that entry as a link in an outside app, copy it to the clipboard, or pass it to the
 * page's window.appLog.
 */
package app.bridge3

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * 针对 NativeWebViewActivity 执行的命令，参数取自 [args] 的第 0 项。
 *
 * @param kind
 *  - [KIND_COPY_URL]：复制到剪贴板
 *  - [KIND_OPEN_BROWSER]：用外部应用打开链接，失败时提示安装支付宝
 *  - 其它：调用页面的 window.appLog
 */
internal class WebViewCommandTask(
  private val activity: NativeWebViewActivity,
  private val args: JSONArray,
  private val kind: Int,
) : Runnable {

  /**
   * Takes its arguments in the opposite order and always builds an open-browser task.
   */
  constructor(args: JSONArray, activity: NativeWebViewActivity) : this(activity, args, KIND_OPEN_BROWSER)

  /**
   * The page commands without arguments: 0 goes back (webGoBack), 1 answers getAppInfo.
   */
  constructor(activity: NativeWebViewActivity, pageKind: Int) : this(activity, JSONArray(), KIND_GO_BACK + pageKind)

  companion object {
    const val KIND_COPY_URL = 0
    const val KIND_OPEN_BROWSER = 1
    const val KIND_GO_BACK = 3
    const val KIND_APP_INFO = 4
  }

  override fun run() {
    when (kind) {
      KIND_OPEN_BROWSER -> {
        // A missing entry gives an empty string, which goes straight to the failure toast.
        val link = args.optString(0)
        if (link.isNotEmpty()) {
          try {
            // If no app can handle the link, the thrown exception is caught and the same toast is
            // shown.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
          } catch (ex: Exception) {
            Toast.makeText(activity, "请安装支付宝最新版!", Toast.LENGTH_SHORT).show()
          }
        } else {
          Toast.makeText(activity, "请安装支付宝最新版!", Toast.LENGTH_SHORT).show()
        }
      }
      KIND_COPY_URL -> {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labelled "text"; a missing entry copies an empty string, and the success
        // toast shows either way.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", args.optString(0)))
        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show()
      }
      KIND_GO_BACK -> activity.goBackOrFinish()
      KIND_APP_INFO -> {
        // The page gets the app's identity and the H5 container settings through its
        // getAppInfoCallback, when it defines one.
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        val json = JSONObject()
          .put("packageName", activity.packageName)
          .put("versionName", info.versionName ?: "")
          .put("versionCode", androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(info))
          .put("channel", util.HostChannelUtils.getChannel(activity) ?: "")
          .put("statusBarHeight", com.valdetec.flutter_inappwebview_android.XysConfigHolder.statusBarHeight)
          .put("appTheme", com.valdetec.flutter_inappwebview_android.XysConfigHolder.appTheme)
        activity.evaluateScript("window.getAppInfoCallback && window.getAppInfoCallback(" + JSONObject.quote(json.toString()) + ");")
      }
      else -> {
        // JSONObject.quote turns the message into a quoted string literal, so quotes or newlines
        // in it stay inside the argument, and the appLog guard skips the call when the page
        // doesn't define it.
        activity.evaluateScript("window.appLog && window.appLog(" + JSONObject.quote(args.optString(0)) + ");")
      }
    }
  }
}
