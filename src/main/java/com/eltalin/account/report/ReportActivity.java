/*
 * Lets the user report another user by toggling reason tags, typing a description and attaching up
 * to three uploaded images, then submits everything through the account module's relationInform
 * call. While fewer than three photos are attached, the photo grid keeps a type -1 add tile at its
 * end. Tapping that tile opens the picker with request code 21; onActivityResult uploads the
 * chosen file and inserts it before the tile, and DeletePhotoCallback restores the tile after a
 * removal. installViews must run first, since it finds the views, builds both adapters and fills
 * the tag list that onClick reads. A successful submit posts a ReportEvent with result true on
 * RxBus and closes the screen.
 */
package com.eltalin.account.report;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.account.R;
import com.eltalin.account.report.adapter.ReportItemAdapter;
import com.eltalin.account.report.adapter.ReportPhotoAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.rxbus.ReportEvent;
import com.eltalin.base.rxbus.call.FloatWindowEvent;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;

import helper.DialogHelper;
import helper.TextWatchHelper;
import common.ImagePathUtil;

import picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import report.ReportItem;
import report.ReportPhoto;

import util.AppContext;
import util.ScreenUtils;
import util.ToastUtils;

import preview.BannerItem;

import upload.UploadManager;

import preview.PhotoPreviewHelper;

import navigation.WebNavigator;

@Route(path = "/report/ReportActivity")
public class ReportActivity extends BaseActivity {

    //用户id
    @Autowired
    public String mUserId;

    //是否强制移除
    @Autowired
    public boolean forceRemove;

    private EditText reportEditText;
    private TextView countText;
    private ReportItemAdapter itemAdapter;
    private ReportPhotoAdapter photoAdapter;
    /**
     * Tag list shared by the item adapter and onClick. Selection changes are made on these objects
     * and then handed back to the adapter with setList.
     */
    private List<ReportItem> items;

    // Accessor used by DeletePhotoCallback
    static ReportPhotoAdapter getPhotoAdapter(ReportActivity activity) {
        return activity.photoAdapter;
    }

    private void onReportInfoClick(View view) {
        // The page address is the report_info_url resource with the api_domain string formatted
        // into it.
        WebNavigator.open(getString(R.string.report_info_url, getString(R.string.api_domain)));
    }

    private void updateCountText(String content) {
        // The counter shows the raw length out of 100, while onClick only requires the trimmed
        // text to be non-empty.
        countText.setText(content.length() + "/100");
    }

    private void onFloatWindowEvent(FloatWindowEvent event) {
        // Any FloatWindowEvent on the bus closes the report screen.
        finish();
    }

    private void onItemChildSelect(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.select_tv) {
            // Flips one tag without touching the others, so several tags can be on at once, or
            // none.
            items.get(position).setSelected(!items.get(position).isSelected());
            itemAdapter.setList(items);
        }
    }

    private void onPhotoDeleteClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.delete_iv) {
            // Deletion waits for confirmation. The callback keeps the position tapped now and
            // removes that index when the confirm button is pressed.
            DialogHelper.showConfirm(mActivity, mActivity.getString(R.string.str_delete_photo),
                    mActivity.getString(R.string.cancel), mActivity.getString(R.string.delete), new DeletePhotoCallback(this, position));
        }
    }

    private void onPhotoItemClick(BaseQuickAdapter adapter, View view, int position) {
        ReportPhoto photo = (ReportPhoto) adapter.getData().get(position);
        // Type -1 marks the add tile, which starts the picker under request code 21, the code
        // onActivityResult matches.
        if (photo.getType() == -1) {
            ImagePicker.with(mActivity, 21)
                    .start(false, "选取图片上传为举报证据文件");
        } else {
            List<ReportPhoto> items = adapter.getData();
            List<BannerItem> bannerItems = new ArrayList<>();
            // Only entries with a path go to the preview. The add tile has an empty path and
            // always sits last, so dropping it leaves the tapped position pointing at the same
            // photo.
            for (ReportPhoto item : items) {
                if (!TextUtils.isEmpty(item.getPath())) {
                    bannerItems.add(new BannerItem(item.getPath()));
                }
            }
            PhotoPreviewHelper.getInstance(AppContext.getContext()).show(view, bannerItems, position);
        }
    }

    private void initRecyclerViews() {
        RecyclerView rv = findViewById(R.id.report_item_rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(this.itemAdapter = new ReportItemAdapter());
        itemAdapter.addChildClickViewIds(R.id.select_tv);
        itemAdapter.setOnItemChildClickListener((adapter, view, position) ->
                onItemChildSelect(adapter, view, position));

        RecyclerView photoRv = findViewById(R.id.photo_rv);
        // Four columns with 12dp gaps. The upload and delete code never let the grid exceed three
        // tiles, so it stays on one row.
        photoRv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        photoRv.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dp2px(12.0F), false));
        photoRv.setAdapter(this.photoAdapter = new ReportPhotoAdapter());
        // Seeds the grid with the add tile. Its type -1 and empty path are what later code tests
        // to tell it apart from real photos.
        photoAdapter.addData(new ReportPhoto(-1, "", ""));
        photoAdapter.addChildClickViewIds(R.id.delete_iv);
        photoAdapter.setOnItemChildClickListener((adapter, view, position) ->
                onPhotoDeleteClick(adapter, view, position));
        photoAdapter.setOnItemClickListener((adapter, view, position) ->
                onPhotoItemClick(adapter, view, position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    public void initData() {
        items = new ArrayList<>();
        // Five fixed tags with the first preselected, so an untouched form still sends one tag.
        items.add(new ReportItem(getString(R.string.report_item_seqing), true));
        items.add(new ReportItem(getString(R.string.report_item_zhapian), false));
        items.add(new ReportItem(getString(R.string.report_item_yinsi), false));
        items.add(new ReportItem(getString(R.string.report_item_zhengzhi), false));
        items.add(new ReportItem(getString(R.string.report_item_baoli), false));

        // Needs itemAdapter, which is why installViews calls initRecyclerViews before initData.
        itemAdapter.setList(items);
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.str_report);
        mTitleBar.setRightContent(R.string.str_report_label);
        mTitleBar.setRightTextColor(R.color.color_6D7278);
        mTitleBar.setRightTextSize(14);
        mTitleBar.setRightBtnListener(v -> onReportInfoClick(v));

        reportEditText = findViewById(R.id.report_et);
        countText = findViewById(R.id.edit_num_tv);

        TextWatchHelper.watchText(reportEditText, s -> updateCountText(s));
        findViewById(R.id.commit_tv).setOnClickListener(this);

        initRecyclerViews();
        initData();

        observerRxBus(FloatWindowEvent.class, event -> onFloatWindowEvent(event));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code the add tile passes to the picker. A null intent skips the upload
        // entirely.
        if (requestCode == 21) {
            if (data != null) {
                String path = ImagePathUtil.getPath(data);
                // The progress dialog opened here is closed in uploadEnd. A failed upload adds
                // nothing to the grid.
                showMProgress();
                UploadManager.getInstance().upload("report", path, new UploadManager.UploadCallback() {

                    @Override
                    public void uploadProgress(int progress) {

                    }

                    @Override
                    public void uploadSuccess(String url) {
                        ReportPhoto photo = new ReportPhoto(0, url, path);
                        List<ReportPhoto> items = photoAdapter.getData();
                        // Caps the grid at three photos. With [p1, p2, add], the third upload
                        // replaces the add tile at index 2, leaving three photos and no tile. With
                        // [p1, add], the new photo is inserted at index 1, giving [p1, new, add].
                        if (items.size() == 3) {
                            if (items.get(items.size() - 1).getType() == -1) {
                                photoAdapter.setData(items.size() - 1, photo);
                            }
                        } else {
                            photoAdapter.addData(items.size() - 1, photo);
                        }
                    }

                    @Override
                    public void uploadFail() {

                    }

                    @Override
                    public void uploadEnd() {
                        ReportActivity.this.closeProgress();
                    }
                });
            }
        }
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.commit_tv) {
            StringBuilder builder = new StringBuilder();
            // Joins selected tag titles with commas, then drops the trailing comma, so tags A and
            // C give "A,C," and then "A,C". With nothing selected, the string stays empty and is
            // sent that way.
            for (ReportItem item : items) {
                if (item.isSelected()) {
                    builder.append(item.getTitle()).append(",");
                }
            }
            String reportTags = builder.toString();
            if (!TextUtils.isEmpty(reportTags)) {
                reportTags = reportTags.substring(0, reportTags.length() - 1);
            }

            String content = reportEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(R.string.report_tosat_input);
                return;
            }
            // Every entry except the add tile contributes its uploaded url, in grid order; the
            // list may be empty.
            List<ReportPhoto> photos = photoAdapter.getData();
            List<String> proofList = new ArrayList<>();
            for (ReportPhoto item : photos) {
                if (item.getType() != -1) {
                    proofList.add(item.getUrl());
                }
            }
            showMProgress();
            BizLayer.getInstance().getAccountModule().relationInform(mUserId, content, reportTags, proofList, new AresSubscriber<Object>() {

                @Override
                public boolean onErrorToast() {
                    // With forceRemove set, the error toast is suppressed for this request.
                    return !ReportActivity.this.forceRemove;
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    ReportActivity.this.closeProgress();
                    // In forceRemove mode, this hook posts the same positive ReportEvent and
                    // closes the screen, so the caller receives result true without depending on
                    // onSuccess.
                    if (ReportActivity.this.forceRemove) {
                        Intent intent = new Intent();
                        intent.putExtra("result", true);
                        RxBus.getDefault().post(new ReportEvent(intent));
                        ReportActivity.this.finish();
                    }
                }

                @Override
                protected void onSuccess(Object response) {
                    ToastUtils.show(R.string.report_success);
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    RxBus.getDefault().post(new ReportEvent(intent));
                    ReportActivity.this.finish();
                }

            });
        }
    }
}
