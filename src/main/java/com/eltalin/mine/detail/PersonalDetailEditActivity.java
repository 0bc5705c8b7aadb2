/*
 * Lets a user edit their profile: avatar, photo wall, cover video, voice intro, the info rows and
 * the big labels. installViews binds the views, builds the pickers and starts separate loads for
 * the album, the full profile, the picker options and the labels; each response repaints only its
 * own section. initData redraws the rows, voice, avatar, task tips and video from personalDetail.
 * A row edit goes from a picker to editUserInfo to a subscriber class that replaces only that
 * adapter row; media goes through UploadManager, then a follow-up request, then a refresh.
 * defaultAvatarFlag is shared state that decides whether an uploaded image becomes the avatar or
 * an album photo, and finish is intercepted while rewards are unclaimed.
 */
package com.eltalin.mine.detail;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogNotCanceledOnTouchOutsideFragment;
import com.eltalin.base.dialog.RealAvaterDialogFragment;
import com.eltalin.base.dialog.UploadVideoDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.media.activity.VideoPlayActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.IncomeEntity;
import com.eltalin.base.network.entity.mine.UserInfoVideoShow;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.base.network.entity.user.BigLabelShellEntry;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.PersonalDetailAlbum;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;
import com.eltalin.base.network.entity.user.PersonalSelectParamsEntity;
import com.eltalin.base.rxbus.user.PersonalRefresh;
import com.eltalin.base.widget.app.VoiceView;
import com.eltalin.base.widget.dialog.BottomActionMenu;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.adapter.PersonEditLayoutAdapter;
import com.eltalin.mine.detail.adapter.PersonEditLayoutTagAdapter;
import com.eltalin.mine.detail.adapter.PhotoListAdapter;
import com.eltalin.network.response.HttpResponse;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageSingleWrapper;
import com.yanzhenjie.album.api.VideoSingleWrapper;
import com.yanzhenjie.album.api.widget.Widget;

import upload.UploadManager;

import helper.DialogHelper;
import common.ImagePathUtil;
import helper.MimeTypeHelper;
import common.TaskUtils;

import el.ImageCropper;
import el.ImageFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import util.ClickGuard;
import util.DateUtils;
import util.MainHandler;
import util.ScreenUtils;
import util.ToastUtils;

import mi.PersonEditItem;

import core.AgoraConfig;
import core.AppConfigManager;

import picker.BirthdayPickerHelper;
import wf.BodyMeasurePicker;
import wf.HeightWeightPicker;
import wf.ResidencePicker;
import picker.OptionPicker;

import navigation.UserProfileNavigator;
import navigation.WebNavigator;

/**
 * Opened through this router path; mUserId and isShowGuide are filled from intent extras by the
 * generated injector.
 */
@Route(path = "/user/PersonDetailEditActivity")
public class PersonalDetailEditActivity extends BaseActivity {

    /**
     * Request codes passed to child screens and matched in onActivityResult; they must stay
     * distinct from each other and from the literal 21 that is also checked there.
     */
    final private int requestNicknameCode = 100;
    final private int requestSignatureCode = 101;
    final private int requestRecordCode = 102;
    public final int requestTagCode = 103;
    /**
     * Whose profile is edited; installViews falls back to the session user id when this is empty,
     * and every reload request uses it.
     */
    @Autowired
    String mUserId;
    /**
     * When true, installViews opens the avatar dialog as soon as the screen is set up.
     */
    @Autowired
    boolean isShowGuide;
    /**
     * Latest full profile, replaced by refreshUserInfo and read by initData and the video click
     * handlers, so initData cannot run before the first response has stored it.
     */
    private PersonalDetail personalDetail;
    private ImageView avatarImageView;
    private VoiceView voiceView;
    private TextView noRecordView, recordStateView, editHintView;
    /**
     * Province and city picker; its selection is restored from the space-separated address in
     * initData and on a row tap, and it is destroyed in onDestroy.
     */
    private ResidencePicker addressPicker;
    private HeightWeightPicker heightWeightPicker;
    private BodyMeasurePicker bodyMeasurePicker;
    /**
     * Built only in initPickers after the options load, so they stay null until then and
     * onInfoItemClick ignores their rows while null.
     */
    private OptionPicker occupationPicker, educationPicker, revenuePicker, emotionPicker;
    private PersonalSelectParamsEntity selectParams;
    PersonEditLayoutAdapter layoutAdapter;
    private PersonEditLayoutTagAdapter tagAdapter;
    /**
     * Holds the last photo menu so onPhotoMenuClick can dismiss it after an action is chosen.
     */
    private BottomActionMenu popupMenu;
    PhotoListAdapter photoAdapter;
    /**
     * Photo wall data, always ending with a placeholder whose audit status is -2; refreshAlbum
     * replaces it and DeleteAlbumPicSubscriber removes entries from it.
     */
    List<PersonalDetailAlbum> albumList;
    /**
     * Decides where the next uploaded image goes: true saves it as the avatar, false adds it to
     * the album; set by the avatar view click and by a photo tap.
     */
    private boolean defaultAvatarFlag;
    private View videoFrame, videoTitleView, uploadVideoView;
    private FrameLayout videoContentLayout;
    private TextView videoHintView, videoInReviewView, uploadVideoHintView;
    private RoundImageView videoCoverImage;
    private ImageView deleteVideoButton;
    /**
     * True while the reward dialog is open, so the dialog's own finish call closes the screen
     * instead of opening the dialog again.
     */
    private boolean skipFinishDialog = false;
    /**
     * Task tip labels; initData hides them all, then shows only those whose task is unfinished and
     * whose tip text is not empty.
     */
    private TextView uploadAvatarTip;
    private TextView uploadPhotosTip;
    private TextView recordVoiceTip;
    private TextView basicInfoTip;
    private TextView taskTipTagView;
    private final ActivityResultLauncher<Intent> cropResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onCropResult(result));

    /**
     * 有未领取的奖励时弹出提示
     */
    private void showUnfinishedRewardDialog() {
        // A rapid repeat returns early, so repeated finish calls do not stack reward dialogs.
        if (ClickGuard.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "继续完善");
        bundle.putString("intent_content", "继续完善资料，可获得更多奖励");
        bundle.putString("intent_title", "你还有红包未领取");
        DefaultDialogNotCanceledOnTouchOutsideFragment dialog = BaseDialogFragment.showDialog(mActivity, DefaultDialogNotCanceledOnTouchOutsideFragment.class);
        dialog.setArguments(bundle);
        // Set before either button is pressed, so the finish call in selectCancel reaches
        // super.finish instead of coming back here.
        skipFinishDialog = true;
        dialog.setActionListener(new DefaultDialogNotCanceledOnTouchOutsideFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                dialog.dismiss();
                mActivity.finish();
            }

            @Override
            public void selectSubmit() {
                dialog.dismiss();
                // Clearing the flag makes the next finish attempt check for rewards again.
                skipFinishDialog = false;
            }
        });
    }

    /**
     * 校验收益并开始上传视频
     */
    private void checkIncomeThenUpload() {
        // The server decides eligibility: when isShowIncome is true a notice dialog opens and the
        // video picker starts only once that dialog is dismissed; otherwise the server's tip is
        // shown, or a fixed message when the tip is blank, and nothing is picked.
        BizLayer.getInstance().getMineModule().checkIncome(new AresSubscriber<IncomeEntity>() {
            @Override
            protected void onSuccess(IncomeEntity incomeEntity) {
                if (incomeEntity.isShowIncome()) {
                    UploadVideoDialogFragment dialog = BaseDialogFragment.showDialog(mActivity, UploadVideoDialogFragment.class);
                    dialog.setDismissListener(() -> pickVideo());
                } else {
                    if (!TextUtils.isEmpty(incomeEntity.getTips())) {
                        ToastUtils.show(incomeEntity.getTips());
                    } else {
                        ToastUtils.show("未满足条件，无法上传视频");
                    }

                }
            }
        });
    }

    /**
     * true opens the avatar dialog in album-library mode, whose callback passes the chosen files
     * and a crop flag to handleSelectedImage; false opens a single-choice image grid with camera,
     * whose result goes through onImageSelected and is uploaded without cropping.
     */
    private void showAvatarPicker(boolean selectFromLibraryFlag) {
        if (selectFromLibraryFlag) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUseAlbumLibrary", true);
            RealAvaterDialogFragment dialogFragment = BaseDialogFragment.showDialog(mActivity, RealAvaterDialogFragment.class, bundle);
            dialogFragment.setCallback((list, flag) -> handleSelectedImage(list, flag));
        } else {
            ImageSingleWrapper imageWrapper = Album.image(this).singleChoice();
            imageWrapper.camera(true)
                    .columnCount(4)
                    .widget(Widget.newDarkBuilder(this)
                            .title("选择图片")
                            .build())
                    .onResult(result -> onImageSelected(result))
                    .onCancel(result -> onImagePickCancel(result))
                    .start();
        }
    }

    /**
     * The labels are placed so that the cancel slot reads confirm: selectCancel is the branch that
     * deletes, and selectSubmit only closes the dialog.
     */
    private void showDeleteCoverVideoDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "确定");
        bundle.putString("intent_submit", "取消");
        bundle.putString("intent_content", "是否确认删除封面视频？");
        bundle.putString("intent_title", "提示");
        DefaultDialogNotCanceledOnTouchOutsideFragment dialog = BaseDialogFragment.showDialog(mActivity, DefaultDialogNotCanceledOnTouchOutsideFragment.class);
        dialog.setArguments(bundle);
        dialog.setActionListener(new DefaultDialogNotCanceledOnTouchOutsideFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                dialog.dismiss();
                // On success the local copy drops the video and initData redraws, which shows the
                // upload tile again without fetching the profile.
                BizLayer.getInstance().getMineModule().delPersonalVideo(personalDetail.getVideoShow().getId(),
                        new AresSubscriber<Object>() {
                            @Override
                            protected void onSuccess(Object object) {
                                personalDetail.setVideoShow(null);
                                initData();
                            }
                        });
            }

            @Override
            public void selectSubmit() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces the whole label list; called again when the label editor returns with
     * requestTagCode.
     */
    private void loadBigLabels() {
        BizLayer.getInstance().getAccountModule().getEditUserInfo(new AresSubscriber<BigLabelShellEntry>() {
            @Override
            protected void onSuccess(BigLabelShellEntry bigTagEntry) {
                List<BigLabelShellEntry.BigLabelEntry> list = bigTagEntry.getList();
                tagAdapter.setList(list);
                tagAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * An empty list does nothing in either branch. With cropFlag the first file goes to a square
     * crop of 300 dp by 300 dp at ratio 1:1, and its result reaches onCropResult; without it the
     * first file's path is resolved and uploaded, and any exception while resolving or starting
     * the upload shows a toast.
     */
    private void handleSelectedImage(ArrayList<AlbumFile> list, boolean cropFlag) {
        if (cropFlag) {
            if (!list.isEmpty()) {
                cropResult.launch(ImageCropper.createIntent(false, this,
                        Uri.parse(list.get(0).getPath()), ScreenUtils.dp2px(300), ScreenUtils.dp2px(300), 1, 1));
            }
        } else {
            if (!list.isEmpty()) {
                try {
                    uploadAvatar(ImageFileUtil.getPath(this, Uri.parse(list.get(0).getPath())));
                } catch (Exception e) {
                    ToastUtils.show("图片获取失败");
                }
            }
        }
    }

    /**
     * Four-column grid with 12 dp spacing; albumList and photoAdapter must exist before
     * refreshAlbum's callback uses them, which is why installViews calls this before refreshAlbum.
     */
    private void initPhotoList() {
        RecyclerView photoRecycler = findViewById(R.id.photo_rv);
        photoRecycler.setLayoutManager(new GridLayoutManager(mActivity, 4));
        photoRecycler.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dp2px(12), true));
        avatarImageView = findViewById(R.id.photo_riv);
        avatarImageView.setOnClickListener(this);
        photoRecycler.setAdapter(photoAdapter = new PhotoListAdapter());
        albumList = new ArrayList<>();
        photoAdapter.setOnItemClickListener((adapter, view, position) -> onPhotoItemClick(adapter, view, position));
    }

    private void initVideoSection() {
        videoHintView = findViewById(R.id.tv_video_hint);
        videoTitleView = findViewById(R.id.tv_video_title);
        videoFrame = findViewById(R.id.fl_video);
        uploadVideoView = findViewById(R.id.ll_upload_video);
        videoContentLayout = findViewById(R.id.fl_video_content);
        uploadVideoHintView = findViewById(R.id.tv_upload_video_hint);
        // Plays the URL of the cover video held in personalDetail at the moment of the click.
        videoContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActivity.startActivity(mActivity,
                        "2", personalDetail.getVideoShow().getUrl());
            }
        });
        // The upload tile goes through onAvatarClick, which starts the income check before any
        // video can be picked.
        uploadVideoView.setOnClickListener(view -> onAvatarClick(view));
        videoCoverImage = findViewById(R.id.riv_video_cover);

        videoInReviewView = findViewById(R.id.tv_video_in_review);
        deleteVideoButton = findViewById(R.id.iv_del_video);
        deleteVideoButton.setOnClickListener(view -> onDeleteVideoClick(view));
    }

    /**
     * Only a successful crop is uploaded; the size and ratio passed here are the same as those
     * used to launch the crop.
     */
    private void onCropResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            uploadAvatar(ImageCropper.getCroppedPath(mActivity,
                    19, result.getResultCode(), result.getData(), false, ScreenUtils.dp2px(300),
                    ScreenUtils.dp2px(300), 1, 1));
        }
    }

    /**
     * The -2 placeholder tile or the default-avatar entry opens the image picker; a photo with a
     * non-zero id and an audit status other than 1 opens the delete menu; any other entry ignores
     * the tap. The flag recorded here is read later by uploadAvatar.
     */
    private void onPhotoItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        PersonalDetailAlbum entity = (PersonalDetailAlbum) adapter.getData().get(position);
        defaultAvatarFlag = entity.isDefaultAvatar();
        if (entity.getAuditStatus() == -2 || defaultAvatarFlag) {
            showAvatarPicker(false);
        } else if (entity.getPicId() != 0 && entity.getAuditStatus() != 1) {
            // 删除背景墙
            showPhotoMenu(position, entity.getPicId());
        }
    }

    /**
     * The date is formatted as yyyy-MM-dd and split on '-', so index 0 goes to birthyear, index 1
     * to birthmonth and index 2 to birthday, all as zero-padded strings.
     */
    private void updateBirthday(int position, PersonEditItem item, Date date) {
        String birthday = DateUtils.format(date, "yyyy-MM-dd");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("birthday", birthday.split("-")[2]);
        jsonObject.put("birthmonth", birthday.split("-")[1]);
        jsonObject.put("birthyear", birthday.split("-")[0]);
        BizLayer.getInstance().getAccountModule().editUserInfo(jsonObject,
                new EditBirthdaySubscriber(this, position, item, date, birthday));
    }

    /**
     * Sends the picker's first value under emotion; the row changes only after the server accepts
     * it.
     */
    private void updateEmotion(int position, String str, String mCode) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("emotion", str);
        BizLayer.getInstance().getAccountModule().editUserInfo(jsonObject,
                new EditEmotionSubscriber(this, position, str));
    }

    /**
     * Sends the picker's first value under education and passes the same text to the subscriber
     * for display.
     */
    private void updateEducation(int position, String str, String mCode) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("education", str);
        BizLayer.getInstance().getAccountModule().editUserInfo(jsonObject,
                new EditEducationSubscriber(this, position, str));
    }

    /**
     * Unlike the other option rows, occupation sends and displays the picker's second callback
     * value.
     */
    private void updateOccupation(int position, String str, String mCode) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("occupation", mCode);
        BizLayer.getInstance().getAccountModule().editUserInfo(jsonObject,
                new EditOccupationSubscriber(this, position, mCode));
    }

    /**
     * Sends the picker's first value under revenue; on success EditRevenueSubscriber writes the
     * same text into the row.
     */
    private void updateRevenue(int position, String str, String mCode) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("revenue", str);
        BizLayer.getInstance().getAccountModule().editUserInfo(jsonObject,
                new EditRevenueSubscriber(this, position, str));
    }

    private void updateResidence(int position, PersonEditItem item, String mProvince,
                                 String mCity, String mCode) {
        // Province and city are joined with one space; initData and the address row split on that
        // space to restore the picker, so the separator must match.
        String residence = mProvince + " " + mCity;
        BizLayer.getInstance().getAccountModule().editUserInfo("residecity", residence,
                new EditResidenceSubscriber(this, position, item, residence));
    }

    /**
     * Height and weight are sent as the picker's strings, and on success the row is rebuilt from
     * the same strings.
     */
    private void updateHeightWeight(int position, String height, String weight) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("height", height);
        jsonObject.put("weight", weight);
        BizLayer.getInstance().getAccountModule().editUserInfo(jsonObject,
                new EditHeightWeightSubscriber(this, position, height, weight));
    }

    private void updateBodyMeasure(int position, String xiongwei, String yaowei, String tunwei) {
        // The three measures are joined with single spaces; initData needs at least three
        // space-separated parts in bwh to preset the picker again.
        String msn = xiongwei + " " + yaowei + " " + tunwei;
        BizLayer.getInstance().getAccountModule().editUserInfo("msn", msn,
                new EditBodyMeasureSubscriber(this, position, msn));
    }

    /**
     * Dispatches on the row type set in initData. Picker rows show the picker and install a
     * listener bound to this row's position, so the success subscriber replaces the same row.
     * Types with no case, such as 2, do nothing on a tap.
     */
    private void onInfoItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        PersonEditItem item = (PersonEditItem) adapter.getData().get(position);
        switch (item.getType()) {
            case 4: // 所在地
                // The stored address is expected as 'province city'; with fewer than two parts the
                // picker keeps its current selection.
                String addressStr = layoutAdapter.getItem(position).getContent();
                if (!TextUtils.isEmpty(addressStr)) {
                    String[] addresses = addressStr.split(" ");
                    if (addresses != null && addresses.length >= 2) {
                        addressPicker.setSelection(addresses[0], addresses[1]);
                    }
                }
                addressPicker.show();
                addressPicker.setOnSelectListener((x, y, z) -> updateResidence(position, item, x, y, z));
                break;
            case 3: // 年龄星座
                // The row text is split on R.string.str_space2 and its third part is parsed as
                // yyyy-MM-dd; an empty value, fewer than three parts or a parse failure falls back
                // to today's month and day 25 years back.
                String ageStr = item.getContent();
                boolean useDefaultDate = false;
                int[] dates = new int[3];
                if (!TextUtils.isEmpty(ageStr)) {
                    String[] ageDates = ageStr.split(mActivity.getString(R.string.str_space2));
                    if (ageDates.length > 2) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            dates = DateUtils.splitDate(formatter.parse(ageDates[2]));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            useDefaultDate = true;
                        }
                    } else {
                        useDefaultDate = true;
                    }
                } else {
                    useDefaultDate = true;
                }
                if (useDefaultDate) {
                    Calendar calendar = Calendar.getInstance();
                    dates[0] = calendar.get(Calendar.YEAR) - 25;
                    dates[1] = calendar.get(Calendar.MONTH);
                    dates[2] = calendar.get(Calendar.DATE);
                }
                BirthdayPickerHelper birthdayPickerHelper = BirthdayPickerHelper.getInstance();
                Calendar selectedCalendar = Calendar.getInstance();
                try {
                    // If setting the date throws, it is set again with the day reduced by one when
                    // the day is above 1.
                    selectedCalendar.set(dates[0], dates[1], dates[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedCalendar.set(dates[0], dates[1], dates[2] > 1 ? dates[2] - 1 : dates[2]);
                }
                birthdayPickerHelper.setSelectedDate(selectedCalendar);
                // These literals apply only if today's date cannot be read; otherwise the range
                // runs from January 1 of the year 99 years back to today's month and day 18 years
                // back, so a current year N gives N-99 to N-18.
                int startYear = 1921;
                int endYear = 2002;
                int endMonth = 1;
                int endDay = 1;
                try {
                    String currenData = DateUtils.format(DateUtils.currentTimeMillis(), "yyyy-MM-dd");
                    String[] currenDates = currenData.split("-");
                    startYear = Integer.parseInt(currenDates[0]) - 99;
                    endYear = Integer.parseInt(currenDates[0]) - 18;
                    endMonth = Integer.parseInt(currenDates[1]);
                    endDay = Integer.parseInt(currenDates[2]);
                } catch (Exception e) {
                    // 解析失败时使用默认范围
                }
                Calendar fromDate = Calendar.getInstance();
                fromDate.set(startYear, 0, 1);
                Calendar toDate = Calendar.getInstance();
                // endMonth comes from the 1-based MM text, so one is subtracted for Calendar's
                // 0-based month.
                toDate.set(endYear, endMonth - 1, endDay);
                birthdayPickerHelper.init(mActivity, fromDate, toDate, date -> updateBirthday(position, item, date));
                birthdayPickerHelper.show();
                break;
            case 6: // 身高体重
                heightWeightPicker.show();
                heightWeightPicker.setOnSelectListener((height, weight) -> updateHeightWeight(position, height, weight));
                break;
            case 7: // 三围
                bodyMeasurePicker.show();
                bodyMeasurePicker.setOnSelectListener((x, y, z) -> updateBodyMeasure(position, x, y, z));
                break;
            case 8: // 等级
                // The level page URL gets '1' appended when isSeiyuu is true and '0' otherwise.
                String isSeiyuu = "0";
                if (personalDetail.isSeiyuu()) {
                    isSeiyuu = "1";
                }
                WebNavigator.openUrl(getString(R.string.user_level_url) + isSeiyuu);
                break;
            case 10: // 学历
                // The option pickers exist only after the options have loaded, so a tap before
                // that is ignored.
                if (educationPicker == null) {
                    return;
                }
                educationPicker.show();
                educationPicker.setOnSelectListener((x, y) -> updateEducation(position, x, y));
                break;
            case 11: // 职业
                if (occupationPicker == null) {
                    return;
                }
                occupationPicker.show();
                occupationPicker.setOnSelectListener((x, y) -> updateOccupation(position, x, y));
                break;
            case 12: // 年收入
                if (revenuePicker == null) {
                    return;
                }
                revenuePicker.show();
                revenuePicker.setOnSelectListener((x, y) -> updateRevenue(position, x, y));
                break;
            case 13: // 情感状态
                if (emotionPicker == null) {
                    return;
                }
                emotionPicker.show();
                emotionPicker.setOnSelectListener((x, y) -> updateEmotion(position, x, y));
                break;
            case 1: // 昵称
                // Opens the text editor in mode 0 with the current nickname; its result comes back
                // under requestNicknameCode.
                EditInfoActivity.launch(mActivity, 0,
                        item.getContent(), requestNicknameCode);
                break;
            case 5: // 签名
                // A signature whose status is 1 is built as not editable and only shows the
                // in-review toast.
                if (!item.isEditable()) {
                    ToastUtils.show("正在审核中");
                    return;
                }
                EditInfoActivity.launch(mActivity, 1,
                        item.getContent(), requestSignatureCode);
                break;
        }
    }

    private void onAvatarClick(View view) {
        checkIncomeThenUpload();
    }

    private void onDeleteVideoClick(View view) {
        showDeleteCoverVideoDialog();
    }

    private void initUserInfo() {
        RecyclerView layoutRecycler = findViewById(R.id.item_layout_rv);
        layoutAdapter = new PersonEditLayoutAdapter();
        layoutRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        layoutRecycler.setAdapter(layoutAdapter);
        layoutAdapter.setOnItemClickListener((adapter, view, position) -> onInfoItemClick(adapter, view, position));
    }

    private static void onTakePicTipClick(SystemConfigEntity.TakePicTip takePicTip, View view) {
        WebNavigator.openUrl(takePicTip.getUrl());
    }

    /**
     * Returns true for clips shorter than 8000 ms or longer than 20000 ms: 5000 and 25000 give
     * true, 15000 gives false. pickVideo passes it as the duration filter.
     */
    private static boolean isVideoDurationInvalid(Long duration) {
        return duration < 8 * 1000 || duration > 20 * 1000;
    }

    /**
     * Both failure paths of uploadVideoFile: the toast, then the progress closed.
     */
    private void onFileUploadFailed() {
        ToastUtils.show("文件上传失败");
        closeProgress();
    }

    /**
     * Runs on a background thread started by onVideoSelected; a plain file path is uploaded as is.
     * A content or file path's stream is copied into a cache file named from the current millis,
     * '_temp.' and the path's extension, and that copy is uploaded with UploadProgressCallback,
     * which moves every result back to the UI thread.
     */
    private void uploadVideoFile(ArrayList<AlbumFile> list) {
        String path = list.get(0).getPath();
        if (path.startsWith("content") || path.startsWith("file")) {
            ContentResolver contentResolver = getContentResolver();
            try (InputStream inputStream = contentResolver.openInputStream(Uri.parse(path))) {
                if (inputStream == null) {
                    // Posted to the main thread because this method runs off it.
                    MainHandler.runOnMainThread(this::onFileUploadFailed);
                    return;
                }
                File targetFile = new File(getCacheDir(),
                        System.currentTimeMillis() + "_temp." + MimeTypeHelper.getExtension(AgoraConfig.appContext, path));
                // From Q on, the platform FileUtils.copy is used; earlier releases copy in
                // 512-byte chunks until read returns -1; both streams are closed either way.
                try (OutputStream outputStream = new FileOutputStream(targetFile)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        FileUtils.copy(inputStream, outputStream);
                    } else {
                        byte[] buffer = new byte[512];
                        int len = inputStream.read(buffer);
                        while (len != -1) {
                            outputStream.write(buffer, 0, len);
                            len = inputStream.read(buffer);
                        }
                    }
                }
                UploadManager.getInstance().upload("video", targetFile.getAbsolutePath(), new UploadProgressCallback(PersonalDetailEditActivity.this));
            } catch (IOException ex) {
                ex.printStackTrace();
                MainHandler.runOnMainThread(this::onFileUploadFailed);
            }
        } else {
            UploadManager.getInstance().upload("video", path, new UploadProgressCallback(PersonalDetailEditActivity.this));
        }
    }

    private void onVideoSelected(ArrayList<AlbumFile> list) {
        if (!list.isEmpty()) {
            // Progress is shown before the copy starts; UploadProgressCallback closes it when the
            // upload ends or fails.
            showMProgress();
            MainHandler.runOnWorkerThread(() -> uploadVideoFile(list));
        }
    }

    private static void onVideoPickCancel(String s) {
    }

    private static void onTagItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    /**
     * Opens the label editor with the tapped group's pid, maximum count and id; a successful
     * return under requestTagCode reloads the labels.
     */
    private void onTagChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        BigLabelShellEntry.BigLabelEntry entry = tagAdapter.getData().get(position);
        int labelId = entry.getPid();
        int updateId = entry.getId();
        UserProfileNavigator.openLabelDetail(this, labelId, updateId, entry.getMaxNum(), requestTagCode);
    }

    /**
     * 1 delete, 2 update avatar
     */
    private void onPhotoMenuClick(int picId, int position, View view) {
        // Tag 1 hands picId and the grid position to DeletePhotoDialogListener, which asks for
        // confirmation; tag 2 sends picId as a string to updatePortrait. In both cases the menu is
        // dismissed afterwards.
        int tag = (int) view.getTag();
        if (tag == 1) {
            DialogHelper.showConfirmDialog(this.mActivity, this.mActivity.getString(R.string.str_delete_photo),
                    this.mActivity.getString(R.string.cancel), this.mActivity.getString(R.string.delete),
                    new DeletePhotoDialogListener(PersonalDetailEditActivity.this, picId, position));
        } else if (tag == 2) {
            showMProgress();
            BizLayer.getInstance().getAccountModule().
                    updatePortrait(String.valueOf(picId), new UpdatePortraitSubscriber(PersonalDetailEditActivity.this));
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * Picks from the camera or gallery grid are uploaded without cropping.
     */
    private void onImageSelected(ArrayList<AlbumFile> list) {
        handleSelectedImage(list, false);
    }

    private static void onImagePickCancel(String s) {

    }

    /**
     * An empty path stops with a toast before any progress is shown. After the file upload
     * succeeds, defaultAvatarFlag chooses between saving the URL as the avatar and then fetching
     * the profile again, or adding it to the album and then fetching the album again.
     */
    private void uploadAvatar(final String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show("图片路径错误");
            return;
        }
        showMProgress();
        UploadManager.getInstance().upload("album", path, new UploadManager.UploadCallback() {
            @Override
            public void uploadProgress(int progress) {
                // For example, progress 42 shows the text 上传中42%.
                showMProgress("上传中" + progress + "%");
            }

            @Override
            public void uploadSuccess(String url) {
                if (defaultAvatarFlag) {
                    BizLayer.getInstance().getAccountModule().editUserInfo("avatar", url, new AresSubscriber<Object>() {
                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                        }

                        @Override
                        protected void onSuccess(Object object) {
                            refreshUserInfo();
                        }

                        @Override
                        protected void onFinallyEnd() {
                            // The avatar save closes the progress indicator itself when its
                            // request ends, whatever the result.
                            super.onFinallyEnd();
                            PersonalDetailEditActivity.this.closeProgress();
                        }
                    });
                } else {
                    BizLayer.getInstance().getMineModule().
                            updateAlbum(url, new AresSubscriber<HttpResponse>() {
                                @Override
                                protected void onSuccess(HttpResponse httpResponse) {
                                    refreshAlbum();
                                }
                            });
                }
            }

            @Override
            public void uploadFail() {
            }

            @Override
            public void uploadEnd() {
                closeProgress();
            }
        });
    }

    /**
     * Sends the uploaded URL with the current video's id, or 0 when there is none. On success it
     * swaps the upload tile for the video content, loads a thumbnail from the URL and fetches the
     * profile again.
     */
    void updateCoverVideo(String path) {
        UserInfoVideoShow videoShow = personalDetail.getVideoShow();
        int id = 0;
        if (videoShow != null) {
            id = videoShow.getId();
        }
        BizLayer.getInstance().getAccountModule().editCoverVideo(id, path, new AresSubscriber<Object>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            protected void onSuccess(Object object) {
                uploadVideoView.setVisibility(View.GONE);
                videoContentLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(PersonalDetailEditActivity.this, path, videoCoverImage);
                refreshUserInfo();
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                PersonalDetailEditActivity.this.closeProgress();
            }
        });
    }

    /**
     * Single-choice gallery without camera, four columns, with durations checked by
     * isVideoDurationInvalid; a picked file goes to onVideoSelected.
     */
    private void pickVideo() {
        VideoSingleWrapper albumWrapper = Album.video(this).singleChoice();
        albumWrapper.columnCount(4)
                .camera(false)
                .filterDuration(duration -> isVideoDurationInvalid(duration))
                .widget(Widget.newDarkBuilder(this)
                        .title("选择视频")
                        .build())
                .onResult(result -> onVideoSelected(result))
                .onCancel(result -> onVideoPickCancel(result))
                .start();
    }

    /**
     * tagAdapter is assigned before loadBigLabels so the response has an adapter to fill; a child
     * click opens the label editor.
     */
    private void initTagList() {
        RecyclerView recyclerView = findViewById(R.id.rv_tag);
        tagAdapter = new PersonEditLayoutTagAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> onTagItemClick(adapter, view, position));
        tagAdapter.setOnItemChildClickListener((adapter, view, position) -> onTagChildClick(adapter, view, position));
        loadBigLabels();
    }

    /**
     * Builds a one-item menu, delete in red with tag 1, bound to this photo's position and id.
     */
    private void showPhotoMenu(int position, int picId) {
        List<BottomActionMenu.ActionItem> actionItemList = new ArrayList<>();
        BottomActionMenu.ActionItem deleteAction = new BottomActionMenu.ActionItem(1,
                mActivity.getString(R.string.delete), "#FF6550");
        actionItemList.add(deleteAction);
        popupMenu = new BottomActionMenu(mActivity).setOnItemClickListener(view -> onPhotoMenuClick(picId, position, view)).setItems(actionItemList);
        popupMenu.show();
    }

    /**
     * Hides the view for null or empty text; otherwise shows it with that text.
     */
    public void setOptionalText(TextView optionView, String str) {
        if (TextUtils.isEmpty(str)) {
            optionView.setVisibility(View.GONE);
        } else {
            optionView.setVisibility(View.VISIBLE);
            optionView.setText(str);
        }
    }

    /**
     * Fetches the full profile for mUserId, stores it and redraws through initData; most edits
     * that go to review call this afterwards.
     */
    public void refreshUserInfo() {
        BizLayer.getInstance().getAccountModule().getUserFullInfo(mUserId, new AresSubscriber<PersonalDetail>() {
            @Override
            protected void onSuccess(PersonalDetail personalDetail) {
                PersonalDetailEditActivity.this.personalDetail = personalDetail;
                initData();
            }
        });
    }

    /**
     * Null or empty responses become a new list. The first entry with a current avatar is removed;
     * the loop breaks right after, so shifted indices are never read. A placeholder with audit
     * status -2 is then appended as the add tile: for three photos where the second is the avatar,
     * the grid shows the other two plus the add tile.
     */
    public void refreshAlbum() {
        BizLayer.getInstance().getAccountModule().listAlbum(mUserId, false, true, new AresSubscriber<List<PersonalDetailAlbum>>() {
            @Override
            protected void onSuccess(List<PersonalDetailAlbum> list) {
                if (list == null || list.size() <= 0) {
                    list = new ArrayList<>();
                }
                if (list.size() > 0) {
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        // 移除当前头像
                        if (!TextUtils.isEmpty(list.get(i).getCurrentAvatar())) {
                            list.remove(i);
                            break;
                        }
                    }
                }
                // The old list is emptied before the field is pointed at the new one.
                albumList.clear();
                albumList = list;
                PersonalDetailAlbum defaultAlbum = new PersonalDetailAlbum();
                defaultAlbum.setAuditStatus(-2);
                albumList.add(defaultAlbum);
                photoAdapter.setList(albumList);
            }
        });
    }

    /**
     * The pickers that depend on server options are built only when this request succeeds.
     */
    public void loadSelectParams() {
        BizLayer.getInstance().getAccountModule().getSelectParameterList(new AresSubscriber<PersonalSelectParamsEntity>() {
            @Override
            protected void onSuccess(PersonalSelectParamsEntity personalSelectParamsEntity) {
                selectParams = personalSelectParamsEntity;
                initPickers();
            }
        });
    }

    /**
     * Does nothing while the options are null. Occupation uses linked options built as parallel
     * lists: names in oneList and each name's children at the same index in twoList.
     */
    public void initPickers() {
        if (selectParams != null) {
            revenuePicker = OptionPicker.with(mActivity).setOptions(selectParams.getRevenue());
            educationPicker = OptionPicker.with(mActivity).setOptions(selectParams.getEducation());
            emotionPicker = OptionPicker.with(mActivity).setOptions(selectParams.getEmotion());
            List<String> oneList = new ArrayList<>();
            List<List<String>> twoList = new ArrayList<>();
            for (PersonalSelectParamsEntity.OccupationDTO dto : selectParams.getOccupation()) {
                oneList.add(dto.getName());
                twoList.add(dto.getChild());
            }
            occupationPicker = OptionPicker.with(mActivity).setLinkedOptions(oneList, twoList);
        }
    }

    @Override
    public void finish() {
        // A call to finish, such as from left_layout, shows the reward dialog instead of closing
        // while rewards are unclaimed and no reward dialog is already open.
        if (!skipFinishDialog && TaskUtils.hasUnclaimedReward()) {
            // 有未领取的奖励，先提示
            showUnfinishedRewardDialog();
        } else {
            super.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_detial_edit;
    }

    /**
     * Rebuilds every profile section from personalDetail and reads the pickers and many views, so
     * installViews must bind them first. The order of rows added here fixes the positions that the
     * row subscribers later replace.
     */
    public void initData() {
        List<PersonEditItem> list = new ArrayList<>();
        PersonalDetailBasic basic = personalDetail.getBasic();
        String address = basic.getAddress();
        String defaultAddress = basic.getDefaultAddress();
        // An empty or '--' address presets the picker from the default address: two
        // space-separated parts are used directly; a single name is kept as the city and its
        // province is looked up.
        if (TextUtils.isEmpty(address) || "--".equals(address)) {
            if (!TextUtils.isEmpty(defaultAddress)) {
                String[] addresses = defaultAddress.split(" ");
                if (addresses != null && addresses.length >= 2) {
                    addressPicker.setSelection(addresses[0], addresses[1]);
                } else {
                    String str = addressPicker.findProvince(defaultAddress.trim());
                    if (!TextUtils.isEmpty(str)) {
                        addressPicker.setSelection(str, defaultAddress.trim());
                    }
                }
            }
        } else {
            String[] addresses = address.split(" ");
            if (addresses != null && addresses.length >= 2) {
                addressPicker.setSelection(addresses[0], addresses[1]);
            }
        }
        // bwh needs at least three space-separated parts to preset the body picker.
        String[] bwhs = basic.getBwh().split(" ");
        if (bwhs.length > 2) {
            bodyMeasurePicker.setSelection(bwhs[0], bwhs[1], bwhs[2]);
        }
        // Without both a positive height and a positive weight, the picker is preset by gender
        // code: 1 gives 170 and 60, anything else 165 and 48.
        if (basic.getHeight() > 0 && basic.getWeight() > 0) {
            heightWeightPicker.setSelection(String.valueOf(basic.getHeight()), String.valueOf(basic.getWeight()));
        } else {
            if (basic.getGender() == 1) {
                heightWeightPicker.setSelection(String.valueOf(170), String.valueOf(60));
            } else {
                heightWeightPicker.setSelection(String.valueOf(165), String.valueOf(48));
            }
        }
        // The nickname and signature rows are editable unless their status is 1.
        PersonEditItem nicknameItem = new PersonEditItem(1,
                mActivity.getString(R.string.str_nickname),
                basic.getUserNameStatus() != 1,
                mActivity.getString(R.string.str_input),
                basic.getUserName());
        list.add(nicknameItem);
        list.add(new PersonEditItem(2, mActivity.getString(R.string.str_gender),
                mActivity.getString(R.string.str_select),
                UserSession.getGenderText(mActivity, basic.getGender()), true));
        list.add(new PersonEditItem(3,
                mActivity.getString(R.string.str_age_star),
                mActivity.getString(R.string.str_select),
                mActivity.getString(R.string.mine_age_star, String.valueOf(basic.getAge()),
                        basic.getHoroscope(), basic.getBirthDay())));
        list.add(new PersonEditItem(4,
                mActivity.getString(R.string.str_address),
                mActivity.getString(R.string.str_select), address));
        PersonEditItem signatureItem = new PersonEditItem(5,
                mActivity.getString(R.string.str_autograph),
                basic.getSloganStatus() != 1,
                mActivity.getString(R.string.str_input),
                basic.getSlogan());
        list.add(signatureItem);
        list.add(new PersonEditItem(13,
                mActivity.getString(R.string.str_emotion),
                mActivity.getString(R.string.str_select),
                basic.getEmotion()));
        list.add(new PersonEditItem(10,
                "学历", mActivity.getString(R.string.str_select),
                basic.getEducation()));
        list.add(new PersonEditItem(12,
                "年收入", mActivity.getString(R.string.str_select),
                basic.getRevenue()));
        list.add(new PersonEditItem(11,
                "职业", mActivity.getString(R.string.str_select),
                basic.getOccupation()));
        // The text is shown only when height is positive and weight is not negative; otherwise the
        // value is empty.
        list.add(new PersonEditItem(6,
                mActivity.getString(R.string.str_height_weight),
                mActivity.getString(R.string.str_select),
                basic.getHeight() > 0 && basic.getWeight() >= 0 ?
                        mActivity.getString(R.string.mine_height_weight,
                                String.valueOf(basic.getHeight()),
                                String.valueOf(basic.getWeight())) : ""));
        layoutAdapter.setList(list);
        // Defaults before the newest voice is checked: no player, the no-record label and a grey
        // state label; a null newest entry leaves these defaults in place.
        voiceView.setVisibility(View.GONE);
        noRecordView.setVisibility(View.VISIBLE);
        recordStateView.setVisibility(View.VISIBLE);
        recordStateView.setTextColor(Color.parseColor("#afb2bf"));
        if (personalDetail.getNewestMultimedia() != null) {
            String status = personalDetail.getNewestMultimedia().getStatus();
            if (!TextUtils.isEmpty(personalDetail.getNewestMultimedia().getVoiceURL())) {
                voiceView.setVisibility(View.VISIBLE);
                noRecordView.setVisibility(View.GONE);
                voiceView.setVoiceInfo(personalDetail.getNewestMultimedia());
                // -1 审核失败 0 审核中 1通过
                if ("-1".equals(status)) {
                    recordStateView.setText("审核失败");
                    recordStateView.setTextColor(Color.parseColor("#FF3C00"));
                } else if ("0".equals(status)) {
                    // onClick compares against this exact text to block re-recording, so the two
                    // must stay the same.
                    recordStateView.setText("审核中");
                } else if ("1".equals(status)) {
                    recordStateView.setVisibility(View.GONE);
                } else {
                    recordStateView.setText("立即录制");
                }
            } else {
                // 未录音
                voiceView.setVisibility(View.GONE);
                noRecordView.setVisibility(View.VISIBLE);
            }
        }
        ImageLoader.loadAvatar(mActivity, basic.getPortraitUrl(), avatarImageView);
        TextView emptyView = findViewById(R.id.avater_label_tv);
        View audictView = findViewById(R.id.examine_statu_tv);
        // Portrait status -1 or 0 shows the empty label and 1 shows the review label; any other
        // value leaves both views as they were.
        int status = basic.getPortraitStatus();
        switch (status) {
            case -1:
            case 0:
                audictView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 1:
                audictView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
        }
        // 任务隐藏
        uploadAvatarTip.setVisibility(View.GONE);
        uploadPhotosTip.setVisibility(View.GONE);
        recordVoiceTip.setVisibility(View.GONE);
        basicInfoTip.setVisibility(View.GONE);
        taskTipTagView.setVisibility(View.GONE);
        // 按性别显示任务提示
        if (basic.getGender() == 2) {
            // Each tip shows only when its task is not done and its text is not empty; gender 2
            // uses one task set that includes id 54, other genders the other set that includes 53.
            if (!TaskUtils.isTaskDone(TaskUtils.TASK_FEMALE_UPLOAD_AVATAR)) {
                setOptionalText(uploadAvatarTip, TaskUtils.getTaskTip(TaskUtils.TASK_FEMALE_UPLOAD_AVATAR));
            }
            if (!TaskUtils.isTaskDone(TaskUtils.TASK_FEMALE_UPLOAD_PHOTOS)) {
                setOptionalText(uploadPhotosTip, TaskUtils.getTaskTip(TaskUtils.TASK_FEMALE_UPLOAD_PHOTOS));
            }
            if (!TaskUtils.isTaskDone(TaskUtils.TASK_FEMALE_RECORD_VOICE)) {
                setOptionalText(recordVoiceTip, TaskUtils.getTaskTip(TaskUtils.TASK_FEMALE_RECORD_VOICE));
            }
            if (!TaskUtils.isTaskDone(TaskUtils.TASK_FEMALE_BASIC_INFO)) {
                setOptionalText(basicInfoTip, TaskUtils.getTaskTip(TaskUtils.TASK_FEMALE_BASIC_INFO));
            }
            if (!TaskUtils.isTaskDone(54)) {
                setOptionalText(taskTipTagView, TaskUtils.getTaskTip(54));
            }
        } else {
            if (!TaskUtils.isTaskDone(TaskUtils.TASK_MALE_UPLOAD_AVATAR)) {
                setOptionalText(uploadAvatarTip, TaskUtils.getTaskTip(TaskUtils.TASK_MALE_UPLOAD_AVATAR));
            }
            if (!TaskUtils.isTaskDone(TaskUtils.TASK_MALE_UPLOAD_PHOTOS)) {
                setOptionalText(uploadPhotosTip, TaskUtils.getTaskTip(TaskUtils.TASK_MALE_UPLOAD_PHOTOS));
            }
            if (!TaskUtils.isTaskDone(TaskUtils.TASK_MALE_RECORD_VOICE)) {
                setOptionalText(recordVoiceTip, TaskUtils.getTaskTip(TaskUtils.TASK_MALE_RECORD_VOICE));
            }
            if (!TaskUtils.isTaskDone(TaskUtils.TASK_MALE_BASIC_INFO)) {
                setOptionalText(basicInfoTip, TaskUtils.getTaskTip(TaskUtils.TASK_MALE_BASIC_INFO));
            }
            if (!TaskUtils.isTaskDone(53)) {
                setOptionalText(taskTipTagView, TaskUtils.getTaskTip(53));
            }
        }
        // With no video the upload tile reads 上传视频. Audit status 0 shows the in-review badge and
        // hides upload and delete; status 1 offers replacement and delete. Any other status loads
        // the thumbnail but leaves visibility unchanged.
        if (personalDetail.isShowVideo()) {
            // 显示标题
            videoTitleView.setVisibility(View.VISIBLE);
            videoFrame.setVisibility(View.VISIBLE);
            videoHintView.setVisibility(View.VISIBLE);
            if (personalDetail.getVideoShow() == null) {
                // 没有视频
                deleteVideoButton.setVisibility(View.GONE);
                videoContentLayout.setVisibility(View.GONE);
                uploadVideoHintView.setText("上传视频");

                uploadVideoView.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.loadImage(mActivity, personalDetail.getVideoShow().getUrl(), videoCoverImage);
                if (personalDetail.getVideoShow().getAuditStatus() == 0) {
                    videoInReviewView.setVisibility(View.VISIBLE);
                    videoContentLayout.setVisibility(View.VISIBLE);
                    uploadVideoView.setVisibility(View.GONE);
                    deleteVideoButton.setVisibility(View.GONE);
                } else if (personalDetail.getVideoShow().getAuditStatus() == 1) {
                    uploadVideoView.setVisibility(View.VISIBLE);
                    videoContentLayout.setVisibility(View.VISIBLE);
                    uploadVideoHintView.setText("更换视频");

                    videoInReviewView.setVisibility(View.GONE);
                    deleteVideoButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            videoTitleView.setVisibility(View.GONE);
            videoFrame.setVisibility(View.GONE);
            videoHintView.setVisibility(View.GONE);
        }
        editHintView.setText(personalDetail.getEditTips());
        videoHintView.setText(personalDetail.getVideoTips());
    }

    @Override
    public void installViews() {
        // Runs the setup in the order the rest depends on: views and pickers are bound before the
        // loads whose callbacks use them.
        setBlackTheme(true);
        setFullScreen(true);

        // The full-screen layout draws under the status bar, so the root is padded by the status
        // bar's height.
        findViewById(R.id.ll_root).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // With no id from the route, the signed-in user's profile is edited.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = UserSession.getUserId();
        }
        ImageView takePicIv = findViewById(R.id.iv_take_pic_tips);
        SystemConfigEntity.TakePicTip takePicTip = AppConfigManager.getInstance().getSystemConfig().getBackConfigParameters().getPhotoTechnique();
        // The photo tip image is shown only when a picture is configured and the session gender is
        // 2; tapping it opens the tip's URL.
        if (takePicTip == null || TextUtils.isEmpty(takePicTip.getPicture())
                || UserSession.getGender() != 2) {
            takePicIv.setVisibility(View.GONE);
        } else {
            takePicIv.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, takePicTip.getPicture(), takePicIv);
            takePicIv.setOnClickListener(view -> onTakePicTipClick(takePicTip, view));
        }

        uploadPhotosTip = findViewById(R.id.tv_task_tip_upload_photos);
        recordVoiceTip = findViewById(R.id.tv_task_tip_record_voice);
        basicInfoTip = findViewById(R.id.tv_task_tip_basic_info);
        taskTipTagView = findViewById(R.id.tv_task_tip_tag);

        uploadAvatarTip = findViewById(R.id.tv_task_tip_upload_avatar);
        TextView uploadAvatarTipMakeFriend = findViewById(R.id.tv_task_tip_upload_avatar_make_friend);
        AppTextMapEntity appTextMapEntity = AppConfigManager.getInstance().getAppTextMap();
        if (!TextUtils.isEmpty(appTextMapEntity.getAvatarUploadTip())) {
            uploadAvatarTipMakeFriend.setText(appTextMapEntity.getAvatarUploadTip());
            uploadAvatarTipMakeFriend.setVisibility(View.VISIBLE);
        } else {
            uploadAvatarTipMakeFriend.setVisibility(View.GONE);
        }

        voiceView = findViewById(R.id.voice_record);
        noRecordView = findViewById(R.id.tvNoRecord);
        recordStateView = findViewById(R.id.tvRecordState);
        findViewById(R.id.left_layout).setOnClickListener(this);
        findViewById(R.id.ll_record).setOnClickListener(this);
        // These pickers must exist before refreshUserInfo's callback runs initData, which presets
        // them.
        addressPicker = ResidencePicker.with(mActivity).build();
        addressPicker.setCancelable(true);
        bodyMeasurePicker = BodyMeasurePicker.with(mActivity).build();
        heightWeightPicker = HeightWeightPicker.with(mActivity).build();
        editHintView = findViewById(R.id.tv_edit_hint);
        initVideoSection();
        initPhotoList();
        initUserInfo();
        initTagList();
        // Separate requests whose callbacks each fill their own section, so they need not return
        // in order.
        refreshAlbum();
        refreshUserInfo();
        loadSelectParams();
        if (isShowGuide) {
            showAvatarPicker(true);
        }
        UploadManager.getInstance().prepare();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. Nickname and signature edits come back only after they are submitted,
        // so a review toast comes before the refetch.
        if (resultCode == -1) {
            switch (requestCode) {
                case requestNicknameCode:
                    ToastUtils.show("昵称已经提交审核");
                    refreshUserInfo();
                    break;
                case requestRecordCode:
                    refreshUserInfo();
                    break;
                case requestSignatureCode:
                    ToastUtils.show("签名已经提交审核");
                    refreshUserInfo();
                    break;
                case requestTagCode:
                    loadBigLabels();
                    break;
            }

        }
        // Request code 21 is handled whatever the result code, as long as data is present: the
        // image path from the data goes straight to uploadAvatar.
        if (requestCode == 21 && data != null) {
            uploadAvatar(ImagePathUtil.getPath(data));
        }
    }

    @Override
    public void onClick(View v) {
        // The back area goes to finish, the avatar view opens the avatar dialog with
        // defaultAvatarFlag set, and the voice row opens the recorder unless its state label reads
        // 审核中.
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        } else {
            if (v.getId() == R.id.photo_riv) {
                defaultAvatarFlag = true;
                showAvatarPicker(true);
            } else {
                if (v.getId() == R.id.ll_record) {
                    if (!"审核中".equals(recordStateView.getText().toString())) {
                        UserProfileNavigator.openVoiceRecord(this, mUserId, requestRecordCode);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Posts PersonalRefresh so listeners elsewhere can reload the profile, then releases the
        // address picker.
        super.onDestroy();
        RxBus.getDefault().post(new PersonalRefresh());
        if (addressPicker != null) {
            addressPicker.destroy();
        }
    }

}
