/*
 * Records, plays back and uploads a voice clip of up to 60 seconds for authentication. A
 * four-value state field decides which controls are visible. RecordManager callbacks move it to
 * recording and then stopped, while VoiceManager play callbacks switch it between playing and
 * stopped. The next button needs a fresh recording of at least 5 seconds and uploads it. It then
 * either submits the clip with the category id and opens the suggestion step, or returns the
 * uploaded URL and length as the activity result. Listeners registered on the shared managers are
 * removed when the screen finishes.
 */
package com.eltalin.mine.skill;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.SkillReviewDetail;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.mine.R;

import upload.UploadManager;
import record.RecordManager;
import util.StringUtils;
import util.TimeFormatter;
import util.ToastUtils;
import voice.VoiceManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AuthenticationStepVoiceActivity extends BaseActivity implements VoiceManager.PlayListener {
    /**
     * Screen states passed to setState; STATE_STOP_PLAY means a clip exists and is not playing.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_STOP_PLAY = 3;
    public int appId;
    public boolean isModify;
    private TextView actionText;
    private DonutProgress countDownProgress;
    private TextView tryListenTip;
    private TextView reRecordButton;
    private TextView nextButton;
    private TextView timeText;
    public int voiceDuration;
    private int state;
    private CountDownTimer countDownTimer;
    private String recordPath;
    public String voiceUrl;
    private String categoryId;
    public boolean sayuVoiceModify;
    /**
     * Wall-clock start of recording. stopRecord subtracts it to get recordSeconds, truncated to
     * whole seconds, so 5999 ms gives 5.
     */
    private long recordStartTime;
    private int recordSeconds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_enter_step_voice;
    }

    /**
     * Recording starts only after RECORD_AUDIO is granted; on denial nothing changes and the state
     * stays default.
     */
    private void requestRecordPermission() {
        String rationale = "声优认证时的语音录制";
        String[] per = new String[]{Manifest.permission.RECORD_AUDIO};
        PermissionHelper.getInstance().requestPermissions(mActivity, per, rationale,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void open(List<String> names) {
                        RecordManager.getInstance().startRecord();
                    }

                    @Override
                    public void notOpen(List<String> names, String names2) {

                    }
                });
    }

    @Override
    public void installViews() {
        ARouter.getInstance().inject(this);
        mTitleBar.setTitle("认证流程");
        Intent intent = getIntent();
        TextView tvInfo = findViewById(R.id.tvInfo);
        appId = intent.getIntExtra("appid", 1);
        isModify = intent.getBooleanExtra("isModify", false);
        voiceUrl = intent.getStringExtra("voiceUrl");
        boolean isFromSkill = intent.getBooleanExtra("is_from_skill", false);
        categoryId = intent.getStringExtra("category_id");
        sayuVoiceModify = intent.getBooleanExtra("sayuVoiceModify", false);
        // This activity registers as a play listener on the shared VoiceManager; onPause removes
        // it when the screen is finishing.
        VoiceManager.getInstance().addListener(this);
        actionText = findViewById(R.id.tv_record_action);
        countDownProgress = findViewById(R.id.progress_record_count_down);
        tryListenTip = findViewById(R.id.tv_record_try_listen_tip);
        reRecordButton = findViewById(R.id.tv_re_record);
        nextButton = findViewById(R.id.tv_next);
        timeText = findViewById(R.id.tv_voice_time);
        actionText.setOnClickListener(this);
        countDownProgress.setOnClickListener(this);
        reRecordButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        tvInfo.setText(isFromSkill ? "请上传一段好听的技能介绍" : "请上传一段好听的语音");
        recordListener = new RecordManager.RecordCallback() {
            @Override
            public void startRecord() {
                // The timestamp is taken when the recorder reports that it started, not when the
                // button was tapped, so time spent in the permission dialog is not counted.
                recordStartTime = System.currentTimeMillis();
                setState(STATE_RECORDING);
                startCountDown();
            }

            @Override
            public void stopRecord() {
                // A tap on the progress ring and the 60 s timer both end here. This stores the
                // file path, stops the timer and measures the length.
                recordPath = RecordManager.getInstance().getFilePath();
                setState(STATE_STOP_PLAY);
                cancelCountDown();
                recordSeconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
            }
        };
        RecordManager.getInstance().addCallback(recordListener);
        // recordPath is still null at this point, so the starting state depends only on whether a
        // voiceUrl extra was passed.
        if (StringUtils.isEmpty(voiceUrl) && StringUtils.isEmpty(recordPath)) {
            setState(STATE_DEFAULT);
        } else {
            setState(STATE_STOP_PLAY);
            if (voiceDuration != 0) {
                // voiceDuration is in seconds and is multiplied to milliseconds for the formatter.
                timeText.setText(TimeFormatter.format(voiceDuration * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }
        }
        UploadManager.getInstance().init();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_record_action) {
            onRecordButtonClick();
        } else if (id == R.id.progress_record_count_down) {
            // Tapping the ring while recording stops early, which ends recording the same way the
            // timer limit does.
            RecordManager.getInstance().stopRecord();
        } else if (id == R.id.tv_re_record) {
            // Stops any playback before returning to the default state; the previous recordPath
            // and recordSeconds stay set until a new recording replaces them.
            VoiceManager.getInstance().stop();
            setState(STATE_DEFAULT);
        } else if (id == R.id.tv_next) {
            uploadAndSubmit();
        }
    }

    private RecordManager.RecordCallback recordListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecordManager.getInstance().removeCallback(recordListener);
        VoiceManager.getInstance().removeListener(this);
        cancelCountDown();
    }

    private void onRecordButtonClick() {
        // STATE_RECORDING has no case because the action button is hidden while recording.
        switch (state) {
            case STATE_DEFAULT:
                requestRecordPermission();
                break;
            case STATE_PLAYING:
                VoiceManager.getInstance().stop();
                break;
            case STATE_STOP_PLAY:
                // With no new recording, the clip passed in as voiceUrl is played instead.
                if (StringUtils.isEmpty(recordPath)){
                    VoiceManager.getInstance().play(this, "AuthenticationAudioActivity", voiceUrl);
                } else {
                    VoiceManager.getInstance().play(this, "AuthenticationAudioActivity", recordPath);
                }

                break;
        }
    }

    private void startCountDown() {
        // Cancels any earlier timer so that only one timer drives the ring.
        cancelCountDown();
        // 初始化倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {  // 设置总时长为60秒，倒计时间隔为1秒
            @Override
            public void onTick(long millisUntilFinished) {
                // 每秒更新一次进度
                timeText.setText(TimeFormatter.format(60000 - millisUntilFinished, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                // The ring shows the elapsed fraction: with 45000 ms left, 45000/60000 = 0.75, so
                // progress is 100 - 75 = 25.
                countDownProgress.setProgress(100 - (int) ((millisUntilFinished / 60000f) * 100));
            }

            @Override
            public void onFinish() {
                // 倒计时结束
                timeText.setText("01:00");
                countDownProgress.setProgress(100);  // 确保进度条最终显示为100%
                // Stopping at the limit caps recordings at 60 s and ends recording just as a tap
                // on the ring does.
                RecordManager.getInstance().stopRecord();
            }
        }.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * STATE_DEFAULT leaves actionText's visibility unchanged. It relies on the button already
     * being visible, as it is in the stopped state that re-record comes from.
     */
    private void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_DEFAULT:
                actionText.setBackgroundResource(R.mipmap.ic_sayu_enter_record);
                countDownProgress.setVisibility(View.GONE);
                tryListenTip.setVisibility(View.GONE);
                reRecordButton.setVisibility(View.GONE);
                nextButton.setEnabled(false);
                timeText.setText("00:00");
                break;
            case STATE_RECORDING:
                actionText.setVisibility(View.GONE);
                countDownProgress.setVisibility(View.VISIBLE);
                countDownProgress.setProgress(0);
                tryListenTip.setVisibility(View.GONE);
                reRecordButton.setVisibility(View.GONE);
                nextButton.setEnabled(false);
                // The time text starts at the full 60000 ms limit, and the first tick switches it
                // to elapsed time.
                timeText.setText(TimeFormatter.format(60000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                break;
            case STATE_PLAYING:
                actionText.setVisibility(View.VISIBLE);
                actionText.setBackgroundResource(R.mipmap.ic_sayu_enter_playing);
                countDownProgress.setVisibility(View.GONE);
                tryListenTip.setVisibility(View.VISIBLE);
                reRecordButton.setVisibility(View.VISIBLE);
                nextButton.setEnabled(true);
                break;
            case STATE_STOP_PLAY:
                actionText.setVisibility(View.VISIBLE);
                actionText.setBackgroundResource(R.mipmap.ic_sayu_enter_stoping);
                countDownProgress.setVisibility(View.GONE);
                tryListenTip.setVisibility(View.VISIBLE);
                reRecordButton.setVisibility(View.VISIBLE);
                nextButton.setEnabled(true);
                break;
        }
    }

    public void uploadAndSubmit() {
        // recordSeconds is set only by a finished recording. A voice passed in via voiceUrl
        // without re-recording therefore stays at 0 and is rejected here, just as a 4-second clip
        // is.
        if (recordSeconds < 5) {
            ToastUtils.show("录音时间不能少于5秒");
            return;
        }
        showMProgress();
        // Uploads the local file, not voiceUrl; the returned URL replaces voiceUrl before either
        // branch runs.
        UploadManager.getInstance().upload("company_play_voice", recordPath, new UploadManager.UploadCallback() {

            @Override
            public void uploadSuccess(String url) {
                voiceUrl = url;
                // In modify mode the uploaded URL is submitted right away; otherwise it is handed
                // back to the caller.
                if (sayuVoiceModify) {
                    BizLayer.getInstance().getSkillModule().applySayu(Integer.parseInt(categoryId), url, new AresSubscriber<SkillReviewDetail>() {
                        @Override
                        protected void onSuccess(SkillReviewDetail data) {
                            closeProgress();
                            finishWithResult();
                        }

                        @Override
                        protected void onError(int code, String message) {
                            super.onError(code, message);
                        }

                        @Override
                        protected void onFinallyEnd() {
                            super.onFinallyEnd();
                            closeProgress();
                        }
                    });
                } else {
                    finishWithResult();
                }
            }

            @Override
            public void uploadFail() {
                // Only the failure path needs to close progress here; the success paths close it
                // in finishWithResult or in the subscriber.
                closeProgress();
                ToastUtils.show("上传失败");
            }

            @Override
            public void uploadEnd() {

            }

            @Override
            public void uploadProgress(int progress) {

            }
        });
    }


    public void finishWithResult() {
        closeProgress();
        // Modify mode opens the suggestion step with appid 1, modify on and an empty suggestion,
        // and sets no result. The other mode returns voiceUrl and voice_second (whole seconds)
        // with RESULT_OK.
        if (sayuVoiceModify){
            ToastUtils.show("提交成功");
            startSuggestActivity(this, 1, true, "");
        } else {
            Intent intent = new Intent();
            intent.putExtra("voiceUrl", voiceUrl);
            intent.putExtra("voice_second", recordSeconds);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void countDown(String id, int curPosition, int restSeconds) {
        // Playback reports remaining seconds, which are converted to milliseconds for the mm:ss
        // text.
        timeText.setText(TimeFormatter.format(restSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
    }

    public void startSuggestActivity(Context packageContext, int appId, boolean isModify, String suggest) {
        Intent intent = new Intent(packageContext, AuthenticationStepSuggestActivity.class);
        intent.putExtra("appid", appId);
        intent.putExtra("isModify", isModify);
        intent.putExtra("suggets", suggest);
        // category_id is forwarded from this screen's own extra; the suggestion step parses it as
        // an int when submitting.
        intent.putExtra("category_id", categoryId);
        packageContext.startActivity(intent);
    }

    @Override
    public void startPlay(String id, int curPosition) {
        setState(STATE_PLAYING);
    }

    @Override
    public void stopPlay(String id, int curPosition) {
        // Resets the clock before entering the stopped state, since setState leaves timeText
        // untouched for STATE_STOP_PLAY.
        timeText.setText("00:00");
        setState(STATE_STOP_PLAY);
    }

    @Override
    public void onPause() {
        // Cleanup runs only when the activity is finishing, so playback and the timer survive an
        // ordinary pause. The record callback is removed separately in onDestroy.
        if (isFinishing()) {
            VoiceManager.getInstance().stop();
            VoiceManager.getInstance().removeListener(this);
            cancelCountDown();
            if (state == STATE_RECORDING) {
                RecordManager.getInstance().stopRecord();
            }
        }
        super.onPause();
    }


}
