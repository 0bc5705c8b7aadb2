/*
 * Handles a WebView's chrome events: it forwards load progress to a listener, turns page
 * file-upload requests into a runtime-permission request followed by a camera capture, video
 * picker or system document chooser, and asks the user in dialogs before granting geolocation or
 * camera and microphone access to a page. For uploads, the WebView's filePathCallback goes to the
 * listener first. The video picker path answers it directly, while the camera and document-chooser
 * paths start activities whose results arrive in the hosting Activity under the request codes
 * defined here. Each branch that gives up answers the callback with null, which lets the page
 * start another upload.
 */
package com.eltalin.base.widget.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.eltalin.base.permission.PermissionHelper;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.util.AlbumUtils;

import camera.CameraUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.MainHandler;
import util.ToastUtils;

public class AppWebChromeClient extends WebChromeClient {
    /**
     * Host callbacks; onShowFileChooser receives the upload callback before any picker starts, so
     * the host can keep it and answer it from its activity result.
     */
    public interface OnWebChromeListener {
        void onProgressChanged(int newProgress);

        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);

        void onOpenFileChooser(ValueCallback<Uri> uploadMsg);
    }

    /**
     * 文件选择请求码
     */
    public final static int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * 录制视频
     */
    public final static int RECORD_VIDEO = 2;

    /**
     * Activity used for permission requests, dialogs, content resolution and
     * startActivityForResult; results for the request codes above return to this Activity, not to
     * this class.
     */
    private final Activity mContext;
    private final OnWebChromeListener mListener;

    public AppWebChromeClient(Activity context, OnWebChromeListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mListener != null) {
            mListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only the first accept type is read, so a page listing several types is routed by the
        // first one.
        String accept = fileChooserParams.getAcceptTypes()[0];
        if (!TextUtils.isEmpty(accept)) {
            if ("image/*".equals(accept)) {
                permissions = new String[]{Manifest.permission.CAMERA};
            } else if ("video/*".equals(accept)) {
                if (fileChooserParams.isCaptureEnabled()) {
                    permissions = new String[]{Manifest.permission.CAMERA};
                } else {
                    permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
            }
        }
        // The permission outcome arrives later in a callback, so the method returns true at once
        // to tell the WebView this client owns filePathCallback; the text is passed to the helper
        // as the reason for the request.
        PermissionHelper.getInstance().requestPermissions(mContext, permissions, "图片、语音、视频文件选择上传", new PermissionHelper.PermissionCallback() {
            @Override
            public void notOpen(List<String> permissions, String title) {
                ToastUtils.show("请去设置里面打开相关权限");
                if (filePathCallback != null) {
                    // Answering null releases the WebView's pending chooser so that a later upload
                    // can open one again.
                    filePathCallback.onReceiveValue(null);
                }
            }

            @Override
            public void open(List<String> permissions) {
                if (mListener != null) {
                    // The host gets the callback before any picker starts because the camera and
                    // chooser paths finish in the Activity's onActivityResult, where the host must
                    // answer it.
                    mListener.onShowFileChooser(filePathCallback);
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                String accept = fileChooserParams.getAcceptTypes()[0];
                if (!TextUtils.isEmpty(accept)) {
                    intent.setType(accept);
                    if ("image/*".equals(accept)) {
                        startCameraIntent();
                        return;
                    } else if ("video/*".equals(accept)) {
                        if (fileChooserParams.isCaptureEnabled()) {
                            startCameraRecordIntent(RECORD_VIDEO);
                        } else {
                            selectVideoIntent(filePathCallback);
                        }
                        return;
                    }
                }
                // Any other accept type, or none, opens the system chooser over
                // ACTION_GET_CONTENT, and the pick returns to the Activity under
                // FILE_CHOOSER_RESULT_CODE.
                mContext.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_RESULT_CODE);
            }
        });

        return true;
    }

    /**
     * Opens the Album library's single-choice video picker without its camera tile and hands the
     * chosen file back as a Uri. The copy from a content or file path runs on a worker thread, and
     * the answers to filePathCallback are posted back to the main thread.
     */
    private void selectVideoIntent(final ValueCallback<Uri[]> filePathCallback) {
        Album.video(mContext)
                .singleChoice()
                .camera(false)
                .columnCount(4)
                .widget(Widget.newDarkBuilder(mContext)
                        .title("选择视频")
                        .build())
                .onResult(result -> {
                    // Copying a large video can take long, so the work runs on a worker thread
                    // instead of the picker's result thread.
                    MainHandler.runOnWorkerThread(() -> {
                        String path = result.get(0).getPath();
                        String mineType = result.get(0).getMimeType();
                        if (!result.isEmpty()) {

                            // content and file paths are streamed into the app cache so that the
                            // page gets a Uri built from a real file; any other path is used as a
                            // plain filesystem path.
                            if (path.startsWith("content") || path.startsWith("file")) {
                                ContentResolver contentResolver = mContext.getContentResolver();
                                try {
                                    InputStream inputStream = contentResolver.openInputStream(Uri.parse(path));
                                    if (inputStream == null) {
                                        MainHandler.runOnMainThread(() -> ToastUtils.show("文件上传失败"));
                                        MainHandler.runOnMainThread(() -> filePathCallback.onReceiveValue(null));
                                        return;
                                    }
                                    // The extension comes from the picker's MIME type, for example
                                    // video/mp4 gives mp4, so the temp file is named like
                                    // <millis>_temp.mp4.
                                    String subFix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mineType);
                                    // The current time in milliseconds keeps temp names apart
                                    // between uploads.
                                    File tempFile = new File(mContext.getCacheDir(), System.currentTimeMillis() + "_temp." + subFix);
                                    try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                                        // From Android Q the platform FileUtils.copy does the
                                        // copy; older versions use the manual loop below.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            FileUtils.copy(inputStream, outputStream);
                                        } else {
                                            // Uses a 512-byte buffer: each read returns the number
                                            // of bytes filled, or -1 at the end of the stream, and
                                            // only that many bytes are written.
                                            byte[] bytes = new byte[512];
                                            // 定义读取到文件的长度
                                            int size = inputStream.read(bytes);
                                            // 如果读取的字节数大于0，说明没有读取到文件的末尾
                                            while (size != -1) {
                                                // 写入指定长度
                                                outputStream.write(bytes, 0, size);
                                                // 读取下一段数据
                                                size = inputStream.read(bytes);
                                            }
                                        }
                                    } finally {
                                        // Closes the source stream even if the copy throws;
                                        // try-with-resources closes the output stream.
                                        inputStream.close();
                                    }
                                    // AlbumUtils.getUri turns the cached file into a Uri for the
                                    // WebView; the array holds a single entry because the picker
                                    // is single-choice.
                                    MainHandler.runOnMainThread(() -> filePathCallback
                                            .onReceiveValue(new Uri[]{AlbumUtils.getUri(mContext, tempFile)}));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A failed open or copy still answers null so the page is not
                                    // left waiting.
                                    MainHandler.runOnMainThread(() -> filePathCallback.onReceiveValue(null));
                                }

                            } else {
                                MainHandler.runOnMainThread(() -> filePathCallback.onReceiveValue(
                                        new Uri[]{AlbumUtils.getUri(mContext, new File(path))}));
                            }
                        } else {
                            filePathCallback.onReceiveValue(null);
                        }
                    });
                })
                .onCancel(result -> filePathCallback.onReceiveValue(null))
                .start();
    }

    /**
     * Image capture is delegated to CameraUtils, and its result reaches the Activity, not this
     * client.
     */
    private void startCameraIntent() {
        CameraUtils.startCamera(mContext);
    }

    private void startCameraRecordIntent(int requestCode) {
        // Starts the system video recorder; a quality value of 1 selects high quality, and the
        // duration limit is in seconds, so recordings stop at 60 seconds.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 设置视频质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Asks every time: the false third argument to invoke means the choice is not retained, so
        // the prompt returns on the next request. The dialog can't be cancelled, so one of its two
        // buttons always answers the callback.
        new AlertDialog.Builder(mContext)
                .setMessage("是否允许 " + origin + " 获取位置信息")
                .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                .setCancelable(false)
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Maps each web resource to the Android permission behind it. Protected media needs no
        // permission, so its web name is kept as a marker that skips the runtime check below.
        // Unknown resources are dropped and never granted.
        String[] permissions = request.getResources();
        List<String> grantPermissions = new ArrayList<>();
        List<String> grantWebPermissions = new ArrayList<>();
        for (String permission : permissions) {
            switch (permission) {
                case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID: {
                    grantPermissions.add(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID);
                    break;
                }
                case PermissionRequest.RESOURCE_VIDEO_CAPTURE: {
                    grantPermissions.add(Manifest.permission.CAMERA);
                    break;
                }
                case PermissionRequest.RESOURCE_AUDIO_CAPTURE: {
                    grantPermissions.add(Manifest.permission.RECORD_AUDIO);
                    break;
                }
            }
        }

        // Keeps only resources whose Android permission is already granted; this method never asks
        // for runtime permissions itself, it only reads the current state.
        for (int i = 0; i < grantPermissions.size(); i++) {
            if (grantPermissions.get(i).equals(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID) ||
                    ContextCompat.checkSelfPermission(mContext, grantPermissions.get(i)) == PackageManager.PERMISSION_GRANTED) {
                String permission = grantPermissions.get(i);
                switch (permission) {
                    case Manifest.permission.CAMERA: {
                        grantWebPermissions.add(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
                        break;
                    }
                    case Manifest.permission.RECORD_AUDIO: {
                        grantWebPermissions.add(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
                        break;
                    }
                    case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID: {
                        grantWebPermissions.add(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID);
                    }
                }
            }
        }

        // Trace: a request for video capture and protected media with CAMERA granted yields
        // [VIDEO_CAPTURE, PROTECTED_MEDIA_ID] and shows the dialog; with CAMERA not granted it
        // yields [PROTECTED_MEDIA_ID] and is granted without asking; an empty result denies the
        // request.
        if (grantWebPermissions.isEmpty()) {
            request.deny();
        } else if (grantWebPermissions.equals(Collections.singletonList(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))) {
            // 仅受保护媒体（无摄像头、麦克风）无需询问
            request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
        } else {
            // A correctly sized array for toArray, so the grant passes exactly the filtered
            // resources.
            String[] strings = new String[grantWebPermissions.size()];
            new AlertDialog.Builder(mContext)
                    .setMessage("是否允许 " + request.getOrigin() + " 使用摄像头或麦克风")
                    .setPositiveButton("允许", (dialog, which) -> request.grant(grantWebPermissions.toArray(strings)))
                    .setNegativeButton("拒绝", (dialog, which) -> request.deny())
                    .setCancelable(false)
                    .show();
        }
    }
}
