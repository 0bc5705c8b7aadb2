/*
 * Shows the outcome of real-person verification and offers retries. On creation and on every new
 * intent it requests real-auth. The request type is "2" when orderNo or realUrl is set and "1"
 * otherwise. A success shows the two compared photos and a dismiss button. An error with a payload
 * shows the photos and the error text, and codes 842/844 versus 843 decide which retry the two
 * action views offer. A retry either restarts face verification through the view model or opens a
 * crop dialog. The image picked there, under request code 21, is uploaded, kept in uploadedUrl for
 * exactly the next request, then cleared.
 */
package com.eltalin.mine.detail;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.RealAvaterDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.FaceVerifyInfo;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.detail.vm.PersonalRealAvatarViewModel;
import com.eltalin.network.response.HttpResponse;

import util.FastClickGuard;
import common.TextHighlighter;
import common.ImagePathUtil;

import java.util.List;

import util.ToastUtils;

import core.AppConfigManager;

import upload.UploadManager;

@Route(path = "/user/PersonaRealAvaterCompleteActivity")
public class PersonaRealAvaterCompleteActivity extends BaseActivity {
    /**
     * Filled from the "orderNo" intent extra by ARouter inject, both before creation and again in
     * onNewIntent.
     */
    @Autowired
    public String orderNo;
    @Autowired
    public String realUrl;
    private TextView btn_sure, btnGotIt, tv_success_tip, tv_error_tip;
    private ImageView iv_not, iv_not_the_same;
    private RoundImageView riv_real_auth_avater, riv_current_avater;
    private TextView tv_take_pictures_again;
    private PersonalRealAvatarViewModel personalRealAvatarViewModel;
    /**
     * Holds the uploaded image path for one request; it is null before any upload and reset to ""
     * after every request ends.
     */
    public String uploadedUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_real_avater_complete;
    }

    @Override
    public void installViews() {
        personalRealAvatarViewModel = new ViewModelProvider(PersonaRealAvaterCompleteActivity.this).get(PersonalRealAvatarViewModel.class);
        findViewById(R.id.left_layout).setOnClickListener(this);
        btn_sure = findViewById(R.id.btn_sure);
        btnGotIt = findViewById(R.id.btnGotIt);
        iv_not = findViewById(R.id.iv_real_error_not_face);
        iv_not_the_same = findViewById(R.id.iv_not_the_same);
        tv_success_tip = findViewById(R.id.tv_success_tip);
        tv_error_tip = findViewById(R.id.tv_error_tip);
        riv_real_auth_avater = findViewById(R.id.riv_real_auth_avater);
        riv_current_avater = findViewById(R.id.riv_current_avater);
        tv_take_pictures_again = findViewById(R.id.tv_take_pictures_again);
        tv_take_pictures_again.setOnClickListener(this);
        TextView tvTip = findViewById(R.id.tv_wena);
        btn_sure.setOnClickListener(this);
        btnGotIt.setOnClickListener(this);

        String realPersonAuthText = AppConfigManager.getInstance().getConfig().getTextTip("realPersonAuthText");
        TextHighlighter.highlight(tvTip, realPersonAuthText);
        // The loading view stays until requestRealAuth's onFinallyEnd switches back to the normal
        // view.
        showLoadingView();
        requestRealAuth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21 && data != null) {
            // The crop dialog is closed once an image has come back, before the upload begins.
            if (cropDialog != null)
                cropDialog.dismiss();
            String camera_path = ImagePathUtil.getPath(data);
            showMProgress();
            UploadManager.getInstance().upload("album", camera_path, new UploadManager.UploadCallback() {
                @Override
                public void uploadProgress(int progress) {

                }

                // Left empty; the progress is closed by uploadFail or by requestRealAuth's
                // onFinallyEnd after the follow-up request.
                @Override
                public void uploadEnd() {

                }

                @Override
                public void uploadSuccess(String filePath) {
                    uploadedUrl = filePath;
                    // The same request is sent again, now carrying the uploaded path, so the
                    // server can compare the new avatar.
                    requestRealAuth();
                }

                @Override
                public void uploadFail() {
                    closeProgress();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.btn_sure) {
            String[] permission;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                permission = new String[]
                        {
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_AUDIO,
                                Manifest.permission.READ_MEDIA_VIDEO
                        };

            } else {
                permission = new String[]
                        {
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
            }
            PermissionHelper.getInstance().requestPermissions(mActivity, permission, "真人头像拍照", new PermissionHelper.PermissionCallback() {
                @Override
                public void open(List<String> allGranted) {
                    // The button's current label picks the action. "重新扫描" (rescan), set for code
                    // 843, restarts face verification. Any other label, such as "编辑头像" (edit
                    // avatar) set for 842/844, opens the crop dialog to choose a new avatar.
                    CharSequence buttonText = btn_sure.getText();
                    String s = buttonText.toString().trim();
                    if (TextUtils.equals(s, "重新扫描")) {
                        if (FastClickGuard.isFastClick()) {
                            return;
                        }
                        personalRealAvatarViewModel.startFaceVerify(PersonaRealAvaterCompleteActivity.this);
                    } else {
                        if (FastClickGuard.isFastClick()) {
                            return;
                        }
                        showCropDialog();
                    }
                }

                @Override
                public void notOpen(List<String> allDenied, String flagDeniedNever) {

                }
            });
        } else if (v == R.id.btnGotIt) {
            finish();
        } else if (v == R.id.left_layout) {
            finish();
        } else if (v == R.id.tv_take_pictures_again) {
            String[] permission;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                permission = new String[]
                        {
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_AUDIO,
                                Manifest.permission.READ_MEDIA_VIDEO
                        };

            } else {
                permission = new String[]
                        {
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
            }
            PermissionHelper.getInstance().requestPermissions(mActivity, permission, "真人头像拍照", new PermissionHelper.PermissionCallback() {
                @Override
                public void open(List<String> allGranted) {
                    if (FastClickGuard.isFastClick()) {
                        return;
                    }
                    personalRealAvatarViewModel.startFaceVerify(PersonaRealAvaterCompleteActivity.this);
                }

                @Override
                public void notOpen(List<String> allDenied, String flagDeniedNever) {

                }
            });
        }
    }

    /**
     * Kept so onActivityResult can dismiss the dialog once an image has been picked.
     */
    RealAvaterDialogFragment cropDialog;

    void showCropDialog() {
        Bundle bundle = new Bundle();
        // The dialog is opened with "cropEnabled" set to true.
        bundle.putBoolean("cropEnabled", true);
        cropDialog = (RealAvaterDialogFragment) BaseDialogFragment.showDialog(mActivity, RealAvaterDialogFragment.class, bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before inject, because inject reads getIntent(); without it, the old
        // orderNo and realUrl would be reused.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        showLoadingView();
        requestRealAuth();
    }

    private void requestRealAuth() {
        String type = "1";
        // For example, orderNo "" with realUrl null gives type "1", while realUrl "x" gives type
        // "2" whatever orderNo holds.
        if (!TextUtils.isEmpty(orderNo) || !TextUtils.isEmpty(realUrl)) {
            type = "2";
        }

        // uploadedUrl is null on the first call, a path right after an upload, and "" on later
        // calls.
        BizLayer.getInstance().getAccountModule().realAuth(type, realUrl, uploadedUrl, orderNo,1
                , new AresSubscriber<HttpResponse>() {
            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                showNormalView();
                closeProgress();
                // Cleared so that a later request, such as one from onNewIntent, does not resend
                // an image that was already submitted.
                uploadedUrl = "";
            }

            @Override
            protected void onError(int code, String message, HttpResponse httpReponse) {
                super.onError(code, message, httpReponse);
                // Any exception thrown while updating views here is printed, and the screen keeps
                // whatever state it had reached.
                try {
                    if (httpReponse.data != null) {
                        btnGotIt.setVisibility(View.GONE);
                        btn_sure.setVisibility(View.VISIBLE);
                        // Cleared on every error; only the 842/844 branch below gives it text
                        // again.
                        tv_take_pictures_again.setText("");
                        tv_success_tip.setVisibility(View.GONE);
                        tv_error_tip.setVisibility(View.VISIBLE);

                        loadPhotos((FaceVerifyInfo) httpReponse.data);
                        tv_error_tip.setText(message);
                    }
                    // Codes 842 and 844 show the mismatch image and offer avatar editing plus a
                    // rescan link. Code 843 shows the no-face image and turns btn_sure into
                    // rescan. Any other code shows the response content as a toast.
                    switch (code) {
                        case 842:
                        case 844:
                            iv_not.setVisibility(View.GONE);
                            iv_not_the_same.setVisibility(View.VISIBLE);
                            btn_sure.setText("编辑头像");
                            tv_take_pictures_again.setText("重新扫描");
                            break;
                        case 843:
                            iv_not.setVisibility(View.VISIBLE);
                            iv_not_the_same.setVisibility(View.GONE);
                            btn_sure.setText("重新扫描");
                            break;
                        default:
                            ToastUtils.show(httpReponse.content);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccess(HttpResponse response) {
                if (response != null) {
                    try {
                        // A success swaps btn_sure for the dismiss button, shows the server's
                        // content as the success tip, and hides both error images.
                        btnGotIt.setVisibility(View.VISIBLE);
                        btn_sure.setVisibility(View.GONE);
                        tv_take_pictures_again.setText("");

                        tv_success_tip.setVisibility(View.VISIBLE);
                        tv_error_tip.setVisibility(View.GONE);
                        loadPhotos((FaceVerifyInfo) response.data);
                        tv_success_tip.setText(response.content);
                        iv_not.setVisibility(View.GONE);
                        iv_not_the_same.setVisibility(View.GONE);
                    } catch (Exception exception) {

                    }
                }
            }
        });
    }

    /**
     * Each photo is loaded only when its info and url are present and non-empty; otherwise that
     * view keeps its previous image.
     */
    private void loadPhotos(FaceVerifyInfo response) {
        if (response != null) {
            if (response.getCurrentPhotoInfo() != null && !TextUtils.isEmpty(response.getCurrentPhotoInfo().getPhotoUrl())) {
                ImageLoader.load(mActivity, response.getCurrentPhotoInfo().getPhotoUrl(), riv_current_avater);
            }
            if (response.getRealPhotoInfo() != null && !TextUtils.isEmpty(response.getRealPhotoInfo().getPhotoUrl())) {
                ImageLoader.load(mActivity, response.getRealPhotoInfo().getPhotoUrl(), riv_real_auth_avater);
            }
        }
    }
}
