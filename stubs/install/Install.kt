// Stand-in for OpenInstall's public listener and data types (com.fm.openinstall, not served),
// under the names the code imports.
package install

class AppData(@JvmField var channel: String?, @JvmField var bindData: String?)

fun interface InstallListener {
    fun onInstallResult(appData: AppData?)
}
