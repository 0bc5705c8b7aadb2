/*
 * Shows an upgrade prompt built from the system config, then downloads, verifies and installs the
 * new APK. When `updateFrom` is 1, the APK goes through the system `DownloadManager`; otherwise it
 * goes through the shared `ApkDownloader`, with this dialog as its listener. The companion fields
 * `downloading`, `isDownloadFinished` and `downloadedPath` hold the download state for the whole
 * process, so any later dialog can install a finished download without fetching it again. The
 * submit tap first requests storage permissions. Installing runs in this order: `installApk`
 * checks unknown-source permission on Android 8.0+, `verifyAndInstall` compares the file's MD5
 * with the config, and `startInstall` launches an installer through a `FileProvider` URI.
 */
package com.eltalin.base.dialog.loadapk

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.eltalin.base.R
import com.eltalin.base.dialog.CenterBaseDialogFragment
import com.eltalin.base.eventbus.base.RxBus
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity
import com.eltalin.base.permission.PermissionHelper
import com.eltalin.base.rxbus.main.MainTaskEvent

import ee.DownloadNotes

import common.ErrorReporter

import java.io.File

import util.AppContext
import util.AppInfo
import util.AresLogger
import util.GameFileHelper
import util.ToastUtils

import cache.CacheManager

import core.AppConfigManager

/**
 * <p/>
 * 版本更新的提示
 *
 * 下载前需要动态申请存储读写权限
 */
class VersionUpdateDialog : CenterBaseDialogFragment(), ApkDownloader.DownloadListener {
    // 上次点击时间
    private var lastClickTime: Long = 0
    /**
     * Assigned in `bindView`, so `downloadApk` and every listener callback that sets its text must
     * run after the view is bound.
     */
    lateinit var tvSubmit: TextView

    /**
     * Read from the "intent_update_from" argument. The value 1 selects the `DownloadManager` path
     * and closes the dialog once the download is enqueued; any other value uses `ApkDownloader`.
     */
    private var updateFrom: Int = 0

    private val systemConfig: SystemConfigEntity
    /**
     * `onLength` sets `max` to the total length and `onProgress` sets `progress`, so both
     * callbacks must report the same unit for the bar to fill correctly.
     */
    private lateinit var progressBar: ProgressBar

    override fun getLayoutRes(): Int
            = R.layout.dialog_upgrade

    init {
        // The config is read once when the dialog is constructed, and every later check uses this
        // same reference.
        this.systemConfig = AppConfigManager.instance().systemConfig
    }

    /**
     * 通过FileProvider的authority生成apk文件的URI
     *
     * @param context 上下文
     * @return Intent对象
     */
    private fun createInstallIntent(context: Context, file: File?): Intent? {
        // Wraps the file in a content URI under the authority "<packageName>.fileProvider". Any
        // exception is reported and turns into a null return, including a null file failing at
        // `!!` or a file outside the provider's paths.
        try {
            val install = Intent(Intent.ACTION_VIEW)
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            install.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            val authority = context.applicationContext.packageName + ".fileProvider"
            val apkUri = FileProvider.getUriForFile(context, authority, file!!)

            // 通过Intent安装APK文件
            install.setDataAndType(apkUri, "application/vnd.android.package-archive")
            return install
        } catch (e: Exception) {
            ErrorReporter.getInstance().report(e)
            return null
        }
    }

    /**
     * 安装APK文件
     */
    private fun startInstall(activity: Activity, localPath: File?) {
        // When the intent comes back null, `i!!` throws and the catch reports it, so no installer
        // starts. The installer is launched only if at least one activity resolves the intent.
        try {
            val i = createInstallIntent(activity, localPath)
            val pm = activity.packageManager
            val list = pm.queryIntentActivities(i!!, 0)
            //resolveinfo是每个package resolve我们传入的intent之后得到的结果列表
            if (list.size > 0) {
                //resolve出来得说明手机上有安装器，此时才启动安装器
                activity.startActivityForResult(i, 99)
            }
        } catch (e: Exception) {
            ErrorReporter.getInstance().report(e)
        }
    }

    /**
     * Names the target after the last URL segment, so "…/files/app-2.0.apk" becomes
     * `downloadDir/app-2.0.apk`. If that file already exists and parses as an archive whose
     * `versionName` matches, it goes straight to verification and install and downloads nothing.
     */
    fun downloadApk(url: String, versionName: String) {
        val uri = Uri.parse(url)
        val apkPath = CacheManager.downloadDir
        val path = File(apkPath, url.substring(url.lastIndexOf('/') + 1))
        if (path.exists()) {
            // A partial or unreadable file gives null here and falls through to a fresh download.
            val apkInfo = AppContext.get().packageManager.getPackageArchiveInfo(path.absolutePath, 1)
            if (apkInfo != null && versionName == apkInfo.versionName) {
                verifyAndInstall(mActivity, path)
                return
            }
        }
        val downloadManager = AppContext.get().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query()
        // Looks up the task id saved by the last enqueue; -1 is used when none was saved. If that
        // task is still pending or running, only a toast is shown, so a second download is never
        // queued.
        query.setFilterById(DownloadNotes.getLong("task_id", -1L))
        val cursor = downloadManager.query(query)
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                if (DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status) {
                    cursor.close()
                    Toast.makeText(mActivity, "已在后台开始下载~", Toast.LENGTH_LONG).show()
                    return
                }
            }
            cursor.close()
        }
        Toast.makeText(AppContext.get(), "开始后台下载最新版本~", Toast.LENGTH_LONG).show()

        // Removes any earlier file at the target path, including one with a different version,
        // before the new download is written there.
        GameFileHelper.deleteFile(path.absolutePath, true)

        val request = DownloadManager.Request(uri)
        request.setVisibleInDownloadsUi(true)
        request.setMimeType("application/vnd.android.package-archive")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationUri(Uri.fromFile(path))
        // The id is saved so the next call's query can recognise an in-flight task.
        val id = downloadManager.enqueue(request)
        DownloadNotes.putLong("task_id", id)
        DownloadNotes.putString("path", path.absolutePath)
        tvSubmit.text = "下载中..."
    }

    override fun bindView(v: View) {
        // With no arguments, the silent-download flag defaults to false and `updateFrom` to 0.
        val iswifisilentdown: Boolean = arguments?.getBoolean("intent_iswifisilentdown") ?: false
        updateFrom = arguments?.getInt("intent_update_from", 0) ?: 0

        val tvVersion = v.findViewById<TextView>(R.id.tvVersion)
        val tvContent = v.findViewById<TextView>(R.id.tvContent)
        tvSubmit = v.findViewById(R.id.tvSubmit)
        val ivClose = v.findViewById<TextView>(R.id.ivClose)
        progressBar = v.findViewById(R.id.progressBar)
        val tvWifiDownTip = v.findViewById<TextView>(R.id.tvWifiDownTip)

        // With forced update on, the close button is hidden. Since `onStart` also blocks back and
        // outside taps, the only way this class dismisses the dialog is the submit path with
        // `updateFrom` 1.
        if (systemConfig.backConfigParameters.isForceUpSwitch) {
            ivClose.visibility = View.GONE
        } else {
            ivClose.visibility = View.VISIBLE
        }

        // The Wi-Fi silent-download tip takes the place of the release notes; only one of the two
        // is shown.
        tvWifiDownTip.visibility = if (iswifisilentdown) View.VISIBLE else View.GONE
        if (tvWifiDownTip.visibility == View.VISIBLE) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
        }

        tvVersion.text = AppInfo.getAppName(context) + systemConfig.versionName + "版本更新"
        tvContent.text = systemConfig.versionContent

        tvContent.movementMethod = ScrollingMovementMethod.getInstance()

        // If the shared downloader is already running, this dialog attaches to receive its
        // progress. Otherwise `CacheManager` fetches the APK and only records the result and
        // switches the button image; it does not start an install.
        if (ApkDownloader.instance() != null && ApkDownloader.instance().state() == ApkDownloader.DOWNLOADING) {
            ApkDownloader.instance().attach(this)
        } else {

            CacheManager.getInstance().download(CacheManager.downloadDir, systemConfig.apkDownLoadUrl, object : CacheManager.DownloadCallback {
                override fun onError(message: String, e: Throwable) {
                    tvSubmit.setBackgroundResource(R.mipmap.icon_version_upload_update)
                    isDownloadFinished = false
                }

                override fun onSuccess(localPath: String) {
                    tvSubmit.setBackgroundResource(R.mipmap.icon_version_upload_install)
                    isDownloadFinished = true
                    downloadedPath = localPath
                }
            })
        }
        tvSubmit.setOnClickListener { onSubmitClicked() }
        ivClose.setOnClickListener { onCloseClicked() }
    }

    /**
     * Clears the shared flag so the next submit can start a download again.
     */
    override fun onReset() {
        downloading = false
    }

    override fun onStart() {
        super.onStart()
        // 防止点击空白的地方dialog消失
        dialog!!.setCanceledOnTouchOutside(false)
        // 防止点击back键dialog消失
        isCancelable = false
        // Returning false passes keys to default handling; the back key is blocked by
        // `isCancelable = false`, not by this listener.
        dialog!!.setOnKeyListener { _, _, _ -> false }
    }

    /**
     * Every dismissal, whether from the close button or from the `updateFrom` 1 submit path, posts
     * `MainTaskEvent` after the dialog closes.
     */
    override fun dismiss() {
        super.dismiss()
        RxBus.getDefault().post(MainTaskEvent())
    }

    private fun onSubmitClicked() {
        // `open` runs only when the permissions are granted. `notOpen` is empty, so a denial
        // leaves the dialog unchanged.
        PermissionHelper.instance().request(activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                "文件保存",
                object : PermissionHelper.PermissionCallback {
                    override fun open(permissions: MutableList<String>) {
                        val current = System.currentTimeMillis()
                        // Taps are debounced against the last accepted tap: with taps at 0 ms and
                        // 1200 ms, the second is ignored, while one at 1600 ms is accepted.
                        // Ignored taps do not move `lastClickTime`.
                        if (current - lastClickTime < 1500) {
                            return
                        }
                        lastClickTime = current
                        if (isDownloadFinished && !TextUtils.isEmpty(downloadedPath)) {
                            installApk(mActivity, downloadedPath)
                        } else {
                            // 如果正在下载
                            if (downloading) {
                                return
                            }
                            // 开始下载
                            downloadUpdate()
                            // `DownloadManager` keeps working in the background with its own
                            // notification, so the prompt closes right after enqueueing.
                            if (updateFrom == 1) {
                                dismiss()
                            }
                        }
                    }

                    override fun notOpen(permissions: List<String>, nameList: String) {

                    }

                })
    }

    override fun onProgress(progress: Long) {
        // The button stays disabled while bytes arrive; `onLength` and `onFinished` enable it
        // again.
        tvSubmit.setEnabled(false)
        tvSubmit.text = "下载中..."
        AresLogger.log("download_apk_onProgress", progress.toString() + "")
        progressBar.visibility = View.VISIBLE
        progressBar.progress = progress.toInt()
        val msg = "版本更新 下载中--->" + progress.toInt()
    }

    private fun downloadUpdate() {
        // On the `DownloadManager` path the flag is cleared at once because `enqueue` returns
        // immediately and duplicates are caught by the task-id query. On the `ApkDownloader` path
        // it stays true until `onFinished` or `onReset`.
        downloading = true
        if (updateFrom == 1) {
            downloadApk(systemConfig.apkDownLoadUrl, systemConfig.versionName)
            downloading = false
        } else {
            ApkDownloader.instance().start(false, false, systemConfig.apkDownLoadUrl, CacheManager.downloadDir, this)
        }
    }

    override fun onLength(length: Long) {
        tvSubmit.setEnabled(true)
        AresLogger.log("download_apk_onProgressLength", length.toString() + "")
        tvSubmit.text = "开始下载"
        // Kept in the companion, so the last known length is shared across dialog instances.
        totalLength = length
        progressBar.visibility = View.VISIBLE
        progressBar.max = totalLength.toInt()
        val msg = "版本更新 开始下载--->" + totalLength.toInt()
    }

    /**
     * Records the finished path in the shared fields, so a later tap or a new dialog installs
     * without downloading again, then starts the install at once.
     */
    override fun onFinished(localPath: String) {
        tvSubmit.setEnabled(true)
        downloading = false
        isDownloadFinished = true
        downloadedPath = localPath
        progressBar.visibility = View.GONE
        tvSubmit.text = "立即安装"
        installApk(mActivity, localPath)
    }

    /**
     * Below API 26 it installs directly. On 26+ it installs only if unknown-source installs are
     * already allowed; otherwise it opens that settings page for this package, and nothing here
     * retries the install when the user returns.
     */
    private fun installApk(activity: Activity, localPath: String?) {
        val file = File(localPath)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//8.0以下直接安装
            verifyAndInstall(activity, file)
        } else if (activity.packageManager.canRequestPackageInstalls()) {//8.0已允许安装
            verifyAndInstall(activity, file)
        } else {
            val packageURI = Uri.parse("package:${activity.packageName}")
            activity.startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI), 10086)
        }
    }

    private fun verifyAndInstall(activity: Activity, file: File?) {

        // A null or empty configured MD5 skips verification entirely. With an MD5 set and a null
        // file, nothing happens.
        val sysMd5 = systemConfig.versionMd5
        if (sysMd5 == null || sysMd5 == "") {
            startInstall(activity, file)
            return
        } else {
            if (file != null) {
                val localmd5 = GameFileHelper.calculateMd5(file)
                // 本地安装包md5与配置不一致时删除并重新下载
                if (localmd5 != sysMd5) {
                    val msg = "VersionUpdateDialog--->localmd5 = $localmd5 ---sysmd5 = $sysMd5"
                    ToastUtils.show("安装包异常，正在重新下载...")

                    GameFileHelper.deleteFile(file.getAbsolutePath(), true)
                    downloadUpdate()
                } else {
                    startInstall(activity, file)
                }
            }
        }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    companion object {
        /**
         * Shared by every dialog instance in the process and only writable from this class, so a
         * download started by one dialog blocks new starts from another.
         */
        var downloading: Boolean = false// 是否正在下载apk
            private set
        /**
         * Public and mutable. They are set by the `CacheManager` callback and `onFinished`, and
         * they outlive the dialog for as long as the process runs.
         */
        var isDownloadFinished: Boolean = false
        var downloadedPath: String? = null
        private var totalLength: Long = 0

        /**
         * Builds the same install intent as `createInstallIntent`, but without needing a dialog
         * instance. A null file or provider error is reported and yields null.
         */
        fun buildInstallIntent(context: Context, file: File?): Intent? {
            try {
                val install = Intent(Intent.ACTION_VIEW)
                install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                install.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                val authority = context.applicationContext.packageName + ".fileProvider"
                val apkUri = FileProvider.getUriForFile(context, authority, file!!)
                install.setDataAndType(apkUri, "application/vnd.android.package-archive")
                return install
            } catch (e: Exception) {
                ErrorReporter.getInstance().report(e)
                return null
            }
        }

        /**
         * If no installer resolves the intent or the intent is null, it does nothing. An Activity
         * gets request code 99 through `startActivityForResult`, like `startInstall`.
         */
        fun launchInstaller(context: Context, file: File?) {
            try {
                val intent = buildInstallIntent(context, file)
                if (intent != null && context.packageManager.queryIntentActivities(intent, 0).size > 0) {
                    if (context is Activity) {
                        context.startActivityForResult(intent, 99)
                    } else {
                        // 非Activity上下文需要新任务栈
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ErrorReporter.getInstance().report(e)
            }
        }
    }
}
