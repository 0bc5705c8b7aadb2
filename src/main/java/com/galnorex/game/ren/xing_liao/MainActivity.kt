/*
 * Hosts the Flutter engine and registers ten method channels, each handled by a
 * MainMethodCallHandler built with this activity and a role index; four of those channels are kept
 * in fields so native code can call back into Dart. A file-save flow keeps one pending result and
 * source path, which onActivityResult consumes once to copy the file into the chosen Uri. Wake-up
 * intents go through AbstractStatement.decodeWakeUp in both onCreate and onNewIntent, but only
 * while openInstallHandler is non-null. onDestroy clears the delegate and the channel fields.
 */
package com.galnorex.game.ren.xing_liao

import plugin.alive.PluginDelegate

import io.flutter.embedding.android.FlutterActivity as FlutterHostActivity
import io.flutter.embedding.engine.FlutterEngine

import app.bridge3.MainMethodCallHandler
import app.bridge3.UiHandlerHolder as WebViewBridge
import app.bridge3.VoipCallKit
import app.bridge3.CallKitTaskRunnable
import app.bridge3.ActivityRestoreTask

import io.flutter.plugin.common.MethodChannel.Result as FlutterResult

import io.flutter.plugin.common.MethodChannel as ChannelHandle

import app.openinstall.internal.AbstractStatement

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import java.io.File

/**
 * Flutter 宿主 Activity：处理 OpenInstall 唤醒、SAF 文件写入结果与前台服务通知点击。
 */
class MainActivity : FlutterHostActivity() {

    private val deviceChannelName = "app.xingliao/device"
    private val safChannelName = "app.xingliao/saf_file"
    /**
     * Only activity results that carry this request code reach the file-copy path; all other codes
     * return right after the super call.
     */
    val safRequestCode = 24091
    private var channel: ChannelHandle? = null
    var channelArguments: Map<*, *>? = null
    private val openInstallChannelName = "app.xingliao/openinstall"
    private val juliangChannelName = "app.xingliao/juliang"
    private val callOverlayChannelName = "app.xingliao/call_overlay"
    private val callScreenChannelName = "app.xingliao/call_screen"
    private val callScreenPermissionChannelName = "app.xingliao/call_screen_permission"
    private val foregroundServiceChannelName = "app.xingliao/foreground_service"
    private val privacyChannelName = "app.xingliao/privacy"
    private val voipCallKitChannelName = "app.xingliao/voip_call_kit"
    /**
     * This is built when the activity is constructed; onDestroy nulls it, so any intent that
     * arrives later skips decodeWakeUp.
     */
    private var openInstallHandler: PluginDelegate? = PluginDelegate(9, this)
    /**
     * Together with pendingFilePath, this holds at most one outstanding save request, answered in
     * onActivityResult.
     */
    var pendingResult: FlutterResult? = null
    var pendingFilePath: String? = null
    var eventChannel: ChannelHandle? = null
    var callChannel: ChannelHandle? = null
    var screenChannel: ChannelHandle? = null

    // Creates each named channel and hands it the handler role whose methods belong to that name
    // (MainMethodCallHandler's index); the channels that native code sends on are kept in fields.
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor
        val roles = listOf(
            callScreenChannelName to 0, callScreenPermissionChannelName to 1,
            foregroundServiceChannelName to 2, privacyChannelName to 3, voipCallKitChannelName to 4,
            deviceChannelName to 5, safChannelName to 7, openInstallChannelName to 8,
            juliangChannelName to 9, callOverlayChannelName to 10,
        )
        // Every name is distinct, so the map has one entry per role; for example the saf_file
        // channel gets MainMethodCallHandler(this, 7).
        val channels = roles.associate { (name, index) ->
            name to ChannelHandle(messenger, name).also { it.setMethodCallHandler(MainMethodCallHandler(this, index)) }
        }
        channel = channels[openInstallChannelName]
        callChannel = channels[foregroundServiceChannelName]
        eventChannel = channels[callScreenChannelName]
        screenChannel = channels[voipCallKitChannelName]
        // onDestroy clears this listener only if it still refers to this activity's channel.
        VoipCallKit.listener = screenChannel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode != safRequestCode) {
            return
        }

        val result = pendingResult
        if (result == null) {
            return
        }

        // Both fields are cleared before the outcome is checked, so each request is answered
        // exactly once, and a repeated result with the same code finds null and returns.
        pendingResult = null
        val sourcePath = pendingFilePath
        pendingFilePath = null

        // A cancelled picker, or a result with no Uri, answers false rather than an error.
        if (resultCode != Activity.RESULT_OK || data == null || data.data == null) {
            result.success(false)
            return
        }

        val uri = data.data
        if (sourcePath.isNullOrBlank() || uri == null) {
            result.success(false)
            return
        }

        // 将 pendingFilePath 指向的文件写入用户通过 SAF 选择的 Uri
        try {
            val sourceFile = File(sourcePath)
            val output = contentResolver.openOutputStream(uri)
            // A stream opened for a missing source file is closed here before false is returned.
            if (!sourceFile.exists() || output == null) {
                output?.close()
                result.success(false)
                return
            }

            // The nested use blocks close both streams even when the copy throws; copyTo moves
            // every byte until the input ends.
            sourceFile.inputStream().use { input ->
                output.use { target ->
                    input.copyTo(target)
                }
            }
            result.success(true)
        } catch (error: Exception) {
            // Failures from opening the output or copying reach Dart as the SAF_WRITE_FAILED error
            // code with the exception message.
            result.error("SAF_WRITE_FAILED", error.message, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openInstallHandler?.let { AbstractStatement.decodeWakeUp(intent, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        openInstallHandler = null
        callChannel = null
        eventChannel = null
        channel = null
        // The identity check leaves a listener that another instance has set in place.
        if (VoipCallKit.listener === screenChannel) {
            VoipCallKit.listener = null
        }
        screenChannel = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openInstallHandler?.let { AbstractStatement.decodeWakeUp(intent, it) }
        // 处理前台服务通知栏点击
        if (intent?.getBooleanExtra("foreground_notification_pressed", false) == true) {
            // Removing the extra means the same intent is not handled twice if it is read again.
            intent.removeExtra("foreground_notification_pressed")
            runOnUiThread(ActivityRestoreTask(this, 0))
        }
    }

    override fun onResume() {
        super.onResume()
        // This posts on every resume, including the first one after onCreate.
        WebViewBridge.mainHandler.post(CallKitTaskRunnable(1))
    }

    companion object {
        const val NO_VALUE: Int = 0

        // Reads a system property through the hidden android.os.SystemProperties API;
        // returns "" when it is missing or the lookup fails.
        fun getSystemProperty(key: String): String {
            return try {
                val c = Class.forName("android.os.SystemProperties")
                val method = c.getMethod("get", String::class.java)
                // A null or non-String return value also becomes "" through the safe cast below.
                val value = method.invoke(null, key)
                (value as? String) ?: ""
            } catch (e: Exception) {
                ""
            }
        }
    }
}
