/*
 * Runs a face liveness check for identity verification. initData sets up the AliveDetector with
 * the camera preview and a DetectedListener, and that listener drives the screen. When the
 * detector reports its action list, the step indicator stubs are revealed. Each ACTION_PASSED tip
 * then advances currentStepIndex, which updates the step labels, the action GIF and the voice
 * prompt; other tips are shown as normal or error text. A passed result with a token sends name,
 * card and token to the account module, whose AuthResultSubscriber closes the page; a failed
 * check, an error or an empty token closes it directly. Detection is restarted by
 * LifecycleWatcher's active callback and by the timeout dialog's retry, always through resetState,
 * loadFrontPicture and startDetect in that order.
 */
package com.eltalin.room.create.activity

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.res.AssetFileDescriptor
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.github.mmin18.widget.RealtimeBlurView
import com.netease.nis.alivedetected.ActionType
import com.netease.nis.alivedetected.AliveDetector
import com.netease.nis.alivedetected.DetectedListener
import com.netease.nis.alivedetected.NISCameraPreview
import com.eltalin.base.base.BaseActivity
import com.eltalin.base.network.biz.BizLayer
import com.eltalin.base.widget.CountTimeProgressView
import com.eltalin.room.R
import lifecycle.LifecycleWatcher
import ui.ScreenHelper
import util.MainHandler
import util.ToastUtils
import java.io.IOException

/**
 * @Description: 人脸识别做实名认证
 */
@Route(path = "/room/AuthFaceActivity")
class AuthFaceActivity : BaseActivity() {

    /**
     * Singleton obtained in initData and null until then, so every use goes through ?. and calls
     * made before initData do nothing.
     */
    private var detector: AliveDetector? = null
    /**
     * Set by onActionCommands, and currentStepIndex indexes into it; playActionSound and
     * loadActionGif return early while it is null.
     */
    private var actionTypes: Array<ActionType>? = null


    /**
     * Filled from the "name" intent extra by the ARouter syringe; onPassed dereferences it with
     * !!, so the route must be opened with this extra.
     */
    @Autowired
    @JvmField
    var name: String? = null

    /**
     * Filled from the "card" intent extra; the same !! precondition as name applies in onPassed.
     */
    @Autowired
    @JvmField
    var card: String? = null


    // 当前检测步骤
    private var currentStepIndex = 0

    // 每做完一个动作播放声音
    private var mediaPlayer: MediaPlayer? = null

    // 上传云端等待框
    private var progressDialog: ProgressDialog? = null

    companion object

    // 动作引导提示，以组的形式显示
    private var step2Stub: ViewStub? = null
    private var step3Stub: ViewStub? = null
    private var step4Stub: ViewStub? = null
    private var step1Text: TextView? = null
    /**
     * Null until showStepViewsFor inflates the matching stub and looks the view up; resetState and
     * updateStepTexts use ?. so steps that are not shown are skipped.
     */
    private var step2Text: TextView? = null
    private var step3Text: TextView? = null
    private var step4Text: TextView? = null
    // 相机取景视图
    private lateinit var cameraPreview: NISCameraPreview
    // 返回按钮
    private lateinit var backButton: ImageView
    // 外放声音控制器
    private lateinit var voiceButton: ImageView
    // 倒计时圆圈
    private lateinit var countTimeView: CountTimeProgressView
    // 用GIF显示动作提示
    private lateinit var gifActionView: ImageView
    // 动作提示文字
    private lateinit var tipText: TextView
    // 错误提示文字
    private lateinit var errorTipText: TextView
    // 错误提示背景
    private lateinit var tipBackground: RelativeLayout
    // BlurView模糊背景
    private lateinit var blurView: RealtimeBlurView

    // 当前正在做的动作
    private var currentAction = ActionType.ACTION_STRAIGHT_AHEAD

    // 外放声音开关
    private var voiceEnabled = true

    // 动作提示文字映射表
    private val actionTips = mapOf(
        "straight_ahead" to """
    请正对手机屏幕
    将面部移入框内
    """.trimIndent(),
        "open_mouth" to "张张嘴",
        "turn_head_to_left" to "慢慢左转头",
        "turn_head_to_right" to "慢慢右转头",
        "blink_eyes" to "眨眨眼"
    )


    /**
     * Must run after setContentView because it looks up views; it ends with initData, which needs
     * cameraPreview already bound.
     */
    private fun initViews() {
        mediaPlayer = MediaPlayer()
        progressDialog = ProgressDialog(this)
        progressDialog!!.setTitle("云端检测中")

        cameraPreview = findViewById(R.id.surface_view)
        backButton = findViewById(R.id.img_btn_back)
        voiceButton = findViewById(R.id.iv_voice)
        countTimeView = findViewById(R.id.pv_count_time)

        gifActionView = findViewById(R.id.gif_action)
        tipText = findViewById(R.id.tv_tip)
        errorTipText = findViewById(R.id.tv_error_tip)
        tipBackground = findViewById(R.id.view_tip_background)
        blurView = findViewById(R.id.blur_view)

        // Sets a translucent pixel format on the preview surface before initData hands the preview
        // to the detector.
        cameraPreview.holder?.setFormat(PixelFormat.TRANSLUCENT)

        step1Text = findViewById(R.id.tv_step_1)
        // Steps 2–4 are ViewStubs, so their TextViews only exist after showStepViewsFor makes a
        // stub visible, which inflates it.
        step2Stub = findViewById(R.id.vs_step_2)
        step3Stub = findViewById(R.id.vs_step_3)
        step4Stub = findViewById(R.id.vs_step_4)

        backButton.setOnClickListener { v -> this@AuthFaceActivity.onBackClick(v) }
        voiceButton.setOnClickListener { v -> this@AuthFaceActivity.onVoiceClick(v) }

        // Restarts detection whenever the screen becomes active again and stops it when inactive;
        // state is reset first so progress from an earlier run does not carry over.
        LifecycleWatcher.setCallback(object : LifecycleWatcher.Callback {
            override fun onActive() {
                resetState()
                loadFrontPicture()
                detector?.startDetect()
            }

            override fun onInactive() {
                detector?.stopDetect()
            }
        })

        initData()
    }

    private fun onBackClick(v: View) {
        detector?.stopDetect()
        finish()
    }

    /**
     * Only the flag and icon change; a sound already playing keeps playing, and the flag is read
     * before each playActionSound call.
     */
    private fun onVoiceClick(v: View) {
        voiceEnabled = !voiceEnabled
        if (voiceEnabled) {
            voiceButton.setImageResource(R.mipmap.ico_voice_open_2x)
        } else {
            voiceButton.setImageResource(R.mipmap.ico_voice_close_2x)
        }
    }

    /**
     * Joins each action's actionID in order, with no separator; null or empty input gives an empty
     * string. For example, IDs 0, 2 and 3 give "023".
     */
    private fun buildActionSequence(actions: Array<ActionType>?): String {
        val sb = StringBuilder()
        if (actions != null) {
            for (actionType in actions) {
                sb.append(actionType.actionID)
            }
        }
        return if (TextUtils.isEmpty(sb.toString())) "" else sb.toString()
    }

    /**
     * Fixed order: init with the preview, attach the listener, set sensitivity and a 30 000 ms
     * timeout, then startDetect last, after all settings are in place.
     */
    private fun initData() {
        detector = AliveDetector.getInstance()
        detector?.setDebugMode(true)

        detector?.init(this, cameraPreview, "YOUR_BUSINESS_ID")

        detector?.setDetectedListener(object : DetectedListener {
            // The countdown starts on this callback whatever the value of isReady.
            override fun onReady(isReady: Boolean) {
                // 启动倒计时
                countTimeView.startCountDown()
            }

            override fun onCheck() {
                // 云端检测时显示等待框
                if (!isFinishing) {
                    progressDialog?.show()
                }
            }

            override fun onActionCommands(actions: Array<ActionType>?) {
                // 活体检测动作序列回调
                actionTypes = actions

                // 回调动作序列到这里，按照序列的长度来显示步骤提示
                val sequence = buildActionSequence(actionTypes)

                "活体检测动作序列为:$sequence"

                // Passes the joined string's length minus one. With single-character IDs, "023"
                // has length 3, so the count is 2 and only stub 2 is revealed; only results 2, 3
                // and 4 reveal anything.
                showStepViewsFor(sequence.length - 1)
            }

            override fun onStateTipChanged(actionType: ActionType?, tip: String?) {
                // 每做完一个动作就切换下一个动画播放
                "actionType:" + actionType?.actionTip +
                        " stateTip:" + tip +
                        " CurrentCheckStepIndex:" + currentStepIndex

                // 动作通过后切换到下一个动作
                if (actionType == ActionType.ACTION_PASSED &&
                    actionType.actionID != currentAction.actionID
                ) {
                    // Each ACTION_PASSED tip advances one step unless currentAction has
                    // ACTION_PASSED's ID. With actions [straight ahead, open mouth, blink eyes],
                    // the first pass moves the index from 0 to 1, loads the open-mouth GIF and
                    // sound, and sets currentAction. The second moves it to 2, labels step 2 and
                    // loads blink. The third reaches 3, which is not below size 3, so only the
                    // index changes.
                    currentStepIndex++

                    actionTypes?.let { types ->
                        if (currentStepIndex < types.size) {
                            updateStepAt(currentStepIndex)

                            // 步骤滑动显示的同时，执行音频播放
                            if (voiceEnabled) {
                                playActionSound(currentStepIndex)
                            }

                            // Updated last, so currentAction names the action now being asked for,
                            // which the next ACTION_PASSED is compared against.
                            currentAction = types[currentStepIndex]
                        }
                    }
                }

                // 展示所有动作提示，包括错误提示，错误提示需要加深背景显示
                when (actionType) {
                    // Straight-ahead clears the normal tip, the other actions show their text from
                    // actionTips, and ACTION_ERROR shows the detector's own tip in error style.
                    // Any other type, ACTION_PASSED included, leaves the tips unchanged.
                    ActionType.ACTION_STRAIGHT_AHEAD -> showTipText("", false)
                    ActionType.ACTION_OPEN_MOUTH -> showTipText(
                        actionTips["open_mouth"],
                        false
                    )
                    ActionType.ACTION_TURN_HEAD_TO_LEFT -> showTipText(
                        actionTips["turn_head_to_left"],
                        false
                    )
                    ActionType.ACTION_TURN_HEAD_TO_RIGHT -> showTipText(
                        actionTips["turn_head_to_right"],
                        false
                    )
                    ActionType.ACTION_BLINK_EYES -> showTipText(
                        actionTips["blink_eyes"],
                        false
                    )
                    ActionType.ACTION_ERROR -> showTipText(tip, true)
                    else -> {
                    }
                }
            }

            // 使用云端token调用后台检测
            override fun onPassed(isAlive: Boolean, token: String?) {

                // The cloud-check dialog shown in onCheck is dismissed before the result is
                // handled.
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()
                }

                if (isAlive) {
                    "活体检测通过,token is:$token"

                    // 调用后台检测
                    if (token.isNullOrEmpty()) {
                        // A missing or empty token cannot be sent, so the page is closed 500 ms
                        // later through MainHandler instead.
                        ToastUtils.show("参数异常，无效token")

                        // 关闭activity
                        MainHandler.postDelayed(Runnable { this@AuthFaceActivity.finish() }, 500)

                        return
                    }

                    // name and card must be non-null here, because !! throws otherwise. token is
                    // smart-cast to a non-empty String by the check above. The subscriber closes
                    // the page when the call ends.
                    BizLayer.getInstance().getAccountModule()
                        .faceRecognitionOnPassed(name!!,card!!,token,AuthResultSubscriber(this@AuthFaceActivity))

                } else {
                    "活体检测不通过,token is:$token"
                    ToastUtils.show("人脸认证未通过")
                    // 关闭页面
                    this@AuthFaceActivity.finish()
                }
            }

            override fun onOverTime() {
                // Retry runs the same restart sequence as onActive; Back finishes the page 500 ms
                // later.
                ScreenHelper.showDialog(
                    this@AuthFaceActivity,
                    "检测超时",
                    "请在规定时间内完成动作",
                    "重试",
                    "返回",
                    DialogInterface.OnClickListener { dialog, which ->
                        resetState()
                        loadFrontPicture()
                        detector?.startDetect()
                    },
                    DialogInterface.OnClickListener { dialog, which ->
                        // 点击返回，表示不做了，关闭页面
                        MainHandler.postDelayed(Runnable { this@AuthFaceActivity.finish() }, 500)
                    })
            }

            // Any detector error dismisses the dialog, shows errorMsg or a fallback text, and
            // finishes at once with no retry offered.
            override fun onError(errorCode: Int, errorMsg: String?, token: String?) {
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()
                }
                "listener [onError] 活体检测出错,原因:$errorMsg token:$token"
                ToastUtils.show(errorMsg ?: "人脸认证出错")
                // 关闭页面
                this@AuthFaceActivity.finish()
            }
        })


        // 设置检测灵敏度
        detector?.setSensitivity(1)

        // 设置检测超时时间，单位毫秒
        detector?.setTimeOut((30 * 1000).toLong())

        // Starts the first run; later runs start from LifecycleWatcher.onActive or from the
        // timeout dialog's retry.
        detector?.startDetect()
    }

    /**
     * Returns null when the asset cannot be opened; playSound then skips setDataSource for that
     * call.
     */
    private fun getAssetFileDescriptor(srcFile: String): AssetFileDescriptor? {
        var assetFD: AssetFileDescriptor? = null
        try {
            assetFD = application.assets.openFd(srcFile)
        } catch (e: IOException) {
            e.printStackTrace()
            "getAssetFileDescriptor error"+e
        }

        return assetFD
    }

    private fun playSound(descriptor: AssetFileDescriptor?) {
        try {
            // reset puts the shared player back into the idle state that setDataSource requires,
            // so one player is reused for every action sound.
            mediaPlayer?.reset()

            if (descriptor != null) {
                mediaPlayer?.setDataSource(
                    descriptor.fileDescriptor,
                    descriptor.startOffset,
                    descriptor.length
                )
                // Closed right after setDataSource, so each call opens and closes its own
                // descriptor.
                descriptor.close()
            }

            // prepare runs synchronously on the calling thread; only IOException is caught here.
            mediaPlayer?.prepare()
            mediaPlayer?.start()
        } catch (e: IOException) {
            e.printStackTrace()
            "playSound error" + e
        }

    }

    private fun playActionSound(index: Int) {
        if (actionTypes == null) {
            return
        }

        // index must be below actionTypes.size; onStateTipChanged checks this before calling.
        val actionType = actionTypes!![index]
        when (actionType) {
            ActionType.ACTION_TURN_HEAD_TO_LEFT -> playSound(getAssetFileDescriptor("turn_head_to_left.wav"))
            ActionType.ACTION_TURN_HEAD_TO_RIGHT -> playSound(getAssetFileDescriptor("turn_head_to_right.wav"))
            ActionType.ACTION_OPEN_MOUTH -> playSound(getAssetFileDescriptor("open_mouth.wav"))
            ActionType.ACTION_BLINK_EYES -> playSound(getAssetFileDescriptor("blink_eyes.wav"))
            else -> {
            }
        }
    }

    private fun loadFrontPicture() {
        // The static front-facing picture replaces any action GIF at the start of each run.
        Glide.with(this).load(R.mipmap.pic_front_2x).into(gifActionView)
    }

    private fun resetState() {
        currentStepIndex = 0
        currentAction = ActionType.ACTION_STRAIGHT_AHEAD
        // Step 1 is set back to "1". Steps 2–4 are cleared, unfocused and hidden only if they were
        // inflated and visible; their stubs are not touched.
        step1Text?.text = "1"
        tipText.text = ""
        // 步骤展示也需要重置，除了第一步，其余的全部清除并隐藏
        if (step2Text != null && step2Text!!.visibility == View.VISIBLE) {
            step2Text?.text = ""
            unfocusStepText(step2Text)
            step2Text?.visibility = View.GONE
        }
        if (step3Text != null && step3Text!!.visibility == View.VISIBLE) {
            step3Text?.text = ""
            unfocusStepText(step3Text)
            step3Text?.visibility = View.GONE
        }
        if (step4Text != null && step4Text!!.visibility == View.VISIBLE) {
            step4Text?.text = ""
            unfocusStepText(step4Text)
            step4Text?.visibility = View.GONE
        }
    }

    /**
     * 设置步骤中间文本聚焦效果
     */
    private fun focusStepText(tv: TextView?) {
        tv?.setBackgroundResource(R.drawable.circle_tv_focus)
    }

    /**
     * 移除步骤中间文本聚焦效果
     */
    private fun unfocusStepText(tv: TextView?) {
        tv?.setBackgroundResource(R.drawable.circle_tv_un_focus)
    }

    /**
     * Error tips keep tipText and show the darkened background and blur. Two known detector
     * phrases are replaced by two-line texts, and anything else is shown as given. Normal tips
     * hide that overlay and clear the error text.
     */
    private fun showTipText(tip: String?, isError: Boolean) {
        if (isError) {
            when (tip) {
                "请移动人脸到摄像头视野中间" -> errorTipText.text = "请正对手机屏幕\n将面部移入框内"
                "请正视摄像头视野中间并保持不动" -> errorTipText.text = "请正视摄像头\n并保持不动"
                else -> errorTipText.text = tip
            }
            tipBackground.visibility = View.VISIBLE
            blurView.visibility = View.VISIBLE
        } else {
            tipBackground.visibility = View.INVISIBLE
            blurView.visibility = View.INVISIBLE
            tipText.text = tip
            errorTipText.text = ""
        }
    }

    /**
     * Making a stub visible inflates it, and the TextView is looked up afterwards. A count of 2
     * reveals step 2, 3 adds step 3 and 4 adds step 4; any other count reveals nothing.
     */
    private fun showStepViewsFor(stepCount: Int) {
        if (stepCount == 2) {
            // 展示2步活体检测
            step2Stub?.visibility = View.VISIBLE
            step2Text = findViewById(R.id.tv_step_2)

        } else if (stepCount == 3 ) {
            // 展示3步，其实就是2+1
            step2Stub?.visibility = View.VISIBLE
            step2Text = findViewById(R.id.tv_step_2)

            step3Stub?.visibility = View.VISIBLE
            step3Text = findViewById(R.id.tv_step_3)
        } else if (stepCount == 4 ) {
            // 展示4步
            step2Stub?.visibility = View.VISIBLE
            step2Text = findViewById(R.id.tv_step_2)

            step3Stub?.visibility = View.VISIBLE
            step3Text = findViewById(R.id.tv_step_3)

            step4Stub?.visibility = View.VISIBLE
            step4Text = findViewById(R.id.tv_step_4)
        }
    }

    /**
     * Uses the same index rule as playActionSound; straight-ahead and any other type keep the
     * current image.
     */
    private fun loadActionGif(index: Int) {
        if (actionTypes == null) {
            return
        }

        val actionType = actionTypes!![index]
        when (actionType) {
            ActionType.ACTION_TURN_HEAD_TO_LEFT -> Glide.with(this).asGif().load(R.drawable.turn_left)
                .into(gifActionView)
            ActionType.ACTION_TURN_HEAD_TO_RIGHT -> Glide.with(this).asGif().load(R.drawable.turn_right)
                .into(gifActionView)
            ActionType.ACTION_OPEN_MOUTH -> Glide.with(this).asGif().load(R.drawable.open_mouth)
                .into(gifActionView)
            ActionType.ACTION_BLINK_EYES -> Glide.with(this).asGif()
                .load(R.drawable.open_eyes)
                .into(gifActionView)
            else -> {
            }
        }
    }

    /**
     * Only indexes 2, 3 and 4 change the labels: the new step gets its number and focus, and
     * earlier steps are blanked and focused. Index 1 or below changes nothing.
     */
    private fun updateStepTexts(stepIndex: Int) {
        if (stepIndex == 2) {
            // 第2步激活
            step1Text?.text = ""
            step2Text?.text = "2"
            focusStepText(step2Text)
        } else if (stepIndex == 3) {
            // 第3步激活
            step1Text?.text = ""
            step2Text?.text = ""
            focusStepText(step2Text)
            step3Text?.text = "3"
            focusStepText(step3Text)
        } else if (stepIndex == 4) {
            // 第4步激活
            step1Text?.text = ""
            step2Text?.text = ""
            focusStepText(step2Text)
            step3Text?.text = ""
            focusStepText(step3Text)
            step4Text?.text = "4"
            focusStepText(step4Text)
        }
    }

    private fun updateStepAt(stepIndex: Int) {
        // 更新指示数字
        updateStepTexts(stepIndex)

        // 加载动作GIF
        loadActionGif(stepIndex)
    }

    override fun getLayoutId(): Int {
        // The same layout that installViews passes to setContentView.
        return R.layout.activity_auth_face
    }

    /**
     * setContentView must come before initViews, because initViews looks up views and, through
     * initData, starts the detector.
     */
    override fun installViews() {
        // 活体检测一开始，强制亮度到最高
        ScreenHelper.setBrightness(this, 1.0f)

        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_auth_face)

        // 注册生命周期监听
        LifecycleWatcher.register(this)
        initViews()
    }

    override fun onDestroy() {
        // Passes -1.0f to ScreenHelper.setBrightness, the counterpart of the 1.0f set in
        // installViews.
        ScreenHelper.setBrightness(this, -1.0f)

        // The detector, the countdown and the lifecycle registration are released only when
        // finishing; the media player below is released on every destroy.
        if (isFinishing) {
            detector?.stopDetect()
            detector?.destroy()
            countTimeView.cancelCountDown()
            // 注销生命周期监听
            LifecycleWatcher.unregister(this)
        }

        if (null != mediaPlayer && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.stop()
        }

        if (null != mediaPlayer) {
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            // Set to null so any later mediaPlayer?. call in playSound does nothing.
            mediaPlayer = null
        }

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // Dismissed on pause so the dialog is not left showing over an activity that is no longer
        // in the foreground.
        if (null != progressDialog && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}
