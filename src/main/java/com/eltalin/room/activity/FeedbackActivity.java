/*
 * Collects a written feedback message plus at most one optional photo and posts them together with
 * the device model and OS version. The photo grid list always holds exactly one item: either an
 * add-photo placeholder (type 1) or a picked image (type 2). On commit, an attached image is
 * uploaded first, and its URL goes into the feedback request. Without an image, an empty URL is
 * sent.
 */
package com.eltalin.room.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.room.FeedBack;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.room.R;
import com.eltalin.room.adapter.FeedBackAdapter;

import upload.UploadManager;

import common.ImagePathUtil;

import picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import util.DeviceInfoUtils;
import util.ScreenUtils;
import util.ToastUtils;

@Route(path = "/room/FeedbackActivity")
public class FeedbackActivity extends BaseActivity {

    private EditText contentEdit;
    private List<FeedBack> feedBacks;
    private FeedBackAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.room_feedback);
        contentEdit = findViewById(R.id.et_content);
        feedBacks = new ArrayList<>();
        // Starts with the single placeholder that opens the picker.
        feedBacks.add(new FeedBack(1));
        RecyclerView photoRecycler = findViewById(R.id.rv_feedback);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        photoRecycler.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dp2px(10.0F), false));
        adapter = new FeedBackAdapter(feedBacks);
        photoRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onPhotoItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onDeleteImageClick(adapter, view, position));
        findViewById(R.id.tv_commit).setOnClickListener(view -> onCommitClick(view));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the result code, not the request code. Whatever item is at index 0 is
        // replaced by the picked image, so the list stays one item long.
        if (resultCode == RESULT_OK && data != null) {
            String picPath = ImagePathUtil.getPath(data);
            feedBacks.remove(0);
            feedBacks.add(0, new FeedBack(2, picPath));
            adapter.setNewInstance(feedBacks);
            adapter.notifyDataSetChanged();
        }
    }

    private void onPhotoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the placeholder view type opens the picker, so tapping an image already shown does
        // nothing.
        if (adapter.getItemViewType(position) == 1) {
            ImagePicker.with(mActivity, 21)
                    .start(false, ScreenUtils.dp2px(1080.0F), ScreenUtils.dp2px(1080.0F), 1, 1, "图片上传设置反馈信息");
        }
    }

    private void onDeleteImageClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_delete) {
            // Removing the image and appending a placeholder keeps the list at one item.
            feedBacks.remove(position);
            feedBacks.add(new FeedBack(1));
            this.adapter.setNewInstance(feedBacks);
            this.adapter.notifyDataSetChanged();
        }
    }

    private void onCommitClick(View view) {
        // Only an entirely empty field is rejected; text made only of spaces passes.
        if (contentEdit.getText().toString().length() == 0) {
            ToastUtils.showText("请填写具体说明");
        } else {
            uploadReportImage();
        }
    }

    private void uploadReportImage() {
        showMProgress();
        // Reads the first item's image path. When it is null or empty, as in the no-photo case,
        // the upload step is skipped.
        String imagePath = feedBacks.get(0).getImageUrl();
        if (TextUtils.isEmpty(imagePath)) {
            submitFeedback("");
        } else {
            UploadManager.getInstance().upload("report", imagePath, new UploadManager.UploadCallback() {
                @Override
                public void uploadEnd() {
                }

                @Override
                public void uploadFail() {
                    // The upload failed, so a toast is shown and the progress is closed; no
                    // feedback is sent.
                    ToastUtils.showText("上传失败，请重新上传");
                    closeProgress();
                }

                @Override
                public void uploadProgress(int progress) {
                }

                @Override
                public void uploadSuccess(String url) {
                    submitFeedback(url);
                }
            });
        }
    }

    private void submitFeedback(String url) {
        String content = contentEdit.getText().toString();
        // Joins model and OS version with a colon, giving the shape "model:version".
        String deviceInfo = DeviceInfoUtils.getDeviceName() + ":" + DeviceInfoUtils.getOsVersion();
        BizLayer.getInstance().getChatRoomModule()
                .postUploadChatRoomFeedBack(content, url, deviceInfo, new AresSubscriber<Object>() {
                    @Override
                    protected void onFinallyEnd() {
                        // Closes the progress whether the request succeeds or fails.
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtils.showText("提交成功");
                        mActivity.finish();
                    }
                });
    }

}
