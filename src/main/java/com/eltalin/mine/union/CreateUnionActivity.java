/*
 * Lets the user create a union or, when a UnionBean arrives in the intent, edit an existing one,
 * then sends the form to the union module. installViews reads the intent, wires the views and
 * picks one of two detail requests, loadApplyDetail or loadSocietyApplyDetail. The detail response
 * fills the form, applies the audit state and decides whether the commit button is enabled.
 * Tapping the header starts ImagePicker with request code 21; onActivityResult uploads the picked
 * image and stores the returned URL in logoUrl. onClick validates the form and calls submitUnion,
 * whose CreateUnionSubscriber posts a refresh event, closes the progress dialog and finishes;
 * role, societyId, union and logoUrl are shared by all these steps and decide the action_type
 * sent.
 */
package com.eltalin.mine.union;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.union.ApplyUnionBean;
import com.eltalin.base.network.entity.mine.union.UnionBean;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import event.UnionChangedEvent;

import upload.UploadManager;

import helper.DialogHelper;
import helper.TextWatchHelper;
import common.ImagePathUtil;

import picker.ImagePicker;

import util.ScreenUtils;
import util.ToastUtils;

@Deprecated
@Route(path = "/union/CreateUnionActivity")
public class CreateUnionActivity extends BaseActivity {
    private RoundImageView headerImage;
    private ImageView cameraIcon;
    private EditText nameEdit;
    private EditText sloganEdit;
    private TextView applyDescView;
    private TextView commitButton;
    private TextView tipView;
    /**
     * Value sent as "logo" on submit. It holds either the path from the bean (shown with a host
     * prefix) or the URL returned by an upload; null means no header was chosen, which blocks
     * submission in onClick.
     */
    private String logoUrl;
    private String cost;
    /**
     * Role read from the passed union; -1 means no union was passed. Role 2 may only change the
     * notice and selects action_type 3 instead of 2 in both the detail and submit requests.
     */
    private int role = -1;
    /**
     * Union being edited. It is replaced by the apply record whenever a detail response carries
     * one, so that record's audit status is what submitUnion checks.
     */
    private UnionBean union;
    /**
     * Set only from the passed union. When non-null the screen edits that society and sends
     * society_id with both the detail request and the submit request.
     */
    private String societyId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_union;
    }

    @Override
    public void installViews() {
        // A null extra means a new union is being created, which makes installViews request detail
        // with action_type "0".
        union = getIntent().getParcelableExtra("extra_data");
        // Prefix joined in front of the logo path before loading, so the bean's logo value is only
        // a path and the host supplies the rest of the image address.
        String host = getIntent().getStringExtra("extra_host");
        mTitleBar.setTitle(getString(R.string.union_create));
        mTitleBar.setLeftBtnListener(this::onBackClick);
        headerImage = findViewById(R.id.img_header);
        TextView tvTip = findViewById(R.id.tv_add_header_tip);
        cameraIcon = findViewById(R.id.img_show_camera);

        nameEdit = findViewById(R.id.et_union_name);
        sloganEdit = findViewById(R.id.et_union_slogan);
        applyDescView = findViewById(R.id.tv_apply_desc);
        commitButton = findViewById(R.id.tv_commit);
        tipView = findViewById(R.id.tv_tip);

        headerImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        TextWatchHelper.watchText(nameEdit, this::onNameChanged);
        TextWatchHelper.watchText(sloganEdit, this::onSloganChanged);

        if (union != null) {
            // logoUrl is still null at this point, so this call always picks the grey background;
            // it is re-evaluated by the text watchers and after an upload.
            updateCommitButton();
            role = union.getRole();
            societyId = union.getSociety_id();
            tvTip.setText(getString(R.string.union_header));
            // Role 2 locks the name and header, hides the camera icon and shows the notice-only
            // message, while the slogan stays editable.
            if(role == 2){
                nameEdit.setEnabled(false);
                nameEdit.setTextColor(ContextCompat.getColor(this, R.color.color_AFB2BF));
                headerImage.setEnabled(false);
                cameraIcon.setVisibility(View.GONE);
                mTitleBar.setTitle(getString(R.string.modify_notice));
                mTitleBar.setRightContent("");
                applyDescView.setVisibility(View.VISIBLE);
                applyDescView.setText("您的身份只有修改公告的权限");
                applyDescView.setTextColor(ContextCompat.getColor(this, R.color.color_a5a2a5));

                logoUrl = union.getLogo();
                ImageLoader.load(this,host + union.getLogo(), headerImage);
                nameEdit.setText(union.getLabel());
                sloganEdit.setText(union.getNotice());

            }
            else{
                mTitleBar.setTitle(getString(R.string.modify_union_info));
                mTitleBar.setRightContent("");
                logoUrl = union.getLogo();
                ImageLoader.load(this,host + union.getLogo(), headerImage);
                nameEdit.setText(union.getLabel());
                sloganEdit.setText(union.getNotice());
            }

		   // With a society id the detail call includes it and uses action_type 3 or 2 by role;
		   // without one it asks with action_type "1".
		   if(societyId != null){
               loadSocietyApplyDetail(societyId);
           }else{
               loadApplyDetail("1");
		   }


        } else {
            loadApplyDetail("0");
        }
    }


    /**
     * Posts action_type with type_id 1 to unionApplyDetail. On success a pending application, if
     * present, overwrites union and logoUrl and refills the form; tipView shows the standard text,
     * and the server's is_allow flag alone decides whether the commit button is enabled.
     */
    private void loadApplyDetail(String action_type) {
        JSONObject object = new JSONObject();
        object.put("action_type", action_type);
        object.put("type_id", 1);
        BizLayer.getInstance().getUnionModule().unionApplyDetail(object, new AresSubscriber<ApplyUnionBean>() {
            @Override
            protected void onSuccess(ApplyUnionBean applyUnionBean) {
                cost = applyUnionBean.getCost();
                if (applyUnionBean.getApply() != null) {
                    union = applyUnionBean.getApply();
                    logoUrl = union.getLogo();
                    cameraIcon.setVisibility(role == 2 ? View.GONE : View.INVISIBLE);
                    ImageLoader.load(CreateUnionActivity.this,applyUnionBean.getHost() + union.getLogo(), headerImage);
                    nameEdit.setText(union.getLabel());
                    sloganEdit.setText(union.getNotice());
                    // The remark line is hidden only when the remark is exactly the empty string;
                    // a null remark leaves it visible.
                    applyDescView.setVisibility("".equals(union.getRemark()) ? View.INVISIBLE : View.VISIBLE);
                    applyDescView.setText(union.getRemark());
                    //审核中
                    if (union.getAudit_status() == 0) {
                        // Status 0 freezes header, name and slogan and turns the button grey with
                        // the checking text, so nothing can be edited or resubmitted.
                        headerImage.setEnabled(false);
                        nameEdit.setEnabled(false);
                        sloganEdit.setEnabled(false);
                        commitButton.setText(getString(R.string.union_checking));
                        commitButton.setBackground(ContextCompat.getDrawable(CreateUnionActivity.this, R.drawable.round_common_bg_e5));
                        applyDescView.setVisibility(View.VISIBLE);
                        applyDescView.setTextColor(ContextCompat.getColor(CreateUnionActivity.this, R.color.color_a5a2a5));
                    } else if (union.getAudit_status() == 2) {
                        commitButton.setText(getString(R.string.submit));
                        cameraIcon.setVisibility(View.VISIBLE);
                    }
                }
                tipView.setText(applyUnionBean.getStandard_text());
                // Enabled state comes only from the server here; updateCommitButton changes the
                // background but never enables or disables the button.
                commitButton.setEnabled(applyUnionBean.isIs_allow());
            }

        });

    }

    /**
     * Works like loadApplyDetail but for an existing society: it sends society_id and action_type
     * 3 for role 2 or 2 otherwise, shows the camera icon for roles other than 2, and hides tipView
     * instead of filling it.
     */
    private void loadSocietyApplyDetail(String societyId) {
        JSONObject object = new JSONObject();
        object.put("action_type", role == 2? 3 : 2);
        object.put("type_id", 1);
        object.put("society_id",societyId);
        BizLayer.getInstance().getUnionModule().unionApplyDetail(object, new AresSubscriber<ApplyUnionBean>() {
            @Override
            protected void onSuccess(ApplyUnionBean applyUnionBean) {
                cost = applyUnionBean.getCost();
                if (applyUnionBean.getApply() != null) {
                    union = applyUnionBean.getApply();
                    logoUrl = union.getLogo();
                    cameraIcon.setVisibility(role == 2 ? View.GONE : View.VISIBLE);
                    ImageLoader.load(CreateUnionActivity.this,applyUnionBean.getHost() + union.getLogo(), headerImage);
                    nameEdit.setText(union.getLabel());
                    sloganEdit.setText(union.getNotice());
                    applyDescView.setVisibility("".equals(union.getRemark()) ? View.INVISIBLE : View.VISIBLE);
                    applyDescView.setText(union.getRemark());

                    //审核中
                    if (union.getAudit_status() == 0) {
                        headerImage.setEnabled(false);
                        nameEdit.setEnabled(false);
                        sloganEdit.setEnabled(false);
                        commitButton.setText(getString(R.string.union_checking));
                        commitButton.setBackground(ContextCompat.getDrawable(CreateUnionActivity.this, R.drawable.round_common_bg_e5));
                        applyDescView.setVisibility(View.VISIBLE);
                        applyDescView.setTextColor(ContextCompat.getColor(CreateUnionActivity.this, R.color.color_a5a2a5));
                    } else if (union.getAudit_status() == 2) {
                        commitButton.setText(getString(R.string.submit));
                        cameraIcon.setVisibility(View.VISIBLE);
                    }
                }
                tipView.setVisibility(View.GONE);
                commitButton.setEnabled(applyUnionBean.isIs_allow());
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onNameChanged(String data) {
        updateCommitButton();
    }

    private void onSloganChanged(String data) {
        updateCommitButton();
    }

    /**
     * Only the background reflects completeness: the active drawable needs a non-empty name, a
     * non-empty slogan and a non-null logoUrl, anything else gets the grey one. For example name
     * "A" with an empty slogan gives grey.
     */
    private void updateCommitButton() {
        if (nameEdit.getText().length() == 0 || sloganEdit.getText().length() == 0 || logoUrl == null) {
            commitButton.setBackground(ContextCompat.getDrawable(this, R.drawable.round_common_bg_e5));
        } else {
            commitButton.setBackground(ContextCompat.getDrawable(this, R.drawable.view_union_create_commit));
        }
    }


    /**
     * Opens the progress dialog, which CreateUnionSubscriber closes in onFinallyEnd whether the
     * request succeeds or fails.
     */
    private void submitUnion(String label, String notice) {
        showMProgress();
        CreateUnionSubscriber subscriber = new CreateUnionSubscriber();
        JSONObject object = new JSONObject();

        //创建、修改公会
        if(union == null || societyId == null){
            // No union or no society id means action_type 1, and no society_id is added to the
            // request.
            object.put("action_type", 1);
        }else{
            //重新提交
            if(union.getAudit_status() == 2){
                if(societyId != null){
                    object.put("action_type",role == 2?3:2);
                }else{
                    object.put("action_type", 1);
                }
            }else{
                object.put("action_type", role == 2?3:2);
            }
            // This branch is reached only with a non-null societyId, so an existing society is
            // sent with action_type 3 for role 2 and 2 for any other role, together with its
            // society_id.
            object.put("society_id",societyId);
        }
        object.put("type_id", 1);
        object.put("label", label);
        object.put("notice", notice);
        // Sent unchanged, whether it is the path from the server record or the full URL from an
        // upload.
        object.put("logo", logoUrl);
        BizLayer.getInstance().getUnionModule().createUnion(object, subscriber);
    }

    /**
     * Result handler for createUnion: on success it posts UnionChangedEvent on RxBus so subscribers
     * can reload union data, shows the wait-for-review toast and closes the screen.
     */
    private class CreateUnionSubscriber extends AresSubscriber<Object> {

        @Override
        protected void onSuccess(Object object) {
            RxBus.getDefault().post(new UnionChangedEvent());
            ToastUtils.show(getString(R.string.submit_success_wait_check));
            finish();
        }

        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();
            // Runs after success or failure, so the progress shown by submitUnion is always
            // dismissed.
            closeProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code passed to ImagePicker in onClick; a null intent means nothing was
        // picked and the logo stays as it was.
        if (requestCode == 21) {
            if (data == null) {
                return;
            }
            String path = ImagePathUtil.getPath(data);
            // The preview and logoUrl change together only in uploadSuccess, so a failed upload
            // keeps the previous logo and preview; the camera icon is shown and the button
            // background re-evaluated afterwards.
            UploadManager.getInstance().upload("avatar", path, new UploadManager.UploadCallback() {
                @Override
                public void uploadEnd() {

                }

                @Override
                public void uploadSuccess(String url) {
                    ImageLoader.loadLocal(mActivity, path, headerImage);
                    logoUrl = url;
                    cameraIcon.setVisibility(View.VISIBLE);
                    updateCommitButton();
                }

                @Override
                public void uploadFail() {

                }

                @Override
                public void uploadProgress(int progress) {

                }
            });

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.img_header) {
            // Starts the gallery with request code 21 and 300dp for both size arguments; the
            // chosen image comes back through onActivityResult.
            ImagePicker.with(mActivity, 21).start(true, ScreenUtils.dp2px(300F),ScreenUtils.dp2px(300F), 1, 1,"图片上传设置为家族头像");
        }
        if (view.getId() == R.id.tv_commit) {
            String label = nameEdit.getText().toString().trim();
            String notice = sloganEdit.getText().toString().trim();
            // Checks run in order: logo first, then empty fields, then notice length, each showing
            // its own toast and stopping before any request.
            if (logoUrl == null) {
                ToastUtils.show(getString(R.string.please_upload_header_img));
                return;
            }
            if ("".equals(label) || "".equals(notice)) {
                ToastUtils.show(getString(R.string.please_complate_info));
                return;
            }
            // Length is counted after trim, e.g. "  hello " becomes "hello" with 5 characters and
            // is rejected, while "hello!" with 6 passes.
            if (notice.length() < 6) {
                ToastUtils.showRes(R.string.union_content_length);
                return;
            }

            // Only a brand-new union asks for confirmation first; editing an existing one submits
            // at once.
            if(union == null){
                DialogHelper.showConfirmDialog(mActivity, "提示", "确定创建公会吗？", mActivity.getString(R.string.cancel), mActivity.getString(R.string.sure), new DialogHelper.DialogClickListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onSureClick() {
                        submitUnion(label,notice);
                    }
                });
            }else{
                submitUnion(label,notice);
            }

        }
    }

}
