/*
 * Routes Flutter MethodChannel calls to native Android features, using one handler instance per
 * channel, chosen by the index fixed at construction. onMethodCall picks a private handler for
 * that index. Each handler switches on call.method, reads its arguments with defaults where values
 * are missing, and answers the Result; unknown method names get notImplemented. Most branches
 * reply at once, but some hand the Result to another object (UiTask, ResultReplyCallback,
 * InstallResultListener or activity.pendingResult), which replies later. State kept between calls
 * lives outside this class: VoipCallKit's active and supported flags gate the call-kit report and
 * update branches, and FloatOverlayManager holds the single overlay window, its layout and its
 * parameters across show, update and hide.
 */
package app.bridge3

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import registrar.BringAppToFront
import app.openinstall.internal.AbstractStatement as OpenInstall
import com.galnorex.game.ren.xing_liao.AppForegroundService
import com.galnorex.game.ren.xing_liao.MainActivity
import com.dalromex.service.CallKitManager
import install.InstallResultListener
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import util.HostChannelUtils
import java.util.Locale

/**
 * Log tag shared by every log line in this class; only the VoIP call-kit branches log anything.
 */
private const val TAG = "VoipCallKit"

/**
 * 统一的 MethodChannel 处理器,按 [index] 分发到对应的桥接逻辑。
 */
class MainMethodCallHandler(
    val activity: MainActivity,
    val index: Int,
) : MethodChannel.MethodCallHandler {

    /**
     * Returns the activity on each access, so context calls and activity calls below reach the
     * same object, including packageName and system-service lookups.
     */
    private val context: Context get() = activity

    /**
     * The index never changes after construction, so one instance always serves exactly one group
     * of methods, and every Flutter reply for that channel comes from the branch chosen here.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Example: a handler built with index 4 sends every call to handleVoipCall, while index
        // 10, 11 or -1 all fall through the else branch to handleFloatWindow.
        when (index) {
            0 -> handleLockScreen(call, result)
            1 -> handlePermission(call, result)
            2 -> handleFgs(call, result)
            3 -> handlePrivProtect(call, result)
            4 -> handleVoipCall(call, result)
            5 -> handleXingLiaoBase(call, result)
            6 -> handleWebApp(call, result)
            7 -> handleFileSaver(call, result)
            8 -> handleOpenInstall(call, result)
            9 -> handleJuliang(call, result)
            else -> handleFloatWindow(call, result)
        }
    }

    // ============================================================
    // ========== 0. 锁屏状态桥接 ==========
    // ============================================================

    private fun handleLockScreen(call: MethodCall, result: MethodChannel.Result) {
        // Only setCallScreenActive is known here; any other method name replies notImplemented.
        when (call.method) {
            "setCallScreenActive" -> {
                // A missing or null active argument is read as false.
                val active = call.argument<Boolean>("active") ?: false
                // runOnUiThread runs the task at once if already on the UI thread and queues it
                // otherwise, so the reply below is sent without waiting for the task to finish.
                activity.runOnUiThread(ScreenActiveRunnable(activity, active, 0))
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    // ============================================================
    // ========== 1. 权限申请桥接 ==========
    // ============================================================

    private fun handlePermission(call: MethodCall, result: MethodChannel.Result) {
        // Both request methods share one flow: build a ROM-specific list of settings intents, try
        // them in order, then fall back to the app details page.
        when (call.method) {
            "requestPopupFromBackground", "requestShowOnLockScreen" -> {
                // Detection order matters. A non-blank MIUI version property wins first, then
                // ColorOS (its property, or manufacturer oppo, realme or oneplus), then vivo (its
                // property, or a manufacturer name containing vivo). Any other device gets an
                // empty list and goes straight to the details-page fallback.
                val intents: List<Intent> =
                    if (MainActivity.getSystemProperty("ro.miui.ui.version.name").isNotBlank()) {
                        // The MIUI permission editor is addressed by action plus explicit class,
                        // and the package to edit is passed in extra_pkgname.
                        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                        intent.setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity",
                        )
                        intent.putExtra("extra_pkgname", context.packageName)
                        listOf(intent)
                    } else {
                        val manufacturer = Build.MANUFACTURER
                        if (MainActivity.getSystemProperty("ro.build.version.opporom").isNotBlank() ||
                            manufacturer.lowercase(Locale.ROOT).let {
                                it == "oppo" || it == "realme" || it == "oneplus"
                            }
                        ) {
                            // Two components are listed for the same startup-manager screen under
                            // the coloros and oplus package names; the loop below uses the first
                            // one that starts.
                            listOf(
                                Intent().setComponent(
                                    ComponentName(
                                        "com.coloros.safecenter",
                                        "com.coloros.safecenter.permission.startup.StartupAppListActivity",
                                    )
                                ),
                                Intent().setComponent(
                                    ComponentName(
                                        "com.oplus.safecenter",
                                        "com.oplus.safecenter.permission.startup.StartupAppListActivity",
                                    )
                                ),
                            )
                        } else if (MainActivity.getSystemProperty("ro.vivo.os.version").isNotBlank() ||
                            manufacturer.contains("vivo", ignoreCase = true)
                        ) {
                            // vivo's permission detail page takes the target package in the
                            // packagename extra.
                            val intent = Intent().setComponent(
                                ComponentName(
                                    "com.vivo.permissionmanager",
                                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity",
                                )
                            )
                            intent.putExtra("packagename", context.packageName)
                            listOf(intent)
                        } else {
                            emptyList()
                        }
                    }
                // 依次尝试厂商权限页,都打不开时退回应用详情页
                var started = false
                // Each intent gets FLAG_ACTIVITY_NEW_TASK before launch. An exception, such as
                // ActivityNotFoundException when the component is absent, moves on to the next
                // intent, and the first success ends the loop.
                for (intent in intents) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        started = true
                        break
                    } catch (e: Exception) {
                    }
                }
                // Reached when the list was empty or every vendor page failed; a failure here is
                // swallowed as well.
                if (!started) {
                    try {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:${context.packageName}"),
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                    }
                }
                // Replies true whether a vendor page, the details page or nothing at all opened,
                // so this value does not tell the caller which one happened.
                result.success(true)
            }
            "canShowOnLockScreen" -> {
                // Answers false on every device without checking anything.
                result.success(false)
            }
            "canPopupFromBackground" -> {
                // 仅 MIUI:通过反射查询后台弹出界面权限 (op 10021)
                val allowed =
                    if (MainActivity.getSystemProperty("ro.miui.ui.version.name").isNotBlank()) {
                        // Any exception during the lookup or the reflective call, including a
                        // missing method or a non-Int return, yields false.
                        try {
                            val manager =
                                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                            // checkOpNoThrow is called by reflection with the int op code, the
                            // process uid and the package name. Mode 0 is
                            // AppOpsManager.MODE_ALLOWED, so only that mode counts as allowed.
                            val mode = AppOpsManager::class.java
                                .getMethod(
                                    "checkOpNoThrow",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    String::class.java,
                                )
                                .invoke(manager, 10021, Process.myUid(), context.packageName) as Int
                            mode == 0
                        } catch (e: Exception) {
                            false
                        }
                    } else {
                        // Devices without the MIUI version property always report false.
                        false
                    }
                result.success(allowed)
            }
            else -> result.notImplemented()
        }
    }

    // ============================================================
    // ========== 2. 前台服务桥接 ==========
    // ============================================================

    private fun handleFgs(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "startService" -> {
                // A missing serviceTypes becomes an empty list and a missing title an empty
                // string; text may be null and is stored as an empty string below.
                val serviceTypes = call.argument<List<String>>("serviceTypes") ?: emptyList()
                val title = call.argument<String>("title") ?: ""
                val text = call.argument<String>("text")

                try {
                    val serviceIntent =
                        Intent(activity, AppForegroundService::class.java).apply {
                            action = "com.galnorex.game.ren.xing_liao.foreground.START"
                            // The list is copied into an ArrayList because putStringArrayListExtra
                            // needs that concrete type.
                            putStringArrayListExtra(
                                "service_types",
                                ArrayList(serviceTypes),
                            )
                            putExtra("title", title)
                            putExtra("text", text ?: "")
                        }
                    // From API 26 the service is started through startForegroundService; older
                    // versions use a plain startService with the same intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(activity, serviceIntent)
                    } else {
                        activity.startService(serviceIntent)
                    }
                    result.success(true)
                } catch (e: Exception) {
                    // Any exception from building or starting the service is replied as
                    // FGS_START_FAILED with the exception message.
                    result.error("FGS_START_FAILED", e.message, null)
                }
            }
            "stopService" -> {
                try {
                    // Stopping is sent as an intent with the STOP action through startService, not
                    // through stopService, so AppForegroundService receives it like any other
                    // start request.
                    val stopIntent =
                        Intent(activity, AppForegroundService::class.java).apply {
                            action = "com.galnorex.game.ren.xing_liao.foreground.STOP"
                        }
                    activity.startService(stopIntent)
                    result.success(true)
                } catch (e: Exception) {
                    result.error("FGS_STOP_FAILED", e.message, null)
                }
            }
            "isIgnoringBatteryOptimizations" -> {
                // Starts as true, so a failed PowerManager lookup reports battery optimization as
                // already ignored.
                var ignoring = true
                try {
                    val powerManager =
                        activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                    ignoring = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
                } catch (e: Exception) {
                }
                result.success(ignoring)
            }
            "requestIgnoreBatteryOptimization" -> {
                try {
                    // No NEW_TASK flag is added because the launch comes from the activity itself.
                    // If the request screen cannot be opened, the app details page is tried, and a
                    // second failure is swallowed.
                    activity.startActivity(
                        Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Uri.parse("package:${activity.packageName}"),
                        )
                    )
                } catch (e: Exception) {
                    try {
                        activity.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:${activity.packageName}"),
                            )
                        )
                    } catch (e1: Exception) {
                    }
                }
                // startActivity returns without waiting for the user, so this reads the state at
                // call time, before any choice made on the opened screen; a failed lookup again
                // answers true.
                val ignoring = try {
                    val powerManager =
                        activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                    powerManager.isIgnoringBatteryOptimizations(activity.packageName)
                } catch (e: Exception) {
                    true
                }
                result.success(ignoring)
            }
            else -> result.notImplemented()
        }
    }

    // ============================================================
    // ========== 3. 隐私保护(最近任务预览) ==========
    // ============================================================

    private fun handlePrivProtect(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "isSupported" -> {
                // TIRAMISU is API 33, so devices below it report false.
                result.success(
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU,
                )
            }
            "setHideRecentsPreview" -> {
                // A missing hide argument is read as true.
                val hide = call.argument<Boolean>("hide") ?: true
                // No reply is sent here: result is handed to UiTask along with hide, and the task
                // runs on the UI thread, so that task is left to answer.
                activity.runOnUiThread(UiTask(result, activity, hide, 2))
            }
            else -> result.notImplemented()
        }
    }

    // ============================================================
    // ========== 4. 原生语音通话桥接 ==========
    // ============================================================

    private fun handleVoipCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "init" -> {
                val application = activity.application
                // Locking on VoipCallKit makes concurrent init calls see one outcome. active is
                // set before on() is tried, so a failed or unsupported on() is never retried.
                // Every later init returns the cached supported flag until off clears it.
                val supported = synchronized(VoipCallKit) {
                    if (VoipCallKit.active) {
                        VoipCallKit.supported
                    } else {
                        VoipCallKit.active = true
                        val ok = try {
                            val code = CallKitManager.getInstance().on(application)
                            if (code == 0) {
                                // register is reached only when on() returned 0. The
                                // isFgsSupported probe is only logged, and a Throwable from it
                                // does not change ok.
                                CallKitManager.getInstance().register(VoipCallKit.eventHandler)
                                val fgsOn = try {
                                    CallKitManager.getInstance().isFgsSupported
                                } catch (t: Throwable) {
                                    false
                                }
                                Log.i(
                                    TAG, "on() = ERROR_NONE,已 register;isFgsSupported=$fgsOn"
                                )
                                true
                            } else {
                                Log.i(
                                    TAG,
                                    "on() = $code,当前系统不支持 VoIP Service Kit,整条链路 no-op"
                                )
                                false
                            }
                        } catch (t: Throwable) {
                            // Throwable, not just Exception, is caught, so Errors raised inside
                            // the kit also end as unsupported instead of escaping the channel
                            // call.
                            Log.w(TAG, "init 失败,按不支持处理: ${t.message}")
                            false
                        }
                        VoipCallKit.supported = ok
                        VoipCallKit.supported
                    }
                }
                result.success(supported)
            }

            "isFgsSupported" -> {
                // Queried directly and not gated by VoipCallKit.supported; any Throwable answers
                // false.
                val supported = try {
                    CallKitManager.getInstance().isFgsSupported
                } catch (t: Throwable) {
                    false
                }
                result.success(supported)
            }

            "flushPending" -> {
                // Always replies true, without reporting whether anything was drained.
                VoipCallKit.drainPendingOnConsumer()
                result.success(true)
            }

            "reportIncomingCall" -> {
                // A missing callId or userName becomes an empty string and callType becomes 0;
                // avatarUrl and msgId stay nullable and go to buildCall unchanged.
                val callId = call.argument<String>("callId") ?: ""
                val userName = call.argument<String>("userName") ?: ""
                val avatarUrl = call.argument<String>("avatarUrl")
                val callType = call.argument<Int>("callType") ?: 0
                val msgId = call.argument<String>("msgId")
                // Every report and update branch below has this shape. It replies false without
                // touching the kit unless init succeeded and off has not run since; otherwise it
                // replies true when the kit call returns and false when it throws.
                val ok = if (VoipCallKit.supported) {
                    try {
                        // The fixed numeric arguments differ from the outgoing branch (4 and 1
                        // here, 3 and 2 there) and are passed through unchanged.
                        val voipCall = VoipCallKit.buildCall(
                            callId,
                            userName,
                            avatarUrl,
                            callType,
                            4,
                            1,
                            msgId,
                        )
                        CallKitManager.getInstance()
                            .reportIncomingCall(voipCall, VoipCallListener("来电", callId, false))
                        Log.i(
                            TAG,
                            "reportIncomingCall callId=$callId type=$callType msgId=${msgId}"
                        )
                        true
                    } catch (t: Throwable) {
                        Log.w(TAG, "reportIncomingCall 失败: ${t.message}")
                        false
                    }
                } else {
                    false
                }
                result.success(ok)
            }

            "reportOutgoingCall" -> {
                val callId = call.argument<String>("callId") ?: ""
                val userName = call.argument<String>("userName") ?: ""
                val avatarUrl = call.argument<String>("avatarUrl")
                val callType = call.argument<Int>("callType") ?: 0
                val ok = if (VoipCallKit.supported) {
                    try {
                        // Outgoing calls never carry a msgId, so null is passed where the incoming
                        // branch passes msgId.
                        val voipCall = VoipCallKit.buildCall(
                            callId,
                            userName,
                            avatarUrl,
                            callType,
                            3,
                            2,
                            null,
                        )
                        CallKitManager.getInstance()
                            .reportOutgoingCall(voipCall, VoipCallListener("去电", callId, false))
                        Log.i(TAG, "reportOutgoingCall callId=$callId type=$callType")
                        true
                    } catch (t: Throwable) {
                        Log.w(TAG, "reportOutgoingCall 失败: ${t.message}")
                        false
                    }
                } else {
                    false
                }
                result.success(ok)
            }

            "updateCallState" -> {
                val callId = call.argument<String>("callId") ?: ""
                // callState is forwarded without validation; a missing value becomes 0.
                val callState = call.argument<Int>("callState") ?: 0
                val ok = if (VoipCallKit.supported) {
                    try {
                        CallKitManager.getInstance().updateCallState(callId, callState)
                        Log.i(TAG, "updateCallState callId=$callId state=$callState")
                        true
                    } catch (t: Throwable) {
                        Log.w(TAG, "updateCallState 失败: ${t.message}")
                        false
                    }
                } else {
                    false
                }
                result.success(ok)
            }

            "updateCallType" -> {
                val callId = call.argument<String>("callId") ?: ""
                val callType = call.argument<Int>("callType") ?: 0
                val ok = if (VoipCallKit.supported) {
                    try {
                        // Unlike the sibling branches, a successful type update is not logged;
                        // only failures are.
                        CallKitManager.getInstance().updateCallType(callId, callType)
                        true
                    } catch (t: Throwable) {
                        Log.w(TAG, "updateCallType 失败: ${t.message}")
                        false
                    }
                } else {
                    false
                }
                result.success(ok)
            }

            "reportError" -> {
                val callId = call.argument<String>("callId") ?: ""
                // A missing errorCode becomes 0 and a missing errorMessage an empty string, so the
                // kit always receives non-null values.
                val errorCode = call.argument<Int>("errorCode") ?: 0
                val errorMessage = call.argument<String>("errorMessage") ?: ""
                val ok = if (VoipCallKit.supported) {
                    try {
                        CallKitManager.getInstance().reportCallError(callId, errorCode, errorMessage)
                        Log.i(
                            TAG,
                            "reportCallError callId=$callId code=$errorCode msg=$errorMessage"
                        )
                        true
                    } catch (t: Throwable) {
                        Log.w(TAG, "reportCallError 失败: ${t.message}")
                        false
                    }
                } else {
                    false
                }
                result.success(ok)
            }

            "reportAudioRoute" -> {
                val callId = call.argument<String>("callId") ?: ""
                val speakerOn = call.argument<Boolean>("speakerOn") ?: false
                val ok = if (VoipCallKit.supported) {
                    // Example: speakerOn true sends route 8, while false or missing sends 1; the
                    // third argument is always 9.
                    val route = if (speakerOn) 8 else 1
                    try {
                        CallKitManager.getInstance()
                            .reportCallAudioRouteEvent(callId, route, 9)
                        Log.i(TAG, "reportAudioRoute callId=$callId speakerOn=$speakerOn")
                        true
                    } catch (t: Throwable) {
                        Log.w(TAG, "reportAudioRoute 失败: ${t.message}")
                        false
                    }
                } else {
                    false
                }
                result.success(ok)
            }

            "reportMute" -> {
                val callId = call.argument<String>("callId") ?: ""
                // A missing mute argument is read as false, which reports the call as unmuted.
                val mute = call.argument<Boolean>("mute") ?: false
                val ok = if (VoipCallKit.supported) {
                    try {
                        CallKitManager.getInstance().reportCallMuteEvent(callId, mute)
                        Log.i(TAG, "reportMute callId=$callId mute=$mute")
                        true
                    } catch (t: Throwable) {
                        Log.w(TAG, "reportMute 失败: ${t.message}")
                        false
                    }
                } else {
                    false
                }
                result.success(ok)
            }

            "off" -> {
                // off clears VoipCallKit.supported and active when the kit was on, so a later
                // init calls on() and register again. The reply is true even when off throws.
                if (VoipCallKit.supported) {
                    try {
                        CallKitManager.getInstance().off()
                        Log.i(TAG, "off() 已取消注册")
                    } catch (t: Throwable) {
                        Log.w(TAG, "off 失败: ${t.message}")
                    }
                    VoipCallKit.supported = false
                    VoipCallKit.active = false
                }
                result.success(true)
            }

            else -> result.notImplemented()
        }
    }

    // ============================================================
    // ========== 5. 基础设置桥接 ==========
    // ============================================================

    private fun handleXingLiaoBase(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getOaid" -> {
                result.success("")
            }

            "getAndroidId" -> {
                // Settings.Secure.getString may return null, and that null is sent to Dart as is.
                val androidId =
                    android.provider.Settings.Secure.getString(
                        context.contentResolver,
                        android.provider.Settings.Secure.ANDROID_ID,
                    )
                result.success(androidId)
            }

            "getChannel" -> {
                // channel stays null when HostChannelUtils throws, so the caller gets null rather
                // than an error.
                var channel: String? = null
                try {
                    channel = HostChannelUtils.getChannel(context.applicationContext)
                } catch (e: Exception) {
                }
                result.success(channel)
            }

            else -> result.notImplemented()
        }
    }

    // ============================================================
    // ========== 6. WebApp 桥接 ==========
    // ============================================================

    private fun handleWebApp(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "open" -> {
                // A missing or empty url replies INVALID_ARGS and returns before any other
                // argument is read.
                val url = call.argument<String>("url")
                if (url.isNullOrEmpty()) {
                    result.error("INVALID_ARGS", "url 不能为空", null)
                    return
                }
                try {
                    val title = call.argument<String>("title")
                    val mode = call.argument<String>("mode")
                    // The four toolbar flags default to true when absent; title and mode are
                    // passed on even when null.
                    val showBack = call.argument<Boolean>("showBack") ?: true
                    val showClose = call.argument<Boolean>("showClose") ?: true
                    val showRefresh = call.argument<Boolean>("showRefresh") ?: true
                    val showMore = call.argument<Boolean>("showMore") ?: true
                    HostChannelUtils.openWebView(
                        activity,
                        url,
                        title,
                        mode,
                        showBack,
                        showClose,
                        showRefresh,
                        showMore,
                    )
                    result.success(true)
                } catch (e: Exception) {
                    // Any exception from openWebView is replied as OPEN_FAILED, so success is only
                    // sent after it returns.
                    result.error("OPEN_FAILED", e.message, null)
                }
            }

            "close" -> {
                // close and showNative each post a CallKitTaskRunnable with a different code (3
                // and 2) to the main handler and reply true at once, before the posted task runs.
                UiHandlerHolder.mainHandler.post(CallKitTaskRunnable(3))
                result.success(true)
            }

            "showNative" -> {
                UiHandlerHolder.mainHandler.post(CallKitTaskRunnable(2))
                result.success(true)
            }

            "showToast" -> {
                // An empty or missing message is dropped without posting anything, but the call
                // still replies true.
                val message = call.argument<String>("message") ?: ""
                if (message.isNotEmpty()) {
                    UiHandlerHolder.mainHandler.post(MessageRunnable(message, 2))
                }
                result.success(true)
            }

            "evalJs" -> {
                // Script source goes through the same MessageRunnable as toasts and is told apart
                // by the second argument (1 here, 2 for toasts); empty source is skipped.
                val source = call.argument<String>("source")
                if (!source.isNullOrEmpty()) {
                    UiHandlerHolder.mainHandler.post(MessageRunnable(source, 1))
                }
                result.success(true)
            }

            "showFlutter" -> {
                // No reply is sent here: result is wrapped in ResultReplyCallback and passed to
                // the posted runnable, which is left to answer.
                UiHandlerHolder.mainHandler.post(ShowFlutterRunnable(0, ResultReplyCallback(result, 0)))
            }

            "setLoading" -> {
                // A missing visible argument is read as false, so the loading view is hidden.
                val visible = call.argument<Boolean>("visible") ?: false
                UiHandlerHolder.mainHandler.post(VisibilityRunnable(visible))
                result.success(true)
            }

            else -> result.notImplemented()
        }
    }

    // ============================================================
    // ========== 7. 文件保存桥接 ==========
    // ============================================================

    private fun handleFileSaver(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "saveFile" -> {
                // Only one save may be in flight because the activity holds a single
                // pendingResult; a second call while one is waiting gets SAVE_IN_PROGRESS.
                val existing = activity.pendingResult
                if (existing != null) {
                    result.error("SAVE_IN_PROGRESS", "已有一个文件保存请求", null)
                    return
                }

                // mimeType defaults to application/octet-stream. path and fileName must be
                // non-blank, so a value such as three spaces fails with INVALID_ARGS.
                val path = call.argument<String>("path")
                val fileName = call.argument<String>("fileName")
                val mimeType =
                    call.argument<String>("mimeType") ?: "application/octet-stream"

                if (path.isNullOrBlank() || fileName.isNullOrBlank()) {
                    result.error("INVALID_ARGS", "path/fileName 不能为空", null)
                    return
                }

                // ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE asks the system document picker
                // for a new writable target; EXTRA_TITLE only suggests the file name.
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = mimeType
                    putExtra(Intent.EXTRA_TITLE, fileName)
                }
                try {
                    // pendingResult and pendingFilePath are set before the picker starts so the
                    // activity can match the returned safRequestCode to them. On success nothing
                    // is replied here; the parked result is answered later.
                    activity.pendingResult = result
                    activity.pendingFilePath = path
                    activity.startActivityForResult(
                        intent,
                        activity.safRequestCode
                    )
                } catch (e: Exception) {
                    // Both fields are cleared on failure; otherwise the check above would reject
                    // every later saveFile as already in progress.
                    activity.pendingResult = null
                    activity.pendingFilePath = null
                    result.error("SAF_UNAVAILABLE", e.message, null)
                }
            }

            else -> result.notImplemented()
        }
    }

    // ============================================================
    // ========== 8. OpenInstall 桥接 ==========
    // ============================================================

    private fun handleOpenInstall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "init" -> {
                try {
                    // preInit receives the application context, not the activity, so the call
                    // holds no reference to this activity.
                    OpenInstall.preInit(activity.applicationContext)
                    result.success(true)
                } catch (e: Exception) {
                    result.error("OPENINSTALL_INIT_FAILED", e.message, null)
                }
            }

            "getLastWakeUp" -> {
                // Replies whatever the activity currently holds in channelArguments, without
                // calling OpenInstall.
                val pendingResult = activity.channelArguments
                result.success(pendingResult)
            }

            "getInstall" -> {
                try {
                    // The result is handed to InstallResultListener, which is responsible for replying.
                    // success is only avoided here, not called.
                    OpenInstall.getInstallData(InstallResultListener(activity, result, 20, false))
                } catch (e: Exception) {
                    // Only an exception thrown synchronously by getInstallData or by building the
                    // listener lands here.
                    result.error(
                        "OPENINSTALL_GET_INSTALL_FAILED",
                        e.message,
                        null
                    )
                }
            }

            "reportRegister" -> {
                try {
                    // The reply is true as soon as reportRegister returns without throwing.
                    OpenInstall.reportRegister()
                    result.success(true)
                } catch (e: Exception) {
                    result.error("OPENINSTALL_REPORT_REGISTER_FAILED", e.message, null)
                }
            }

            else -> result.notImplemented()
        }
    }

    // ============================================================
    // ========== 9. Juliang 桥接 ==========
    // ============================================================

    private fun handleJuliang(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "init" -> {
                try {
                    // A missing enableOaid is read as false, and the reply is whatever
                    // CallKitBridge.initialize returns.
                    val enableOaid = call.argument<Boolean>("enableOaid") ?: false
                    result.success(CallKitBridge.initialize(activity, enableOaid))
                } catch (e: Exception) {
                    result.error("JULIANG_INIT_FAILED", e.message, null)
                }
            }

            else -> result.notImplemented()
        }
    }

    // ============================================================
    // ========== 悬浮窗桥接 (float_window) ==========
    // ============================================================

    private fun handleFloatWindow(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {

            "canDrawOverlays" -> {
                // Reports the overlay permission as it stands right now; the system settings own
                // the value.
                result.success(Settings.canDrawOverlays(context))
            }

            "requestOverlayPermission" -> {
                try {
                    // Opens the overlay permission screen for this package. A reply of true only
                    // means the screen was launched, not that permission was granted.
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:${context.packageName}")
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                    result.success(true)
                } catch (e: Exception) {
                    result.error("OVERLAY_PERMISSION_FAILED", e.message, null)
                }
            }

            "show" -> {
                // Arguments that are not a map, including null, are treated as an empty map, so
                // applyArgs always gets a map.
                val args = call.arguments as? Map<*, *> ?: emptyMap<String, Any>()
                // The tap listener is built before the permission check but installed only when
                // overlays are allowed. Without permission nothing is shown, and the call still
                // replies true.
                val onTap = BringAppToFront(2, context)
                if (Settings.canDrawOverlays(context)) {
                    // Any existing window is dismissed first, so at most one overlay is attached
                    // before the shared fields are overwritten.
                    FloatOverlayManager.dismissWindow()
                    FloatOverlayManager.floatListener = onTap
                    val applicationContext = context.applicationContext
                    // Example: 1080 px wide at density 3.0 gives 1080 / 375 = 2.88, below 3.0, so
                    // 2.88 is kept; 1440 px at density 3.5 gives 3.84, capped to 3.5. The scale is
                    // set before applyArgs and before every dpToPx call below.
                    val displayMetrics = applicationContext.resources.displayMetrics
                    // 以 375 宽为基准缩放,且不超过屏幕密度
                    FloatOverlayManager.densityScale =
                        (displayMetrics.widthPixels / 375.0f).coerceAtMost(displayMetrics.density)
                    FloatOverlayManager.applyArgs(args)
                    val windowManager =
                        applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    FloatOverlayManager.windowManager = windowManager
                    // The layout uses the application context and the shared drag touch listener;
                    // released is cleared and showing is set before buildLayout fills the layout.
                    val layout = FrameLayout(applicationContext)
                    layout.setOnTouchListener(FloatOverlayManager.dragTouchListener)
                    FloatOverlayManager.floatLayout = layout
                    FloatOverlayManager.released = false
                    FloatOverlayManager.showing = true
                    FloatOverlayManager.buildLayout(applicationContext, layout)
                    val screenWidth = applicationContext.resources.displayMetrics.widthPixels
                    // Width and height come from wDesign and hDesign as set by applyArgs just
                    // above.
                    val width = FloatOverlayManager.dpToPx(FloatOverlayManager.wDesign)
                    val height = FloatOverlayManager.dpToPx(FloatOverlayManager.hDesign)
                    // Example: on a 1080 px screen where the width is 300 px and 12 dp converts to
                    // 36 px, x = 1080 - 300 - 36 = 744, which leaves the window 12 dp from the
                    // right edge.
                    val x = screenWidth - FloatOverlayManager.dpToPx(FloatOverlayManager.wDesign) -
                        FloatOverlayManager.dpToPx(12.0f)
                    // getIdentifier returns 0 when the dimen resource is missing, and then 24 dp
                    // is used as the status bar height.
                    val statusBarId = applicationContext.resources
                        .getIdentifier("status_bar_height", "dimen", "android")
                    val statusBarHeight = if (statusBarId > 0) {
                        applicationContext.resources.getDimensionPixelSize(statusBarId)
                    } else {
                        FloatOverlayManager.dpToPx(24.0f)
                    }
                    // The window starts 50 dp below the status bar, at the x computed above.
                    val params = FloatOverlayManager.createWindowParams(
                        width,
                        height,
                        x,
                        FloatOverlayManager.dpToPx(50.0f) + statusBarHeight,
                    )
                    FloatOverlayManager.floatParams = params
                    try {
                        // If addView throws, the half-built state is dismissed and the call
                        // replies true, then returns so that the success below is not sent a
                        // second time.
                        windowManager.addView(layout, params)
                    } catch (e: Exception) {
                        FloatOverlayManager.dismissWindow()
                        result.success(true)
                        return
                    }
                    // The avatar is loaded only after the view is attached, and only when
                    // applyArgs left a non-null URL; refreshContent then draws the current fields.
                    val avatarUrl = FloatOverlayManager.avatarUrl
                    if (avatarUrl != null) {
                        BitmapLoader.loadBitmap(avatarUrl, DefaultListener(0))
                    }
                    FloatOverlayManager.refreshContent()
                }
                result.success(true)
            }

            "update" -> {
                // update acts only when a layout exists from an earlier show; otherwise it replies
                // true and changes nothing.
                val args = call.arguments as? Map<*, *> ?: emptyMap<String, Any>()
                if (FloatOverlayManager.floatLayout != null) {
                    // The old URL is kept so the avatar is reloaded only when applyArgs changed
                    // it, compared by string equality.
                    val previousAvatarUrl = FloatOverlayManager.avatarUrl
                    FloatOverlayManager.applyArgs(args)
                    // When released is set, the new arguments are still stored, but no view is
                    // rebound or refreshed.
                    if (!FloatOverlayManager.released) {
                        if (FloatOverlayManager.mediaType == "video") {
                            FloatOverlayManager.bindVideoView()
                            // Example: remoteUid -1 shows the cover; remoteUid 5 with floatMasked
                            // false hides it; remoteUid 5 with floatMasked true shows it again.
                            val showIcon =
                                !(FloatOverlayManager.remoteUid >= 0 && !FloatOverlayManager.floatMasked)
                            FloatOverlayManager.videoCover?.visibility =
                                if (showIcon) View.VISIBLE else View.GONE
                            FloatOverlayManager.refreshVideoState()
                        } else {
                            // Any mediaType other than video, including null, uses the audio view.
                            FloatOverlayManager.bindAudioView()
                            FloatOverlayManager.refreshAudioState()
                        }
                        if (FloatOverlayManager.avatarUrl != previousAvatarUrl) {
                            val avatarUrl = FloatOverlayManager.avatarUrl
                            if (avatarUrl != null) {
                                BitmapLoader.loadBitmap(avatarUrl, DefaultListener(0))
                            }
                        }
                        FloatOverlayManager.refreshContent()
                        FloatOverlayManager.refreshLayout()
                    }
                }
                result.success(true)
            }

            "hide" -> {
                // Safe to call when no window exists: it goes straight to dismissWindow and always
                // replies true.
                FloatOverlayManager.dismissWindow()
                result.success(true)
            }

            else -> result.notImplemented()
        }
    }
}
