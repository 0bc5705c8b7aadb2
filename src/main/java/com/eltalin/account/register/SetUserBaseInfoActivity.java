/*
 * Collects the avatar and nickname that complete a new user's profile, with the gender and
 * birthday handed in as route extras. A tap on the avatar opens either RealAvaterDialogFragment or
 * ImagePicker, depending on a config flag. Both routes end in uploadAvatar, which records the
 * local file path and, once the upload succeeds, stores the returned URL. Submitting sends the
 * URL, the split birthday, the nickname and the gender through editUserInfo. On success it updates
 * and saves UserSession, posts RealNameAuthEvent and SetSexEvent, and finishes both
 * SetGenderActivity and this screen.
 */
package com.eltalin.account.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.RealAvaterDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.network.entity.user.RandomNickNameEntity;
import com.eltalin.base.rxbus.main.RealNameAuthEvent;
import com.eltalin.base.rxbus.user.SetSexEvent;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.yanzhenjie.album.AlbumFile;

import upload.UploadManager;

import common.ImagePathUtil;
import helper.UserInfoRefresher;

import el.ImageCropper;
import el.ImageFileUtil;
import picker.ImagePicker;

import java.util.ArrayList;

import util.ActivityStack;
import util.AppInfo;
import util.ScreenUtils;
import util.ToastUtils;

import core.AppConfigManager;

import navigation.WebNavigator;

@Route(path = "/register/SetUserBaseInfoActivity")
public class SetUserBaseInfoActivity extends BaseActivity {
    /**
     * Filled from the "selectGender" extra. A value of 1 shows the random-nickname button, and 2
     * makes an avatar required before submitting.
     */
    @Autowired
    public int selectGender;
    /**
     * Expected as "year-month-day" text, because submitUserInfo indexes parts 0 to 2 after
     * splitting on hyphens.
     */
    @Autowired
    public String birthday;
    private ImageView backButton;
    private RoundImageView avatarView;
    private ImageView changeAvatarButton;
    private EditText nicknameEdit;
    private ImageView refreshButton;
    private TUITextView confirmButton;
    /**
     * Stays false when no app text config is loaded. In that case avatar taps always go to the
     * plain picker.
     */
    private boolean showRealAvatarAlert;
    /**
     * Set as soon as an upload starts. It is the image drawn in the preview.
     */
    private String localAvatarPath;
    /**
     * Set only when an upload succeeds. It is the value checked by the avatar requirement and
     * the value sent to the server as "avatar".
     */
    private String uploadedAvatarUrl;
    private final ActivityResultLauncher<Intent> cropResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onCropResult);

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_set_user_base_info;
    }

    @Override
    public void installViews() {
        initView();
        backButton.setOnClickListener(this::onBackClick);
        confirmButton.setOnClickListener(this::onSubmitClick);
        refreshButton.setOnClickListener(this::onRefreshClick);
        if (selectGender == 1) {
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.GONE);
        }
        avatarView.setOnClickListener(this::onAvatarClick);
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableConfirmButton();
            }
        });
        // Reads the config flag once here, so a config change later does not affect this screen.
        loadRealAvatarAlertFlag();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code showAvatarPicker passes to ImagePicker.with. Results for other
        // codes, or with no data, are ignored.
        if (requestCode == 21 && data != null) {
            localAvatarPath = ImagePathUtil.getPath(data);
            uploadAvatar(localAvatarPath);
        }
    }

    private void submitUserInfo() {
        // Disabled at once so repeated taps cannot send several requests. Each early return below
        // and onError enable it again.
        confirmButton.setEnabled(false);
        // Gender 2 with no uploaded avatar is blocked unless the manifest's UMENG_CHANNEL
        // metadata equals the one listed channel value. The check uses uploadedAvatarUrl, not
        // the local path.
        if (selectGender == 2 && TextUtils.isEmpty(uploadedAvatarUrl)) {
            if (!AppInfo.getMetaData("UMENG_CHANNEL").equals("developer.huawei.com")) {
                ToastUtils.showToast("请上传头像");
                confirmButton.setEnabled(true);
                return;
            }
        }
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast("请填写昵称");
            confirmButton.setEnabled(true);
            return;
        }
        showMProgress();
        JSONObject params = new JSONObject();
        // If no upload has succeeded, uploadedAvatarUrl is still null here.
        params.put("avatar", uploadedAvatarUrl);
        // For example, "1995-08-20" splits into ["1995", "08", "20"], giving birthday "20",
        // birthmonth "08" and birthyear "1995". The strings are sent without converting them to
        // numbers.
        params.put("birthday", birthday.split("-")[2]);
        params.put("birthmonth", birthday.split("-")[1]);
        params.put("birthyear", birthday.split("-")[0]);
        params.put("nickName", nickname);
        params.put("gender", selectGender);
        BizLayer.getInstance()
                .getAccountModule()
                .editUserInfo(params, new AresSubscriber<HttpResponse>() {
                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        confirmButton.setEnabled(true);
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(HttpResponse entity) {
                        ToastUtils.showToast("上传成功");
                        UserLoginInfo userInfo = UserSession.getUserLoginInfo();
                        // The cached login info is marked with the "login" event before it is
                        // saved.
                        userInfo.setEvent("login");
                        UserSession.saveUserLoginInfo(userInfo);
                        UserSession.saveGender(selectGender);
                        UserInfoRefresher.refresh();
                        RxBus.getDefault().post(new RealNameAuthEvent());
                        RxBus.getDefault().post(new SetSexEvent().setUserReward(null));
                        // Closes the earlier SetGenderActivity step, found in ActivityStack by its
                        // class name, so the whole registration flow leaves together.
                        ActivityStack.getInstance().finishActivity(SetGenderActivity.class.getName());
                        WebNavigator.reset();
                        confirmButton.setEnabled(true);
                        finish();
                    }
                });

    }

    private void fillRandomNickname() {
        BizLayer.getInstance().getMineModule().randomNickname(new AresSubscriber<RandomNickNameEntity>() {
            @Override
            protected void onSuccess(RandomNickNameEntity entity) {
                // A null response leaves the nickname unchanged. Setting the text fires the
                // watcher, which enables confirm.
                if (entity != null) {
                    nicknameEdit.setText(entity.getNickName());
                }
            }
        });
    }

    /**
     * 相册相机 返回选中的原图/裁剪图
     */
    private void onAlbumFilesSelected(ArrayList<AlbumFile> albumFiles, boolean isShowOriginalPicture) {
        // Only the first selected file is used. With isShowOriginalPicture true, the image goes
        // through a 1:1 crop at 300dp × 300dp before upload. Otherwise its URI is resolved to a
        // file path and uploaded directly, and a failure to resolve it shows a toast instead.
        if (isShowOriginalPicture) {
            if (!albumFiles.isEmpty()) {
                Intent intent = ImageCropper.createIntent(
                        false,
                        this,
                        Uri.parse(albumFiles.get(0).getPath()),
                        ScreenUtils.dp2px(300),
                        ScreenUtils.dp2px(300),
                        1,
                        1
                );

                cropResult.launch(intent);
            }
        } else if (!albumFiles.isEmpty()) {
            try {
                uploadAvatar(ImageFileUtil.getPath(this, Uri.parse(albumFiles.get(0).getPath())));
            } catch (Exception ex) {
                ToastUtils.showToast("图片获取失败");
            }

        }
    }

    /**
     * 裁剪结果回调
     */
    private void onCropResult(ActivityResult result) {
        // Only RESULT_OK uploads the cropped file, so a cancelled crop leaves the current avatar
        // unchanged.
        if (result.getResultCode() == Activity.RESULT_OK) {
            uploadAvatar(ImageCropper.getCroppedPath(mActivity,
                    19, result.getResultCode(),
                    result.getData(), false, ScreenUtils.dp2px(300), ScreenUtils.dp2px(300),
                    1,
                    1));
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        submitUserInfo();
    }

    private void onRefreshClick(View view) {
        fillRandomNickname();
    }

    private void onAvatarClick(View view) {
        // The flag from loadRealAvatarAlertFlag picks between the dialog and the plain picker.
        if (showRealAvatarAlert) {
            showRealAvatarDialog();
        } else {
            showAvatarPicker();
        }
    }

    private void loadRealAvatarAlertFlag() {
        AppTextMapEntity entity = AppConfigManager.getInstance().getAppTextMapEntity();
        if (entity == null) {
            return;
        }
        showRealAvatarAlert = entity.isShowRealAvatarAlert();
    }

    private void uploadAvatar(String originalPath) {
        // The path is stored before the upload finishes, so the preview in uploadSuccess loads the
        // local file, not the returned URL.
        localAvatarPath = originalPath;
        UploadManager.getInstance().upload("avatar",
                originalPath, new UploadManager.UploadCallback() {
                    @Override
                    public void uploadSuccess(String url) {
                        uploadedAvatarUrl = url;
                        ImageLoader.load(mActivity, localAvatarPath, avatarView);
                        // The change-avatar overlay is hidden once an uploaded avatar is shown.
                        changeAvatarButton.setVisibility(View.GONE);
                        enableConfirmButton();
                    }

                    @Override
                    public void uploadProgress(int progress) {
                    }

                    @Override
                    public void uploadFail() {
                        ToastUtils.showToast("上传失败，请重新上传");
                        // closes any progress indicator that is showing; the upload itself does
                        // not open one.
                        closeProgress();
                    }

                    @Override
                    public void uploadEnd() {
                    }
                });
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        avatarView = (RoundImageView) findViewById(R.id.riv_avatar);
        changeAvatarButton = (ImageView) findViewById(R.id.iv_change_avatar);
        nicknameEdit = (EditText) findViewById(R.id.et_input_nickname);
        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        confirmButton = (TUITextView) findViewById(R.id.tv_confirm);
    }

    /**
     * Enables the button whatever the content is; the empty-nickname and avatar checks happen only
     * in submitUserInfo.
     */
    private void enableConfirmButton() {
        confirmButton.setEnabled(true);
    }

    private void showAvatarPicker() {
        AppTextMapEntity entity = AppConfigManager.getInstance().getAppTextMapEntity();
        // Passes request code 21, which onActivityResult matches. The config decides whether the
        // picker crops, using a 200dp square at 1:1.
        ImagePicker.with(mActivity, 21)
                .start(entity != null && entity.isAvatarCrop(), ScreenUtils.dp2px(200), ScreenUtils.dp2px(200), 1, 1, "图片上传设置为头像");
    }

    private void showRealAvatarDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("gender", selectGender);
        bundle.putBoolean("isUseAlbumLibrary", true);
        // The gender and the album flag go to the dialog in its bundle, and its chosen files come
        // back through onAlbumFilesSelected.
        RealAvaterDialogFragment fragment = BaseDialogFragment.showDialog(mActivity, RealAvaterDialogFragment.class, bundle);
        fragment.setCallback(this::onAlbumFilesSelected);
    }
}
