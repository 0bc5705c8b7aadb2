/*
 * Drives a skill certification form: it fetches review details for one category, fills the grade
 * picker, tag labels, region, sample image and voice clip, and collects the user's choices in a
 * single ReviewSkillBean that is later submitted. installViews reads the category id from the
 * launching intent, binds views, builds the grade picker and starts the detail request, whose
 * success path runs bindDetail. Image picking, tag choice and voice recording come back through
 * onActivityResult with request codes 21, 2 and 4. Each of those updates reviewBean and then
 * re-evaluates the submit button. Submitting uploads a newly picked local image first, then sends
 * the review and switches the screen to its verifying state.
 */
package com.eltalin.mine.skill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.maning.imagebrowserlibrary.LargeImageBrowserActivity;
import com.eltalin.base.adapter.SelectAuthenticationAudioLabelAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.RefreshSkillOpenEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.ReviewSkillBean;
import com.eltalin.base.network.entity.mine.skill.SkillReviewDetail;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import common.ImagePathUtil;

import picker.ImagePicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.AresLogger;
import util.StringUtils;
import util.ToastUtils;

import audio.AudioPlayer;

import imagebrowser.MessageTextFormatter;

import picker.OptionPicker;

import upload.UploadManager;

/**
 * 技能认证页面
 */
public class AuthenticationUploadSkillLevelActivity extends BaseActivity implements
        SelectAuthenticationAudioLabelAdapter.OnLabelSelectListener {
    /**
     * Intent extra keys shared by start(), installViews() and openVoiceRecord().
     */
    private static final String CATEGORY_ID = "category_id";
    private static final String TITLE = "title";
    /**
     * Region names from the detail response; showAreaDialog fills in a fixed three-entry list when
     * this is still null.
     */
    List<String> areas;
    private TextView levelText;
    private TextView labelText;
    private TextView areaText;
    private TextView uploadImageText;
    private TextView hintText;
    private TextView tipsText;
    private TextView labelOne;
    private TextView labelTwo;
    private TextView labelThree;
    private TextView confirmButton;
    private TextView recordText;
    private TextView recordVoiceText;
    private LinearLayout recordLayout;
    private ImageView sampleImage;
    private ImageView resetImage;
    private ImageView levelImage;
    private FrameLayout verifyingLayout;
    /**
     * Built in initGradePicker; its option list is supplied later by bindGrade from gradeLabels.
     */
    private OptionPicker gradePicker;

    /**
     * Local path of an image picked in this session; when non-empty, tapping confirm uploads it
     * before submitting.
     */
    private String imageUrl;
    private String categoryId;

    private int voiceSeconds;
    /**
     * Review status copied from the detail info. 0 leaves tags unselected and the image unbound,
     * and 1 blocks opening the voice recorder.
     */
    private int status;
    private String voiceUrl;
    private SkillReviewDetail reviewDetail;
    private List<SkillReviewDetail.TagBean> tags;
    private List<SkillReviewDetail.GradeBean> grades;
    /**
     * Tags rendered into the three label views; rebuilt from the tag chooser result, or from
     * selectedTagIds when the server status is nonzero.
     */
    private final List<SkillReviewDetail.TagBean> selectedTags = new ArrayList<>(3);
    /**
     * Tag ids kept as strings; the same list object is handed to reviewBean.setTag, so later edits
     * to it are seen by the bean.
     */
    private List<String> selectedTagIds = new ArrayList<>();
    private final List<String> gradeLabels = new ArrayList<>();

    /**
     * Position last reported by the area dialog's adapter; onAreaConfirmed reads areas at this
     * index, so it is 0 if nothing was tapped.
     */
    int areaIndex;
    private MediaPlayer mediaPlayer;
    /**
     * True between the player's start and stop callbacks; togglePlayback uses it to choose between
     * stopping and starting.
     */
    private boolean playing;
    /**
     * Accumulates category, image, grade, tags, voice and region for the submit call.
     */
    private final ReviewSkillBean reviewBean = new ReviewSkillBean();
    /**
     * Current region; passed to the area dialog's adapter and replaced by the server value or the
     * dialog choice.
     */
    String regionName ="";


    @Override
    public void onLabelSelected(int position) {
        // Only records the position; the region is applied when the dialog's confirm button is
        // pressed.
        areaIndex = position;

    }

    //region Detail Binding

    private void bindDetail(SkillReviewDetail detail) {
        // Stored even when null so the null checks in onClick and submitReview see the latest
        // response.
        reviewDetail = detail;

        // Runs before the early return so the sample link is hidden when detail, info or the case
        // image is missing.
        findViewById(R.id.tvLookSample).setVisibility(reviewDetail == null || reviewDetail.getInfo() == null
                || TextUtils.isEmpty(reviewDetail.getInfo().getCaseImage()) ? View.GONE : View.VISIBLE);
        if (detail == null || detail.getInfo() == null) return;

        String recordTime = detail.getInfo().getVoiceSeconds();
        recordText.setText(recordTime);
        // The playable URL is the server domain followed by the relative voice path, the same
        // joining used for the level image and sample image.
        voiceUrl = detail.getInfo().getDomain() + detail.getInfo().getVoiceUrl();
        reviewBean.setCategory_id(categoryId);
        areas = detail.getRegionList();
        SkillReviewDetail.InfoBean info = detail.getInfo();
        if (info != null){
            int newStatus = detail.getInfo().getStatus();
            status = newStatus;
            bindGrade(detail);
            // bindTags must run before bindStatus, because bindStatus renders selectedTags into
            // the label views.
            bindTags(detail, newStatus);
            // Once any tag is already selected, the placeholder text of the label row is cleared.
            if (selectedTags.size() > 0) {
                labelText.setText("");
            }
            bindStatus(detail, newStatus);
            bindImage(detail, newStatus);
            findViewById(R.id.tvLookSample).setVisibility(TextUtils.isEmpty(reviewDetail.getInfo()
                    .getCaseImage()) ? View.GONE : View.VISIBLE);
        }
        String voice = detail.getInfo()!=null&&detail.getInfo().getVoiceUrl() != null ? detail.getInfo().getVoiceUrl() :"";
        // Shows the player row when a voice path exists, otherwise the prompt to record one.
        recordLayout.setVisibility(!TextUtils.isEmpty(voice) ? View.VISIBLE : View.GONE);
        recordVoiceText.setVisibility(TextUtils.isEmpty(voice) ? View.VISIBLE : View.GONE);
        regionName = detail.getInfo().getRegionName();
        if (!TextUtils.isEmpty(regionName)) {
            areaText.setText(regionName);
            reviewBean.setRegionName(regionName);
        }
        String s = areaText.getText().toString().trim();
        // The hint shows when the area text is blank or still holds the placeholder value.
        if (TextUtils.isEmpty(s) || "未选择".equals(s)) {
            hintText.setVisibility(View.VISIBLE);
        }else {
            hintText.setVisibility(View.GONE);
        }
        // The region row and its divider appear only when the response carries a region list.
        if (areas == null) {
            findViewById(R.id.rlChooseArea).setVisibility(View.GONE);
            findViewById(R.id.mChooseAreaDivider).setVisibility(View.GONE);
        }else {
            findViewById(R.id.rlChooseArea).setVisibility(View.VISIBLE);
            findViewById(R.id.mChooseAreaDivider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies each grade label into gradeLabels in the same order as grades, so a picker index maps
     * straight to a grades index in onGradeSelected. It then shows the label whose id equals the
     * info's gradeId; with no match, levelText keeps its current text.
     */
    private void bindGrade(SkillReviewDetail detail) {
        grades = detail.getGrade();
        for (SkillReviewDetail.GradeBean grade : grades) {
            gradeLabels.add(grade.getLabel());
        }
        gradePicker.setOptions(gradeLabels);

        for (SkillReviewDetail.GradeBean grade :grades) {
            if (grade.getId() == detail.getInfo().getGradeId()) {
                levelText.setText(grade.getLabel());
                break;
            }
        }
    }

    /**
     * Parses the comma-separated tag id string from the info: "3,7" becomes ids "3" and "7", and
     * "3" becomes just "3". When status is nonzero, every tag bean whose id, compared as a string,
     * is in that list is marked selected and added to selectedTags.
     */
    private void bindTags(SkillReviewDetail detail, int status) {
        tags = detail.getTag();
        String tagText = detail.getInfo().getTag();
        if (!StringUtils.isEmpty(tagText)) {
            if (!tagText.contains(",")) {
                if (!tagText.isEmpty()) selectedTagIds.add(tagText);
            } else {
                String[] parts = tagText.split(",");
                for (String part : parts) {
                    if (part != null) selectedTagIds.add(part);
                }
            }
        }

        if (status != 0) {
            for (SkillReviewDetail.TagBean tag : tags) {
                for (String id : selectedTagIds) {
                    if (String.valueOf(tag.getId()).equals(id)) {
                        tag.setSelected(true);
                        selectedTags.add(tag);
                    }
                }
            }
        }
    }

    /**
     * Status 0 disables confirm and shows the upload controls, 1 shows the verifying overlay and
     * the tags, 2 shows the server remarks as the tip, and 3 shows the passed message. Both 2 and
     * 3 disable confirm; any other value changes nothing.
     */
    private void bindStatus(SkillReviewDetail detail,int status) {
        switch (status) {
            case 0:
                confirmButton.setEnabled(false);
                uploadImageText.setVisibility(View.VISIBLE);
                resetImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                showVerifyingState();
                bindTagLabels(selectedTags);
                break;
            case 2:
                resetImage.setVisibility(View.VISIBLE);
                tipsText.setText(detail.getInfo().getRemarks());
                tipsText.setTextColor(Color.parseColor("#ff6284"));
                confirmButton.setEnabled(false);
                bindTagLabels(selectedTags);
                break;
            case 3:
                resetImage.setVisibility(View.VISIBLE);
                tipsText.setText(getString(R.string.str_skill_verify_passed));
                tipsText.setTextColor(Color.parseColor("#39b1fd"));
                confirmButton.setEnabled(false);
                bindTagLabels(selectedTags);
                break;
            default: break;
        }
    }

    /**
     * Only for a nonzero status: prefills reviewBean with the server's relative image path, grade
     * and tags, and loads a rounded preview from domain plus path.
     */
    private void bindImage(SkillReviewDetail detail, int status) {
        if (status != 0) {
            reviewBean.setImage_url(detail.getInfo().getImageUrl());
            reviewBean.setGrade_id(detail.getInfo().getGradeId());
            reviewBean.setTag(selectedTagIds);

            ImageLoader.loadRoundedImage(levelImage.getContext(), detail.getInfo().getDomain() + detail.getInfo().getImageUrl(), levelImage, 5);
        }
    }

    /**
     * 绑定技能标签
     */
    public void bindTagLabels(List<SkillReviewDetail.TagBean> list) {
        int size = list.size();

        if (size == 1) {
            labelOne.setVisibility(View.VISIBLE);
            labelTwo.setVisibility(View.GONE);
            labelThree.setVisibility(View.GONE);

            labelOne.setText(list.get(0).getLabel());
        } else if (size == 2) {
            labelOne.setVisibility(View.VISIBLE);
            labelTwo.setVisibility(View.VISIBLE);
            labelThree.setVisibility(View.GONE);

            labelOne.setText(list.get(0).getLabel());
            labelTwo.setText(list.get(1).getLabel());
        } else if (size == 3) {
            labelOne.setVisibility(View.VISIBLE);
            labelTwo.setVisibility(View.VISIBLE);
            labelThree.setVisibility(View.VISIBLE);

            labelOne.setText(list.get(0).getLabel());
            labelTwo.setText(list.get(1).getLabel());
            labelThree.setText(list.get(2).getLabel());
        } else if (size == 0) {
            labelOne.setVisibility(View.GONE);
            labelTwo.setVisibility(View.GONE);
            labelThree.setVisibility(View.GONE);
        }
    }


    //endregion

    private void onGradeSelected(int index) {
        // grades is null until bindGrade runs. The index comes from the picker position, which
        // follows the order of gradeLabels.
        if (grades == null) return;
        reviewBean.setGrade_id(grades.get(index)
                .getId());
        levelText.setText(grades.get(index).getLabel());

        updateSubmitState();
    }
    private void onAreaConfirmed(Dialog dialog, View view) {
        // With no tap in the dialog, areaIndex is 0, so the first area is taken.
        regionName = areas.get(areaIndex);
        areaText.setText(regionName);
        reviewBean.setRegionName(regionName);
        dialog.dismiss();
    }

    //region UI State Methods

    public void updateSubmitState() {
        confirmButton.setEnabled(!TextUtils.isEmpty(reviewBean.getCategory_id())
                && !TextUtils.isEmpty(reviewBean.getImage_url())
                && reviewBean.getGrade_id() != 0
                && reviewBean.getTag() != null);
    }

    /**
     * Stops the current player when playing, otherwise starts voiceUrl; the icon on recordText
     * follows the play state.
     */
    private void togglePlayback() {
        AresLogger.debug("BObmStrVoiceUrl",voiceUrl);

        if (playing) {
            if (mediaPlayer != null) AudioPlayer.getInstance().stop(mediaPlayer);
            playing = false;
            recordText.setBackgroundResource(R.mipmap.ic_other_group_music);
        } else {
            // play returns the player used later by stop and onStop; playing turns true only in
            // onPlayStart, so a tap before playback starts will try to play again.
            mediaPlayer = AudioPlayer.getInstance().play(this, false, voiceUrl, new AudioPlayer.PlayListener() {
                @Override
                public void onPlayStart(MediaPlayer mediaPlayer) {
                    playing = true;
                    recordText.setBackgroundResource(R.mipmap.ic_other_group_music_playing);
                }

                @Override
                public void onPlayStop(MediaPlayer mediaPlayer) {
                    playing = false;
                    recordText.setBackgroundResource(R.mipmap.ic_other_group_music);
                }
            });
        }
    }

    /**
     * Builds a bottom sheet listing the areas in a three-column grid; the choice is applied only
     * through the confirm button.
     */
    private void showAreaDialog() {
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_select_area, null);

        RecyclerView rv_main = mView.findViewById(R.id.rv_main);
        // Fallback list used when the server sent no regions; it is kept in areas afterwards.
        if (areas == null) {
            areas = new ArrayList<>();
            areas.add("全部");
            areas.add("qq");
            areas.add("微信");
        }

        SelectAuthenticationAudioLabelAdapter labelAdapter = new SelectAuthenticationAudioLabelAdapter(regionName);
        rv_main.setAdapter(labelAdapter);
        rv_main.setLayoutManager(new GridLayoutManager(mActivity, 3));
        labelAdapter.addData(areas);
        labelAdapter.setOnLabelSelectListener(this);

        // The dialog is captured so onAreaConfirmed can dismiss it after saving the region.
        mView.findViewById(R.id.tv_renzheng_now).setOnClickListener(v -> onAreaConfirmed(dialog, v));

        dialog.setContentView(mView);
        // Layout params exist only after setContentView; the width is set to the full display
        // width so the sheet spans the screen.
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        mView.setLayoutParams(layoutParams);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        dialog.show();
    }
    /**
     * Shows the overlay, grey tip text and restyled confirm button; it is used both for status 1
     * on load and after a successful submit.
     */
    private void showVerifyingState() {
        verifyingLayout.setVisibility(View.VISIBLE);
        tipsText.setText(getString(R.string.str_skill_verifying));
        tipsText.setTextColor(Color.parseColor("#9ba8b0"));
        confirmButton.setBackgroundResource(R.drawable.shape_skill_verify_status);
        confirmButton.setText(getString(R.string.str_skill_confirm_inverifying));
    }

    private void hideImageView() {
        uploadImageText.setVisibility(View.GONE);
    }

    //endregion

    public static void start(Activity activity, String title, String id) {
        Intent intent = new Intent(activity, AuthenticationUploadSkillLevelActivity.class);
        intent.putExtra(CATEGORY_ID, id);
        intent.putExtra(TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * Passes the view's on-screen position and size along with the URL, so the browser receives
     * the bounds of the tapped image.
     */
    private void openLargeImage( Context context,View view, String imageUrl) {
        int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);
        Intent intent = new Intent(context, LargeImageBrowserActivity.class);
        MessageTextFormatter info = new MessageTextFormatter(imageUrl,
                screenLocation[0], screenLocation[1], view.getWidth(),
                view.getHeight());
        intent.putExtra("imageDetail", info);
        context.startActivity(intent);
    }

    private void submitReview() {
        // Nothing is sent until the detail has loaded, since the domain prefix comes from it.
        if (reviewDetail == null) return;
        // Strips the domain so the server receives a relative path: with domain D, an image url of
        // D plus p is sent as p, and a url without D is left as it is.
        String url = reviewBean.getImage_url().replace(reviewDetail.getInfo().getDomain(), "");
        reviewBean.setImage_url(url);

        // Progress is closed in onFinallyEnd. onSuccess also posts RefreshSkillOpenEvent on the
        // RxBus and switches to the verifying state.
        BizLayer.getInstance().getSkillModule().reviewSkill(categoryId, reviewBean, new AresSubscriber<Object>() {
            @Override
            protected void onError(int rescode, String status) {
                super.onError(rescode, status);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object model) {
                ToastUtils.show("提交成功，等待审核人员审核");
                RxBus.getDefault().post(new RefreshSkillOpenEvent());

                showVerifyingState();
                closeProgress();
            }
        });
    }

    /**
     * Request code 4 is matched in onActivityResult, which reads the voiceUrl and voice_second
     * extras from the result.
     */
    private void openVoiceRecord() {
        Intent i = new Intent(this, AuthenticationStepVoiceActivity.class);
        i.putExtra(CATEGORY_ID, categoryId);
        i.putExtra("is_from_skill", true);
        startActivityForResult(i, 4);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_skill_level;
    }

    /**
     * Success closes the progress and binds the response; onFinallyEnd closes it again, so the
     * progress is closed on failure as well.
     */
    protected void initData() {
        BizLayer.getInstance().getSkillModule().reviewDetails(categoryId, new AresSubscriber<SkillReviewDetail>() {
            @Override
            protected void onSuccess(SkillReviewDetail model) {
                closeProgress();

                bindDetail(model);
            }

            // 处理请求失败的情况
            @Override
            protected void onError(int rescode, String status) {
                super.onError(rescode, status);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // 在请求结束时关闭进度条
                closeProgress();
            }
        });
    }

    @Override
    public void installViews() {
        // categoryId must be read before initData sends the request, and the grade picker must
        // exist before bindDetail calls setData on it.
        Intent intent = getIntent();
        categoryId = intent.getStringExtra(CATEGORY_ID);
        String titlel = intent.getStringExtra(TITLE);

        findViews();
        initGradePicker();
        initData();

        mTitleBar.setTitle(titlel);
    }

    private void findViews() {
        levelText = findViewById(R.id.tvLevelChoose);
        labelText = findViewById(R.id.tvLabelChoose);
        areaText = findViewById(R.id.tvAreaChoose);
        uploadImageText = findViewById(R.id.tvUplodaImage);
        hintText = findViewById(R.id.tv_hint);
        levelImage = findViewById(R.id.ivLevelDetail);
        recordVoiceText = findViewById(R.id.tvRecordVoice);
        recordLayout = findViewById(R.id.llRecord);
        recordText = findViewById(R.id.tvRecord);
        tipsText = findViewById(R.id.tvTips);
        labelOne = findViewById(R.id.tvLabelOne);
        labelTwo = findViewById(R.id.tvLabelTwo);
        labelThree = findViewById(R.id.tvLabelThree);
        confirmButton = findViewById(R.id.tvConfirm);
        resetImage = findViewById(R.id.ivResetImage);
        sampleImage = findViewById(R.id.ivSample);
        verifyingLayout = findViewById(R.id.flSkillVerifying);

        // All of these clicks go to onClick, which dispatches on the view id.
        findViewById(R.id.rlSkillChoose).setOnClickListener(this);
        findViewById(R.id.tvLevelChoose).setOnClickListener(this);
        findViewById(R.id.tvAreaChoose).setOnClickListener(this);
        findViewById(R.id.tvLookSample).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        findViewById(R.id.rlChooseRecordVoice).setOnClickListener(this);
        findViewById(R.id.tvRecordVoice).setOnClickListener(this);
        resetImage.setOnClickListener(this);
        uploadImageText.setOnClickListener(this);
        levelImage.setOnClickListener(this);
        recordText.setOnClickListener(this);

    }

    private void initGradePicker() {
        // The picker reports the chosen position, which onGradeSelected uses as an index into
        // grades.
        gradePicker = OptionPicker.with(this);
        gradePicker.setOnSelectListener((label, unused) -> onGradeSelected(gradeLabels.indexOf(label)));
    }


    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        if (req == 21) {
            if (data != null) {
                String path = ImagePathUtil.getPath(data);
                if (StringUtils.isEmpty(path)) return;
                ImageLoader.load(this, path, levelImage);
                imageUrl = path;
                // The bean briefly holds the local path, which lets updateSubmitState pass; on
                // confirm it is replaced by the uploaded URL.
                reviewBean.setImage_url(path);
                hideImageView();
                updateSubmitState();
            }
        } else if (req == 2 && res == Activity.RESULT_OK) {
            if (data != null) {
                // tags is replaced by the returned list, so the chooser opens with these
                // selections next time.
                tags = (List<SkillReviewDetail.TagBean>) data.getSerializableExtra("skill_label_list");
                if (selectedTagIds != null) selectedTagIds.clear();
                else selectedTagIds = new ArrayList<>();
                selectedTags.clear();
                for (SkillReviewDetail.TagBean tag : tags) {
                    if (tag.isSelected()) {
                        selectedTagIds.add(String.valueOf(tag.getId()));
                        selectedTags.add(tag);
                    }
                }
                // Both selection lists are rebuilt only from the flags in the returned list, so
                // earlier choices do not stay in them.
                reviewBean.setTag(selectedTagIds);
                if (selectedTagIds.size() > 0) labelText.setText("");
                bindTagLabels(selectedTags);
                updateSubmitState();
            }
        } else if (req == 4 && res == Activity.RESULT_OK) {
            if (data != null) {
                voiceUrl = data.getStringExtra("voiceUrl");
                voiceSeconds = data.getIntExtra("voice_second", 0);
                // A length of 0 hides the player row and shows the record prompt instead.
                recordLayout.setVisibility(voiceSeconds >0 ? View.VISIBLE : View.GONE);
                recordVoiceText.setVisibility(voiceSeconds == 0 ? View.VISIBLE : View.GONE);

                if (voiceSeconds > 0) {
                    recordText.setText("" + voiceSeconds);
                    recordText.setTextColor(Color.parseColor("#ff77a5"));
                    recordText.setTextSize(8.0F);
                    recordText.setSelected(false);

                    recordText.setBackgroundResource(R.mipmap.ic_other_group_music);
                }
                // Stores the voice URL in reviewBean; updateSubmitState does not check it.
                reviewBean.setVoice_url(voiceUrl);
                updateSubmitState();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The ids of the reset icon, upload text and level image all reopen the image picker with
        // request code 21.
        int id = view.getId();
        if (id == R.id.ivResetImage || id == R.id.tvUplodaImage
                || id == R.id.ivLevelDetail) {
            ImagePicker.create(mActivity, 21).start(false, "上传图片");
        } else if (id == R.id.tvLevelChoose) {
            gradePicker.show();
        } else if (id == R.id.rlSkillChoose) {
            // The tag chooser opens only after the detail has loaded, because it is passed the
            // tags from that response.
            if (reviewDetail != null) {
                Intent intent = new Intent(this, SkillLabelChooseActivity.class);
                intent.putExtra("skill_label_list", (Serializable) tags);
                startActivityForResult(intent, 2);
            }
        } else if (id == R.id.tvLookSample) {
            if (reviewDetail != null&& reviewDetail.getInfo() !=null ) {
                String url = reviewDetail.getInfo().getDomain() + reviewDetail.getInfo().getCaseImage();
                openLargeImage(this,sampleImage,url);
                overridePendingTransition(0, 0);
            }
        } else if (id == R.id.tvConfirm) {
            // Progress is shown first. With no local image, the review is submitted with the
            // server image path already held in reviewBean.
            showMProgress();
            if (TextUtils.isEmpty(imageUrl)) {
                submitReview();
            } else {
                // Upload path: uploadEnd closes the progress, and on success the returned URL goes
                // into reviewBean before submitReview runs, skipped when the activity is
                // finishing.
                UploadManager.getInstance().upload("company_play_image", imageUrl, new UploadManager.UploadCallback() {
                    @Override
                    public void uploadEnd() {
                        closeProgress();
                    }

                    @Override
                    public void uploadFail() {
                        AresLogger.debug("UploadSkillLevel", "uploadFail");
                        ToastUtils.show("图片上传失败，请重试");
                    }

                    @Override
                    public void uploadProgress(int i) {
                    }

                    @Override
                    public void uploadSuccess(String url) {
                        if (!isFinishing()) {
                            reviewBean.setImage_url(url);
                            hideImageView();
                            submitReview();
                        }
                    }
                });
            }
        } else if (id == R.id.tvRecordVoice || id == R.id.rlChooseRecordVoice) {
            // Status 1 (under review) blocks re-recording the voice.
            if (status == 1) return;
            openVoiceRecord();
        } else if (id == R.id.tvRecord) {
            // Playback needs either a newly recorded clip or a voice URL from the server.
            if (voiceSeconds > 0||!TextUtils.isEmpty(voiceUrl)) {
                togglePlayback();
            }
        } else if (id == R.id.tvAreaChoose) {
            showAreaDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is stopped only when the activity is finishing; a stop that is not final
        // leaves playback alone.
        if (isFinishing()) {
            AudioPlayer.getInstance().stop(mediaPlayer);
        }
    }
}
