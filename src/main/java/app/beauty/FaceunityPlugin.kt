/*
 * Bridges a Flutter method channel to the face-effects render kit, the preview texture, video
 * recording and device scoring. onAttachedToEngine registers the channel and stores the context
 * and texture registry that later calls use. onMethodCall offers each call to four lazily built
 * handlers in turn, then falls back to its own cases. setupRenderKit scores the device unless a
 * level is cached, stores it in preferences and BeautySetup, sets up the native library and starts
 * orientation updates; destoryRenderKit detaches the sensor listener. startVideoRecording does
 * nothing until appContext is set, which createPreviewTexture does.
 */
package app.beauty

import actions.PluginAction
import android.content.Context
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.support.v4.media.session.a_2
import android.text.TextUtils
import android.util.Log
import app.logging.KitUtils
import app.logging.LogLevel
import appcontext.ApplicationHolder
import app.bridge2.ComponentBridge
import app.bridge2.OrientationCallback
import app.bridge3.CallKitTaskRunnable
import com.faceunity.wrapper.faceunity
import cpu.CpuScorer
import cpu.DeviceInfo
import cpu.VendorCpuScorer
import devices.KnownDevices
import app.dispatch.DispatchRunnable
import encoder.MediaAudioEncoder
import encoder.MediaVideoEncoder
import media.capture.MuxerWrapper
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding as EngineBinding
import io.flutter.embedding.engine.plugins.FlutterPlugin as EnginePlugin
import app.support.FontFileUtils
import app.beauty2.BeautyHandler
import app.beauty2.BeautyPlugin
import app.beauty2.MakeupHandler
import app.beauty2.StickerHandler
import io.flutter.plugin.common.EventChannel
import io.flutter.view.TextureRegistry
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.flutter.plugin.common.MethodChannel as ChannelHandle
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import com.faceunity.core.model.prop.PropContainer
import app.beauty2.VideoRecorder
import com.faceunity.core.faceunity.FURenderKit as BeautyEffectEngine
import render.GlContextHolder
import app.kit.KitHost
import io.flutter.plugin.common.MethodChannel.Result as FlutterResult
import sdkcontrol.SdkBridge
import app.util.startHandlerThread
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Faceunity 美颜 Flutter 插件。 */
class FaceunityPlugin : EnginePlugin, MethodCallHandler {

    /** 设置特效开关（同步到所有美颜模块） */
    fun setEffectsEnabled(enabled: Boolean) {
        // The global flag is what BeautySetup.applyFaceShape and applySkinBeauty pass to setEnable
        // when they next build parameters; the lines below switch modules already installed on
        // each handler's render kit, skipping any that are null.
        BeautySetup.effectsEnabled = enabled
        val beauty = (beautyHandler.value.context as BeautyEffectEngine).beautyModule
        if (beauty != null) beauty.also { beauty.setEnable(enabled) }
        // 美妆模块
        val makeup = (makeupHandler.value.context as BeautyEffectEngine).makeupModule
        if (makeup != null) makeup.also { makeup.setEnable(enabled) }
        // 贴纸模块
        val sticker = (stickerHandler.value.context as BeautyEffectEngine).stickerModule
        if (sticker != null) sticker.also { sticker.setEnable(enabled) }
        // 道具容器中的所有道具
        val avatarProps = (avatarHandler.value.context as BeautyEffectEngine).propContainer.value
        val props = (avatarProps as PropContainer).getAllProps()
        props.forEach { it.setEnabled(enabled) }
    }

    /**
     * Both lateinit fields are set in onAttachedToEngine; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var textureRegistry: TextureRegistry
    private var previewTexture: TextureRegistry.SurfaceTextureEntry? = null

    /**
     * Handlers are built on first access to value; onMethodCall checks them in order, so one call
     * may construct several before a match.
     */
    private val beautyHandler = lazy {
        BeautyPlugin()
    }
    private val avatarHandler = lazy {
        StickerHandler()
    }
    private val makeupHandler = lazy {
        MakeupHandler()
    }
    private val stickerHandler = lazy {
        BeautyHandler()
    }
    /**
     * Shared by setupRenderKit, which registers it and stores the sensor manager on it, and
     * destoryRenderKit, which unregisters it and clears those fields.
     */
    private val sensorHandler = lazy {
        OrientationListener()
    }

    override fun onDetachedFromEngine(binding: EngineBinding) {
    }

    override fun onAttachedToEngine(flutterPluginBinding: EngineBinding) {
        ChannelHandle(flutterPluginBinding.binaryMessenger, "faceunity_plugin").setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
        textureRegistry = flutterPluginBinding.textureRegistry

        EventChannel(flutterPluginBinding.binaryMessenger, "faceunity_plugin/record_events")
            .setStreamHandler(RecordStreamHandler(1))
    }

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling others launched in this
     * scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        Log.i(
            "FaceunityPlugin",
            "onMethodCall: " + call.method + ", arguments: " + call.arguments
        )

        // A method name claimed by more than one handler goes to the first in this order: beauty,
        // makeup, avatar, sticker. Only unclaimed names reach the plugin's own cases, and unknown
        // ones get notImplemented.
        when {
            beautyHandler.value.getMethodHandlers().containsKey(call.method) -> {
                beautyHandler.value.onMethodCall(call, result as FlutterResult)
                return
            }
            makeupHandler.value.getMethodHandlers().containsKey(call.method) -> {
                makeupHandler.value.onMethodCall(call, result as FlutterResult)
                return
            }
            avatarHandler.value.getMethodHandlers().containsKey(call.method) -> {
                avatarHandler.value.onMethodCall(call, result as FlutterResult)
                return
            }
            stickerHandler.value.getMethodHandlers().containsKey(call.method) -> {
                stickerHandler.value.onMethodCall(call, result as FlutterResult)
                return
            }
            else -> {
                when (call.method) {
                    "getPlatformVersion" ->
                        (result as FlutterResult).success("Android ${Build.VERSION.RELEASE}")

                    "setupRenderKit" -> {
                        val successAction = PluginAction(9)
                        KitUtils.logLevel = LogLevel.DEBUG
                        // -100 is both the default and the not-yet-scored sentinel; any stored
                        // value above it skips detection, e.g. a stored 3 goes straight to
                        // devicePerformanceLevel.
                        var level = ApplicationHolder.get().getSharedPreferences("device_level", Context.MODE_PRIVATE)
                            .getInt("device_level", -100)
                        if (level <= -100) {
                            val deviceName = Build.MODEL ?: ""
                            Log.d("FuDeviceUtils", "deviceName: $deviceName")
                            // Only the first entry of KnownDevices.models is compared; a match
                            // gives level 1 without benchmarking and is not saved, so the check
                            // repeats on each setup.
                            level = if (KnownDevices.models[0] == deviceName) 1 else -100
                            if (level <= -100) {
                                // 取 /proc/cpuinfo 最后一行的 Hardware 作为 CPU 名称
                                val hardware = try {
                                    val reader = BufferedReader(FileReader("/proc/cpuinfo"))
                                    var lastLine = ""
                                    try {
                                        while (true) {
                                            val line = reader.readLine() ?: break
                                            lastLine = line
                                        }
                                    } finally {
                                        reader.close()
                                    }
                                    if (lastLine.contains("Hardware")) {
                                        lastLine.split(":\\s+".toRegex(), 2)[1]
                                    } else {
                                        Build.HARDWARE
                                    }
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                    Build.HARDWARE
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    Build.HARDWARE
                                }
                                DeviceInfo.cpuName = hardware
                                // An empty name keeps VendorCpuScorer(0). qcom or Qualcomm is
                                // tested first and selects VendorCpuScorer(2), so a name with both
                                // qcom and MT still gets 2; otherwise MT selects
                                // VendorCpuScorer(1).
                                var scorer: CpuScorer = VendorCpuScorer(0)
                                if (!TextUtils.isEmpty(hardware)) {
                                    if (!hardware.contains("qcom") && !hardware.contains("Qualcomm")) {
                                        if (hardware.contains("MT")) {
                                            scorer = VendorCpuScorer(1)
                                        }
                                    } else {
                                        scorer = VendorCpuScorer(2)
                                    }
                                }
                                val cpuScore = scorer.score(hardware) * 0.6
                                FontFileUtils.instance().onCreate()
                                // The one-slot array is passed with the latch to DispatchRunnable.
                                // The wait lasts at most 200 ms, and an unwritten slot keeps its
                                // initial 0.0, so the total then rests on the CPU part alone: a
                                // CPU score of 100 gives 60.0 overall.
                                val gpuScore = DoubleArray(1)
                                val latch = CountDownLatch(1)
                                FontFileUtils.instance().post(DispatchRunnable(29, latch, gpuScore))
                                try {
                                    latch.await(200L, TimeUnit.MILLISECONDS)
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                                // Created under the class lock if absent, then released once the
                                // GPU wait is over.
                                if (GlContextHolder.instance == null) {
                                    synchronized(GlContextHolder::class.java) {
                                        if (GlContextHolder.instance == null) {
                                            GlContextHolder.instance = GlContextHolder(0, false)
                                        }
                                    }
                                }
                                GlContextHolder.instance!!.release()
                                // CPU 占 60%、GPU 占 40% 的综合评分
                                val score = gpuScore[0] * 0.4 + cpuScore
                                // Score to level: above 85 gives 4, above 78 gives 3, above 69
                                // gives 2, above 64 gives 1, else -1. Examples: 90 → 4, 80 → 3, 70
                                // → 2, 66 → 1, 60 → -1; exactly 69.0 is not above 69, so it yields
                                // 1.
                                var performance = 2
                                val basicLevel = if (score > 64.0) 1 else -1
                                if (!(score > 69.0)) {
                                    performance = basicLevel
                                }
                                if (score > 78.0) {
                                    performance = 3
                                }
                                level = if (score > 85.0) 4 else performance
                                // Only a benchmarked level is persisted; clearing this preference
                                // forces a new benchmark on the next setup.
                                ApplicationHolder.get().getSharedPreferences("device_level", Context.MODE_PRIVATE).edit()
                                    .putInt("device_level", level).apply()
                                KitUtils.logDebug(
                                    "FuDeviceUtils",
                                    "CPUName: " + DeviceInfo.cpuName + " GPUName: " + DeviceInfo.gpuName +
                                        " score: " + score + " level: " + level
                                )
                            }
                        }
                        // BeautySetup.applyFaceShape reads this and picks the stronger parameter
                        // modes only above 1, so levels -1 and 1 keep the defaults.
                        BeautySetup.devicePerformanceLevel = level

                        val auth = a_2.a()
                        val operateCallback = ComponentBridge(17, successAction)
                        KitHost.listener = operateCallback
                        val initResult = faceunity.fuIsLibraryInit()
                        KitUtils.logDebug(
                            "KIT_SDKController",
                            "fuIsLibraryInit  res:$initResult  return:${initResult == 1}"
                        )
                        // A result of 1 is treated as already initialised: fuSetup is skipped and
                        // success goes straight to the bridge.
                        if (initResult == 1) {
                            operateCallback.onSuccess(200, "setup")
                        } else {
                            val version = faceunity.fuGetVersion()
                            KitUtils.logDebug("KIT_SDKController", "fuGetVersion  res:$version  ")
                            KitUtils.logInfo("KIT_SDKController", "fuSetup    auth:1253")
                            // fuSetup returning 0 counts as failure: it is reported if a listener
                            // is installed, then SdkBridge is released. Any other value reports
                            // success through KitHost.listener.
                            if (faceunity.fuSetup(ByteArray(0), auth) == 0) {
                                if (KitHost.listener != null) {
                                    ComponentBridge.onFail(10000, "setup failed")
                                }
                                SdkBridge.release()
                            } else {
                                KitHost.listener?.onSuccess(200, "setup success")
                            }
                        }

                        // 注册方向传感器
                        val orientationListener = sensorHandler.value
                        // Sensor registration runs on every setup, whatever fuSetup returned;
                        // keeping the manager on the listener lets destoryRenderKit unregister it.
                        val changeListener = OrientationCallback()
                        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                        orientationListener.sensorManager = manager
                        manager.registerListener(orientationListener, manager.getDefaultSensor(1), 3)
                        // The channel result is success(null) even when setup failed; that outcome
                        // travels only through the listener.
                        orientationListener.callback = changeListener
                        (result as FlutterResult).success(null)
                    }

                    "destoryRenderKit" -> {
                        // With sensorManager nulled, a second destroy leaves the sensor untouched.
                        val orientationListener = sensorHandler.value
                        orientationListener.sensorManager?.unregisterListener(orientationListener)
                        orientationListener.sensorManager = null
                        orientationListener.callback = null
                        FontFileUtils.instance().post(CallKitTaskRunnable(6))
                        FontFileUtils.instance().destroy()
                        (result as FlutterResult).success(null)
                    }

                    "disposePreviewTexture" -> {
                        // Recorder state is released before the texture entry that
                        // BeautyPreviewRecorder.previewTexture points at; nulling the field makes
                        // a repeated dispose skip the texture.
                        BeautyPreviewRecorder.release()
                        previewTexture?.release()
                        previewTexture = null
                        (result as FlutterResult).success(null)
                    }

                    "devicePerformanceLevel" -> {
                        // Value from the last setupRenderKit, or BeautySetup's default 2 before it
                        // runs.
                        val level = BeautySetup.devicePerformanceLevel
                        (result as FlutterResult).success(level)
                    }

                    "restrictedSkinParams" -> {
                        // Reading and parsing run on the IO dispatcher; the loader answers the
                        // result itself.
                        coroutineScope.launch(Dispatchers.IO) {
                            // Load restricted skin parameters from device blacklist
                            RestrictedSkinParamsLoader(result as FlutterResult).load()
                        }
                    }

                    "turnOnEffects" -> {
                        // 开启特效：全局特效开关 + 各模块开关
                        setEffectsEnabled(true)
                        (result as FlutterResult).success(null)
                    }

                    "turnOffEffects" -> {
                        // 关闭特效（返回原图）：全局特效开关 + 各模块开关
                        setEffectsEnabled(false)
                        (result as FlutterResult).success(null)
                    }

                    "createPreviewTexture" -> {
                        // The new entry is stored first, then recorder state and the old entry are
                        // released, then the recorder gets the new SurfaceTexture; repeated calls
                        // leave only the newest entry alive.
                        val texEntry = textureRegistry.createSurfaceTexture()
                        val oldTexture = previewTexture
                        previewTexture = texEntry
                        val texture = texEntry.surfaceTexture()

                        // Initialize preview recorder
                        BeautyPreviewRecorder.appContext = context.applicationContext
                        BeautyPreviewRecorder.release()
                        oldTexture?.release()
                        BeautyPreviewRecorder.previewTexture = texture
                        // Each call starts a new BeautyPreviewGL thread and hands the recorder a
                        // Handler on its looper.
                        val thread = startHandlerThread("BeautyPreviewGL")
                        BeautyPreviewRecorder.glThread = thread
                        BeautyPreviewRecorder.glHandler = Handler(thread.looper)

                        val textureId = texEntry.id()
                        val textureResult = result as FlutterResult
                        textureResult.success(textureId)
                    }

                    "startVideoRecording" -> {
                        // Three guards end the call silently: no app context, an output width or
                        // height of 0 (the only case that logs), or a recorder already present.
                        // The result is success(null) in every case, an IOException during start
                        // included.
                        val appContext = BeautyPreviewRecorder.appContext
                        if (appContext != null) {
                            if (BeautyPreviewRecorder.outputWidth != 0 && BeautyPreviewRecorder.outputHeight != 0) {
                                if (BeautyPreviewRecorder.recorder == null) {
                                    val file = File(
                                        appContext.cacheDir,
                                        "video_verify_" + System.currentTimeMillis() + ".mp4"
                                    )
                                    val recorder = VideoRecorder(BeautyPreviewRecorder.recordListener)
                                    BeautyPreviewRecorder.recorder = recorder
                                    val callback = BeautyPreviewRecorder.recordCallback
                                    val width = BeautyPreviewRecorder.outputWidth
                                    val height = BeautyPreviewRecorder.outputHeight
                                    if (recorder.recording) {
                                        Log.e(
                                            "Video_RecordHelper",
                                            "startRecording failed ,VideoRecordHelper has  Recording now"
                                        )
                                    } else {
                                        recorder.recording = true
                                        recorder.callback = callback
                                        recorder.stopRequested = false
                                        recorder.startTime = 0L
                                        try {
                                            recorder.outputFile = file
                                            recorder.muxer = MuxerWrapper(file.absolutePath)
                                            recorder.encoderLatch = CountDownLatch(2)
                                            // Sizes are rounded down to even: 721 shr 1 is 360,
                                            // shl 1 gives 720; even values pass unchanged.
                                            MediaVideoEncoder(
                                                recorder.muxer,
                                                recorder.encoderListener,
                                                width shr 1 shl 1,
                                                height shr 1 shl 1
                                            )
                                            val audioEncoder = MediaAudioEncoder(recorder.muxer, recorder.encoderListener)
                                            audioEncoder.tag = "Video_MediaAudioEncoder"
                                            audioEncoder.stateCallback = null
                                            // Both encoders are prepared before either starts,
                                            // each reached through the muxer and skipped if that
                                            // field is null.
                                            val preparingMuxer = recorder.muxer
                                            preparingMuxer.videoEncoder?.prepare()
                                            preparingMuxer.audioEncoder?.prepare()
                                            val startingMuxer = recorder.muxer
                                            startingMuxer.started = false
                                            startingMuxer.videoEncoder?.startRecording()
                                            startingMuxer.audioEncoder?.startRecording()
                                        } catch (e: IOException) {
                                            // Clearing the flag and the shared slot lets the next
                                            // startVideoRecording build a fresh recorder.
                                            e.printStackTrace()
                                            recorder.recording = false
                                            BeautyPreviewRecorder.recorder = null
                                        }
                                    }
                                }
                            } else {
                                Log.w("BeautyPreviewRecorder", "startRecording ignored: \u5c1a\u65e0\u9884\u89c8\u5e27")
                            }
                        }
                        (result as FlutterResult).success(null)
                    }

                    "stopVideoRecording" -> {
                        // Does nothing when no recorder exists; the result is success(null) either
                        // way.
                        BeautyPreviewRecorder.recorder?.stop()
                        (result as FlutterResult).success(null)
                    }

                    "isNPUSupported" -> {
                        // 不支持 NPU，固定返回 false
                        (result as FlutterResult).success(false)
                    }

                    else -> (result as FlutterResult).notImplemented()
                }
            }
        }
    }
}
