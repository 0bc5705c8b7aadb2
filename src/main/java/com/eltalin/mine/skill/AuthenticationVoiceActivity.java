/*
 * Drives a skill-certification screen for one category: it loads the existing review record, lets
 * the user record and replay a voice sample, choose tags, attach an image, and submit everything
 * for review. installViews reads the launch extras, initViews wires the clicks and calls initData,
 * and the fetched SkillReviewDetail is bound by bindReviewDetail according to its review status.
 * Child screens report back through onActivityResult with request codes 4 (voice), 6 (tags) and 21
 * (image); each one updates the shared reviewBean and then re-checks the confirm button. Confirm
 * first uploads a newly picked local image if there is one, then submitSkillReview posts the bean
 * and switches the screen to the verifying state.
 */
package com.eltalin.mine.skill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.maning.imagebrowserlibrary.LargeImageBrowserActivity;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.RefreshSkillOpenEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.ElementVoice;
import com.eltalin.base.network.entity.mine.skill.ReviewSkillBean;
import com.eltalin.base.network.entity.mine.skill.SkillReviewDetail;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import upload.UploadManager;

import common.ImagePathUtil;

import picker.ImagePicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.AresLogger;
import util.JsonUtils;
import util.StringUtils;
import util.ToastUtils;

import audio.AudioPlayer;

import imagebrowser.MessageTextFormatter;

/**
 * 才艺认证
 */
public class AuthenticationVoiceActivity extends BaseActivity {

    private TextView recordVoiceText;
    private TextView recordTimeText;
    private TextView labelChooseText;
    private TextView uploadImageText;
    private TextView tipsText;
    private TextView labelOneText, labelTwoText, labelThreeText;
    private TextView confirmButton;
    private ImageView levelDetailImage;
    private ImageView resetImage;
    private ImageView sampleImage;

    private FrameLayout verifyingLayout;
    private LinearLayout recordLayout;

    /**
     * Comes from the "category_id" extra. It keys the detail fetch, the recording screen and the
     * submit call, and is also copied into reviewBean.
     */
    private String categoryId;

    private MediaPlayer mediaPlayer;
    private SkillReviewDetail reviewDetail;
    /**
     * Review status taken from the server record: 0 pending, 1 verifying, 2 rejected, 3 passed. At
     * 1, onClick blocks re-recording.
     */
    private int status;
    private List<SkillReviewDetail.TagBean> tagBeans;
    /**
     * Tags currently shown by showLabels, which only lays out zero to three entries. It is rebuilt
     * from tagBeans whenever the chooser returns.
     */
    private final List<SkillReviewDetail.TagBean> selectedTags = new ArrayList<>(3);
    /**
     * Tag ids in string form, sent as the bean's tag list. It is parsed from a comma-separated
     * string on load and rebuilt from the chooser result.
     */
    private List<String> selectedTagIds = new ArrayList<>();
    private boolean playing;
    /**
     * Full playable address: the server domain plus path after loading, or whatever the recording
     * screen returned.
     */
    private String voiceUrl;//语音
    /**
     * Request body that every step fills in. submitSkillReview rewrites its image and voice fields
     * in place before posting.
     */
    private final ReviewSkillBean reviewBean = new ReviewSkillBean();
    /**
     * Length returned by the recording screen. It stays 0 after a server load, so playback is then
     * gated on voiceUrl instead.
     */
    private int voiceSeconds;
    /**
     * Set only by the image picker result. While it is non-empty, confirm uploads the image before
     * submitting.
     */
    private String localImagePath;//本地图图片

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication_voice;
    }

    @Override
    public void installViews() {
        setFullScreen(false);
        Intent intent = getIntent();
        // A null extra leaves categoryId null, which makes updateConfirmEnabled keep the confirm
        // button disabled.
        categoryId = intent.getStringExtra("category_id");
        String title = intent.getStringExtra("title");
        mTitleBar.setTitle(title);
        initViews();
    }

    private void initViews() {
        recordVoiceText = findViewById(R.id.tvRecordVoice);
        labelChooseText = findViewById(R.id.tvLabelChoose);
        uploadImageText = findViewById(R.id.tvUplodaImage);
        levelDetailImage = findViewById(R.id.ivLevelDetail);
        tipsText = findViewById(R.id.tvTips);
        labelOneText = findViewById(R.id.tvLabelOne);
        labelTwoText = findViewById(R.id.tvLabelTwo);
        labelThreeText = findViewById(R.id.tvLabelThree);
        confirmButton = findViewById(R.id.tvConfirm);
        resetImage = findViewById(R.id.ivResetImage);
        sampleImage = findViewById(R.id.ivSample);
        verifyingLayout = findViewById(R.id.flSkillVerifying);
        recordVoiceText.setOnClickListener(this);
        resetImage.setOnClickListener(this);
        uploadImageText.setOnClickListener(this);
        levelDetailImage.setOnClickListener(this);
        findViewById(R.id.tvLookSample).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        findViewById(R.id.tvRecordVoice).setOnClickListener(this);
        findViewById(R.id.rlSkillChoose).setOnClickListener(this);
        findViewById(R.id.rlChooseLabel).setOnClickListener(this);
        recordLayout = findViewById(R.id.llRecord);
        recordTimeText = findViewById(R.id.tvRecord);
        recordTimeText.setOnClickListener(this);
        // The fetch starts only after every view is bound, because bindReviewDetail writes
        // straight into these fields.
        initData();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tvRecordVoice || viewId == R.id.rlChooseLabel) {
            // While a review is in progress, a new recording cannot be started.
            if (status == 1) return;
            openRecordStep();
        } else if (viewId == R.id.tvRecord) {
            // Either a fresh recording length or a loaded address is enough to allow playback.
            if (voiceSeconds > 0 || !TextUtils.isEmpty(voiceUrl)) {
                togglePlayVoice();
            }
        } else if (viewId == R.id.ivResetImage || viewId == R.id.tvUplodaImage || viewId == R.id.ivLevelDetail) {
            // Request code 21 routes the picked image back to onActivityResult.
            ImagePicker.with(mActivity, 21)
                    .start(false, "上传图片");
        } else if (viewId == R.id.rlSkillChoose) {
            //选择标签
            if (reviewDetail != null) {
                Intent intent = new Intent(this, SkillLabelChooseActivity.class);
                // The whole tag list is passed so the chooser can show the current selection
                // flags. It comes back under the same key with code 6.
                intent.putExtra("skill_label_list", (Serializable) tagBeans);
                startActivityForResult(intent, 6);
            }
        } else if (viewId == R.id.tvLookSample) {
            if (reviewDetail != null && reviewDetail.getInfo() != null) {
                // The case image path is relative, so the server domain is prefixed.
                String caseImageUrl = reviewDetail.getInfo().getDomain() + reviewDetail.getInfo().getCaseImage();
                showLargeImage(this, sampleImage, caseImageUrl);
                // Zero resource ids suppress the default window transition for the image browser
                // that was just started.
                overridePendingTransition(0, 0);
            }
        } else if (viewId == R.id.tvConfirm) {
            if (!TextUtils.isEmpty(localImagePath)) {
                //如果有修改过照片
                showMProgress();
                // reviewBean's image_url still holds the local path set by the picker result. On
                // success it is swapped for the uploaded name before submitting.
                UploadManager.getInstance().upload("company_play_image", reviewBean.getImage_url(), new UploadManager.UploadCallback() {
                    @Override
                    public void uploadProgress(int progress) {

                    }

                    @Override
                    public void uploadEnd() {
                        // Runs at the end of the upload, so the progress dialog is dismissed even
                        // when uploadFail only logs.
                        closeProgress();
                    }

                    @Override
                    public void uploadSuccess(String name) {
                        // Skips the submit if the user has already left the screen while the
                        // upload was running.
                        if (!isFinishing()) {
                            closeProgress();
                            reviewBean.setImage_url(name);
                            localImagePath = null;
                            hideUploadImage();
                            submitSkillReview();
                        }
                    }

                    @Override
                    public void uploadFail() {
                        AresLogger.log("AuthenticationAudio", "uploadFail");
                        ToastUtils.show("图片上传失败，请重试");
                    }
                });
            } else {
                // With no new local image, the server image path loaded by bindReviewDetail is
                // submitted as it is.
                submitSkillReview();
            }
        }
    }

    private void togglePlayVoice() {
        AresLogger.log("BObmStrVoiceUrl", voiceUrl);
        // The playing flag is set only in the player's onStart callback, so a tap before playback
        // actually starts goes down the play branch again.
        if (playing) {
            if (mediaPlayer != null) {
                AudioPlayer.getInstance().stop(mediaPlayer);
            }
            playing = false;
            recordTimeText.setBackgroundResource(R.mipmap.ic_other_group_music);
        } else {
            // The returned player is kept so that the stop branch and onStop can stop that same
            // instance.
            mediaPlayer = AudioPlayer.getInstance().play(this, false, voiceUrl, new AudioPlayer.PlayListener() {
                @Override
                public void onPlayStart(MediaPlayer mediaPlayer) {
                    playing = true;
                    recordTimeText.setBackgroundResource(R.mipmap.ic_other_group_music_playing);
                }

                @Override
                public void onPlayStop(MediaPlayer mediaPlayer) {
                    playing = false;
                    recordTimeText.setBackgroundResource(R.mipmap.ic_other_group_music);
                }
            });
        }
    }

    /**
     * 显示正在审核中
     */
    private void showVerifyingState() {
        // The overlay is shown and the tip and button are restyled; the button's enabled state is
        // not changed here.
        verifyingLayout.setVisibility(View.VISIBLE);
        tipsText.setText(getString(R.string.str_skill_verifying));
        tipsText.setTextColor(Color.parseColor("#9ba8b0"));
        confirmButton.setBackgroundResource(R.drawable.shape_skill_verify_status);
        confirmButton.setText(getString(R.string.str_skill_confirm_inverifying));
    }

    /**
     * 提交成功后隐藏掉图片上传
     */
    private void hideUploadImage() {
        uploadImageText.setVisibility(View.GONE);
    }

    /**
     * Entry point for other screens; the two extras are what installViews reads.
     */
    public static void launch(Activity activity, String title, String categoryId) {
        Intent intent = new Intent(activity, AuthenticationVoiceActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is accepted whatever its resultCode, as long as data is present and a
        // non-empty path can be resolved from it.
        if (requestCode == 21) {
            if (data != null) {
                //展示选择图片
                String imagePath = ImagePathUtil.getPath(data);
                if (StringUtils.isEmpty(imagePath)) {
                    return;
                }
                ImageLoader.loadLocalImage(this, imagePath, levelDetailImage);
                localImagePath = imagePath;
                // The local path is stored as the image for now so that updateConfirmEnabled can
                // pass. The confirm flow replaces it with the uploaded name.
                reviewBean.setImage_url(imagePath);
                uploadImageText.setVisibility(View.GONE);
                updateConfirmEnabled();
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Unchecked cast of the list the chooser sends back. Every bean's isSelected
                    // flag decides whether it is kept.
                    tagBeans = (List<SkillReviewDetail.TagBean>) data.getSerializableExtra("skill_label_list");
                    if (selectedTagIds != null) {
                        selectedTagIds.clear();
                    } else {
                        selectedTagIds = new ArrayList<>();
                    }
                    selectedTags.clear();
                    // Only beans flagged as selected go into both lists. For example, ids 3 and 7
                    // selected gives selectedTagIds ["3","7"].
                    for (SkillReviewDetail.TagBean bean : tagBeans) {
                        if (bean.isSelected()) {
                            selectedTagIds.add(String.valueOf(bean.getId()));
                            selectedTags.add(bean);
                        }
                    }
                    // The placeholder text is cleared once any tag is chosen. It is not restored
                    // when the selection becomes empty.
                    if (selectedTagIds.size() > 0) {
                        labelChooseText.setText("");
                    }
                    // The same list object is stored in the bean, so later edits to selectedTagIds
                    // also show up in reviewBean.
                    reviewBean.setTag(selectedTagIds);
                    showLabels(selectedTags);
                    updateConfirmEnabled();
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The recording screen returns "voiceUrl" and "voice_second". A length of 0
                    // shows the record prompt again and hides the player row.
                    voiceUrl = data.getStringExtra("voiceUrl");
                    voiceSeconds = data.getIntExtra("voice_second", 0);
                    recordLayout.setVisibility(voiceSeconds > 0 ? View.VISIBLE : View.GONE);
                    recordVoiceText.setVisibility(voiceSeconds == 0 ? View.VISIBLE : View.GONE);
                    if (voiceSeconds > 0) {
                        // The text is the length in seconds with no unit, for example "12" for 12.
                        recordTimeText.setText("" + voiceSeconds);
                        recordTimeText.setTextColor(Color.parseColor("#ff77a5"));
                        recordTimeText.setTextSize(8);
                        recordTimeText.setSelected(false);
                        recordTimeText.setBackgroundResource(R.mipmap.ic_other_group_music);
                    }
                    // This address may still include the domain; submitSkillReview strips it
                    // before sending.
                    reviewBean.setVoice_url(voiceUrl);
                    updateConfirmEnabled();
                }
            }
        }
    }

    private void openRecordStep() {
        Intent intent = new Intent(this, AuthenticationStepVoiceActivity.class);
        intent.putExtra("category_id", categoryId);
        // Marks the recording screen as opened from the skill flow. It returns its result under
        // request code 4.
        intent.putExtra("is_from_skill", true);
        startActivityForResult(intent, 4);
    }

    private void initData() {
        showMProgress();
        // The progress dialog is closed in onSuccess and again in onFinallyEnd, so it goes away on
        // both success and error.
        BizLayer.getInstance().getSkillModule().reviewDetails(categoryId, new AresSubscriber<SkillReviewDetail>() {
            @Override
            protected void onSuccess(SkillReviewDetail skillReviewDetail) {
                closeProgress();
                bindReviewDetail(skillReviewDetail);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    private void bindReviewDetail(SkillReviewDetail skillReviewDetail) {
        // With no record or no info, nothing is bound and reviewDetail stays null, so the tag
        // chooser and sample viewer stay inert.
        if (skillReviewDetail == null) return;
        if (skillReviewDetail.getInfo() == null) return;
        reviewDetail = skillReviewDetail;

        // The element field is a JSON string. If it cannot be parsed, the displayed length falls
        // back to 0.
        ElementVoice elementVoice = JsonUtils.fromJson(skillReviewDetail.getInfo().getElement(), ElementVoice.class);
        int duration = elementVoice == null ? 0 : elementVoice.duration;
        recordTimeText.setText(String.valueOf(duration));
        // Stored with the domain so that togglePlayVoice can play it directly.
        voiceUrl = skillReviewDetail.getInfo().getDomain() + skillReviewDetail.getInfo().getVoiceUrl();

        findViewById(R.id.tvLookSample).setVisibility(TextUtils.isEmpty(reviewDetail.getInfo().getCaseImage()) ? View.GONE : View.VISIBLE);

        reviewBean.setCategory_id(categoryId);
        // 0、待审核 1、审核中 2、审核拒绝 3、审核通过
        int status = skillReviewDetail.getInfo().getStatus();
        this.status = status;
        // This local hides the field: it is the raw path without a domain, and only its emptiness
        // decides whether the player row or the record prompt is shown.
        String voiceUrl = skillReviewDetail.getInfo().getVoiceUrl();

        recordLayout.setVisibility(!TextUtils.isEmpty(voiceUrl) ? View.VISIBLE : View.GONE);
        recordVoiceText.setVisibility(TextUtils.isEmpty(voiceUrl) ? View.VISIBLE : View.GONE);

        tagBeans = skillReviewDetail.getTag();
        String infoTags = skillReviewDetail.getInfo().getTag();
        // Both "5" and "3,7" are accepted, giving ["5"] and ["3","7"]. Ids are appended, so a
        // second bind would add to the existing entries.
        if (!StringUtils.isEmpty(infoTags)) {
            if (!infoTags.contains(",")) {
                if (!infoTags.isEmpty()) {
                    selectedTagIds.add(infoTags);
                }
            } else {
                String[] ids = infoTags.split(",");
                for (String s : ids) {
                    if (s != null) {
                        selectedTagIds.add(s);
                    }
                }
            }
        }
        //设置选中的标签
        if (status != 0) {
            // Matching is by string comparison of ids. Matched tags are flagged selected so the
            // chooser opens with them checked. Pending records skip this step.
            for (SkillReviewDetail.TagBean tagBean : tagBeans) {
                for (String s : selectedTagIds) {
                    if (String.valueOf(tagBean.getId()).equals(s)) {
                        tagBean.setSelected(true);
                        selectedTags.add(tagBean);
                    }
                }
            }
        }
        if (selectedTags.size() > 0) {
            labelChooseText.setText("");
        }
        //  0、待审核 1、审核中 2、审核拒绝 3、审核通过
        if (status == 0) {
            // For a pending record the image and voice start empty; the button is enabled later by
            // updateConfirmEnabled as the child screens fill the bean.
            confirmButton.setEnabled(false);
            uploadImageText.setVisibility(View.VISIBLE);
            resetImage.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            showVerifyingState();
            showLabels(selectedTags);
        } else if (status == 2) {
            resetImage.setVisibility(View.VISIBLE);
            tipsText.setText(skillReviewDetail.getInfo().getRemarks());
            tipsText.setTextColor(Color.parseColor("#ff6284"));
            confirmButton.setEnabled(false);
            showLabels(selectedTags);
        } else if (status == 3) {
            resetImage.setVisibility(View.VISIBLE);
            tipsText.setText(getString(R.string.str_skill_verify_passed));
            tipsText.setTextColor(Color.parseColor("#39b1fd"));
            confirmButton.setEnabled(false);
            showLabels(selectedTags);
        }
        // Records already submitted prefill the bean with the server's relative paths, so a
        // resubmission works even without re-picking anything.
        if (status != 0) {
            reviewBean.setImage_url(skillReviewDetail.getInfo().getImageUrl());
            reviewBean.setGrade_id(skillReviewDetail.getInfo().getGradeId());
            reviewBean.setVoice_url(skillReviewDetail.getInfo().getVoiceUrl());
            ImageLoader.loadImage(this, skillReviewDetail.getInfo().getDomain() + skillReviewDetail.getInfo().getImageUrl(), levelDetailImage);
            // 选取的标签
            reviewBean.setTag(selectedTagIds);
        }
        // Same visibility rule as the one set earlier in this method, applied again at the end.
        findViewById(R.id.tvLookSample).setVisibility(TextUtils.isEmpty(reviewDetail.getInfo().getCaseImage()) ? View.GONE : View.VISIBLE);
    }

    private void submitSkillReview() {
        // 这里去掉图片域名之前的部分留下图片路径
        String imageUrl = reviewBean.getImage_url().replace(reviewDetail.getInfo().getDomain(), "");
        reviewBean.setImage_url(imageUrl);

        String voiceUrl = reviewBean.getVoice_url().replace(reviewDetail.getInfo().getDomain(), "");
        reviewBean.setVoice_url(voiceUrl);

        // Progress is closed in onFinallyEnd for every outcome. On error, only the base handler
        // runs and the screen keeps its current state.
        BizLayer.getInstance().getSkillModule().reviewSkill(categoryId, reviewBean, new AresSubscriber<Object>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object o) {
                ToastUtils.show("提交成功，等待审核人员审核");
                //发送 通知
                RxBus.getDefault().post(new RefreshSkillOpenEvent());
                // The UI flips to verifying locally, but the status field is not updated, so
                // recording is not blocked until the screen is reloaded.
                showVerifyingState();
                closeProgress();
            }
        });
    }

    /**
     * 查看大图(技能大图)
     */
    public void showLargeImage(Context context, View rlRoot, String imageUrl) {
        int[] location = new int[2];
        rlRoot.getLocationOnScreen(location);
        Intent intent = new Intent(context, LargeImageBrowserActivity.class);
        // Passes the on-screen position and size of the anchor view together with the image
        // address to the browser screen.
        MessageTextFormatter detail = new MessageTextFormatter(imageUrl, location[0], location[1], rlRoot.getWidth(), rlRoot.getHeight());
        intent.putExtra("imageDetail", detail);
        context.startActivity(intent);
    }

    public void updateConfirmEnabled() {
        // All three strings must be non-empty and the tag list non-null. An empty tag list still
        // passes, because only null is rejected.
        boolean enable = !TextUtils.isEmpty(reviewBean.getCategory_id())
                && !TextUtils.isEmpty(reviewBean.getImage_url())
                && !TextUtils.isEmpty(reviewBean.getVoice_url()) && reviewBean.getTag() != null;
        confirmButton.setEnabled(enable);
        AresLogger.log("BObisEnable", String.valueOf(enable) + reviewBean.toString());
    }

    /**
     * 显示技能的标签,最多三个
     */
    public void showLabels(List<SkillReviewDetail.TagBean> tagBeanList) {
        // Sizes above three match no branch, so the label views keep their previous state.
        int size = tagBeanList.size();
        if (size == 1) {
            labelOneText.setVisibility(View.VISIBLE);
            labelTwoText.setVisibility(View.GONE);
            labelThreeText.setVisibility(View.GONE);
            labelOneText.setText(tagBeanList.get(0).getLabel());
        } else if (size == 2) {
            labelOneText.setVisibility(View.VISIBLE);
            labelTwoText.setVisibility(View.VISIBLE);
            labelThreeText.setVisibility(View.GONE);
            labelOneText.setText(tagBeanList.get(0).getLabel());
            labelTwoText.setText(tagBeanList.get(1).getLabel());
        } else if (size == 3) {
            labelOneText.setVisibility(View.VISIBLE);
            labelTwoText.setVisibility(View.VISIBLE);
            labelThreeText.setVisibility(View.VISIBLE);
            labelOneText.setText(tagBeanList.get(0).getLabel());
            labelTwoText.setText(tagBeanList.get(1).getLabel());
            labelThreeText.setText(tagBeanList.get(2).getLabel());
        } else if (size == 0) {
            labelOneText.setVisibility(View.GONE);
            labelTwoText.setVisibility(View.GONE);
            labelThreeText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is stopped only when the activity is actually finishing, so playback
        // continues while the screen is merely in the background.
        if (isFinishing()) {
            AudioPlayer.getInstance().stop(mediaPlayer);
        }
    }
}
