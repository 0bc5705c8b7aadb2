/*
 * Manages a grid of up to 20 greeting photos. The existing list is loaded at setup, and pictures
 * picked from the album are added and uploaded, then registered with the server as type 2 entries.
 * Picked files are copied to the cache on a background thread when their path is a content or file
 * URI, and each upload is posted back to the main thread. Taps open a preview of the whole list.
 * The delete icon goes through a confirmation dialog to DeleteConfirmListener and
 * DeleteGreetMsgSubscriber, which reach back into photoAdapter by position.
 */
package com.eltalin.mine.skill;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsgList;
import com.eltalin.base.widget.recycler.GridSpacingItemDecoration;
import com.eltalin.mine.R;
import com.eltalin.mine.skill.adapter.CustomPhotoListAdapter;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import upload.UploadManager;

import preview.BannerItem;

import util.AppContext;
import util.MainHandler;
import util.ScreenUtils;
import util.ToastUtils;

import preview.PhotoPreviewHelper;

/**
 * The route path lets the screen open through ARouter as well as through start.
 */
@Route(path = "/skill/CustomPhotoAlbumActivity")
public class CustomPhotoAlbumActivity extends BaseActivity {

    /**
     * The adapter's data list is the shared state. It is package-visible so the delete listener
     * and subscriber can read and remove entries by position.
     */
    CustomPhotoListAdapter photoAdapter;

    /**
     * Picked files not yet added to the adapter, counted toward the cap. Touched on the main thread.
     */
    private int pendingCount;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CustomPhotoAlbumActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_photo_album;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("自定义相册");
        findViewById(R.id.btn_add_photo).setOnClickListener(this);
        RecyclerView photoRV = findViewById(R.id.photo_rv);
        photoRV.setLayoutManager(new GridLayoutManager(mActivity, 3));
        photoRV.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dp2px(14.0F), false));
        photoRV.setAdapter(photoAdapter = new CustomPhotoListAdapter());
        photoAdapter.setOnItemClickListener(this::previewPhoto);
        photoAdapter.addChildClickViewIds(R.id.iv_delete);
        photoAdapter.setOnItemChildClickListener(this::onDeletePhoto);
        // The type 2 list is loaded once. A null or empty result shows the empty view instead of
        // rows.
        BizLayer.getInstance().getMineModule().getCustomizeGreetMsg(2, new AresSubscriber<CustomizeGreetMsgList>() {
            @Override
            protected void onSuccess(CustomizeGreetMsgList list) {
                List<CustomizeGreetMsg> newList = list.getList();
                if (newList == null || newList.size() == 0) {
                    photoAdapter.setEmptyView(getEmptyView(R.mipmap.icon_empty_friend, "您还没有上传打招呼相册哦"));
                } else {
                    photoAdapter.setList(newList);
                }
            }
        });
        // The upload manager is initialised here, before any upload this screen starts.
        UploadManager.getInstance().init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_photo) {
            // The cap counts every entry in the adapter, including ones still uploading, and picks
            // still being copied.
            if (photoAdapter.getData().size() + pendingCount == 20) {
                ToastUtils.showToast("最多上传20张图片哦～");
                return;
            }
            launchAlbum();
        }
    }

    /**
     * selectCount limits picks to the remaining slots, so 14 existing photos allow 6 more.
     */
    private void launchAlbum() {
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(4)
                .selectCount(20 - photoAdapter.getData().size() - pendingCount)
                .widget(
                        Widget.newDarkBuilder(this)
                                .title("选择图片")
                                .build()
                )
                .onResult(this::onAlbumResult)
                .onCancel(CustomPhotoAlbumActivity::onAlbumCancel)
                .start();
    }

    /**
     * Cancelling leaves the list unchanged.
     */
    private static void onAlbumCancel(String albumFile) {
    }

    public void onAlbumResult(ArrayList<AlbumFile> result) {
        // Copying reads streams, so it runs off the main thread. Each upload is posted back
        // because it changes the adapter.
        pendingCount += result.size();
        MainHandler.runInBackground(() -> {
            copyAndUpload(result);
        });
    }

    private void copyAndUpload(ArrayList<AlbumFile> result) {
        for (int i = 0; i < result.size(); i++) {
            String path = result.get(i).getPath();
            String mimeType = result.get(i).getMimeType();
            // Paths without a content or file prefix are uploaded directly. The index is copied to
            // a local so the lambda can capture it.
            if (!path.startsWith("content") && !path.startsWith("file")) {
                int index = i;
                MainHandler.runOnMainThread(() -> {
                    uploadAlbumFileAt(result, index);
                });
                continue;
            }
            ContentResolver contentResolver = getContentResolver();
            try (InputStream in = contentResolver.openInputStream(Uri.parse(path))) {
                // A null stream shows the failure toast, and the loop continues with the next
                // selection in the same batch.
                if (in == null) {
                    MainHandler.runOnMainThread(() -> {
                        pendingCount--;
                        showUploadFailToast();
                    });
                    continue;
                }
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String ext = mimeTypeMap.getExtensionFromMimeType(mimeType);
                // The extension comes from the MIME type, so image/jpeg gives a name like
                // <millis>_temp.jpg in the cache directory.
                File targetFile = new File(getCacheDir(), System.currentTimeMillis() + "_temp." + ext);
                // On Android Q and later the platform copy is used. Older versions copy in
                // 512-byte chunks until read returns -1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try (OutputStream out = new FileOutputStream(targetFile)) {
                        FileUtils.copy(in, out);
                    }
                } else {
                    try (OutputStream out = new FileOutputStream(targetFile)) {
                        byte[] buff = new byte[512];
                        int read = in.read(buff);
                        while (read != -1) {
                            out.write(buff, 0, read);
                            read = in.read(buff);
                        }
                    }
                }
                MainHandler.runOnMainThread(() -> {
                    uploadCopiedFile(targetFile);
                });
            } catch (IOException ex) {
                // An IOException affects only this file, and the loop continues with the next
                // selection.
                MainHandler.runOnMainThread(() -> pendingCount--);
                ex.printStackTrace();
            }
        }
    }

    private static void showUploadFailToast() {
        ToastUtils.showToast("文件上传失败");
    }

    private void uploadCopiedFile(File file) {
        uploadGreetPhoto(file.getAbsolutePath());
    }

    private void uploadAlbumFileAt(ArrayList<AlbumFile> result, int i) {
        uploadGreetPhoto(result.get(i).getPath());
    }

    /**
     * The entry is appended with its local path at once so the grid shows it during upload. On
     * success the returned url is registered as type 2, while the adapter entry keeps the local
     * path.
     */
    private void uploadGreetPhoto(String path) {
        pendingCount--;
        CustomizeGreetMsg item = new CustomizeGreetMsg();
        item.setUrl(path);
        item.setType(2);
        photoAdapter.addData(item);
        UploadManager.getInstance().upload("custom_album", path, new UploadManager.UploadCallback() {
            @Override
            public void uploadProgress(int progress) {
            }

            @Override
            public void uploadSuccess(String url) {
                CustomizeGreetMsg newItem = new CustomizeGreetMsg();
                newItem.setType(2);
                newItem.setUrl(url);
                BizLayer.getInstance().getMineModule().setCustomizeGreetMsg(newItem, new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {

                    }
                });
            }

            @Override
            public void uploadFail() {
                // After a failed upload the local entry is removed from the grid.
                photoAdapter.remove(item);
                ToastUtils.showToast("上传失败");
                closeProgress();
            }

            @Override
            public void uploadEnd() {

            }
        });
    }

    /**
     * The tapped position is captured now and used later by the confirm listener and the delete
     * subscriber.
     */
    private void onDeletePhoto(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_delete) {
            Bundle args = new Bundle();
            args.putString("intent_cancel", "取消");
            args.putString("intent_submit", "确定");
            args.putString("intent_content", "确认删除，删除后不可恢复");
            DefaultDialogFragment fragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity,
                    DefaultDialogFragment.class, args);
            fragment.setActionListener(new DeleteConfirmListener(this, position, fragment));
        }
    }

    private void previewPhoto(BaseQuickAdapter adapter, View view, int position) {
        List<BannerItem> list = new ArrayList<>();
        // The preview list mirrors the adapter order, so position selects the tapped photo.
        for (int i = 0; i < photoAdapter.getData().size(); i++) {
            list.add(new BannerItem(photoAdapter.getData().get(i).getUrl()));
        }
        PhotoPreviewHelper.with(AppContext.getContext()).show(view, list, position);
    }
}
