/*
 * Screen for recording, replaying and submitting a voice sample with a chosen label for the skill
 * review of categoryId. On start it fetches the saved review details, which fill in the label, any
 * stored voice URL and the review status that may lock the controls. Taps on the audio area are
 * routed by voiceState to RecordManager or VoiceManager, and their callbacks move the UI between
 * the four states of setUiState. Submitting uploads the local recording, stores the returned
 * object name in voiceUrl, sends it with labelId to the server, posts a refresh event and closes
 * the screen.
 */
package com.eltalin.mine.skill;

import android.Manifest;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.adapter.SelectAuthenticationAudioLabelAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.RefreshSkillOpenEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.ReviewSkillBean;
import com.eltalin.base.network.entity.mine.skill.SkillReviewDetail;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.mine.R;

import upload.UploadManager;

import helper.DialogHelper;

import record.RecordManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.StringUtils;
import util.TimeFormatter;
import util.ToastUtils;

import voice.VoiceManager;

/**
 * Router path under which this screen is opened; the launcher supplies the categoryId and title
 * extras read below.
 */
@Route(path = "/skill/AuthenticationAudioActivity")
public class AuthenticationAudioActivity extends BaseActivity implements VoiceManager.PlayListener, SelectAuthenticationAudioLabelAdapter.OnLabelSelectListener {

    /**
     * Filled from the launching intent's extra of the same name; sent with the review-details
     * request and copied into reviewBean.
     */
    @Autowired
    String categoryId;

    @Autowired
    String title;

    /**
     * Current mode 0 to 3 as written by setUiState; handleVoiceClick decides what a tap on the
     * audio area does from it.
     */
    private int voiceState;
    private ImageView playLeftIcon;
    private ImageView playRightIcon;
    private TextView hintText;
    private TextView statusText;
    private FrameLayout audioContainer;
    private TextView audioStatusText;
    private ImageView audioStatusIcon;
    private TextView voiceTimeText;
    /**
     * Position last reported by the label adapter, 0 until a tap; it indexes both labelNames and
     * tagBeans, so the two lists must be in the same order.
     */
    int selectedLabelIndex;
    /**
     * Server id of the chosen tag, parsed from the saved info or taken from tagBeans on confirm,
     * and sent by submitAudio.
     */
    private int labelId;
    String selectedLabel = "";
    private TextView sureButton;
    private ImageButton deleteButton;
    /**
     * Starts as the URL from the review details and is replaced by the uploaded object name before
     * submitAudio sends it.
     */
    public  String voiceUrl;
    /**
     * Set only when a recording stops; when non-empty, playback prefers it over voiceUrl.
     */
    private String localVoicePath;
    /**
     * Wall-clock start of the current recording; stopRecord derives voiceSeconds from it.
     */
    private long recordStartTime;

    /**
     * Whole seconds of the current voice, from the server or from the last recording;
     * uploadAndSubmit refuses values under 5.
     */
    private int voiceSeconds;
    private CountDownTimer recordTimer;

    /**
     * Kept as a field so onDestroy can unregister the same instance from RecordManager.
     */
    private RecordManager.RecordCallback recordListener;
    private List<SkillReviewDetail.TagBean> tagBeans;
    private final ReviewSkillBean reviewBean = new ReviewSkillBean();
    private final List<String> labelNames = new ArrayList<>();
    public int remainingSeconds;
    /**
     * Review status from the server; 1, 2 and 3 each disable the submit button in
     * applyReviewDetail, and 0 makes uploadAndSubmit ask for confirmation before submitting.
     */
    private int checkStatus;

    /**
     * Compared with voiceUrl after a successful submit to choose which toast is shown.
     */
    String originalVoiceUrl = "";

    /**
     * Sends labelId and voiceUrl; the progress shown by uploadAndSubmit is closed in onFinallyEnd
     * whatever the outcome.
     */
    private void submitAudio() {
        BizLayer.getInstance().getSkillModule().applySayu(labelId, voiceUrl, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object response) {
                // Listeners of RefreshSkillOpenEvent can reload their skill data before this
                // screen finishes.
                RxBus.getDefault().post(new RefreshSkillOpenEvent());
                onSubmitSuccess();
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    /**
     * Recording starts only once RECORD_AUDIO is granted; on refusal nothing happens and the UI
     * stays in state 0. The UI switches to state 1 through the RecordManager startRecord callback,
     * not here.
     */
    private void requestRecordPermission() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        PermissionHelper.getInstance().request(mActivity, permissions, "声优认证时的语音录制", new PermissionHelper.PermissionCallback() {
            @Override
            public void open(List<String> openList) {
                RecordManager.getInstance().startRecord();
            }

            @Override
            public void notOpen(List<String> notOpenList, String state) {
            }
        });
    }

    /**
     * Rebuilds labelNames from the server tags in the same order as tagBeans, so a dialog position
     * maps to the same tag in both lists. Names are collected whether or not the info carries a
     * saved tag.
     */
    private void applyLabels(SkillReviewDetail response) {
        labelNames.clear();
        tagBeans = response.getTag();
        // A null tag list returns before any hint or status visibility is changed.
        if (tagBeans == null) return;

        if (!StringUtils.isEmpty(response.getInfo().getTag())) {
            // The saved tag is a numeric string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            labelId = Integer.parseInt(response.getInfo().getTag());
            boolean hasLabel = false;
            for (SkillReviewDetail.TagBean bean : tagBeans) {
                if (labelId == bean.getId()) {
                    hasLabel = true;
                    selectedLabel = bean.getLabel();
                    statusText.setText(selectedLabel);
                }
                labelNames.add(bean.getLabel());
            }
            // The hint stays visible when the saved id matches none of the returned tags.
            if (hasLabel) {
                hintText.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
            }
        } else {
            for (SkillReviewDetail.TagBean bean : tagBeans) {
                labelNames.add(bean.getLabel());
            }
            hintText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming without tapping a label uses index 0, so the first label is chosen.
     */
    private void confirmLabelSelection(Dialog labelDialog, View view) {
        selectedLabel = labelNames.get(selectedLabelIndex);
        statusText.setText(selectedLabel);
        hintText.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        labelId = tagBeans.get(selectedLabelIndex).getId();
        labelDialog.dismiss();
    }

    /**
     * Shows progress, then hands a successful response to applyReviewDetail.
     */
    private void loadReviewDetails() {
        showMProgress();
        BizLayer.getInstance().getSkillModule().reviewDetails(categoryId, new AresSubscriber<SkillReviewDetail>() {
            @Override
            protected void onSuccess(SkillReviewDetail response) {
                closeProgress();
                applyReviewDetail(response);
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    /**
     * State 1 stops recording and state 2 stops playback; the resulting RecordManager or
     * VoiceManager callbacks switch the UI to state 3. State 3 plays the fresh local file if there
     * is one, else the server URL.
     */
    private void handleVoiceClick() {
        switch (voiceState) {
            case 0:
                requestRecordPermission();
                break;
            case 1:
                RecordManager.getInstance().stopRecord();
                break;
            case 2:
                VoiceManager.getInstance().stop();
                break;
            case 3:
                if (StringUtils.isEmpty(localVoicePath)) {
                    VoiceManager.getInstance().play(this, "SayuEnterStepVoiceActivity", voiceUrl);
                } else {
                    VoiceManager.getInstance().play(this, "SayuEnterStepVoiceActivity", localVoicePath);
                }
                break;
        }
    }

    /**
     * Builds a bottom-sheet dialog listing labelNames in a four-column grid; the adapter receives
     * selectedLabel so the current choice can be marked.
     */
    private void showLabelDialog() {
        Dialog labelDialog = new Dialog(mActivity, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_select_label, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_main);
        // With no server labels loaded, six fixed names are shown instead.
        if (labelNames.size() == 0) {
            labelNames.add("生活趣事");
            labelNames.add("日常聊天");
            labelNames.add("情感咨询");
            labelNames.add("情话大师");
            labelNames.add("体贴甜心");
            labelNames.add("虚拟恋人");
        }
        SelectAuthenticationAudioLabelAdapter adapter = new SelectAuthenticationAudioLabelAdapter(selectedLabel);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter.addData(labelNames);
        adapter.setOnLabelSelectListener(this);
        dialogView.findViewById(R.id.tv_renzheng_now).setOnClickListener(view -> confirmLabelSelection(labelDialog, view));
        labelDialog.setContentView(dialogView);
        // Read after setContentView, which attaches the view and gives it layout params, so the
        // width can be widened to the full screen.
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(layoutParams);
        if (labelDialog.getWindow() != null) {
            labelDialog.getWindow().setGravity(Gravity.BOTTOM);
            labelDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        labelDialog.show();
    }

    /**
     * Caps a recording at 60 seconds and shows elapsed time each second: with 45 000 ms left the
     * text reads 00:15.
     */
    private void startCountDown() {
        // Cancelling first keeps two timers from updating the same text.
        cancelCountDown();
        recordTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                voiceTimeText.setText(TimeFormatter.format(60000 - millisUntilFinished, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }

            @Override
            public void onFinish() {
                voiceTimeText.setText(TimeFormatter.format(remainingSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                // Stopping here fires the stopRecord callback, which records the length and
                // switches to state 3.
                RecordManager.getInstance().stopRecord();
            }
        };
        recordTimer.start();
    }

    /**
     * Real display height minus 75 dp, used to split three sections into thirds: 2400 px at
     * density 3 gives 2400 − 225 = 2175, so each third is 725 px.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int statusBarHeight = dpToPx(75);
        return displayMetrics.heightPixels - statusBarHeight;
    }

    private void cancelCountDown() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * A null response or info leaves the screen as it is.
     */
    private void applyReviewDetail(SkillReviewDetail response) {
        if (response == null || response.getInfo() == null) return;
        reviewBean.setCategory_id(categoryId);
        checkStatus = response.getInfo().getStatus();
        voiceUrl = response.getInfo().getVoiceUrl();
        originalVoiceUrl = voiceUrl;
        applyLabels(response);
        // The UI is ready to play if either a server URL or a fresh local recording exists.
        if (StringUtils.isEmpty(voiceUrl) && StringUtils.isEmpty(localVoicePath)) {
            setUiState(0);
        } else {
            setUiState(3);
            if (!StringUtils.isEmpty(response.getInfo().getVoiceSeconds())) {
                // The server sends the length as a string; a non-numeric value makes parseInt
                // throw.
                voiceSeconds = Integer.parseInt(response.getInfo().getVoiceSeconds());
                voiceTimeText.setText("试听 " + TimeFormatter.format(voiceSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }
        }
        // Any status other than 1, 2 or 3 leaves the controls as setUiState left them.
        int i = checkStatus;
        if (i == 1) {
            sureButton.setText("审核中");
            sureButton.setEnabled(false);
            findViewById(R.id.ll_select_label).setEnabled(false);
            deleteButton.setEnabled(false);
            audioContainer.setEnabled(false);
            findViewById(R.id.tv_check_status).setVisibility(View.GONE);
        } else if (i == 2) {
            ((TextView) findViewById(R.id.tv_check_status)).setText("审核失败：" + response.getInfo().getRemarks());
            ((TextView) findViewById(R.id.tv_check_status)).setTextColor(Color.parseColor("#FF6550"));
            findViewById(R.id.tv_check_status).setVisibility(View.VISIBLE);
            sureButton.setText("提交");
            sureButton.setEnabled(false);
        } else if (i == 3) {
            ((TextView) findViewById(R.id.tv_check_status)).setText("审核通过");
            ((TextView) findViewById(R.id.tv_check_status)).setTextColor(Color.parseColor("#50E3C2"));
            findViewById(R.id.tv_check_status).setVisibility(View.VISIBLE);
            sureButton.setText("提交");
            sureButton.setEnabled(false);
        }
    }

    // 0: nothing recorded, 1: recording, 2: playing, 3: recorded and ready to play
    private void setUiState(int state) {
        // Each branch sets every shared control, so moving from any state leaves nothing behind;
        // submit is disabled while nothing is recorded or while recording, and delete shows only
        // in state 3.
        voiceState = state;
        switch (state) {
            case 0:
                audioStatusIcon.setImageResource(R.mipmap.recording);
                audioStatusText.setVisibility(View.VISIBLE);
                voiceTimeText.setVisibility(View.GONE);
                playLeftIcon.setVisibility(View.GONE);
                playRightIcon.setVisibility(View.GONE);
                sureButton.setEnabled(false);
                voiceTimeText.setText("00:00");
                deleteButton.setVisibility(View.GONE);
                break;
            case 1:
                audioStatusIcon.setImageResource(R.mipmap.certification_record);
                audioStatusText.setVisibility(View.GONE);
                voiceTimeText.setVisibility(View.VISIBLE);
                playLeftIcon.setVisibility(View.VISIBLE);
                playRightIcon.setVisibility(View.VISIBLE);
                sureButton.setEnabled(false);
                // voiceSeconds still holds the previous length here; the countdown ticks overwrite
                // this text each second.
                voiceTimeText.setText(TimeFormatter.format(voiceSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                deleteButton.setVisibility(View.GONE);
                break;
            case 2:
                audioStatusIcon.setImageResource(R.mipmap.certification_suspended_new);
                audioStatusText.setVisibility(View.GONE);
                voiceTimeText.setVisibility(View.VISIBLE);
                playLeftIcon.setVisibility(View.VISIBLE);
                playRightIcon.setVisibility(View.VISIBLE);
                sureButton.setEnabled(true);
                voiceTimeText.setText(TimeFormatter.format(voiceSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                deleteButton.setVisibility(View.GONE);
                break;
            case 3:
                audioStatusIcon.setImageResource(R.mipmap.certification_play_new);
                audioStatusText.setVisibility(View.GONE);
                voiceTimeText.setVisibility(View.VISIBLE);
                playLeftIcon.setVisibility(View.GONE);
                playRightIcon.setVisibility(View.GONE);
                voiceTimeText.setText("试听 " + TimeFormatter.format(voiceSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
                sureButton.setEnabled(true);
                deleteButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * finish always follows the toast, whichever message is chosen.
     */
    public void onSubmitSuccess() {
        closeProgress();
        if (voiceUrl.equals(originalVoiceUrl)) {
            ToastUtils.show("标签修改成功无需审核");
        } else {
            ToastUtils.show("提交成功等待审核人员审核");
        }
        finish();
    }

    /**
     * Uploads localVoicePath, if any, with the key "sayu" and then submits; recordings under 5 seconds stop
     * here with a toast before any progress is shown.
     */
    public void uploadAndSubmit() {
        if (voiceSeconds < 5) {
            ToastUtils.show("录音时间不能少于5秒");
            return;
        }
        showMProgress();
        if (StringUtils.isEmpty(localVoicePath)) {
            submitAudio();
            return;
        }
        UploadManager.getInstance().upload("sayu", localVoicePath, new UploadManager.UploadCallback() {
            @Override
            public void uploadProgress(int progress) {
            }

            @Override
            public void uploadSuccess(String objName) {
                voiceUrl = objName;
                // For status 0 the user must confirm first; cancelling only closes the progress
                // and keeps the new voiceUrl.
                if (checkStatus == 0) {
                    DialogHelper.showConfirmDialog(mActivity, "提交后，在审核结束前将不能点击修改", "返回修改", "立即提交", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onSureClick() {
                            submitAudio();
                        }

                        @Override
                        public void onCancelClick() {
                            closeProgress();
                        }
                    });
                } else {
                    submitAudio();
                }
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

    /**
     * Uses the system density, so 75 dp at density 2.75 gives Math.round(206.25) = 206 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * VoiceManager reports playback progress; the played seconds are shown as mm:ss.
     */
    @Override
    public void countDown(String tag, int countSeconds, int playSeconds) {
        voiceTimeText.setText(TimeFormatter.format(playSeconds * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication_audio;
    }

    /**
     * Binds views and click targets, loads the review details, and registers the play and record
     * listeners that drive setUiState. UploadManager is initialised here, before any upload can
     * start.
     */
    @Override
    public void installViews() {
        setFullScreen(false);
        mTitleBar.setTitle(title);
        audioContainer = findViewById(R.id.fl_audio);
        hintText = findViewById(R.id.tv_hint);
        statusText = findViewById(R.id.tv_status);
        playLeftIcon = findViewById(R.id.iv_play_left);
        playRightIcon = findViewById(R.id.iv_play_right);
        audioStatusText = findViewById(R.id.tv_audio_status);
        voiceTimeText = findViewById(R.id.tv_voice_time);
        audioStatusIcon = findViewById(R.id.iv_audio_status);
        findViewById(R.id.ll_select_label).setOnClickListener(this);
        deleteButton = findViewById(R.id.ib_delete);
        deleteButton.setOnClickListener(this);
        playLeftIcon.setOnClickListener(this);
        playRightIcon.setOnClickListener(this);
        audioContainer.setOnClickListener(this);
        sureButton = findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);
        loadReviewDetails();
        // Removed again in onPause once the screen is finishing, or in onDestroy.
        VoiceManager.getInstance().addListener(this);
        recordListener = new RecordManager.RecordCallback() {
            @Override
            public void startRecord() {
                recordStartTime = System.currentTimeMillis();
                setUiState(1);
                startCountDown();
            }

            @Override
            public void stopRecord() {
                localVoicePath = RecordManager.getInstance().getFilePath();
                // Integer division truncates, so 4 999 ms counts as 4 seconds and fails the
                // 5-second minimum.
                voiceSeconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
                setUiState(3);
                cancelCountDown();
            }
        };
        RecordManager.getInstance().addCallback(recordListener);
        // Each of the three sections gets a third of the height from getScreenHeight.
        findViewById(R.id.mFirstLL).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight() / 3));
        findViewById(R.id.mSecondLL).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight() / 3));
        findViewById(R.id.mThirdLL).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight() / 3));
        UploadManager.getInstance().init();
    }

    @Override
    public void onLabelSelected(int position) {
        this.selectedLabelIndex = position;
    }

    /**
     * The audio area is checked separately from the chain above, so a tap on it always reaches
     * handleVoiceClick.
     */
    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if (viewId == R.id.ll_select_label) {
            showLabelDialog();
        } else if (viewId == R.id.ib_delete) {
            // Stops any playback and returns the UI to state 0; the stored URL and local path are
            // not cleared.
            VoiceManager.getInstance().stop();
            setUiState(0);
        } else if (viewId == R.id.btn_sure) {
            uploadAndSubmit();
        }
        if (viewId == R.id.fl_audio) {
            handleVoiceClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the exact callback instance added in installViews.
        super.onDestroy();
        RecordManager.getInstance().removeCallback(recordListener);
        VoiceManager.getInstance().removeListener(this);
        cancelCountDown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback, the play listener and the countdown are released only when the screen is
        // closing, not on an ordinary pause.
        if (isFinishing()) {
            VoiceManager.getInstance().stop();
            VoiceManager.getInstance().removeListener(this);
            if (voiceState == 1) {
                RecordManager.getInstance().stopRecord();
            }
            cancelCountDown();
        }
    }

    @Override
    public void startPlay(String tag, int duration) {
        // Shows the pause icon and enables submit while playback runs.
        setUiState(2);
    }

    @Override
    public void stopPlay(String tag, int duration) {
        voiceTimeText.setText("00:00");
        // setUiState(3) then rewrites the time text with the voice length.
        setUiState(3);
    }
}
