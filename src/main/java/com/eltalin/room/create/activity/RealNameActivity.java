/*
 * Collects a real name and an ID number, checks them, requires the agreement and camera
 * permission, and then starts one of two verification paths. The config's auth type picks the
 * path: RoomPageNavigator.startAuth when it is 0, otherwise a web page with the details in its query.
 * Both paths finish this activity. Results come back two ways. A UserCertificationResponse on
 * RxBus leads to checkCertifyStatus. Re-entry through onNewIntent polls the status after two
 * seconds through RealNameStatusSubscriber. pageType decides whether progress and error toasts
 * appear and which success message is used.
 */
package com.eltalin.room.create.activity;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.room.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.RealName;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.user.UserCertificationResponse;
import com.eltalin.base.rxbus.user.UserCertificationSuccessEvent;
import com.eltalin.room.dialog.RealNameSuccessDialog;
import com.eltalin.room.widget.RealNameAgreeMentLayout;

import util.KeyboardUtils;
import common.TextHighlighter;

import java.util.List;

import util.ActivityStack;
import util.StringUtils;
import util.ToastUtils;
import util.IdCardValidator;

import core.AppConfigManager;

import navigation.RoomPageNavigator;
import navigation.WebNavigator;

/**
 * 实名认证
 */
@Route(path = "/create/RealNameActivity")
public class RealNameActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText idEdit;
    private RealNameAgreeMentLayout agreementLayout;

    /**
     * Injected by ARouter and 1 by default. A value of 1 shows progress and error toasts; 0 makes
     * the web flow send originType "1".
     */
    @Autowired
    int pageType = 1;
    /*
     是否需要认证检查
     */
    boolean needCheckResult = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.str_authentication);

        nameEdit = findViewById(R.id.real_name_et);
        idEdit = findViewById(R.id.real_id_et);
        agreementLayout = findViewById(R.id.verify_layout);

        String desc = AppConfigManager.getInstance().getConfig().getTextTip("NewrealPersonAuthText");
        TextHighlighter.setLinkText(agreementLayout.getTvDesc1(), desc, androidx.core.content.ContextCompat.getColor(this, R.color.color_2FC2FF), false);

        findViewById(R.id.submit_btn).setOnClickListener(this);
        // Each watcher reads the other field, so submit is enabled only while both trimmed fields
        // are non-empty, whichever one changed.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String id = idEdit.getText().toString().trim();
                if (TextUtils.isEmpty(s.toString().trim()) || TextUtils.isEmpty(id)) {
                    findViewById(R.id.submit_btn).setEnabled(false);
                } else {
                    findViewById(R.id.submit_btn).setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(s.toString().trim()) || TextUtils.isEmpty(name)) {
                    findViewById(R.id.submit_btn).setEnabled(false);
                } else {
                    findViewById(R.id.submit_btn).setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Certification results posted on RxBus are handled while this screen is subscribed.
        observerRxBus(UserCertificationResponse.class, response -> {
            onCertificationResult(response);
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submit_btn) {
            String realName = nameEdit.getText().toString().trim();
            if (realName.length() < 2 || !StringUtils.isValidName(realName)) {
                ToastUtils.showRes(R.string.input_real_name);
                return;
            }
            String realId = idEdit.getText().toString().trim();
            if (!IdCardValidator.isValid(realId)) {
                ToastUtils.showRes(R.string.input_real_id);
                return;
            }
            // Submission stops with a toast unless agreementLayout.isAgreed() returns true.
            if (!agreementLayout.isAgreed()) {
                ToastUtils.showText("请阅读并同意实名信息授权协议");
                return;
            }
            String[] permission = {Manifest.permission.CAMERA};
            // Permission is requested against the top activity. notOpen does nothing, so a denial
            // ends the submission without a message.
            PermissionHelper.getInstance().request(ActivityStack.getInstance().getTopActivity(), permission,
                    "实名认证", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void open(List<String> permissions) {
                            // Auth type 0 passes the ID before the name to RoomPageNavigator; any other
                            // value takes the web path.
                            if (AppConfigManager.getInstance().getConfig().getRealNameAuthType() == 0) {
                                RoomPageNavigator.startAuth(realId, realName);
                                finish();
                            } else {
                                doRealNameAuth(realName, realId);
                            }
                        }

                        @Override
                        public void notOpen(List<String> permissions, String whichPermission) {

                        }
                    });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (pageType == 1) {
            showMProgress();
        }
        mHandler.postDelayed(this::queryRealNameStatus, 2000);
    }

    private void queryRealNameStatus() {
        BizLayer.getInstance().getAccountModule().queryRelaName(new RealNameStatusSubscriber(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears any progress dialog that is still showing.
        closeProgress();
        // The flag is cleared after one check, so later resumes don't query the status again.
        if (needCheckResult) {
            checkCertifyStatus();
            needCheckResult = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The soft keyboard is hidden on every finish, including the finishes after each
        // verification path starts.
        KeyboardUtils.hideSoftInput(mActivity);
    }

    private void doRealNameAuth(String realName, String realId) {
        showMProgress();
        // pageType 0 gives originType "1"; any other value leaves it empty, so the URL ends with
        // "&originType=".
        String originType = (pageType == 0) ? "1" : "";
        // The base URL comes from a string resource with no format arguments, followed by the
        // name, the ID and originType as query parameters. Example: name A, ID 1, pageType 1 gives
        // base + "?trueName=A&certNo=1&originType=".
        String realNameUrl = String.format(getString(com.eltalin.base.R.string.user_real_name_auth)) + "?trueName=" + realName + "&certNo=" + realId + "&originType=" + originType;
        WebNavigator.open(realNameUrl);
        finish();
    }

    private void onCertificationResult(UserCertificationResponse response) {
        String code = response.getCode();
        // Only the code "1000" counts as success, and it leads to a fresh status query. Any other
        // code, null included, shows the failure toast.
        if (!TextUtils.isEmpty(code) && "1000".equals(code)) {
            //认证成功
            checkCertifyStatus();
            return;
        }
        ToastUtils.showText( "认证失败，请重新认证");
    }

    private void checkCertifyStatus() {
        // The dialog, the success event and finish happen only when the server reports certified
        // status; an uncertified result leaves the screen open. Errors toast only for pageType 1,
        // and progress always closes at the end.
        BizLayer.getInstance().getAccountModule().queryRelaName(new AresSubscriber<RealName>() {
            @Override
            protected void onSuccess(RealName realName) {
                if (realName.isCertifyStatus()) {
                    BaseDialogFragment.showDialog(RealNameActivity.this, RealNameSuccessDialog.class);
                    RxBus.getDefault().post(new UserCertificationSuccessEvent());
                    finish();
                }
            }

            @Override
            protected void onError(int errCode, String content) {
                super.onError(errCode, content);
                if (pageType == 1) {
                    ToastUtils.showText( content);
                }
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }
}
