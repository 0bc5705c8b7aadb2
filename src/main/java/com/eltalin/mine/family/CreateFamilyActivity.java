/*
 * Collects a family name and an uploaded avatar, then asks the server to create a family. Tapping
 * the header opens the image picker with request code 21. onActivityResult uploads the chosen file
 * and stores the returned URL in iconUrl. updateCommitState greys out the commit button until both
 * a name and that URL exist. Commit checks the avatar, then the trimmed name, before calling
 * createFamily. Success shows a tip dialog whose confirm opens the family's detail page and
 * finishes this screen. Error codes 1601 and 1602 get their own dialogs.
 */
package com.eltalin.mine.family;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.dialog.MessageTipDialog;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.family.FamilyDetailBean;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;
import com.eltalin.mine.dialog.FamilyMessageTipDialog;
import com.eltalin.network.response.HttpResponse;

import upload.UploadManager;

import helper.TextWatchHelper;
import common.ImagePathUtil;

import picker.ImagePicker;

import util.ScreenUtils;
import util.ToastUtils;

import core.AppConfigManager;

import navigation.UnionNavigator;
import navigation.WebNavigator;

/**
 * Family 家族
 */
@Route(path = "/family/CreateFamilyActivity")
@Deprecated
public class CreateFamilyActivity extends BaseActivity {

    private EditText etUnionName;
    private TextView tvCommit;
    private RoundImageView imgHeader;
    private ImageView imgShowCamera;

    /**
     * Remote avatar URL. It stays null until an upload succeeds, and null both greys out commit
     * and blocks submission.
     */
    private String iconUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_family;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("创建家族");
        imgHeader = findViewById(R.id.img_header);
        imgShowCamera = findViewById(R.id.img_show_camera);
        tvCommit = findViewById(R.id.tv_commit);
        etUnionName = findViewById(R.id.et_union_name);

        TextView tvTip = findViewById(R.id.tv_tip);

        imgHeader.setOnClickListener(this);
        imgShowCamera.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvTip.setOnClickListener(this);

        // Each name edit re-evaluates the commit button's look.
        TextWatchHelper.watchText(etUnionName, etName-> onNameChanged(etName));
    }

    private void onNameChanged(String name) {
        updateCommitState();
    }

    private void updateCommitState() {

        // This checks raw length, so a name of two spaces gives the active look, but the commit
        // handler trims it to "" and shows the name toast.
        if (etUnionName.getText().length() == 0 || iconUrl == null) {
            tvCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.round_common_bg_e5));
        } else {
            tvCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.view_union_create_commit));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 21 matches the request code passed to ImagePicker.create in onClick.
            case 21:
                if (data == null) return;
                // The local path is kept so the preview can show the picked file while the upload
                // returns a remote URL.
                String path = ImagePathUtil.getPath(data);
                UploadManager.getInstance().upload("avatar", path, new UploadManager.UploadCallback() {
                    @Override
                    public void uploadSuccess(String url) {
                        // The preview and iconUrl change only after a successful upload; a failure
                        // leaves the previous avatar and state in place.
                        ImageLoader.loadImage(mActivity,path,imgHeader);
                        iconUrl = url;
                        imgShowCamera.setVisibility(View.VISIBLE);
                        updateCommitState();
                    }
                    @Override
                    public void uploadFail() { }
                    @Override
                    public void uploadProgress(int progress) { }
                    @Override
                    public void uploadEnd() { }
                });

                break;
        }
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.img_header) {//修改头像
            // Request code 21 routes the picked image back through onActivityResult.
            ImagePicker.create(mActivity,21)
                    .start(true, ScreenUtils.dp2px(300.0F), ScreenUtils.dp2px(300.0F),1,1,"图片上传设置为家族头像");
        } else if (id == R.id.tv_commit) {//提交
            String unionName = etUnionName.getText().toString().trim();
            // The avatar is checked first, so with both fields missing only the avatar toast
            // appears.
            if (iconUrl == null) {
                ToastUtils.show(getString(R.string.please_upload_header_img));
                return;
            }
            if (TextUtils.isEmpty(unionName)) {
                ToastUtils.show("请输入家族名称");
                return;
            }
            createFamily(unionName);
        } else if (id == R.id.tv_tip) {
            // Opens the same recharge URL from app config that the 1601 dialog's submit button
            // uses.
            WebNavigator.openUrl(AppConfigManager.getInstance().getConfig().getBackConfigParameters().getRechangeVipUrl());
        }
    }

    /**
     * 创建家族
     *
     * @param unionName 家族名称
     */
    private void createFamily(String unionName) {
        // The progress indicator opened here is closed in onFinallyEnd.
        showMProgress();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("nickname", unionName);
        jsonObject.put("avatar", iconUrl);
        BizLayer.getInstance().getUnionModule().createFamily(jsonObject, new AresSubscriber<FamilyDetailBean>() {
            @Override
            protected void onSuccess(FamilyDetailBean response) {
                Bundle data = new Bundle();
                data.putString("intent_content","你创建的家族需在10天内族员人数超过10人，未达标将自动解散");
                data.putString("intent_title","创建家族");
                data.putString("intent_submit","确认");
                // The screen stays open until the user confirms this tip; only then does it open
                // the new family's detail page by its id and finish.
                MessageTipDialog dialog = (MessageTipDialog) BaseDialogFragment.showDialog(mActivity, MessageTipDialog.class, data);
                dialog.setListener(()-> finishWithFamily(response));
            }

            private void finishWithFamily(FamilyDetailBean response) {
                UnionNavigator.openFamilyDetail(response.getFamilyId());
                finish();
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onError(int code, String message, HttpResponse body) {
                // For 1601 and 1602, super is not called, so the base class's handling does not
                // run for them here; the two-argument overload below shows dialogs for these
                // codes.
                if (code == 1602 || code == 1601) {

                } else {
                    super.onError(code, message, body);
                }
            }

            @Override
            protected void onError(int errorCode,String message) {
                // 1602 shows the server's own message in FamilyMessageTipDialog. No title argument
                // is passed, so the layout's default title stays, and only confirm can close it.
                if (errorCode == 1602) {
                    Bundle data = new Bundle();
                    data.putString("intent_content",message);
                    data.putString("intent_submit","确认");
                    BaseDialogFragment.showDialog(mActivity, FamilyMessageTipDialog.class, data);
                } else if (errorCode == 1601) {//1601 创建家族提示：开通黑金会员确认
                    // 1601 offers cancel, or opening the VIP recharge page, and dismisses the
                    // dialog in both cases.
                    Bundle data = new Bundle();
                    data.putString("intent_cancel","取消");
                    data.putString("intent_submit","开通黑金会员");
                    data.putString("intent_content","未达到创建家族要求");
                    DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class, data);
                    dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                        @Override
                        public void selectCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void selectSubmit() {
                            WebNavigator.openUrl(AppConfigManager.getInstance().getConfig().getBackConfigParameters().getRechangeVipUrl());
                            dialog.dismiss();
                        }
                    });
                }else {
                    super.onError(errorCode, message);
                }
            }
        });
    }
}
