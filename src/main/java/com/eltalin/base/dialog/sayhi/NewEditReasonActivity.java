/*
 * Screen for writing a custom greeting text, started through launch with optional starting
 * content. The text is trimmed and sent to editGreetingPanel with an empty id and "1". On success,
 * SayHiManager listeners are notified, a review toast is shown and the screen closes. Photo
 * controls upload a picked image as "avatar", but both are hidden on start.
 */
package com.eltalin.base.dialog.sayhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import upload.UploadManager;

import common.ImagePathUtil;

import picker.ImagePicker;

import he.SayHiManager;

import util.ScreenUtils;
import util.ToastUtils;

public class NewEditReasonActivity extends BaseActivity {

    private EditText contentEdit;
    private TextView textNumView;
    private TextView photoView;
    private FrameLayout photoLayout;
    private RoundImageView avatarView;
    private String content;

    /**
     * Stores the prefill text under "intent_content", the key installViews reads. An empty string
     * leaves the field empty.
     */
    public static void launch(Activity activity,String content) {
        Intent intent = new Intent(activity, NewEditReasonActivity.class);
        intent.putExtra("intent_content",content);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sayhi_editreason;
    }

    @Override
    public void installViews() {

        // Extras are read without a null check, so the screen expects to be started through
        // launch.
        Bundle args = getIntent().getExtras();
        content = args.getString("intent_content");

        mTitleBar.setLeftDrawable(null);
        mTitleBar.setTitle("编辑自定义文案");

        contentEdit = findViewById(R.id.reason_et);
        textNumView = findViewById(R.id.text_num_tv);
        photoView = findViewById(R.id.photo_tv);
        photoLayout = findViewById(R.id.photo_layout);
        avatarView = findViewById(R.id.avater_riv);

        photoView.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        findViewById(R.id.delete_iv).setOnClickListener(this);
        findViewById(R.id.reason_btn).setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 30, e.g. 12 characters gives 12/30. It
                // counts the untrimmed text.
                textNumView.setText(s.toString().length() + "/30");
            }
        });

        photoView.setVisibility(View.GONE);
        photoLayout.setVisibility(View.GONE);

        // When content was passed, the field is prefilled and the cursor is placed at its end.
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            contentEdit.setSelection(content.length());
        }


    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 21 is the request code given to ImagePicker in onClick, so only that picker's result is
        // handled.
        if (requestCode == 21 && data != null) {
            final String path = ImagePathUtil.getPath(data);
            UploadManager.getInstance().upload("avatar", path, new UploadManager.UploadCallback() {
                @Override
                public void uploadSuccess(String imgUrl) {

                    // The preview loads the local path rather than the returned URL. The photo
                    // area switches to the image view only after a successful upload.
                    ImageLoader.loadImage(mActivity, path, avatarView);

                    photoView.setVisibility(View.GONE);
                    photoLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void uploadProgress(int progress) {

                }

                @Override
                public void uploadFail() {
                }

                @Override
                public void uploadEnd() {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.reason_btn) {
            // Content is trimmed before the emptiness check, so input made only of whitespace is
            // rejected.
            content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("输入打招呼理由");
                return;
            }
            showMProgress();
            // An empty id with "1" is sent here, while the delete path in
            // NewSayHiSimpleDialogFragment sends the item id with "2".
            BizLayer.getInstance().getSayuModule().editGreetingPanel("", "1", content, new AresSubscriber() {

                @Override
                protected void onSuccess(Object obj) {
                    // Listeners such as NewSayHiSimpleDialogFragment reload their first page when
                    // they receive this notification.
                    SayHiManager.getInstance().notifyChanged("", content);
                    ToastUtils.show("审核通过后可使用");
                    finish();
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    closeProgress();
                }
            });
        } else if (id == R.id.photo_layout || id == R.id.photo_tv) {

            // Request code 21 routes the picked image back to onActivityResult. Both sizes are
            // 300dp converted to pixels.
            ImagePicker.with(mActivity, 21).start(true,
                    ScreenUtils.dp2px(300.0F), ScreenUtils.dp2px(300.0F), 1, 1, "上传图片");
        } else if (id == R.id.delete_iv) {

            // Delete only switches visibility back to the add button; nothing else is changed.
            photoView.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
        }
    }

}
