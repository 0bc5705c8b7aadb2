/*
 * Records a short face-beautified selfie video, lets the user replay it, and uploads it for a web
 * page. A CameraRenderer draws the camera through the beauty kit on a GL surface, and after each
 * frame the listener hands the output texture to a VideoRecorder. That recorder is built with the
 * GL context captured when the surface was created. A tap starts recording and a 60-second
 * countdown; a second tap, the countdown's end or leaving the screen stops it, and the recorder's
 * stop callback sets recordDone, which refreshView turns into either the recording layout or a
 * looping player. Submitting uploads the file and posts its URL as a JavaScript call before
 * closing.
 */
package com.eltalin.room.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.entity.FURenderFrameData;
import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.listener.OnGlRendererListener;
import com.faceunity.core.renderer.CameraRenderer;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.main.WebEvaluateJsEvent;
import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import com.eltalin.room.R;

import preprocess.CallPreprocessorRegistry;

import app.beauty2.VideoRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import upload.UploadManager;

import util.MainHandler;
import util.ToastUtils;
import util.ScreenUtils;

/**
 * 录制视频
 */
@Route(path = "/room/VideoVerifyActivity")
@Deprecated
public class VideoVerifyActivity extends BaseActivity {
    private View recordContainer;
    private View playerContainer;
    private VideoView videoView;
    private View recordButton;
    private TextView countdownText;
    private FaceBeautyControlView faceBeautyView;
    private CameraRenderer cameraRenderer;
    private VideoRecorder recorder;
    /**
     * Callbacks from the camera renderer that tie the beauty kit and the recorder to the GL
     * surface lifecycle.
     */
    private OnGlRendererListener rendererListener = new OnGlRendererListener() {

        @Override
        public void onSurfaceCreated() {
            // Runs once the GL surface exists: the render kit is prepared, the saved beauty
            // settings are applied, and the current EGL context is kept for startRecord, which
            // passes it to each new VideoRecorder; until then eglContext is null.
            CallPreprocessorRegistry.getInstance().prepareRenderKit();
            CallPreprocessorRegistry.getInstance().beautyData.apply();
            eglContext = EGL14.eglGetCurrentContext();
        }

        @Override
        public void onRenderBefore(@Nullable FURenderInputData inputData) {

        }

        @Override
        public void onRenderAfter(@NonNull FURenderOutputData fuRenderOutputData,
                                  @NonNull FURenderFrameData fuRenderInputData) {
            // Frames are pushed only while a recorder exists, which is from startRecord until
            // refreshView drops it after a finished take; each texture id is stamped with
            // currentTimestamp in microseconds.
            VideoRecorder currentRecorder = recorder;
            if (fuRenderOutputData.getTexture() != null && currentRecorder != null) {
                currentRecorder.pushFrame(fuRenderOutputData.getTexture().getTexId(), currentTimestamp());
            }
        }

        @Override
        public void onDrawFrameAfter() {

        }

        @Override
        public void onSurfaceChanged(int i, int i1) {

        }

        @Override
        public void onSurfaceDestroy() {
            // The kit is released when the surface goes away; any failure is printed and ignored.
            try {
                FURenderKit.getInstance().release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_verify;
    }

    /**
     * Set by startRecord and cleared only in onPause, so a pause stops only a recording started in
     * this session.
     */
    private boolean sessionActive = false;
    private EGLContext eglContext;
    /**
     * Countdown length in milliseconds: 60 000 gives about sixty one-second ticks.
     */
    private int maxRecordDuration = 60 * 1000;
    private CountDownTimer countDownTimer;
    /**
     * Counts countdown ticks, roughly the seconds recorded; refreshView rejects takes under five
     * ticks.
     */
    private int recordedSeconds = 0;
    private boolean permissionGranted;
    private int cameraFps = 15;


    @Override
    public void installViews() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        countdownText = ((TextView) findViewById(R.id.tv_countdown_time));
        countdownText.setText("00:00");
        recordButton = findViewById(R.id.iv_record);
        recordButton.setOnClickListener(this::onRecordClicked);
        recordContainer = findViewById(R.id.fl_record);
        playerContainer = findViewById(R.id.fl_player);
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discarding the take: clearing recordDone makes refreshView pause the player,
                // drop videoPath and show the recording layout again.
                recordDone = false;
                refreshUi();
            }
        });
        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadVideo();
            }
        });
        videoView = findViewById(R.id.vv_video);
        FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // The player gets the full screen height plus the status bar and 10 pixels, with a 9:16
        // width, e.g. 1920 + 60 + 10 = 1990 high gives 1990 * 9 / 16f = 1119.375, cast to 1119
        // wide.
        vlp.height = ScreenUtils.getScreenHeight(this) + ScreenUtils.getStatusBarHeight(this) + 10;
        vlp.width = (int) (vlp.height * 9 / 16f);
        vlp.gravity = Gravity.CENTER;
        playerContainer.requestLayout();
        GLSurfaceView glSurfaceView = findViewById(R.id.gl_surface);
        int stubBottomId = R.id.stub_bottom;
        {
            ViewStub stubBottom = findViewById(stubBottomId);
            // Giving the inflated panel the stub's own id keeps R.id.stub_bottom pointing at the
            // panel after inflation.
            stubBottom.setInflatedId(stubBottomId);
            stubBottom.setLayoutResource(R.layout.layout_control_face_beauty);
            // The beauty control panel starts hidden; the renderer receives it together with the
            // camera config and rendererListener.
            faceBeautyView = (FaceBeautyControlView) stubBottom.inflate();
            faceBeautyView.setVisibility(View.GONE);
            cameraRenderer = CallPreprocessorRegistry.getInstance().createCameraRenderer(glSurfaceView, faceBeautyView, createCameraConfig(),
                    rendererListener);
        }
        // Recording stays disabled until the permission callback sets permissionGranted; refreshUi
        // then shows the recording layout, since recordDone starts false.
        requestPermissions();
        refreshUi();
        UploadManager.getInstance().init();
    }

    private void onRecordClicked(View view) {
        // Taps are ignored until permissions are granted. Each tap flips recording first, so
        // startRecord and handleStop read the new state when they set the button's selected look.
        if (!permissionGranted) {
            return;
        }
        recording = !recording;
        if (recording) {
            startRecord(1f);
        } else {
            stopRecord(false);
        }
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        List<String> permissionList = new ArrayList<String>();
        permissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        permissionList.add(Manifest.permission.CAMERA);
        PermissionHelper.getInstance().request(mActivity, permissionList, "美颜设置", new PermissionHelper.PermissionCallback() {
            @Override
            public void notOpen(List<String> tempList, String permissionName) {
                // Refusing the permissions closes the screen instead of recording without camera
                // or microphone.
                VideoVerifyActivity.this.finish();
            }

            @Override
            public void open(List<String> tempList) {
                permissionGranted = true;
            }
        });
    }

    private void refreshView() {
        // recordDone true means the recorder has finished writing: the recorder is dropped so no
        // more frames are pushed, and a take of fewer than five countdown ticks is rejected,
        // sending the user back to recording.
        if (recordDone) {
            recorder = null;
            if (recordedSeconds < 5) {
                ToastUtils.show("录制时间过短");
                recordDone = false;
                refreshUi();
                return;
            }
            recordContainer.setVisibility(View.INVISIBLE);
            playerContainer.setVisibility(View.VISIBLE);
            // Playback of the new file is set up here; the prepared and completion listeners both
            // call start, so the video loops until it is cancelled or submitted.
            videoView.setVideoPath(videoPath);
            videoView.setOnCompletionListener(mp -> VideoVerifyActivity.this.onVideoCompletion(mp));
            videoView.setOnErrorListener(new PlayerErrorListener(this));
            videoView.setOnPreparedListener(mp -> VideoVerifyActivity.this.onVideoPrepared(mp));
        } else {
            countdownText.setText("00:00");
            // Back in record mode the player is paused and videoPath cleared, so the next take
            // writes a fresh file.
            videoView.pause();
            videoPath = null;
            recordContainer.setVisibility(View.VISIBLE);
            playerContainer.setVisibility(View.GONE);
            playerContainer.requestLayout();
            playerContainer.postInvalidate();
        }
    }

    private void onVideoPrepared(MediaPlayer mp) {
        videoView.start();
    }

    private void onVideoCompletion(MediaPlayer mp) {
        videoView.start();
    }


    private void onRecordFinished(boolean interrupted) {
        // Reached from the recorder's stop callback. An interrupted stop (from onPause) warns and
        // returns to the recording layout; a normal stop sets recordDone so refreshView can offer
        // playback.
        if (interrupted) {
            ToastUtils.show("录制已停止，请勿离开此界面");
            recordDone = false;
            refreshUi();
            return;
        }
        recordDone = true;
        refreshUi();
    }

    private void handleStop(boolean interrupted) {
        try {
            // The button mirrors recording, which callers have already set false. Without a
            // recorder nothing else happens; otherwise the countdown is cancelled and the stop
            // finishes asynchronously through the callback. Errors are printed and swallowed.
            recordButton.setSelected(recording);
            if (recorder != null) {
                cancelCountdown();
                recorder.stop(() -> onRecordFinished(interrupted));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCountdown() {
        // Any earlier timer is cancelled so only one countdown updates the text and
        // recordedSeconds.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(maxRecordDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left without padding, e.g. 59 500 ms left shows 00:59 and 5
                // 000 ms shows 00:5; each tick also adds one to recordedSeconds.
                countdownText.setText("00:" + millisUntilFinished / 1000);
                recordedSeconds++;
            }

            @Override
            public void onFinish() {
                // Reaching the limit ends the take like a second tap, as a normal, not
                // interrupted, stop.
                recording = false;
                stopRecord(false);
            }
        }.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    protected FUCameraConfig createCameraConfig() {
        // The camera is asked for 1920x1080 at cameraFps (15) frames per second; startRecord
        // encodes at 1080x1920, the same size in portrait.
        FUCameraConfig cameraConfig = new FUCameraConfig();
        cameraConfig.setCameraHeight(1080);
        cameraConfig.setCameraWidth(1920);
        cameraConfig.setCameraFPS(cameraFps);
        return cameraConfig;
    }

    boolean recording = false;
    private boolean recordDone = false;

    protected long currentTimestamp() {
        // Microseconds from the monotonic nano clock; a value below timeBase is raised to
        // timeBase, so timestamps never fall under that base.
        long currentTimestamp = System.nanoTime() / 1000;
        if (currentTimestamp < timeBase) {
            currentTimestamp += (timeBase - currentTimestamp);
        }
        return currentTimestamp;
    }

    public void refreshUi() {
        // Posting through MainHandler lets callers such as the recorder's stop callback trigger
        // refreshView, which touches views.
        MainHandler.post(() -> refreshView());
    }


    protected long timeBase = 0;

    private void onBackClicked(View view) {
        finish();
    }

    public void stopRecord(boolean clearFile) {
        // The flag reaches handleStop as its interrupted argument: true (from onPause) makes
        // onRecordFinished treat the take as interrupted.
        mHandler.post(() -> handleStop(clearFile));
    }

    public void startRecord(float speed) {

        try {
            // Every take gets a new recorder and a new cache file, sharing the EGL context
            // captured in onSurfaceCreated; speed goes to recorder.start and is 1 from the record
            // button. If the recorder cannot be prepared, a toast is shown and no countdown
            // starts.
            recordButton.setSelected(recording);
            sessionActive = true;
            recordedSeconds = 0;
            recorder = new VideoRecorder(this, createVideoPath(), 1080, 1920, eglContext);
            recorder.start(speed);
            startCountdown();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("无法录制视频，数据未准备完成");
        }
    }

    private String videoPath;

    private String createVideoPath() {
        // Named by the current milliseconds inside the app cache; the path is also kept in
        // videoPath for playback and upload.
        videoPath = new File(getCacheDir(), "video_verify_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        return videoPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen stays on for the whole session; the flag is added before super.onCreate.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        CallPreprocessorRegistry.getInstance().init();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while recording, so a take ends only through the record button, the
        // timer or a pause.
        if (recording) {
            ToastUtils.show("正在录制中...");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Renderer, player and beauty manager are torn down; a failure stopping playback is
        // printed and ignored.
        cameraRenderer.onDestroy();
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallPreprocessorRegistry.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            cameraRenderer.onPause();
            videoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Leaving the screen mid-session stops the recorder as interrupted, and clearing
        // sessionActive keeps a later pause from stopping again.
        if (sessionActive) {
            sessionActive = false;
            recording = false;
            stopRecord(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera rendering and any paused playback resume; player errors are printed and ignored.
        cameraRenderer.onResume();
        try {
            videoView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the views do not consume hides the beauty control panel.
        faceBeautyView.hideControlView();
        return super.onTouchEvent(event);
    }


    private void uploadVideo() {
        // Uploads the recorded file under the "video" type while a progress dialog shows the
        // percentage.
        showMProgress("正在上传");
        UploadManager.getInstance().upload("video", new File(videoPath).getAbsolutePath(), new UploadManager.UploadCallback() {
            @Override
            public void uploadSuccess(String url) {
                // On success the URL reaches the page as a recordBeautyVideo JavaScript call via
                // RxBus and the screen closes; on failure the user stays on the player and can
                // submit again.
                videoView.stopPlayback();
                RxBus.getDefault().post(new WebEvaluateJsEvent("javascript:recordBeautyVideo(\"" + url + "\")"));
                closeProgress();
                finish();
            }

            @Override
            public void uploadFail() {
                ToastUtils.show("提交文件失败");
                closeProgress();
            }

            @Override
            public void uploadProgress(int progress) {
                showMProgress("上传中" + progress);
            }

            @Override
            public void uploadEnd() {

            }
        });
    }
}
