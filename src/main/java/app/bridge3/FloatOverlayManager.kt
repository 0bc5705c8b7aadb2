/*
 * Keeps one system overlay window for an ongoing call, with all state held in the singleton's
 * fields. Callers pass call data to updateFromArgs, then show() removes any leftover window,
 * creates a draggable FrameLayout, lets the builder (such as buildLayout) fill it, and adds it
 * with overlay params. Video mode draws the remote stream into a TextureView, which is bound only
 * when surfaceReady, engineHandle and remoteUid are all valid. Audio mode shows a timer and a
 * pulsing avatar glow. timerTask refreshes the duration every second, and dismissWindow stops it,
 * unbinds video, removes the window and clears every cached reference.
 */
package app.bridge3

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.agora.rtc.rawdata.base.RemoteVideoBinder
import kotlin.math.roundToInt
import registrar.BringAppToFront

/**
 * 悬浮窗（通话中画中画）管理器。
 * 负责系统悬浮窗的创建、更新、销毁和 UI 构建。
 */
object FloatOverlayManager {
    /**
     * Main-looper handler, so timer ticks update view text on the UI thread.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * show() returns null while this is null, and dismissWindow clears it, so it must be set again
     * before each new show().
     */
    var windowManager: WindowManager? = null
    var floatLayout: FrameLayout? = null
    var floatParams: WindowManager.LayoutParams? = null
    var avatarUrl: String? = null
    var mediaType: String = "video"
    var callStatus: String = "connected"
    var connectedAtMillis: Long = 0L
    /**
     * -1 means no remote user: buildLayout then shows the cover and updateRemoteVideo unbinds.
     */
    var remoteUid: Int = -1
    /**
     * Value returned by nativeSetupRemoteVideo and passed back to nativeRemoveRemoteVideo; 0 when
     * nothing is bound.
     */
    var remoteVideoHandle: Long = 0L
    /**
     * Uid currently bound into videoView; compared with remoteUid so a rebind happens only when
     * the uid changes.
     */
    var boundRemoteUid: Int = -1
    var engineHandle: Long = 0L
    var floatVisible: Boolean = true
    var floatMasked: Boolean = false
    var pendingDismissFloatWindow: Boolean = false
    var transitionPending: Boolean = false
    var videoCover: ImageView? = null
    var videoView: TextureView? = null
    var videoStatusText: TextView? = null
    var audioStatusText: TextView? = null
    var avatarImage: ImageView? = null
    var avatarGlow: ImageView? = null
    var pulseAnimator: ValueAnimator? = null
    /**
     * Multiplier from design units to pixels for dpToPx, corner radius and text sizes; with 3f,
     * dpToPx(12f) gives 36 px.
     */
    var densityScale: Float = 1f
    /**
     * Design-unit sizes; updateFromArgs keeps the previous values when their keys are absent.
     */
    var wDesign: Float = 100f
    var hDesign: Float = 150f
    var radiusDesign: Float = 8f
    var floatListener: BringAppToFront? = null
    /**
     * Cleared by resetLayout and dismissWindow; updateRemoteVideo will not bind while it is false.
     */
    var surfaceReady: Boolean = false  // SurfaceTexture ready
    val dragTouchListener = FloatingTouchListener()
    var touchOffsetX = 0f
    var touchOffsetY = 0f
    var screenWidthPx = 0
    var screenHeightPx = 0
    var dragging = false
    /**
     * Same value as ViewGroup.LayoutParams.MATCH_PARENT.
     */
    val matchParentSize: Int = -1

    /**
     * 创建悬浮窗布局
     */
    fun show(
      context: Context,
      widthPx: Int,
      heightPx: Int,
      x: Int,
      y: Int,
      builder: (FrameLayout) -> Unit,
    ): FrameLayout? {
      // Without a window manager nothing is created and the caller gets null.
      var wm = windowManager ?: return null
      val existing = floatLayout
      if (existing != null) {
        // 移除残留的旧浮窗，避免重复叠加
        existing.animate().cancel()
        try {
          wm.removeViewImmediate(existing)
        } catch (_: Exception) {
          try { wm.removeView(existing) } catch (_: Exception) {}
        }
      }

      // 创建浮动 FrameLayout（带拖动监听）
      val layout = FrameLayout(context).apply {
        // The drag listener is attached before the builder runs, so any children the builder adds
        // sit inside the touchable layout.
        setOnTouchListener(dragTouchListener)
      }
      // Assigned before the builder runs, so builder code and clampY (which dereferences
      // floatLayout with !!) can already reach it.
      floatLayout = layout

      // 构建布局 UI
      builder(layout)

      // 创建 WindowManager.LayoutParams
      val params = createWindowParams(widthPx, heightPx, x, y)
      floatParams = params

      // 挂载到 WindowManager
      return try {
        // If addView throws, both references are cleared so no state points at an unattached view,
        // and null is returned.
        wm.addView(layout, params)
        layout
      } catch (e: Exception) {
        floatLayout = null
        floatParams = null
        null
      }
    }

    /**
     * 根据传入的参数更新浮窗数据
     */
    fun updateFromArgs(args: Map<String, Any?>) {
      // Missing or mistyped keys behave differently: mediaType, status, engineHandle and design
      // sizes keep their old values, while connectedAtMs, remoteUid, avatarUrl and masked reset to
      // 0, -1, null and false. Each call therefore has to carry the full call state.
      mediaType = (args["mediaType"] as? String) ?: mediaType
      callStatus = (args["status"] as? String) ?: callStatus
      connectedAtMillis = (args["connectedAtMs"] as? Number)?.toLong() ?: 0L
      engineHandle = (args["engineHandle"] as? Number)?.toLong() ?: engineHandle
      remoteUid = (args["remoteUid"] as? Number)?.toInt() ?: -1
      avatarUrl = args["avatarUrl"] as? String
      floatMasked = (args["masked"] as? Boolean) ?: false
      wDesign = (args["wDesign"] as? Number)?.toFloat() ?: wDesign
      hDesign = (args["hDesign"] as? Number)?.toFloat() ?: hDesign
      radiusDesign = (args["radiusDesign"] as? Number)?.toFloat() ?: radiusDesign
    }

    /**
     * 更新绑定的远端 view
     */
    fun updateRemoteVideo() {
      val tv = videoView ?: return
      // If any precondition is missing, an existing binding is dropped and nothing new is bound.
      if (remoteUid < 0 || engineHandle == 0L || !surfaceReady) {
        if (boundRemoteUid >= 0) removeRemoteVideo()
        return
      }
      // Binding the same uid again is a no-op. For example, with 7 bound and remoteUid 9, uid 7 is
      // removed and then 9 is bound.
      if (boundRemoteUid != remoteUid) {
        removeRemoteVideo()
        remoteVideoHandle = RemoteVideoBinder.nativeSetupRemoteVideo(engineHandle, tv, remoteUid)
        boundRemoteUid = remoteUid
      }
    }

    /**
     * 移除远端 view
     */
    fun removeRemoteVideo() {
      // The native removal runs only when something is bound and an engine exists, and its
      // exceptions are ignored. The local binding state is reset regardless.
      if (boundRemoteUid >= 0 && engineHandle != 0L) {
        try {
          RemoteVideoBinder.nativeRemoveRemoteVideo(engineHandle, boundRemoteUid, remoteVideoHandle)
        } catch (_: Exception) {}
      }
      boundRemoteUid = -1
      remoteVideoHandle = 0L
    }

    /**
     * 创建 WindowManager.LayoutParams
     */
    fun createWindowParams(w: Int, h: Int, x: Int, y: Int): WindowManager.LayoutParams {
      // API 26+ must use TYPE_APPLICATION_OVERLAY; older releases use TYPE_PHONE.
      val windowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        @Suppress("DEPRECATION")
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
      } else {
        @Suppress("DEPRECATION")
        WindowManager.LayoutParams.TYPE_PHONE
      }
      // FLAG_NOT_FOCUSABLE leaves key input and focus to the window behind, and TRANSLUCENT keeps
      // the rounded corners transparent.
      return WindowManager.LayoutParams(
        w,
        h,
        windowType,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT,
      ).apply {
        // TOP|START makes x and y offsets from the top-left corner; windowAnimations 0 turns off
        // the system window animation.
        gravity = Gravity.TOP or Gravity.START
        windowAnimations = 0
        this.x = x
        this.y = y
      }
    }

    /**
     * 重建整个布局 UI
     */
    fun buildLayout(context: Context, layout: FrameLayout) {
      // Clears old children and cached view references, so a rebuild (for example after switching
      // video to audio) leaves no stale views behind.
      resetLayout(layout)
      // 整卡圆角裁剪
      val radiusPx = radiusDesign * densityScale
      // The outline clip rounds every child, including the TextureView, to the card radius.
      layout.outlineProvider = RoundedOutlineProvider(radiusPx)
      layout.clipToOutline = true
      // Any mediaType other than "video" builds the audio card.
      if (mediaType == "video") {
        val texture = TextureView(context)
        texture.surfaceTextureListener = PreviewSurfaceListener()
        videoView = texture
        layout.addView(texture, FrameLayout.LayoutParams(matchParentSize, matchParentSize))

        // The black cover is added after the texture, so it draws above the video when visible.
        val cover = ImageView(context).apply {
          scaleType = ImageView.ScaleType.CENTER_CROP
          setBackgroundColor(0xFF000000.toInt())
          visibility = View.GONE
        }
        videoCover = cover
        layout.addView(cover, FrameLayout.LayoutParams(matchParentSize, matchParentSize))

        // Added last so it draws over both video and cover; the gradient darkens the bottom so
        // white text stays readable.
        val status = TextView(context).apply {
          setTextColor(0xFFFFFFFF.toInt())
          typeface = Typeface.DEFAULT_BOLD
          gravity = Gravity.CENTER
          setPadding(0, dpToPx(12f), 0, dpToPx(10f))
          background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(0x99000000.toInt(), 0x00000000),
          )
        }
        videoStatusText = status
        layout.addView(status, FrameLayout.LayoutParams(matchParentSize, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
          gravity = Gravity.BOTTOM
        })
        updateVideoStatus()

        // The cover hides the video when there is no remote user or the call is masked.
        val showCover = remoteUid < 0 || floatMasked
        val coverView = videoCover
        if (coverView != null) {
          coverView.visibility = if (showCover) View.VISIBLE else View.GONE
        }
      } else {
        // 语音形态：半透明圆角卡片，上方时长文本，下方带柔光的头像
        layout.background = GradientDrawable().apply {
          setColor(0x802F223C.toInt())  // 深色 ~50% 透明
          cornerRadius = radiusDesign * densityScale
          // Stroke width is at least 1 px: densityScale 0.5 gives 0.25, which rounds to 0 and is
          // raised to 1.
          setStroke(((0.5f * densityScale).roundToInt()).coerceAtLeast(1), 0x33E6A8FF)  // 20% 透明描边
        }
        val root = LinearLayout(context).apply {
          orientation = LinearLayout.VERTICAL
          gravity = Gravity.CENTER
          clipChildren = false       // 子 View 可溢出绘制(不裁剪)
          clipToPadding = false
        }
        layout.addView(
          root,
          FrameLayout.LayoutParams(matchParentSize, matchParentSize).apply {
            setMargins(dpToPx(16f), dpToPx(16f), dpToPx(16f), dpToPx(16f))
          },
        )

        val timer = TextView(context).apply {
          setTextColor(0xFFFFFFFF.toInt())
          typeface = Typeface.DEFAULT_BOLD
          gravity = Gravity.CENTER
        }
        audioStatusText = timer
        root.addView(timer)
        root.addView(View(context), LinearLayout.LayoutParams(matchParentSize, dpToPx(10f)))  // 间距

        // 60 头像 + 柔光边界，同心叠放
        val avatarTrack = FrameLayout(context).apply { clipChildren = false }
        val glow = ImageView(context).apply {
          // If the asset bitmap comes back null, the glow stays empty.
          BitmapLoader.loadAssetBitmap(context, "assets/icons/call_float_avatar_glow.png")
            ?.let { setImageBitmap(it) }
        }
        avatarGlow = glow
        avatarTrack.addView(glow, FrameLayout.LayoutParams(dpToPx(98f), dpToPx(98f), Gravity.CENTER))
        val avatar = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        avatarImage = avatar
        avatarTrack.addView(avatar, FrameLayout.LayoutParams(dpToPx(60f), dpToPx(60f), Gravity.CENTER))
        root.addView(avatarTrack, LinearLayout.LayoutParams(dpToPx(74f), dpToPx(74f)))

        updateAudioStatus()
        // The pulse starts only while the call is not yet connected.
        startAvatarPulse()
      }
    }

    /**
     * 把浮窗 y 限制在屏幕内（上下各留 12 的边距）
     */
    fun clampY(y: Int, height: Int): Int {
      // Requires floatLayout to be set. With a 2000 px screen, a 300 px window and densityScale 2,
      // the margin is 24 and maxY is 1676, so y=-10 becomes 24 and y=1800 becomes 1676. A window
      // taller than the screen floors maxY at the margin, which keeps the range valid.
      val layout = floatLayout!!
      val maxY = layout.context.resources.displayMetrics.heightPixels - height - dpToPx(12f)
      return y.coerceIn(dpToPx(12f), maxY.coerceAtLeast(dpToPx(12f)))
    }

    /**
     * 清空 layout 并重置缓存的 View 引用
     */
    fun resetLayout(layout: FrameLayout) {
      layout.removeAllViews()
      layout.background = null
      // Alpha and translationX are reset in case an earlier animation left them changed.
      layout.alpha = 1f
      layout.translationX = 0f
      videoView = null
      videoCover = null
      videoStatusText = null
      audioStatusText = null
      avatarImage = null
      avatarGlow = null
      surfaceReady = false
    }

    fun startAvatarPulse() {
      // 头像空闲动画：柔光边界 opacity 0.45↔1 + scale 0.92↔1.08 呼吸循环。
      val glow = avatarGlow ?: return
      // 通话已接通时停止动画。
      if (isConnected()) {
        glow.clearAnimation()
        return
      }
      if (glow.animation != null) return
      // Both parts run 1100 ms forward and then reverse, so one full breath takes 2200 ms, and
      // they share the set's interpolator.
      glow.startAnimation(AnimationSet(true).apply {
        addAnimation(ScaleAnimation(0.92f, 1.08f, 0.92f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
          duration = 1100; repeatCount = Animation.INFINITE; repeatMode = Animation.REVERSE
        })
        addAnimation(AlphaAnimation(0.45f, 1f).apply {
          duration = 1100; repeatCount = Animation.INFINITE; repeatMode = Animation.REVERSE
        })
        interpolator = AccelerateDecelerateInterpolator()
      })
    }

    fun dpToPx(dp: Float): Int = (dp * densityScale).roundToInt()

    /**
     * Needs both the "connected" status and a positive timestamp; "connected" without
     * connectedAtMs counts as not connected.
     */
    fun isConnected(): Boolean = callStatus == "connected" && connectedAtMillis > 0

    fun dismissWindow() {
      // Order matters: the timer stops first so no tick touches views being removed, and remote
      // video is unbound before its TextureView leaves the window.
      mainHandler.removeCallbacks(timerTask)
      pulseAnimator?.cancel()
      pulseAnimator = null
      floatLayout?.animate()?.cancel()
      removeRemoteVideo()

      val layout = floatLayout
      val wm = windowManager
      if (layout != null && wm != null) {
        try { wm.removeView(layout) } catch (_: Exception) {}
      }
      floatLayout = null
      // windowManager is cleared too, so later show() calls return null until it is assigned
      // again.
      windowManager = null
      floatParams = null
      videoView = null
      videoCover = null
      videoStatusText = null
      audioStatusText = null
      avatarImage = null
      avatarGlow = null
      surfaceReady = false
      boundRemoteUid = -1
      pendingDismissFloatWindow = false
      transitionPending = false
      floatListener = null
    }

    /** 通话时长，"mm:ss" 格式 */
    fun formatDuration(): String {
      // 125 elapsed seconds give "02:05"; a timestamp in the future floors elapsed time to 0 and
      // gives "00:00".
      if (connectedAtMillis <= 0L) return "00:00"
      val seconds = ((System.currentTimeMillis() - connectedAtMillis) / 1000).coerceAtLeast(0L)
      val minutes = seconds / 60
      val remain = seconds % 60
      return "%02d:%02d".format(minutes, remain)
    }

    fun startTimer() {
      // Removing pending callbacks first keeps a single timer chain; without it, two chains would
      // tick twice per second.
      mainHandler.removeCallbacks(timerTask)
      if (isConnected()) mainHandler.post(timerTask)
    }

    @JvmStatic fun updateDurationText() {
      // Before connection the status labels keep their dial or incoming text.
      if (!isConnected()) return
      val text = formatDuration()
      if (mediaType == "video") {
        videoStatusText?.text = text
      } else {
        audioStatusText?.text = text
      }
    }

    fun updateVideoStatus() {
      val label = videoStatusText ?: return
      if (isConnected()) {
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14f * densityScale)
        label.text = formatDuration()
      } else {
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13f * densityScale)
        // Only "incoming" gets the incoming-call label; every other non-connected status shows the
        // dialing text.
        label.text = if (callStatus == "incoming") "视频来电" else "拨打中"
      }
    }

    fun updateAudioStatus() {
      val timer = audioStatusText ?: return
      if (isConnected()) {
        timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16f * densityScale)
        timer.text = formatDuration()
      } else {
        timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13f * densityScale)
        timer.text = if (callStatus == "incoming") "语音来电" else "拨打中"
      }
    }

    /**
     * Reposts itself every 1000 ms until removeCallbacks is called; when not connected,
     * updateDurationText returns early but the chain keeps running.
     */
    val timerTask = object : Runnable {
      override fun run() {
        updateDurationText()
        mainHandler.postDelayed(this, 1000)
      }
    }

    // What the call_overlay channel (MainMethodCallHandler) calls beside the members above: it
    // builds the window itself and then refreshes the parts that the new arguments change.
    /** Cleared when the handler adds a window; update leaves a released window alone. */
    var released = true
    var showing = false

    fun applyArgs(args: Map<*, *>) {
      updateFromArgs(args.entries.associate { (key, value) -> key.toString() to value })
    }

    /** Rebuilds the card as a video card when it was built for audio. */
    fun bindVideoView() {
      val layout = floatLayout ?: return
      if (videoView == null) buildLayout(layout.context, layout)
    }

    fun bindAudioView() {
      val layout = floatLayout ?: return
      if (audioStatusText == null) buildLayout(layout.context, layout)
    }

    fun refreshVideoState() {
      updateVideoStatus()
      updateRemoteVideo()
    }

    fun refreshAudioState() {
      updateAudioStatus()
      startAvatarPulse()
    }

    /** Starts (or stops) the duration timer for the current call status. */
    fun refreshContent() {
      startTimer()
      updateDurationText()
    }

    /** Applies changed design sizes to the window that is showing. */
    fun refreshLayout() {
      val layout = floatLayout ?: return
      val params = floatParams ?: return
      params.width = dpToPx(wDesign)
      params.height = dpToPx(hDesign)
      try { windowManager?.updateViewLayout(layout, params) } catch (_: Exception) {}
    }
}
