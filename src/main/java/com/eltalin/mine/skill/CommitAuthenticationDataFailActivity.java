/*
 * Lets the user fill in or resubmit basic profile data (portrait, nickname, signature) for review,
 * and shows the current review result. At setup the fields and watchers are wired, and the
 * approval info is requested; the response is rendered by showApproveInfo according to
 * approveType. On submit, the inputs are validated. Any newly picked picture is uploaded first,
 * and submitUserInfo then sends the three values held in the shared fields. When the server
 * accepts them, the success screen opens.
 */
package com.eltalin.mine.skill;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.UserInfoApproveBean;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.mine.R;

import upload.UploadManager;

import common.ImagePathUtil;

import picker.ImagePicker;

import util.AresLogger;
import util.StringUtils;
import util.ToastUtils;

public class CommitAuthenticationDataFailActivity extends BaseActivity {
    private RoundImageView photoView;
    private RoundImageView photoView2;
    private TextView submitButton;
    private TextView flagView;
    private EditText nameEdit;
    private EditText bioEdit;
    private TextView nameLengthView;
    private TextView bioLengthView;
    private TextView checkStatusView;
    private TextView failReasonView;
    /**
     * Local path of a picture picked on this screen. It stays null until a pick returns a
     * non-empty path, and when set, submit uploads it before sending the data.
     */
    private String selectedPhotoPath;
    /**
     * Portrait address sent by submitUserInfo. It is filled from the loaded approved value or from
     * a finished upload, and it must be non-empty for submit to proceed.
     */
    String portraitUrl = "";
    String nickname = "";
    String slogan = "";
    /**
     * Review state taken from the "type" extra. -1 selects the editable first-time layout, and 0,
     * 1 and 2 select the under-review, passed and failed displays. -2 is stored when the extra is
     * absent, and it matches none of the state branches.
     */
    private int approveType;  // -1 ,0 ,1,2

    @Override
    public int getLayoutId() {
        return R.layout.activity_commit_authentication_data_fail;
    }

    @Override
    public void installViews() {
        setFullScreen(false);
        mTitleBar.setTitle("基本资料");
        photoView = findViewById(R.id.riv_photo);
        photoView2 = findViewById(R.id.riv_photo_2);
        submitButton = findViewById(R.id.btn_sure);
        flagView = findViewById(R.id.mFlagTV);
        nameEdit = findViewById(R.id.et_name);
        bioEdit = findViewById(R.id.et_bio);
        checkStatusView = findViewById(R.id.mCheckStatus);
        failReasonView = findViewById(R.id.tv_shenhe_fail_reason);

        nameLengthView = findViewById(R.id.tv_length_name);
        bioLengthView = findViewById(R.id.tv_length_bio);
        // Both photo buttons and the submit button use this activity as listener, so their clicks
        // arrive in onClick(int).
        findViewById(R.id.iv_take_photo_2).setOnClickListener(this);
        findViewById(R.id.iv_take_photo).setOnClickListener( this);
        findViewById( R.id.btn_sure).setOnClickListener( this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows length over 6, so typing "abc" gives "3/6", and clearing the
                // field gives "0/6".
                nameLengthView.setText(s.length() + "/6");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bioEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter rule for the signature, over 30. Calls to bioEdit.setText elsewhere
                // also pass through this watcher.
                bioLengthView.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loadUserInfo();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -2.
            approveType = intent.getIntExtra("type", -2);
        }
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        // Either photo button opens the picker with request code 21, which is the only code
        // onActivityResult accepts.
        if (id == R.id.iv_take_photo || id == R.id.iv_take_photo_2) {
            ImagePicker.create(mActivity, 21).start(false, "上传头像");
        } else if (id == R.id.btn_sure) {
            // The trimmed values go into fields because submitUserInfo reads nickname, slogan and
            // portraitUrl from them, not from parameters.
            nickname = nameEdit.getText().toString().trim();
            slogan = bioEdit.getText().toString().trim();

            // Checks run in portrait, nickname, signature order and stop at the first empty one
            // with a toast. A newly picked picture counts as a portrait. This happens before the
            // progress indicator appears.
            if (StringUtils.isEmpty(portraitUrl) && StringUtils.isEmpty(selectedPhotoPath)) {
                ToastUtils.showToast("请上传头像");
                return;
            }

            if (StringUtils.isEmpty(nickname)) {
                ToastUtils.showToast("请输入昵称");
                return;
            }

            if (StringUtils.isEmpty(slogan)) {
                ToastUtils.showToast("请输入签名");
                return;
            }
            showMProgress();
            // With no new pick, the current portraitUrl is sent unchanged. Otherwise the upload
            // must succeed so its url can replace portraitUrl before sending.
            if (TextUtils.isEmpty(selectedPhotoPath)) {
                submitUserInfo();
                return;
            }
            UploadManager.getInstance().upload("avatar", selectedPhotoPath, new UploadManager.UploadCallback() {
                @Override
                public void uploadProgress(int progress) {

                }

                @Override
                public void uploadSuccess(String url) {
                    // If the activity is already finishing, neither the url is stored nor the
                    // submit started.
                    if (!isFinishing()) {
                        portraitUrl = url;
                        submitUserInfo();
                    }
                }

                @Override
                public void uploadFail() {
                    // A failed upload sends nothing, and uploadEnd still closes the progress
                    // indicator.
                    AresLogger.log("UploadSkillLevel", "uploadFail");
                    ToastUtils.showToast("图片上传失败，请重试");
                }

                @Override
                public void uploadEnd() {
                    closeProgress();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data means the picker returned nothing, so the current preview stays. The path is
        // drawn into both previews because only one photo block is visible, depending on
        // approveType.
        if (requestCode == 21 && data != null ) {
            String path = ImagePathUtil.getPath(data);
            if (StringUtils.isEmpty(path)) {
                return;
            }
            selectedPhotoPath = path;
            ImageLoader.loadRoundedImage(this, path, photoView, 16);
            ImageLoader.loadRoundedImage(this, selectedPhotoPath, photoView2, 16);
        }
    }

    private void loadUserInfo() {
        // The indicator is closed by onSuccess or onFinallyEnd. A null bean leaves every view as
        // the layout defines it.
        showMProgress();
        BizLayer.getInstance().getSkillModule().getUserInfoApprove(new AresSubscriber<UserInfoApproveBean>() {

            @Override
            protected void onSuccess(UserInfoApproveBean infoBean) {
                closeProgress();
                if (infoBean == null) return;
                showApproveInfo(infoBean);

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


    private void submitUserInfo() {
        // On success this opens the success screen and finishes this activity, so Back does not
        // return to the form. Errors go to the base subscriber, and afterwards only the progress
        // is closed.
        BizLayer.getInstance().getSkillModule().editUserInfo(nickname, slogan, portraitUrl, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object s) {
                closeProgress();
                Intent intent = new Intent(CommitAuthenticationDataFailActivity.this, CommitAuthenticationDataSuccessActivity.class);
                startActivity(intent);
                CommitAuthenticationDataFailActivity.this.finish();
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


    private void showApproveInfo(UserInfoApproveBean bean) {
        if (bean == null) return;
        // First-time mode shows the first photo block with no status or reason, and submit is
        // enabled as "提交". The approved values prefill the fields, and the method returns before
        // any state handling.
        if (approveType == -1) {
            findViewById(R.id.mTakePhotoLL).setVisibility(View.VISIBLE);
            findViewById(R.id.mTakePhotoTwoLL).setVisibility(View.GONE);
            checkStatusView.setVisibility(View.GONE);
            failReasonView.setVisibility(View.GONE);
            submitButton.setEnabled(true);
            submitButton.setText("提交");
            // getPortrait, getNickname and getSlogan are dereferenced without checks, so the bean
            // must carry all three.
            portraitUrl = bean.getPortrait().getApprovedValue();
            if (!StringUtils.isEmpty(portraitUrl)) {
                ImageLoader.loadRoundedImage(this, portraitUrl, photoView, 16);
            }

            nickname = bean.getNickname().getApprovedValue();
            if (!StringUtils.isEmpty(nickname)) {
                nameEdit.setText(nickname);
                if (nickname.length() > 0) {
                    nameLengthView.setText(nickname.length() + "/6");
                }

            }

            slogan = bean.getSlogan().getApprovedValue();
            if (!StringUtils.isEmpty(slogan)) {
                bioEdit.setText(slogan);
                if (slogan.length() > 0) {
                    bioLengthView.setText(slogan.length() + "/30");

                }
            }
            return;
        }

        // Every other approveType uses the second photo block and hides the flag. setText on the
        // fields fires the watchers, so the counters update there, and setSelection puts the
        // cursor at the end.
        findViewById(R.id.mTakePhotoLL).setVisibility(View.GONE);
        findViewById(R.id.mTakePhotoTwoLL).setVisibility(View.VISIBLE);
        flagView.setVisibility(View.GONE);
        portraitUrl = bean.getPortrait().getApprovedValue();
        if (!StringUtils.isEmpty(portraitUrl)) {
            ImageLoader.loadRoundedImage(this, portraitUrl, photoView2, 16);
        }
        nickname = bean.getNickname().getApprovedValue();
        if (!StringUtils.isEmpty(nickname)) {
            nameEdit.setText(nickname);
            if (nickname.length() > 0) {
                nameEdit.setSelection(nickname.length());
            }

        }

        slogan = bean.getSlogan().getApprovedValue();
        if (!StringUtils.isEmpty(slogan)) {
            bioEdit.setText(slogan);
            if (slogan.length() > 0) {
                bioEdit.setSelection(slogan.length());
            }
        }

        // 0 keeps submit disabled as "审核中", and 1 shows the passed status with submit disabled. In
        // both cases no reason is shown.
        if (approveType == 0) {
            checkStatusView.setVisibility(View.GONE);
            failReasonView.setVisibility(View.GONE);
            submitButton.setEnabled(false);
            submitButton.setText("审核中");
        } else if (approveType == 1) {
            checkStatusView.setVisibility(View.VISIBLE);
            checkStatusView.setText("审核通过");
            checkStatusView.setTextColor(Color.parseColor("#50E3C2"));
            failReasonView.setVisibility(View.GONE);
            submitButton.setEnabled(false);
            submitButton.setText("提交");

        } else if (approveType == 2) {
            checkStatusView.setVisibility(View.VISIBLE);
            checkStatusView.setText("审核失败");
            checkStatusView.setTextColor(Color.parseColor("#FF6550"));
            failReasonView.setVisibility(View.VISIBLE);
            // A part contributes a reason only when its status equals "APPROVE_REJECT" and its
            // message is non-null. A rejected portrait also reveals flagView.
            String portraitStatus = bean.getPortrait().getStatus();
            String nicknameStatus = bean.getNickname().getStatus();
            String signatreStatus = bean.getSlogan().getStatus();

            String reason = "";
            String portraitReson = "";
            String nickReson = "";
            String signatureReson = "";
            if (!StringUtils.isEmpty(portraitStatus) && "APPROVE_REJECT".equals(portraitStatus)){
                if (bean.getPortrait().getMessage() != null) {
                    portraitReson = bean.getPortrait().getMessage().toString();
                    flagView.setVisibility(View.VISIBLE);
                }
            }

            if (!StringUtils.isEmpty(nicknameStatus) && "APPROVE_REJECT".equals(nicknameStatus)) {
                if (bean.getNickname().getMessage() != null) {
                    nickReson = bean.getNickname().getMessage().toString();
                }
            }

            if (!StringUtils.isEmpty(signatreStatus) && "APPROVE_REJECT".equals(signatreStatus)) {
                if (bean.getSlogan().getMessage() != null) {
                    signatureReson = bean.getSlogan().getMessage().toString();
                }
            }

              // Reasons are numbered consecutively in portrait, nickname, signature order,
              // skipping empty ones and joining with newlines. For example, a rejected portrait
              // "blurry" and signature "too long" with no nickname reason give
              // "原因1:blurry\n原因2:too long".
              if (!StringUtils.isEmpty(portraitReson)) {
                  reason += "原因1:" + portraitReson;
                  if (!StringUtils.isEmpty(nickReson)) {
                      reason += ("\n" + "原因2:" + nickReson);

                      if (!StringUtils.isEmpty(signatureReson)) {
                          reason += ("\n" + "原因3:" + signatureReson);
                      }
                  } else  if (!StringUtils.isEmpty(signatureReson)){
                      reason += ("\n" + "原因2:" + signatureReson);
                  }
              }else if (!StringUtils.isEmpty(nickReson)) {
                  reason += "原因1:" + nickReson;
                  if (!StringUtils.isEmpty(signatureReson)) {
                      reason += ("\n" + "原因2:" + signatureReson);
                  }
              } else if (!StringUtils.isEmpty(signatureReson)) {
                  reason += "原因1:" + signatureReson;
              }

              // With no collected reason, failReasonView stays visible with its layout text.
              if (!StringUtils.isEmpty(reason)) {
                  failReasonView.setText(reason);
              }

            // The failed state re-enables submit as "重新提交" so the edited values can be sent again.
            submitButton.setEnabled(true);
            submitButton.setText("重新提交");
        }
    }


}
