/*
 * Records, plays back and submits a voice sample for review. At install it loads a template text
 * and the existing review detail, and registers itself as a playback listener and a recording
 * callback. The playState field drives a four-state machine: a tap on the audio area asks for
 * permission and records, stops a recording, stops playback, or plays the local file or the server
 * url. The record and playback callbacks move the state, and setPlayState redraws icons,
 * animations, time text and buttons. Submitting uploads the local file, asks for confirmation when
 * the review status is 0, then applies and finishes with RESULT_OK.
 */
package com.eltalin.mine.detail;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.adapter.SelectAuthenticationAudioLabelAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.ReviewSkillBean;
import com.eltalin.base.network.entity.mine.skill.SkillReviewDetail;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.mine.R;

import upload.UploadManager;
import helper.DialogHelper;
import record.RecordManager;
import util.StringUtils;
import util.TimeFormatter;
import util.ToastUtils;
import voice.VoiceManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Route(path = "/user/PersonalRecordActivity")
public class PersonalRecordActivity extends BaseActivity
        implements VoiceManager.PlayListener, SelectAuthenticationAudioLabelAdapter.OnLabelSelectListener {

    /**
     * Values stored in playState and switched on in handleAudioClick and setPlayState. PAUSE_PLAY
     * also marks that a voice exists and is ready to play.
     */
    private static final int STOP_RECORD = 0; //停止录音
    private static final int START_RECORD = 1;//开始录音
    private static final int START_PLAY = 2;//开始播放
    private static final int PAUSE_PLAY = 3;//暂停播放

    private FrameLayout audioLayout;
    private ImageButton deleteButton;
    private ImageView playLeftIcon;
    private ImageView playRightIcon;
    private TextView sureButton;
    private TextView audioStatusText;
    private TextView voiceTimeText;
    private TextView templateText;
    /**
     * Local file of the last recording, set only in the stopRecord callback. When it is non-empty,
     * playback prefers it over voiceUrl and the sure button is enabled.
     */
    private String voicePath;
    private ImageView audioStatusIcon;
    /**
     * Whole seconds, truncated. It comes either from the recording's elapsed time or from the
     * server's review detail.
     */
    private int voiceSeconds;
    private int playState;
    /**
     * Server review status 0 to 3. Status 0 adds a confirmation dialog before the voice is
     * submitted.
     */
    private int reviewStatus;
    private long recordStartTime;
    private AnimationDrawable leftAnimation;
    private AnimationDrawable rightAnimation;
    private CountDownTimer recordTimer;
    private RecordManager.RecordCallback recordCallback;
    private final ReviewSkillBean reviewSkill = new ReviewSkillBean();
    String categoryId = "0";
    /**
     * Server url of the voice. It is set from the review detail and then replaced by the upload
     * result.
     */
    public String voiceUrl;
    public int countdownSeconds;
    int selectedPosition;

    /**
     * Filled from the "mUserId" intent extra by the generated injector.
     */
    @Autowired
    String mUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_record;
    }

    @Override
    public void installViews() {
        //设置点击事件
        findViewById(R.id.tvGetAudioTemp).setOnClickListener(this);
        findViewById(R.id.left_layout).setOnClickListener(this);

        templateText = findViewById(R.id.tvAudioTemp);

        audioLayout = findViewById(R.id.fl_audio);
        playLeftIcon = findViewById(R.id.iv_play_left);
        playRightIcon = findViewById(R.id.iv_play_right);

        //语音状态
        audioStatusText = findViewById(R.id.tv_audio_status);
        voiceTimeText = findViewById(R.id.tv_voice_time);
        audioStatusIcon = findViewById(R.id.iv_audio_status);

        deleteButton = findViewById(R.id.ib_delete);
        deleteButton.setOnClickListener(this);

        playLeftIcon.setOnClickListener(this);
        playRightIcon.setOnClickListener(this);
        audioLayout.setOnClickListener(this);

        sureButton = findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);

        // The casts require the layout's drawables for these image views to be AnimationDrawable,
        // otherwise a ClassCastException is thrown here.
        leftAnimation = (AnimationDrawable) playLeftIcon.getDrawable();
        rightAnimation = (AnimationDrawable) playRightIcon.getDrawable();

        // Both requests start at once, and only loadReviewDetails shows the progress indicator.
        loadTemplate();
        loadReviewDetails();

        // Removed in onPause when the activity is finishing, and in any case in onDestroy.
        VoiceManager.getInstance().addListener(this);
        recordCallback = new RecordManager.RecordCallback() {
            @Override
            public void startRecord() {
                // Start time used by stopRecord to measure the duration.
                recordStartTime = System.currentTimeMillis();
                setPlayState(START_RECORD);
                startRecordTimer();
            }

            @Override
            public void stopRecord() {
                voicePath = RecordManager.getInstance().getFilePath();
                // Example: start at 10000 ms and stop at 17800 ms gives 7800 / 1000 = 7 seconds.
                voiceSeconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000L);
                // A non-empty voicePath now lets updateSureButton enable submission.
                setPlayState(PAUSE_PLAY);
                cancelRecordTimer();
            }
        };
        // Removed in onDestroy so the singleton manager stops calling this activity.
        RecordManager.getInstance().addCallback(recordCallback);
        UploadManager.getInstance().init();
    }

    /**
     * Reached only from applyVoice's success callback.
     */
    public void onSubmitSuccess() {
        closeProgress();
        ToastUtils.show("提交成功等待审核人员审核");
        setResult(RESULT_OK);
        finish();
    }

    public void uploadVoice() {

        // Checks voiceSeconds even when it came from the server detail. For example, a 5.9 s
        // recording truncates to 5 and passes, while 4.9 s truncates to 4 and is rejected.
        if (voiceSeconds < 5) {
            ToastUtils.show("录音时间不能少于5秒");
            return;
        }
        // Only a local recording is uploaded. With only a server voiceUrl, the tap does nothing
        // after the duration check.
        if (!TextUtils.isEmpty(voicePath)) {
            showMProgress();
            UploadManager.getInstance().upload("sayu", voicePath, new UploadManager.UploadCallback() {
                @Override
                public void uploadSuccess(String url) {
                    voiceUrl = url;
                    // Status 0 means no submission yet, so the user confirms first because edits
                    // are locked until the review ends. Cancelling only closes the progress, and
                    // voiceUrl keeps the new upload url.
                    if (reviewStatus == 0) {
                        DialogHelper.showConfirmDialog(mActivity, "提交后，在审核结束前将不能点击修改", "返回修改", "立即提交", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onCancelClick() {
                                PersonalRecordActivity.this.closeProgress();
                            }

                            @Override
                            public void onSureClick() {
                                applyVoice();
                            }
                        });
                    } else {
                        applyVoice();
                    }
                }

                @Override
                public void uploadFail() {
                    ToastUtils.show("上传失败");
                    PersonalRecordActivity.this.closeProgress();
                }

                @Override
                public void uploadProgress(int progress) {

                }

                @Override
                public void uploadEnd() {
                }
            });
        }
    }

    public void loadTemplate() {
        BizLayer.getInstance().getAccountModule().getAudioTemplate(new AresSubscriber<Map<String, String>>() {
            @Override
            protected void onSuccess(Map<String, String> response) {
                // A missing "text" key sets null text.
                templateText.setText(response.get("text"));
            }
        });
    }

    // 提交语音审核
    private void applyVoice() {
        // onFinallyEnd closes the progress whatever the result. On success, onSubmitSuccess also
        // closes it and finishes the activity.
        BizLayer.getInstance().getSkillModule().applySayu(voiceUrl, new AresSubscriber<Object>() {
            @Override
            protected void onError(int code, String reason) {
                super.onError(code, reason);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                PersonalRecordActivity.this.closeProgress();
            }

            @Override
            protected void onSuccess(Object response) {
                onSubmitSuccess();
            }
        });
    }

    @Override
    public void countDown(String mediaUrl, int round, int totalSeconds) {
        // Playback progress from VoiceManager, converted to milliseconds. For example, 75 seconds
        // shows "01:15".
        voiceTimeText.setText(TimeFormatter.format(1000 * totalSeconds, new SimpleDateFormat("mm:ss", Locale.getDefault())));
    }

    @Override
    public void onLabelSelected(int position) {
        selectedPosition = position;
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        // voicePath and voiceUrl keep their values here. STOP_RECORD disables the sure button
        // until a new recording reaches PAUSE_PLAY.
        if (viewId == R.id.ib_delete) {
            VoiceManager.getInstance().stop();
            ((TextView) findViewById(R.id.tv_check_status)).setText("");
            setPlayState(STOP_RECORD);
        } else if (viewId == R.id.btn_sure) {
            uploadVoice();
        } else if (viewId == R.id.fl_audio) {
            handleAudioClick();
        } else if (viewId == R.id.tvGetAudioTemp) {
            loadTemplate();
        } else if (viewId == R.id.left_layout) {
            finish();
        }
    }

    /**
     * Recording starts only once the permission is granted. A refusal leaves the state at
     * STOP_RECORD.
     */
    private void requestRecordPermission() {
        String[] permission = new String[]{Manifest.permission.RECORD_AUDIO};
        PermissionHelper.getInstance().request(mActivity, permission, "声优认证时的语音录制", new PermissionHelper.PermissionCallback() {
            @Override
            public void open(List<String> p) {
                RecordManager.getInstance().startRecord();
            }

            @Override
            public void notOpen(List<String> p, String msg) {
            }
        });
    }

    private void loadReviewDetails() {
        showMProgress();
        // The progress is closed on success and again in onFinallyEnd, which also covers errors.
        BizLayer.getInstance().getSkillModule().reviewDetails(categoryId, new AresSubscriber<SkillReviewDetail>() {
            @Override
            protected void onSuccess(SkillReviewDetail response) {
                PersonalRecordActivity.this.closeProgress();
                showReviewDetail(response);
            }

            @Override
            protected void onError(int code, String reason) {
                super.onError(code, reason);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                PersonalRecordActivity.this.closeProgress();
            }
        });
    }

    private void handleAudioClick() {
        // A tap only asks the managers to act. The state itself changes later in the record and
        // playback callbacks, so rapid taps see the old state until a callback arrives.
        switch (playState) {
            case STOP_RECORD:
                requestRecordPermission();
                break;
            case START_RECORD:
                RecordManager.getInstance().stopRecord();
                break;
            case START_PLAY:
                VoiceManager.getInstance().stop();
                break;
            case PAUSE_PLAY:
                // A local recording wins. The server url is played only when no local path exists,
                // for example right after opening a screen with an earlier submission.
                if (StringUtils.isEmpty(voicePath)) {
                    VoiceManager.getInstance().play(this, "SayuEnterStepVoiceActivity", voiceUrl);
                } else {
                    VoiceManager.getInstance().play(this, "SayuEnterStepVoiceActivity", voicePath);
                }
                break;
        }
    }

    private void updateSureButton() {
        sureButton.setEnabled(!TextUtils.isEmpty(voicePath));
    }

    /**
     * Any earlier timer is cancelled first so only one runs. Recording is capped at 60 s with a
     * tick every second, and a tick with 45000 ms left shows 00:15 elapsed.
     */
    private void startRecordTimer() {
        cancelRecordTimer();
        recordTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                voiceTimeText.setText(TimeFormatter.format(60000 - millisUntilFinished, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }

            @Override
            public void onFinish() {
                // Stopping here fires the stopRecord callback, which measures the duration and
                // cancels this timer.
                voiceTimeText.setText(TimeFormatter.format(countdownSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                RecordManager.getInstance().stopRecord();
            }
        };
        recordTimer.start();
    }

    private void cancelRecordTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    private void showReviewDetail(SkillReviewDetail detail) {
        // A null detail or info leaves the UI as installViews left it.
        if (detail == null || detail.getInfo() == null) {
            return;
        }
        reviewSkill.setCategory_id(categoryId);
        reviewStatus = detail.getInfo().getStatus();
        voiceUrl = detail.getInfo().getVoiceUrl();
        // True when either voiceUrl or voicePath is non-empty, which moves the state to
        // PAUSE_PLAY. Only when both are empty does it go to STOP_RECORD.
        if (!(StringUtils.isEmpty(voiceUrl) && StringUtils.isEmpty(voicePath))) {
            setPlayState(PAUSE_PLAY);
            if (!StringUtils.isEmpty(detail.getInfo().getVoiceSeconds())) {
                // parseInt throws NumberFormatException if the server sends a non-numeric string.
                voiceSeconds = Integer.parseInt(detail.getInfo().getVoiceSeconds());
                voiceTimeText.setText("试听 " + TimeFormatter.format(voiceSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }
        } else {
            setPlayState(STOP_RECORD);
        }
        // Every listed status disables the sure button, which overrides what setPlayState just
        // set. Status 1 also locks delete and the audio area. Any other value keeps the buttons as
        // setPlayState left them.
        switch (reviewStatus) {
            case 0:
                findViewById(R.id.tv_check_status).setVisibility(View.GONE);
                sureButton.setText("提交");
                sureButton.setEnabled(false);
                break;
            case 1:
                // 审核中
                sureButton.setText("审核中");
                sureButton.setEnabled(false);
                deleteButton.setEnabled(false);
                audioLayout.setEnabled(false);
                findViewById(R.id.tv_check_status).setVisibility(View.GONE);
                break;
            case 2:
                ((TextView) findViewById(R.id.tv_check_status)).setText("审核失败：" + detail.getInfo().getRemarks());
                ((TextView) findViewById(R.id.tv_check_status)).setTextColor(Color.parseColor("#FF6550"));
                findViewById(R.id.tv_check_status).setVisibility(View.VISIBLE);
                sureButton.setText("提交");
                sureButton.setEnabled(false);
                break;
            case 3:
                ((TextView) findViewById(R.id.tv_check_status)).setText("审核通过");
                ((TextView) findViewById(R.id.tv_check_status)).setTextColor(Color.parseColor("#50E3C2"));
                findViewById(R.id.tv_check_status).setVisibility(View.VISIBLE);
                sureButton.setText("提交");
                sureButton.setEnabled(false);
                break;
        }
    }

    private void setPlayState(int state) {
        // Written first so that the next tap in handleAudioClick sees the new state.
        playState = state;
        switch (state) {
            case STOP_RECORD:
                audioStatusIcon.setImageResource(R.mipmap.icon_record_mic);
                audioStatusText.setVisibility(View.VISIBLE);
                voiceTimeText.setVisibility(View.GONE);
                playLeftIcon.setVisibility(View.GONE);
                playRightIcon.setVisibility(View.GONE);
                leftAnimation.stop();
                rightAnimation.stop();
                sureButton.setEnabled(false);
                voiceTimeText.setText("00:00");
                deleteButton.setVisibility(View.GONE);
                break;
            case START_RECORD:
                audioStatusIcon.setImageResource(R.mipmap.icon_record_rect);
                audioStatusText.setVisibility(View.GONE);
                voiceTimeText.setVisibility(View.VISIBLE);
                playLeftIcon.setVisibility(View.VISIBLE);
                playRightIcon.setVisibility(View.VISIBLE);
                leftAnimation.start();
                rightAnimation.start();
                sureButton.setEnabled(false);
                // Shows the previous voiceSeconds until the record timer's first tick overwrites
                // it with elapsed time.
                voiceTimeText.setText(TimeFormatter.format(voiceSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                deleteButton.setVisibility(View.GONE);
                break;
            case START_PLAY:
                audioStatusIcon.setImageResource(R.mipmap.certification_suspended_new);
                audioStatusText.setVisibility(View.GONE);
                voiceTimeText.setVisibility(View.VISIBLE);
                playLeftIcon.setVisibility(View.VISIBLE);
                playRightIcon.setVisibility(View.VISIBLE);
                leftAnimation.start();
                rightAnimation.start();
                voiceTimeText.setText(TimeFormatter.format(voiceSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                // Submission stays possible while playing, but only for a local recording.
                updateSureButton();
                deleteButton.setVisibility(View.GONE);
                break;
            case PAUSE_PLAY:
                audioStatusIcon.setImageResource(R.mipmap.certification_play_new);
                audioStatusText.setVisibility(View.GONE);
                voiceTimeText.setVisibility(View.VISIBLE);
                playLeftIcon.setVisibility(View.GONE);
                playRightIcon.setVisibility(View.GONE);
                leftAnimation.stop();
                rightAnimation.stop();
                voiceTimeText.setText("试听 " + TimeFormatter.format(voiceSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                updateSureButton();
                // Delete is visible only in this state, so a recording cannot be discarded while
                // it is recording or playing.
                deleteButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addCallback in installViews.
        RecordManager.getInstance().removeCallback(recordCallback);
        if (playState == START_RECORD) {
            RecordManager.getInstance().stopRecord();
        }
        VoiceManager.getInstance().removeListener(this);
        cancelRecordTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is finishing. An ordinary pause keeps playback, the
        // listener and the timer.
        if (isFinishing()) {
            VoiceManager.getInstance().stop();
            VoiceManager.getInstance().removeListener(this);
            cancelRecordTimer();
        }
    }

    @Override
    public void startPlay(String mediaUrl, int round) {
        // Called by VoiceManager when playback starts.
        setPlayState(START_PLAY);
    }

    @Override
    public void stopPlay(String mediaUrl, int round) {
        // setPlayState(PAUSE_PLAY) replaces this text at once with "试听" and the full duration.
        voiceTimeText.setText("00:00");
        setPlayState(PAUSE_PLAY);
    }
}
