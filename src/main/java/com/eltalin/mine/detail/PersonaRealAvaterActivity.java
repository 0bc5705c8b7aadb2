/*
 * Runs the entry screen for real-person avatar verification. Ticking the consent toggle enables
 * the confirm button. Confirm asks for camera and media permissions, and once they are granted it
 * asks the server for a type "1" real-auth. A reply carrying face-id config starts the view
 * model's verify SDK, and the view model's loginResult then closes the screen. A reply without
 * that config, or an error that already holds a real photo, routes to the complete screen instead.
 * Separately, an image result with request code 21 is uploaded, saved as the avatar, and announced
 * with RealNameAuthEvent.
 */
package com.eltalin.mine.detail;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.FaceVerifyInfo;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.main.RealNameAuthEvent;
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

@Route(path = "/user/PersonalRealAvaterActivity")
public class PersonaRealAvaterActivity extends BaseActivity {
    /**
     * Held as a field so onClick can flip its selected state and mirror that state into btn_sure.
     */
    private View iv_permiss_confirm;
    private View btn_sure;
    private PersonalRealAvatarViewModel personalRealAvatarViewModel;
    /**
     * Must run after the view model is fetched in installViews; the observer follows this
     * activity's lifecycle, so it stops once the activity is destroyed.
     */
    private void observeViewModel() {
        personalRealAvatarViewModel.loginResult.observe(PersonaRealAvaterActivity.this, authResult -> onAuthFinished(authResult));
    }

    /**
     * Closes the screen for any reported value, true or false alike.
     */
    private void onAuthFinished(Boolean authResult) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_real_avater;
    }

    @Override
    public void installViews() {
        // The view model is scoped to this activity through ViewModelProvider, so it outlives
        // configuration changes and keeps loginResult for the observer.
        personalRealAvatarViewModel = new ViewModelProvider(PersonaRealAvaterActivity.this).get(PersonalRealAvatarViewModel.class);
        observeViewModel();
        setFullScreen(true);
        findViewById(R.id.left_layout).setOnClickListener(this);
        iv_permiss_confirm = findViewById(R.id.iv_permiss_confirm);
        ImageView iv_demo_arvat = findViewById(R.id.iv_demo_avatar);
        btn_sure = findViewById(R.id.btn_sure);
        TextView tvTip = findViewById(R.id.tv_wena);
        iv_permiss_confirm.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        // Gender 1 picks one demo image; any other value, including 0 or an unknown gender, picks
        // the other.
        if (UserSession.getInstance().getUserInfo().getGender() == 1) {
            iv_demo_arvat.setImageResource(R.mipmap.icon_real_person_avatar);
        } else {
            iv_demo_arvat.setImageResource(R.mipmap.icon_real_person_avatar_girl);
        }
        // The tip text comes from remote config under "realPersonAuthText" and is passed to
        // TextHighlighter to style tvTip.
        String realPersonAuthText = AppConfigManager.getInstance().getConfig().getTextTip("realPersonAuthText");
        TextHighlighter.highlight(tvTip, realPersonAuthText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 21 with non-null data is handled; the result code is not checked.
        if (requestCode == 21 && data != null) {
            String camera_path = ImagePathUtil.getPath(data);
            showMProgress();
            // The picked file goes to the "album" upload category; the progress shown just before
            // is closed in uploadEnd and again in onFinallyEnd.
            UploadManager.getInstance().upload("album", camera_path, new UploadManager.UploadCallback() {
                @Override
                public void uploadProgress(int progress) {

                }

                @Override
                public void uploadEnd() {
                    closeProgress();
                }

                @Override
                public void uploadSuccess(String filePath) {
                    // The uploaded file's path is saved as the user's "avatar" field; the server's
                    // message is shown as a toast on success.
                    BizLayer.getInstance().getAccountModule().editUserInfo("avatar", filePath, new AresSubscriber<HttpResponse>() {
                        @Override
                        protected void onSuccess(HttpResponse response) {
                            ToastUtils.show(response.content);
                            // Posting RealNameAuthEvent on RxBus lets its subscribers react to the
                            // new avatar.
                            RxBus.getDefault().post(new RealNameAuthEvent());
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

                }

                @Override
                public void uploadFail() {
                }
            });
        }
    }

    @Override
    protected void onClick(int v) {
        super.onClick(v);
        if (v == R.id.btn_sure) {
            String[] permission;
            // From API 33 the granular READ_MEDIA_* permissions replace the storage pair, so the
            // request set depends on the running SDK.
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
            // The callback's open() is what starts verification; notOpen() is empty, so a denial
            // leaves the screen unchanged.
            PermissionHelper.getInstance().requestPermissions(mActivity, permission, "真人头像拍照", new PermissionHelper.PermissionCallback() {
                @Override
                public void open(List<String> allGranted) {
                    startRealAuth();
                }

                @Override
                public void notOpen(List<String> allDenied, String flagDeniedNever) {

                }
            });

        } else if (v == R.id.iv_permiss_confirm) {
            // Each tap inverts the toggle and copies the result into btn_sure, so confirm works
            // only while consent is ticked.
            iv_permiss_confirm.setSelected(!iv_permiss_confirm.isSelected());
            btn_sure.setEnabled(iv_permiss_confirm.isSelected());
        }else if (v == R.id.left_layout){
            finish();
        }
    }

    public void startRealAuth() {
        // FastClickGuard drops a repeat tap so two real-auth requests are not sent back to back.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        // Type "1" with no real url, uploaded url or order number starts a fresh verification; the
        // complete screen sends the same fields when it has none of them.
        BizLayer.getInstance().getAccountModule().realAuth("1", null, null, null,1, new AresSubscriber<FaceVerifyInfo>() {
            @Override
            public boolean onErrorToast() {
                return false;
            }

            @Override
            protected void onError(int code, String errorMsg, HttpResponse<FaceVerifyInfo> httpReponse) {
                super.onError(code, errorMsg, httpReponse);
                // An error that still carries a non-empty real photo url is forwarded as
                // "realUrl". Because realUrl is non-empty, the complete screen requests type "2"
                // and shows that photo rather than starting over.
                if (httpReponse != null && httpReponse.data != null && httpReponse.data.getRealPhotoInfo() != null && !TextUtils.isEmpty(httpReponse.data.getRealPhotoInfo().getPhotoUrl())) {
                    ARouter.getInstance().build("/user/PersonaRealAvaterCompleteActivity").withString("realUrl", httpReponse.data.getRealPhotoInfo().getPhotoUrl()).navigation();
                    finish();
                }
            }

            @Override
            protected void onSuccess(FaceVerifyInfo response) {
                if (response != null) {
                    // All face-id fields from the server are passed to the view model together
                    // with the user id; the outcome comes back through loginResult, which finishes
                    // this screen.
                    if (response.getFaceidConfig() != null)
                        personalRealAvatarViewModel.startVerifySdk(PersonaRealAvaterActivity.this,response.getFaceidConfig().getWbappId(), response.getFaceidConfig().getOrderNo(), response.getFaceidConfig().getVersion(), response.getFaceidConfig().getSign(), response.getFaceidConfig().getNonce(), UserSession.getUserId(),"YOUR_FACE_VERIFY_LICENCE");
                    else {
                        // With no face-id config the complete screen gets orderNo "".
                        // TextUtils.isEmpty("") is true, so it falls back to a type "1" request.
                        ARouter.getInstance().build("/user/PersonaRealAvaterCompleteActivity").withString("orderNo", "").navigation();
                        finish();
                    }
                }
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                // Code 903 gets a fixed message saying real-person verification is possible only
                // after the avatar review is done.
                if (code == 903) {
                    ToastUtils.show("头像审核完毕后方可认证真人");
                }
            }
        });
    }
}
