/*
 * Records a voice greeting of up to 60 seconds, plays it back, uploads the file and saves it as a
 * customized greeting of type 1 under the title passed in the intent. A four-value recordState
 * drives one tap area. When idle, a tap asks for microphone permission and starts recording. While
 * recording, a tap stops it; while playing, a tap stops playback. When paused, a tap plays the
 * local file, or the uploaded URL if there is no local file. RecordManager and VoiceManager
 * callbacks move the state forward through setRecordState, and a CountDownTimer shows elapsed time
 * and stops recording at the limit. Submitting needs at least 5 seconds of audio; it uploads the
 * file, saves the greeting, then shows a toast and finishes.
 */
package com.eltalin.mine.skill;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.adapter.SelectAuthenticationAudioLabelAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsgList;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.mine.R;

import upload.UploadManager;
import record.RecordManager;
import util.ClickGuard;
import util.StringUtils;
import util.TimeFormatter;
import util.ToastUtils;
import voice.VoiceManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

@Route(path = "/mine/skill/VoiceRecordingActivity")
public class VoiceRecordingActivity extends BaseActivity implements VoiceManager.PlayListener, SelectAuthenticationAudioLabelAdapter.OnLabelSelectListener {

    /**
     * Values of recordState. For each one, setRecordState chooses the icon, the visibility of the
     * wave and time views, the animations and the confirm button.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private ImageButton deleteButton;

    private ImageView leftWave;
    private ImageView rightWave;
    private TextView timeText;

    private ImageView statusIcon;

    private TextView confirmButton;
    private TextView statusText;

    private int recordState = STATE_IDLE;

    /**
     * Local recording file, set in the stopRecord callback. While it is empty the confirm button
     * stays disabled and paused playback falls back to audioUrl.
     */
    private String audioPath;
    public String audioUrl;
    /**
     * Whole seconds measured by wall clock between the startRecord and stopRecord callbacks,
     * rounded down. For example, 4.9 s becomes 4 and fails the 5-second check in submitRecording.
     */
    private int recordSeconds;
    private long recordStartTime;
    public int audioDuration;

    private AnimationDrawable leftAnimation;
    private AnimationDrawable rightAnimation;

    private CountDownTimer countDownTimer;

    private RecordManager.RecordCallback recordListener;

    private String title;

    int progress;

    /**
     * Both extras are read back in installViews. A null topTips leaves the tip card texts as the
     * layout defines them.
     */
    public static void start(Activity activity,  String title,CustomizeGreetMsgList.TopTips topTips) {
        Intent intent = new Intent(activity, VoiceRecordingActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("topTips", topTips);
        activity.startActivity(intent);
    }


    /**
     * Recording starts only in the granted callback; denial does nothing and the state stays idle.
     * The switch to STATE_RECORDING comes later, from RecordManager's startRecord callback, not
     * from here.
     */
    private void requestRecordPermission() {
        String[] permit = new String[]{Manifest.permission.RECORD_AUDIO};
        PermissionHelper.getInstance().requestPermissions(mActivity, permit, "录制自定义语音", new PermissionHelper.PermissionCallback() {
            @Override
            public void notOpen(List<String> permissionList, String msg) {
            }

            @Override
            public void open(List<String> permissionList) {
                RecordManager.getInstance().startRecord();
            }
        });
    }

    /**
     * None of these branches sets recordState directly. Each state change arrives through the
     * RecordManager or VoiceManager callbacks.
     */
    private void onVoiceAreaClick() {
        switch (recordState) {
            case STATE_IDLE:
                requestRecordPermission();
                break;
            case STATE_RECORDING:
                RecordManager.getInstance().stopRecord();
                break;
            case STATE_PLAYING:
                VoiceManager.getInstance().stop();
                break;
            case STATE_PAUSE:
                // 本地录音文件为空时播放已上传的地址
                if (StringUtils.isEmpty(audioPath)) {
                    VoiceManager.getInstance().play(this, "SayuEnterStepVoiceActivity", this.audioUrl);
                } else {
                    VoiceManager.getInstance().play(this, "SayuEnterStepVoiceActivity", this.audioPath);
                }
                break;
        }
    }


    /**
     * Any earlier timer is cancelled first so that two timers never update timeText together. The
     * timer runs for 60 s and ticks once per second.
     */
    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows elapsed time as 60000 minus the time remaining. For example, 45000 ms
                // remaining gives 15000 ms, shown as "00:15".
                timeText.setText(TimeFormatter.format(60 * 1000 - millisUntilFinished, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }

            @Override
            public void onFinish() {
                timeText.setText(TimeFormatter.format(audioDuration * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                // Stops recording at the 60-second limit. The resulting stopRecord callback then
                // stores the path and length and switches to pause.
                RecordManager.getInstance().stopRecord();
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateConfirmButton() {
        // Confirm is allowed only when a local file exists; a greeting known only by its uploaded
        // URL cannot be submitted again.
        confirmButton.setEnabled(!TextUtils.isEmpty(audioPath));
    }

    private void setRecordState(int state) {
        // The state is stored before the views change because onVoiceAreaClick reads recordState
        // to choose the next action.
        recordState = state;
        switch (state) {
            case STATE_IDLE:

                statusIcon.setImageResource(R.mipmap.icon_record_mic);
                statusText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                leftWave.setVisibility(View.GONE);
                rightWave.setVisibility(View.GONE);

                leftAnimation.stop();
                rightAnimation.stop();

                // Going back to idle disables confirm and resets the displayed time, but audioPath
                // and recordSeconds keep their previous values.
                confirmButton.setEnabled(false);
                timeText.setText("00:00");
                deleteButton.setVisibility(View.GONE);
                break;
            case STATE_RECORDING:

                statusIcon.setImageResource(R.mipmap.icon_record_rect);
                statusText.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                leftWave.setVisibility(View.VISIBLE);
                rightWave.setVisibility(View.VISIBLE);

                leftAnimation.start();
                rightAnimation.start();

                confirmButton.setEnabled(false);
                timeText.setText(TimeFormatter.format(recordSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                deleteButton.setVisibility(View.GONE);
                break;
            case STATE_PLAYING:

                statusIcon.setImageResource(R.mipmap.certification_suspended_new);
                statusText.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                leftWave.setVisibility(View.VISIBLE);
                rightWave.setVisibility(View.VISIBLE);

                leftAnimation.start();
                rightAnimation.start();

                timeText.setText(TimeFormatter.format(recordSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                updateConfirmButton();
                deleteButton.setVisibility(View.GONE);
                break;
            case STATE_PAUSE:

                statusIcon.setImageResource(R.mipmap.certification_play_new);
                statusText.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                leftWave.setVisibility(View.GONE);
                rightWave.setVisibility(View.GONE);

                leftAnimation.stop();
                rightAnimation.stop();

                // In pause the time line shows the recorded length with a listen prefix, replacing
                // whatever stopPlay or countDown wrote before.
                timeText.setText("试听 " + TimeFormatter.format(recordSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                updateConfirmButton();
                deleteButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void submitRecording() {
        // The length is checked before the path, so a short recording shows the toast even when a
        // file exists.
        if (recordSeconds < 5) {
            ToastUtils.show("录音时间不能少于5秒");
            return;
        }
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        // The progress dialog is closed on upload failure, or after the save request through
        // onFinallyEnd and onGreetMsgSaved.
        showMProgress();

        UploadManager.getInstance().upload("custom_voice", audioPath, new UploadManager.UploadCallback() {
            @Override
            public void uploadProgress(int progress) {

            }

            @Override
            public void uploadSuccess(String fileName) {
                // The uploaded file name becomes both the greeting URL and the playback source
                // when there is no local file.
                audioUrl = fileName;
                submitGreetMsg();
            }

            @Override
            public void uploadFail() {
                ToastUtils.show("上传失败");
                closeProgress();
            }

            @Override
            public void uploadEnd() {

            }
        });

    }

    private void submitGreetMsg() {
        CustomizeGreetMsg greetMsg = new CustomizeGreetMsg();
        greetMsg.setTitle(title);

        // 1为语音

        greetMsg.setType(1);
        greetMsg.setUrl(audioUrl);
        // Sent as whole seconds, the same rounded-down value that passed the 5-second check.
        greetMsg.setVoiceTime(recordSeconds);

        BizLayer.getInstance().getMineModule().setCustomizeGreetMsg(greetMsg, new AresSubscriber() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object o) {
                // The server has accepted the greeting; onGreetMsgSaved shows a toast and closes
                // the screen.
                onGreetMsgSaved();
            }
        });
    }

    public void onGreetMsgSaved(){
        closeProgress();

        ToastUtils.show("上传成功等待审核");
        finish();

    }


    @Override
    public void startPlay(String uri, int index) {
        setRecordState(STATE_PLAYING);
    }

    @Override
    public void stopPlay(String uri, int index) {
        // The text reset is replaced at once by setRecordState(STATE_PAUSE), which writes the
        // listen label with recordSeconds.
        timeText.setText("00:00");
        setRecordState(STATE_PAUSE);
    }

    @Override
    public void countDown(String uri, int index, int seconds) {
        // VoiceManager reports seconds, which are turned into milliseconds for the mm:ss
        // formatter; for example, 7 seconds shows "00:07".
        timeText.setText(TimeFormatter.format(seconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_recording;
    }

    @Override
    public void installViews() {

        title = getIntent().getStringExtra("title");
        CustomizeGreetMsgList.TopTips topTips = (CustomizeGreetMsgList.TopTips) getIntent().getSerializableExtra("topTips");
        mTitleBar.setTitle("语音录制");

        FrameLayout voiceArea = findViewById(R.id.fl_audio);
        leftWave = findViewById(R.id.iv_play_left);
        rightWave = findViewById(R.id.iv_play_right);
        statusText = findViewById(R.id.tv_audio_status);
        timeText = findViewById(R.id.tv_voice_time);
        statusIcon = findViewById(R.id.iv_audio_status);
        TextView tv_topCard = findViewById(R.id.tv_topCard);
        TextView tv_card_title = findViewById(R.id.tv_card_title);
        TextView tv_card_content = findViewById(R.id.tv_card_content);
        if(topTips!=null){
            tv_topCard.setText(topTips.getTopCard());
            tv_card_title.setText(topTips.getCard().getTitle());
            tv_card_content.setText(topTips.getCard().getContent());
        }


        deleteButton = findViewById(R.id.ib_delete);
        deleteButton.setOnClickListener(this);
        leftWave.setOnClickListener(this);
        rightWave.setOnClickListener(this);
        voiceArea.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_sure);
        confirmButton.setOnClickListener(this);

        // The wave drawables must be AnimationDrawable instances. They are fetched before
        // setRecordState(STATE_IDLE), which calls stop on them.
        leftAnimation = (AnimationDrawable) leftWave.getDrawable();
        rightAnimation = (AnimationDrawable) rightWave.getDrawable();

        setRecordState(STATE_IDLE);
        // This listener is removed in onPause when the activity is finishing, and in onDestroy.
        VoiceManager.getInstance().addListener(this);

        recordListener = new RecordManager.RecordCallback() {
            @Override
            public void startRecord() {
                // The start time is taken when RecordManager reports that recording began, not
                // when permission was asked for, so the length excludes the time the dialog was
                // open.
                recordStartTime = System.currentTimeMillis();
                setRecordState(STATE_RECORDING);
                startCountDown();
            }

            @Override
            public void stopRecord() {
                audioPath = RecordManager.getInstance().getFilePath();
                // For example, a start at t and a stop at t plus 12.7 s gives recordSeconds = 12.
                recordSeconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
                setRecordState(STATE_PAUSE);
                cancelCountDown();
            }
        };
        // Registered after recordListener is built and removed again in onDestroy.
        RecordManager.getInstance().addCallback(recordListener);

        UploadManager.getInstance().init();
    }

    @Override
    public void onLabelSelected(int index) {
        this.progress = index;
    }


    @Override
    protected void onClick(int id) {
        super.onClick(id);

        // Taps that come too fast in a row are dropped after the base class has handled the click.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (R.id.ib_delete == id) {
            VoiceManager.getInstance().stop();
            TextView checkStatus = findViewById(R.id.tv_check_status);
            checkStatus.setText("");
            // Delete stops playback, clears the check status text and returns the screen to idle,
            // so the next tap on the voice area records again.
            setRecordState(STATE_IDLE);
        } else if (R.id.btn_sure == id) {
            submitRecording();
        } else if (R.id.fl_audio == id) {
            onVoiceAreaClick();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecordManager.getInstance().removeCallback(recordListener);
        VoiceManager.getInstance().removeListener(this);
        cancelCountDown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleanup runs in onPause while the activity is finishing, so playback, the listener and
        // the timer stop as soon as the screen starts to close rather than when it is destroyed.
        if(isFinishing()){
            if (recordState == STATE_RECORDING) {
                RecordManager.getInstance().stopRecord();
            }
            VoiceManager.getInstance().stop();
            VoiceManager.getInstance().removeListener(this);
            cancelCountDown();
        }

    }

}
