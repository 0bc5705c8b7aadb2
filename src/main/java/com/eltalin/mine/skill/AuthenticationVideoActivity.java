/*
 * Lets the user attach a short verification video and up to three tags for one skill category,
 * then submit them for review. When the views are set up, it injects its routing extras, wires the
 * click handlers, registers for recorded-video callbacks and loads the current review record. A
 * video comes either from recording (delivered to onUploadVideo) or from the album (copied into
 * the cache when it is a URI), and lands in videoPath. Tags come back from the label chooser
 * through onActivityResult. All paths write into the shared skillRequest. Confirm uploads any
 * local file first, then submits with the server domain stripped from the URL.
 */
package com.eltalin.mine.skill;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.maning.imagebrowserlibrary.LargeImageBrowserActivity;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.RefreshSkillOpenEvent;
import com.eltalin.base.media.activity.VideoPlayActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.ReviewSkillBean;
import com.eltalin.base.network.entity.mine.skill.SkillReviewDetail;
import com.eltalin.base.videorecord.RecordActivity;
import com.eltalin.base.videorecord.util.VideoRecordManager;
import com.eltalin.base.widget.dialog.BottomActionMenu;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.yanzhenjie.album.Album;

import upload.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.MainHandler;
import util.StringUtils;
import util.ToastUtils;

import imagebrowser.MessageTextFormatter;

/**
 * The routed fields below are filled from intent extras by the generated injector when
 * installViews calls ARouter inject.
 */
@Route(path = "/user/SkillAuthStepVideoActivity")
public class AuthenticationVideoActivity extends BaseActivity implements VideoRecordManager.OnUploadVideoListener {
    @Autowired
    public int mAppId;
    @Autowired
    public String categoryId;
    /**
     * 视频URL
     */
    @Autowired
    public String mVideoUrl = "";
    /**
     * 视频认证状态
     */
    @Autowired
    public int mVideoVerifyStatus;
    @Autowired
    String mVideoMessage;
    @Autowired
    String mVideoUrlPic;
    @Autowired
    public String mStrTitle;
    //拍摄封面URL后缀
    String thumbnailSuffix = "?vframe/jpg/offset/1";
    private ImageView reuploadButton;
    private FrameLayout verifyingLayout;
    private TextView statusText;
    private TextView labelOneText;
    private TextView labelTwoText;
    private TextView labelThreeText;
    private TextView labelChooseText;
    private ImageView videoCoverView;
    private ImageView uploadIconView;
    /**
     * Local file path of a recorded or picked video; it takes precedence over mVideoUrl for
     * preview, playback and upload.
     */
    private String videoPath;
    private TextView addVideoText;
    private TextView confirmButton;
    private ImageView sampleImageView;
    private BottomActionMenu labelPopup;
    private SkillReviewDetail reviewDetail;
    /**
     * Tags shown in the three label views; showLabels only reacts to sizes 0 to 3, so a longer
     * list leaves the views as they were.
     */
    private final List<SkillReviewDetail.TagBean> selectedTags = new ArrayList(3);
    private List<SkillReviewDetail.TagBean> tagBeans;
    /**
     * Tag ids as strings, handed to skillRequest as its tag list; filled from the review record
     * and rebuilt after the chooser returns.
     */
    private List<String> selectedTagIds = new ArrayList<>();
    /**
     * Request body built up by applyReviewDetail, refreshVideoPreview, onActivityResult and the
     * upload callback; its category id, video URL and tag list decide whether confirm is enabled.
     */
    private final ReviewSkillBean skillRequest = new ReviewSkillBean();

    /**
     * A local file wins: it is uploaded and the returned URL submitted. Otherwise the existing
     * remote URL is submitted with the stored cover image. Both branches need reviewDetail, so
     * nothing happens before the detail has loaded.
     */
    private void uploadAndSubmit() {
        // The concatenation is empty only when both strings are empty, so either video source lets
        // the flow continue.
        if (StringUtils.isEmpty(videoPath + mVideoUrl)) {
            ToastUtils.show("请先录制视频");
            return;
        }
        if (!TextUtils.isEmpty(videoPath) && reviewDetail != null) {
            showMProgress();
            UploadManager.UploadCallback callback = new UploadManager.UploadCallback() {
                @Override
                public void uploadProgress(int progress) {

                }

                @Override
                public void uploadSuccess(String url) {
                    closeProgress();
                    mVideoUrl = url;
                    skillRequest.setVideo_url(mVideoUrl);
                    submitSkillReview();
                }

                @Override
                public void uploadFail() {
                    ToastUtils.show("提交失败");
                }

                @Override
                public void uploadEnd() {
                    closeProgress();
                }
            };
            // Uploads the local file; the result arrives only through the callback above.
            UploadManager.getInstance().upload("company_play_video", videoPath, callback);
        } else if (!TextUtils.isEmpty(mVideoUrl) && reviewDetail != null) {
            skillRequest.setVideo_url(mVideoUrl);
            // Reuses the cover image URL from the loaded review record, since no new file was
            // uploaded.
            skillRequest.setImage_url(reviewDetail.getInfo().getVideoUrlImage());
            submitSkillReview();
        }
    }

    /**
     * Asks for storage permissions, then opens a single-choice video picker with four columns and
     * no camera entry; nothing happens if permission is refused.
     */
    private void pickVideoFromAlbum() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionHelper.getInstance().request(mActivity, permissions,
                "认证时上传短视频", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void open(List<String> permissions) {
                        Album.video(AuthenticationVideoActivity.this)
                                .singleChoice()
                                .camera(false)
                                .columnCount(4)
                                // 只允许选择 5 到 30 秒的视频
                                .filterDuration(duration ->
                                        duration < 5000L
                                                || duration > 30000L)
                                .onResult(albumFiles -> {
                                    if (albumFiles.size() > 0) {
                                        // Copying can be slow, so it runs on a background thread
                                        // and posts every UI update back to the main thread.
                                        MainHandler.runInBackground(() -> {
                                            final String path = albumFiles.get(0).getPath();
                                            final String mimeType = albumFiles.get(0).getMimeType();
                                            // A plain filesystem path is used as is. A content or
                                            // file URI is copied into the cache, so videoPath
                                            // always ends up a file path.
                                            if (!path.startsWith("content") && !path.startsWith("file")) {
                                                MainHandler.runOnMain(() -> onPathReady(path));
                                            } else {
                                                ContentResolver contentResolver = getContentResolver();
                                                try (InputStream in = contentResolver.openInputStream(Uri.parse(path))) {
                                                    if (in == null) {
                                                        MainHandler.runOnMain(AuthenticationVideoActivity::showUploadFailed);
                                                        return;
                                                    }
                                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                                    String fileType = mime.getExtensionFromMimeType(mimeType);
                                                    // The name is the current millis plus "_temp." plus
                                                    // the extension for the MIME type. For example,
                                                    // "video/mp4" gives something like
                                                    // 1700000000000_temp.mp4; an unmapped type yields a
                                                    // null extension, which is concatenated as "null".
                                                    File file = new File(getCacheDir(), System.currentTimeMillis() + "_temp." + fileType);
                                                    // From API 29 the platform copy helper is used;
                                                    // older versions copy in 512-byte chunks until read
                                                    // returns -1; both streams are closed either way.
                                                    try (OutputStream out = new FileOutputStream(file)) {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                            FileUtils.copy(in, out);
                                                        } else {
                                                            byte[] buf = new byte[512];
                                                            int len = in.read(buf);
                                                            while (len != -1) {
                                                                out.write(buf, 0, len);
                                                                len = in.read(buf);
                                                            }
                                                        }
                                                    }
                                                    MainHandler.runOnMain(() -> onFileReady(file));
                                                } catch (IOException e) {
                                                    // On an I/O error only the stack trace is printed;
                                                    // videoPath and the preview stay unchanged.
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                })
                                .start();
                    }

                    @Override
                    public void notOpen(List<String> permissions, String permissionName) {

                    }
                });
    }

    private void onFileReady(File file) {
        videoPath = file.getAbsolutePath();
        refreshVideoPreview();
    }

    private static void showUploadFailed() {
        ToastUtils.show("文件上传失败");
    }

    private void onPathReady(String path) {
        videoPath = path;
        refreshVideoPreview();
    }

    /**
     * The tag ids 1 and 2 match the items built in showVideoSourceDialog; the dialog is dismissed
     * after either choice.
     */
    private void onPopupItemClick(View v) {
        int actionId = (int) v.getTag();
        switch (actionId) {
            case 1 -> recordVideo();
            case 2 -> pickVideoFromAlbum();
        }
        if (labelPopup != null) {
            labelPopup.dismiss();
        }
    }

    /**
     * Fetches the review record for categoryId. The progress dialog is closed in both onSuccess
     * and onFinallyEnd, so it also closes on error.
     */
    private void loadReviewDetails() {
        showMProgress();
        BizLayer.getInstance().getSkillModule().reviewDetails(categoryId, new AresSubscriber<SkillReviewDetail>() {
            @Override
            protected void onSuccess(SkillReviewDetail reviewDetail) {
                closeProgress();
                applyReviewDetail(reviewDetail);
            }

            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    /**
     * Needs camera, audio and storage permissions. The recorded video comes back through
     * onUploadVideo, which installViews registers, not through onActivityResult.
     */
    private void recordVideo() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionHelper.getInstance().request(mActivity, permissions,
                "认证时的视频录制", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void open(List<String> permissions) {
                        RecordActivity.startActivity(AuthenticationVideoActivity.this, true, mStrTitle);
                    }

                    @Override
                    public void notOpen(List<String> permissions, String permissionName) {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_enter_step_video;
    }

    @Override
    public void installViews() {
        // Must run first so that mStrTitle and categoryId are set before the title bar and
        // loadReviewDetails use them.
        ARouter.getInstance().inject(this);
        sampleImageView = findViewById(R.id.ivSample);
        reuploadButton = findViewById(R.id.iv_reupload_video);
        verifyingLayout = findViewById(R.id.flSkillVerifying);
        statusText = findViewById(R.id.tvTips);
        labelOneText = findViewById(R.id.tvLabelOne);
        labelTwoText = findViewById(R.id.tvLabelTwo);
        labelThreeText = findViewById(R.id.tvLabelThree);
        final RelativeLayout videoArea = findViewById(R.id.rl_video_area);
        labelChooseText = findViewById(R.id.tvSkillLabelChoose);
        videoCoverView = findViewById(R.id.iv_sayu_enter_video_icon);
        uploadIconView = findViewById(R.id.iv_sayu_enter_icon);
        confirmButton = findViewById(R.id.tvConfirm);
        reuploadButton.setOnClickListener(this);
        addVideoText = findViewById(R.id.tv_sayu_enter_add_video);
        videoArea.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.tvLookSample).setOnClickListener(this);
        findViewById(R.id.rlSkillChoose).setOnClickListener(this);
        // Registered under the class name; onPause removes it only when the activity is finishing.
        VideoRecordManager.getInstance().register(this.getClass().getName(), this);
        mTitleBar.setTitle(mStrTitle);
        // Each half gets half of the real screen height minus 75 dp. For example, 2400 px at
        // density 3 gives 2400 - 225 = 2175, so 1087 px each with integer division.
        findViewById(R.id.mFirstLL).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (getScreenHeight() / 2)));
        findViewById(R.id.mSecondLL).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (getScreenHeight() / 2)));
        // Called last because applyReviewDetail writes into the views bound above.
        loadReviewDetails();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the label chooser started from onClick.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 3:
                    // The chooser returns the full tag list with selection flags, so both selected
                    // lists are rebuilt from scratch.
                    tagBeans = (List<SkillReviewDetail.TagBean>) data.getSerializableExtra("skill_label_list");
                    if (selectedTagIds != null) {
                        selectedTagIds.clear();
                    } else {
                        selectedTagIds = new ArrayList<>();
                    }
                    selectedTags.clear();
                    for (SkillReviewDetail.TagBean it : tagBeans) {
                        if (it.isSelected()) {
                            selectedTagIds.add(String.valueOf(it.getId()));
                            selectedTags.add(it);
                        }
                    }
                    skillRequest.setTag(selectedTagIds);
                    // Clears the placeholder prompt once at least one tag is chosen; choosing none
                    // does not restore it.
                    if (selectedTags.size() > 0) {
                        labelChooseText.setText("");
                    }
                    showLabels(selectedTags);
                    updateConfirmEnabled();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The video area plays the local file (mode "1") first, then the remote URL (mode "2");
        // with neither, it offers the source dialog.
        int id = v.getId();
        if (id == R.id.rl_video_area) {
            if (!TextUtils.isEmpty(videoPath)) {
                VideoPlayActivity.startActivity(this, "1", videoPath);
            } else if (!TextUtils.isEmpty(mVideoUrl)) {
                VideoPlayActivity.startActivity(this, "2", mVideoUrl);
            } else {
                showVideoSourceDialog();
            }
        } else if (id == R.id.tvConfirm) {
            uploadAndSubmit();
        } else if (id == R.id.iv_reupload_video) {
            showVideoSourceDialog();
        } else if (id == R.id.rlSkillChoose) {
            Intent intent = new Intent(this, SkillLabelChooseActivity.class);
            intent.putExtra("skill_label_list", (Serializable) tagBeans);
            startActivityForResult(intent, 3);
        } else if (id == R.id.tvLookSample) {
            if (reviewDetail != null && reviewDetail.getInfo() != null) {
                // The sample image URL is the server domain followed by the case image path.
                String imageUrl = reviewDetail.getInfo().getDomain() + reviewDetail.getInfo().getCaseImage();
                openImageBrowser(this, sampleImageView, imageUrl);
                // Suppresses the default window transition for the image browser.
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Passes the URL together with the thumbnail's on-screen position and size to
     * LargeImageBrowserActivity under the "imageDetail" extra.
     */
    private void openImageBrowser(Context context, View imageView, String imageUrl) {
        /*获取imageview在屏幕的位置*/
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        MessageTextFormatter detailBean = new MessageTextFormatter(imageUrl, location[0], location[1], imageView.getWidth(), imageView.getHeight());
        Intent intent = new Intent(context, LargeImageBrowserActivity.class);
        intent.putExtra("imageDetail", detailBean);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The recording screen pauses this activity without finishing it, so the listener must stay
     * registered then. It is removed only on a real finish.
     */
    @Override
    public void onPause() {
        try {
            if (AuthenticationVideoActivity.this.isFinishing()) {
                VideoRecordManager.getInstance().unRegister(getClass().getName());
            }
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm requires a category, a video URL (remote, or the local path set by
     * refreshVideoPreview) and a non-null tag list; an empty tag list still passes.
     */
    private void updateConfirmEnabled() {
        confirmButton.setEnabled(!TextUtils.isEmpty(skillRequest.getCategory_id()) && !TextUtils.isEmpty(skillRequest.getVideo_url()) && skillRequest.getTag() != null);
    }

    /**
     * Switches to the under-review look: hides the reupload button, shows the overlay and restyles
     * confirm. It does not disable confirm.
     */
    private void showVerifyingUi() {
        reuploadButton.setVisibility(View.GONE);
        verifyingLayout.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.str_skill_verifying));
        statusText.setTextColor(Color.parseColor("#9BA8B0"));
        confirmButton.setBackgroundResource(R.drawable.shape_skill_verify_status);
        confirmButton.setText(getString(R.string.str_skill_confirm_inverifying));
    }

    private void showVideoSourceDialog() {
        List<BottomActionMenu.ActionItem> actions = new ArrayList<>();
        actions.add(new BottomActionMenu.ActionItem(1, "录制视频"));
        actions.add(new BottomActionMenu.ActionItem(2, "选择相册"));
        // A new dialog is built each time and kept in labelPopup so that onPopupItemClick can
        // dismiss it.
        labelPopup = new BottomActionMenu(this).setOnItemClickListener(this::onPopupItemClick).setItems(actions);
        labelPopup.show();
    }

    private void showLabels(List<SkillReviewDetail.TagBean> labels) {
        int labelCount = labels.size();
        if (labelCount == 1) {
            labelOneText.setVisibility(View.VISIBLE);
            labelTwoText.setVisibility(View.GONE);
            labelThreeText.setVisibility(View.GONE);
            labelOneText.setText(labels.get(0).getLabel());
        } else if (labelCount == 2) {
            labelOneText.setVisibility(View.VISIBLE);
            labelTwoText.setVisibility(View.VISIBLE);
            labelThreeText.setVisibility(View.GONE);
            labelOneText.setText(labels.get(0).getLabel());
            labelTwoText.setText(labels.get(1).getLabel());
        } else if (labelCount == 3) {
            labelOneText.setVisibility(View.VISIBLE);
            labelTwoText.setVisibility(View.VISIBLE);
            labelThreeText.setVisibility(View.VISIBLE);
            labelOneText.setText(labels.get(0).getLabel());
            labelTwoText.setText(labels.get(1).getLabel());
            labelThreeText.setText(labels.get(2).getLabel());
        } else if (labelCount == 0) {
            labelOneText.setVisibility(View.GONE);
            labelTwoText.setVisibility(View.GONE);
            labelThreeText.setVisibility(View.GONE);
        }
    }

    /**
     * The preview prefers the local file and falls back to the remote URL plus the thumbnail
     * suffix. The request, in contrast, prefers mVideoUrl over videoPath, so with both present it
     * holds the remote URL until an upload replaces it.
     */
    private void refreshVideoPreview() {
        if (TextUtils.isEmpty(mVideoUrl) && TextUtils.isEmpty(videoPath)) {
            addVideoText.setVisibility(View.VISIBLE);
            uploadIconView.setImageResource(R.mipmap.ic_upload_level);
        } else {
            if (!(TextUtils.isEmpty(videoPath))) {
                addVideoText.setVisibility(View.GONE);
                uploadIconView.setImageResource(R.mipmap.play);
                ImageLoader.loadRoundedImage(this, videoPath, videoCoverView, 10);
            } else if (!TextUtils.isEmpty(mVideoUrl)) {
                uploadIconView.setImageResource(R.mipmap.play);
                addVideoText.setVisibility(View.GONE);
                ImageLoader.loadRoundedImage(this, mVideoUrl + thumbnailSuffix, videoCoverView, 10);
            }
        }
        if (skillRequest != null) {
            skillRequest.setCategory_id(categoryId);
            if (!TextUtils.isEmpty(mVideoUrl)) {
                skillRequest.setVideo_url(mVideoUrl);
            } else if (!TextUtils.isEmpty(videoPath)) {
                skillRequest.setVideo_url(videoPath);
            }
            updateConfirmEnabled();
        }
    }

    @Override
    public void onUploadVideo(int type, String videoPath, int length, String msg) {
        if (type == 2) {
            this.videoPath = videoPath;
            refreshVideoPreview();
        }
    }

    /**
     * Status 0 only disables confirm and leaves the video empty. Any other status marks the stored
     * tags as selected, updates the status UI, and fills mVideoUrl and the request from the server
     * record.
     */
    private void applyReviewDetail(SkillReviewDetail reviewDetailData) {
        this.reviewDetail = reviewDetailData;
        if (reviewDetailData != null && reviewDetailData.getInfo() != null) {
            skillRequest.setCategory_id(categoryId);
            SkillReviewDetail.InfoBean info = reviewDetailData.getInfo();
            if (info != null) {
                int status = reviewDetailData.getInfo().getStatus();
                tagBeans = reviewDetailData.getTag();
                String tag = reviewDetailData.getInfo().getTag();

                // The stored tag string is a comma-separated id list: "4,7" adds "4" and "7",
                // while "4" adds just "4". Ids are appended without clearing the list first.
                if (!StringUtils.isEmpty(tag)) {
                    if (!tag.contains(",")) {
                        if (!tag.isEmpty()) {
                            selectedTagIds.add(tag);
                        }
                    } else {
                        String[] t = tag.split(",");
                        for (String s : t) {
                            if (s != null) {
                                selectedTagIds.add(s);
                            }
                        }
                    }
                }

                if (selectedTagIds != null && selectedTagIds.size() > 0) {
                    labelChooseText.setText("");
                }

                if (status != 0) {
                    // A tag is selected when its id, as a string, equals a stored id; a repeated
                    // id in the string adds that tag to selectedTags twice.
                    for (SkillReviewDetail.TagBean it : tagBeans) {
                        if (selectedTagIds != null) {
                            for (String s : selectedTagIds) {
                                if (String.valueOf(it.getId()).equals(s)) {
                                    it.setSelected(true);
                                    selectedTags.add(it);
                                }
                            }
                        }
                    }
                }
                // Status 1 shows the under-review state, 2 shows the server remarks, 3 shows the
                // passed text; 2 and 3 disable confirm.
                switch (status) {
                    case 1:
                        showVerifyingUi();
                        showLabels(selectedTags);
                        break;
                    case 2:
                        if (reviewDetailData.getInfo().getRemarks() != null) {
                            statusText.setText(reviewDetailData.getInfo().getRemarks());
                        }
                        statusText.setTextColor(Color.parseColor("#FF6284"));
                        confirmButton.setEnabled(false);
                        showLabels(selectedTags);
                        break;
                    case 3:
                        statusText.setText(getString(R.string.str_skill_verify_passed));
                        statusText.setTextColor(Color.parseColor("#50E3C2"));
                        confirmButton.setEnabled(false);
                        showLabels(selectedTags);
                        break;
                    case 0:
                        confirmButton.setEnabled(false);
                }
                if (status != 0) {
                    // Stored as domain plus relative path for preview and playback;
                    // submitSkillReview strips the domain again before sending.
                    mVideoUrl = reviewDetailData.getInfo().getDomain() + reviewDetailData.getInfo().getVideo_url();
                    skillRequest.setImage_url(reviewDetailData.getInfo().getVideoUrlImage());
                    skillRequest.setGrade_id(reviewDetailData.getInfo().getGradeId());
                    skillRequest.setVideo_url(mVideoUrl);
                    skillRequest.setTag(selectedTagIds);
                    refreshVideoPreview();
                }
            }

            // The sample link is shown only when the record has a case image.
            findViewById(R.id.tvLookSample).setVisibility(TextUtils.isEmpty(reviewDetail.getInfo().getCaseImage()) ? View.GONE : View.VISIBLE);
        }
    }

    private void submitSkillReview() {
        String videoUrl = skillRequest.getVideo_url().replace(reviewDetail.getInfo().getDomain(), "");
        skillRequest.setVideo_url(videoUrl);
        BizLayer.getInstance().getSkillModule().reviewSkill(categoryId, skillRequest, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
                ToastUtils.show("提交成功，等待审核人员审核");
                RxBus.getDefault().post(new RefreshSkillOpenEvent());
                showVerifyingUi();
                closeProgress();
            }

            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    /**
     * Real metrics include the system bars; 75 dp is then subtracted from the height.
     */
    @SuppressWarnings("deprecation")
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int heightPixels = dm.heightPixels;
        return heightPixels - dpToPx(75);
    }

    /**
     * Rounds dp times the system density; for example, 75 dp at density 2.75 gives 206.25, rounded
     * to 206.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
