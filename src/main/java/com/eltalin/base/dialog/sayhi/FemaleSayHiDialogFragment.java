/*
 * Bottom-sheet dialog that manages custom greeting messages in three tabs: text, voice and image.
 * Each tab is a child fragment that receives the userId and closes the whole dialog when it
 * reports completion. currentPage is kept current by the pager listener and decides what the edit
 * button toggles, what the add button opens and which list reloads on resume; each tab keeps its
 * own edit-mode flag. Album picks are copied to the cache on a worker thread when they are content
 * or file URIs, then uploaded on the UI thread. Each uploaded URL is saved as a type-2 greeting
 * before the image list is refreshed.
 */
package com.eltalin.base.dialog.sayhi;

import android.app.Dialog;
import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.R;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.fragment.CustomQuickMessageFragment;
import com.eltalin.base.fragment.CustomQuickMessageImageFragment;
import com.eltalin.base.fragment.CustomQuickMessageTextFragment;
import com.eltalin.base.fragment.CustomQuickMessageVoiceFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsg;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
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

import util.ClickGuard;
import util.MainHandler;
import util.ToastUtils;

import player.VoiceClipPlayer;

import navigation.UnionNavigator;

public class FemaleSayHiDialogFragment extends BottomBaseDialogFragment {
    private TextView editView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the visible tab: 0 is text, 1 is voice, 2 is image. Every switch on it ignores
     * other values.
     */
    private int currentPage = 0;
    /**
     * Keeps currentPage in step with the pager and restyles the edit button for the newly shown
     * tab. It is added in initFragment and removed in onDestroyView.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            updateEditButton();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private CustomQuickMessageTextFragment textFragment;
    private CustomQuickMessageVoiceFragment voiceFragment;
    private CustomQuickMessageImageFragment imageFragment;
    /**
     * Edit mode is stored per tab, so switching tabs shows that tab's own state instead of
     * resetting it.
     */
    private boolean textEditMode = false;
    private boolean voiceEditMode = false;
    private boolean imageEditMode = false;
    private String userId;

    // 生成参数
    private Bundle buildUserArgs() {
        // Child fragments get the id under "userId", while this dialog reads it from its own
        // arguments under "intent_user_id" in bindView.
        Bundle args = new Bundle();
        args.putString("userId", userId);
        return args;
    }

    // 上传文件
    private void uploadFile(File file) {
        uploadImage(file.getAbsolutePath());
    }

    private static void showUploadFailed() {
        ToastUtils.show("文件上传失败");
    }

    // 上传一个相册文件
    private void uploadAlbumItem(ArrayList result, int i) {
        uploadImage(((AlbumFile) result.get(i)).getPath());
    }

    // 处理相册中的文件
    private void processAlbumFiles(ArrayList result) {
        // Runs on the worker thread. Each file is either copied into the cache directory and the
        // copy uploaded, or uploaded directly by path. Every upload is posted back to the UI
        // thread because uploadImage shows progress UI.
        for (int i = 0; i < result.size(); i++) {
            String path = ((AlbumFile) result.get(i)).getPath();
            String mimeType = ((AlbumFile) result.get(i)).getMimeType();
            if (path.startsWith("content") || path.startsWith("file")) {
                final ContentResolver resolver = getActivity().getContentResolver();
                InputStream input = null;
                try {
                    input = resolver.openInputStream(Uri.parse(path));
                    if (input == null) {
                        MainHandler.runOnUiThread(() -> showUploadFailed());
                        continue;
                    }
                    // The cache file name joins the current time and the extension mapped from the
                    // MIME type, e.g. image/png at time 1000 gives 1000_temp.png.
                    String suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    File newFile = new File(getActivity().getCacheDir(), System.currentTimeMillis() + "_temp." + suffix);
                    // FileUtils.copy is only available from API 29, so older devices copy by hand
                    // in 512-byte chunks until read returns -1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        FileOutputStream output = new FileOutputStream(newFile);
                        FileUtils.copy(input, output);
                        output.close();
                        input.close();
                    } else {
                        OutputStream outputStream = new FileOutputStream(newFile);
                        byte[] buffer = new byte[512];
                        int len = input.read(buffer);
                        while (len != -1) {
                            outputStream.write(buffer, 0, len);
                            len = input.read(buffer);
                        }
                        outputStream.close();
                        input.close();
                    }
                    // newFile is effectively final, which lets the lambda capture it for the
                    // UI-thread upload.
                    MainHandler.runOnUiThread(() -> uploadFile(newFile));
                } catch (IOException e) {
                    e.printStackTrace();
                    MainHandler.runOnUiThread(() -> showUploadFailed());
                }
            } else {
                // The loop variable keeps changing, so a separate copy of the index is captured by
                // the lambda.
                int index = i;
                MainHandler.runOnUiThread(() -> uploadAlbumItem(result, index));
            }
        }
    }

    private static void onAlbumCancel(String msg) {

    }

    /**
     * Album delivers the selection here on the UI thread; the copying moves to a worker thread
     * because it reads and writes files.
     */
    public void onAlbumResult(ArrayList<AlbumFile> result) {
        // 在子线程中尝试复制图片到缓存目录
        MainHandler.runOnWorkerThread(() -> processAlbumFiles(result));
    }

    // 打开相册
    private void openAlbum() {
        // selectCount is 20 minus the current image count, so the image list never goes past 20,
        // e.g. 17 existing images allow 3 more picks.
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(4)
                .selectCount(20-imageFragment.getItemCount())
                .widget(
                        Widget.newDarkBuilder(getActivity())
                                .title("选择图片")
                                .build()
                )
                .onResult(this::onAlbumResult)
                .onCancel(msg -> onAlbumCancel(msg))
                .start();
    }

    /**
     * Shows 完成 in the darker color when the current tab is in edit mode and 管理 in the lighter
     * color otherwise. It passes the same flag to that tab's adapter so the adapter always matches
     * the button.
     */
    private void updateEditButton() {
        switch (currentPage) {
            case 0:
                editView.setText(textEditMode?"完成":"管理");
                editView.setTextColor(textEditMode? Color.parseColor("#262628"): Color.parseColor("#AFB2BF"));
                textFragment.setAdapterEnabled(textEditMode);
                break;
            case 1:
                editView.setText(voiceEditMode?"完成":"管理");
                editView.setTextColor(voiceEditMode? Color.parseColor("#262628"): Color.parseColor("#AFB2BF"));
                voiceFragment.setAdapterEnabled(voiceEditMode);
                break;
            case 2:
                editView.setText(imageEditMode?"完成":"管理");
                editView.setTextColor(imageEditMode? Color.parseColor("#262628"): Color.parseColor("#AFB2BF"));
                imageFragment.setAdapterEnabled(imageEditMode);
                break;
        }
    }

    /**
     * Gives the child the userId bundle and dismisses the whole dialog when the child reports
     * completion.
     */
    private void setupChildFragment(CustomQuickMessageFragment fragment) {
        fragment.setArguments(buildUserArgs());
        fragment.setCompleteListener(new CustomQuickMessageFragment.CompleteListener() {
            @Override
            public void onComplete() {
                dismissAllowingStateLoss();
            }
        });
    }

    private void initFragment() {
        List<String> tabs = new ArrayList<>();
        tabs.add("文字");
        tabs.add("语音");
        tabs.add("图片");
        List<Fragment> fragments = new ArrayList<>();
        textFragment = new CustomQuickMessageTextFragment();
        setupChildFragment(textFragment);
        fragments.add(textFragment);
        voiceFragment = new CustomQuickMessageVoiceFragment();
        setupChildFragment(voiceFragment);
        fragments.add(voiceFragment);
        imageFragment = new CustomQuickMessageImageFragment();
        setupChildFragment(imageFragment);
        fragments.add(imageFragment);
        // Fragments and tab titles are added in the same order, so each pager index matches the
        // currentPage cases.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, tabs));
        // A limit equal to the tab count keeps all three pages attached, so any of the three
        // fragment fields can be called whichever tab is shown.
        viewPager.setOffscreenPageLimit(tabs.size());
        tabLayout.setViewPager(viewPager);
        // The stored tab is restored before the listener is attached, so this call does not reach
        // updateEditButton through pageChangeListener.
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void bindView(View v) {
        // Without arguments userId stays null, and the children receive a null userId.
        if (getArguments() != null) {
            userId = getArguments().getString("intent_user_id");
        }
        // UploadManager is prepared here, before any upload can start from the image tab.
        UploadManager.getInstance().init();
        tabLayout = (SlidingTabLayout) findViewById(R.id.tb_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        editView = (TextView) findViewById(R.id.tv_edit);
        // Flips only the current tab's flag, then refreshes the button text, color and adapter
        // state for that tab.
        editView.setOnClickListener(v1 -> {
            switch (currentPage) {
                case 0:
                    textEditMode = !textEditMode;
                    break;
                case 1:
                    voiceEditMode = !voiceEditMode;
                    break;
                case 2:
                    imageEditMode = !imageEditMode;
                    break;
            }
            updateEditButton();
        });
        findViewById(R.id.iv_add).setOnClickListener(v1 -> {
            switch (currentPage) {
                case 0:
                    UnionNavigator.openAddTextMessage();
                    break;
                case 1:
                    // The record tag is the fixed prefix, then the voice fragment's count text,
                    // then a literal 1.
                    String tag = "打招呼录音" + voiceFragment.getCountText() + (1);
                    UnionNavigator.openVoiceRecord(tag, voiceFragment.getTopTips());
                    break;
                case 2:
                    // Same 20-image ceiling that openAlbum uses to compute selectCount.
                    if(imageFragment.getItemCount() >= 20) {
                        ToastUtils.show("最多上传20张图片哦～");
                    } else {
                        openAlbum();
                    }
                    break;
            }
        });
        initFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_custom_quick_message;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rapid repeated clicks are dropped before any action is taken.
        if (ClickGuard.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.tv_edit) {
            UnionNavigator.openQuickMessagePage(1);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Progress is shown before the upload starts, updated with the percentage and closed in
     * uploadEnd. A failure only shows a toast.
     */
    private void uploadImage(String path) {
        showMProgress();
        UploadManager.getInstance().upload("custom_album", path, new UploadManager.UploadCallback() {

            @Override
            public void uploadEnd() {
                FemaleSayHiDialogFragment.this.closeProgress();
            }

            @Override
            public void uploadFail() {
                ToastUtils.show("上传失败");
            }

            @Override
            public void uploadProgress(int progress) {
                FemaleSayHiDialogFragment.this.showMProgress("上传中" + progress + "%");
            }

            @Override
            public void uploadSuccess(String imgUrl) {
                // The uploaded URL is saved with type 2, the type used for images here. The image
                // list is refreshed only after the server call succeeds.
                CustomizeGreetMsg info = new CustomizeGreetMsg();
                info.setType(2);
                info.setUrl(imgUrl);
                BizLayer.getInstance().getMineModule().setCustomizeGreetMsg(info, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object obj) {
                        imageFragment.refreshList();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // VoiceClipPlayer is stopped only when it reports that it is playing.
        if (VoiceClipPlayer.getInstance().isPlaying()) {
            VoiceClipPlayer.getInstance().stop();
        }
        // Removes the listener added in initFragment.
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible tab's list is reloaded each time the dialog resumes.
        switch (currentPage) {
            case 0:
                textFragment.refreshList();
                break;
            case 1:
                voiceFragment.refreshList();
                break;
            case 2:
                imageFragment.refreshList();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = getGravity();
            // Full width, with a height that fits the content.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Touching outside the sheet dismisses it.
        dialog.setCanceledOnTouchOutside(true);
    }
}
