/*
 * Starts the CallKit launcher once and receives its callbacks, turning each action a user takes on
 * the system call UI into a named event sent through VoipCallKit.postEvent. Every event map
 * carries callId, plus fields specific to the action. initialize is synchronized and flagged, so
 * only the first successful call starts the launcher. A failure leaves the flag false, so a later
 * call tries again.
 */
package app.bridge3

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Log
import callkit.CallKitLauncher
import callkitconfig.CallKitOptions
import com.dalromex.service.CallKitCallBack

/**
 * CallKit 初始化与响应回调的承载对象。
 *  - [initialize]：以 Activity 启动 CallKit，只初始化一次；调用失败时返回 false。
 *  - 实现 [CallKitCallBack]，把用户点「接听/拒绝/挂断」等回调翻译成
 *    结构化事件经 [VoipCallKit.postEvent] 投递（onAnswer / onReject / onDisconnect 等）。
 */
object CallKitBridge : CallKitCallBack {

  private const val TAG = "VoipCallKit"

  /**
   * Set only after CallKitLauncher.start returns without throwing.
   */
  @Volatile
  private var initialized = false

  /** 以 Activity 上下文初始化 CallKit；只初始化一次。 */
  @Synchronized
  fun initialize(activity: Activity, debug: Boolean): Boolean {
    if (initialized) return true
    // runCatching turns any exception from the launcher into a false result.
    return runCatching {
      // Taken from the app's manifest debuggable flag, separately from the caller's debug
      // argument, which goes into flag.
      val debuggable = (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
      CallKitLauncher.start(
        activity,
        CallKitOptions().apply {
          this.debuggable = debuggable
          this.flag = debug
        },
        activity,
      )
      initialized = true
      true
    }.getOrDefault(false)
  }

  // ================= [CallKitCallBack] 用户系统来电交互回调 =================

  override fun onCallKitEvent(eventType: Int, extras: Bundle?) {
    // Only logged; no event is posted for generic CallKit events.
    Log.i(TAG, "← onCallKitEvent event=$eventType extras=$extras")
  }

  override fun answerCall(callId: String) {
    Log.i(TAG, "← answerCall callId=$callId")
    VoipCallKit.postEvent("onAnswer", mapOf("callId" to callId))
  }

  /**
   * Both answer callbacks post "onAnswer", and only this one adds callType, so listeners must
   * treat that key as optional.
   */
  override fun answerCallWithType(callId: String, callType: Int) {
    Log.i(TAG, "← answerCallWithType callId=$callId type=$callType")
    VoipCallKit.postEvent("onAnswer", mapOf("callId" to callId, "callType" to callType))
  }

  override fun rejectCall(callId: String) {
    Log.i(TAG, "← rejectCall callId=$callId")
    VoipCallKit.postEvent("onReject", mapOf("callId" to callId))
  }

  override fun disconnectCall(callId: String) {
    Log.i(TAG, "← disconnectCall callId=$callId")
    VoipCallKit.postEvent("onDisconnect", mapOf("callId" to callId))
  }

  override fun changeAudioRoute(callId: String, routeType: Int) {
    Log.i(TAG, "← changeAudioRoute callId=$callId route=$routeType")
    VoipCallKit.postEvent("onChangeAudioRoute", mapOf("callId" to callId, "route" to routeType))
  }

  override fun mute(callId: String, isMute: Boolean) {
    Log.i(TAG, "← mute callId=$callId mute=$isMute")
    VoipCallKit.postEvent("onMute", mapOf("callId" to callId, "mute" to isMute))
  }

  override fun changeCallType(callId: String, callType: Int) {
    Log.i(TAG, "← changeCallType callId=$callId type=$callType")
    VoipCallKit.postEvent("onChangeCallType", mapOf("callId" to callId, "callType" to callType))
  }
}
