/*
 * Bridges a WebView page to native app features. Methods marked for JavaScript run on the
 * WebView's bridge thread, so most of them hop to the main thread through the WebView's post or
 * the task runner before touching UI. They answer the page either by evaluating a named JavaScript
 * function or by posting a bus event that other screens handle. The constructor registers a record
 * callback, a playback listener and a bus subscription, and onDerstoy is the teardown that
 * releases them. Picked images go from imageFileChose through upLoadFile to telJSUploadSuccess,
 * which counts finished files and sends the joined URLs to the page once every picked file is
 * accounted for.
 */
package com.eltalin.base.widget.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.maning.imagebrowserlibrary.MNImageBrowserActivity;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseWebViewActivity;
import com.eltalin.base.dialog.CompleteTaskRewardDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.GameData;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.network.entity.sayu.RedBagConfig;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.im.SelectGifEvent;
import com.eltalin.base.rxbus.main.GameSharedEvent;
import com.eltalin.base.rxbus.main.WebEvaluateJsEvent;
import com.eltalin.base.rxbus.main.WebRouterEvent;
import com.eltalin.base.rxbus.main.WebStatusEvent;
import com.eltalin.base.rxbus.main.WebViewEvent;
import com.eltalin.base.rxbus.user.ReloadAchievementEvent;
import com.eltalin.base.rxbus.user.UserCertificationResponse;
import com.eltalin.base.rxbus.user.WalletEvent;
import com.eltalin.imageloader.ImageLoader;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import bus.BusEventAction;
import action.VoidAction;

import helper.EmojiCollectHelper;
import common.EnvironmentCheck;
import helper.GameDataManager;
import helper.ImageSaver;
import common.StatisticsManager;

import record.RecordManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import util.ActivityStack;
import util.AppInfo;
import util.ImageSaveUtils;
import util.MainHandler;
import util.PreferenceStore;
import util.DeviceInfoUtils;
import util.ToastUtils;
import util.ScreenUtils;
import util.StatusBarHelper;

import voice.VoiceManager;

import core.AgoraConfig;

import org.json.JSONException;

import rx.Subscription;

import scheduler.TaskRunner;
import ad.RewardVideoAd;
import analytics.AnalyticsTracker;
import beauty.BeautyHelper;
import upload.UploadManager;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, because the
 * page calls these methods by their exact names.
 */
@Keep
public class XysJavaScriptInterface {
    /**
     * The hosting screen; several methods act only when it is an Activity or a BaseWebViewActivity
     * and otherwise do nothing.
     */
    private Context context;
    private WebView mWebView;
    /**
     * Subscription to WebViewEvent opened in the constructor; onDerstoy unsubscribes it and sets
     * it to null.
     */
    private Subscription subscription;
    /**
     * Path of the last finished recording. The record callback's stopRecord sets it, type 4 clears
     * it, and types 3 and 5 read it.
     */
    public String mVoicePath;
    /**
     * Number of files in the current upload batch that have finished, whether they succeeded or
     * failed; upLoadFile resets it and telJSUploadSuccess compares it with the batch size.
     */
    private int length;
    /**
     * URLs returned by successful uploads, in the order they arrive; a fresh list is made for
     * every batch.
     */
    private List<String> mUpLoadSuccessList;
    private RecordManager.RecordCallback recorderListener;
    private VoiceManager.PlayListener playTriggerListener;
    /**
     * Tag passed to VoiceManager.play; it is built from the class name and the identity hash so
     * that each instance has its own value.
     */
    private String mViocePlayHashCode;

    /**
     * Registers the record callback, the playback listener and the bus subscription; each stays
     * registered until onDerstoy is called.
     */
    public XysJavaScriptInterface(Context context, WebView webView) {
        this.context = context;
        mWebView = webView;
        // For example, an instance whose hashCode is 12345 gets
        // "com.eltalin.base.widget.webview.XysJavaScriptInterface_12345".
        mViocePlayHashCode = getClass().getName() + '_' + hashCode();
        recorderListener = new RecordManager.RecordCallback() {
            @Override
            public void startRecord() {

            }

            @Override
            public void stopRecord() {
                // Reading the recorder's file path here is what lets the later upload (type 3) and
                // playback (type 5) find the recording.
                mVoicePath = RecordManager.getInstance().getFilePath();
                appLog("录音停止-mVoicePath" + mVoicePath);
            }

            public void cancelRecord() {

            }
        };
        RecordManager.getInstance().addCallback(recorderListener);
        playTriggerListener = new VoiceManager.PlayListener() {
            @Override
            public void startPlay(String filePath, int currentAction) {

            }

            @Override
            public void countDown(String filePath, int currentAction, int countDown) {

            }

            @Override
            public void stopPlay(String filePath, int currentAction) {
                // Stops with no file path send nothing to the page.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                appLog("录音播放结束：recordWebFunctionWithType");
                // Tells the page that playback ended, using code 2 and an empty payload; the post
                // puts evaluateJavascript on the UI thread, which WebView requires.
                mWebView.post(() -> mWebView.evaluateJavascript("javascript:recordWebFunctionWithType(2,'')", s -> {

                }));
            }
        };
        VoiceManager.getInstance().addListener(playTriggerListener);
        // Every WebViewEvent, whatever it carries, makes the page run its onResume() function.
        subscription = RxBus.getDefault().observerRxBus(WebViewEvent.class, new BusEventAction<WebViewEvent>() {
            @Override
            public void call(WebViewEvent webViewEvent) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.evaluateJavascript("javascript:onResume()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void oppoPay(String orderInfo) {

    }


    /**
     * Hands the share fields to the hosting BaseWebViewActivity on the main thread; if the context
     * is another type, the call is ignored.
     */
    @JavascriptInterface
    public void invitePath(final String invitType, final String shareTitle, final String shareContent, final String shareImage, final String shareUrl) {

        TaskRunner.getInstance().getMainThread().post(new VoidAction() {
            @Override
            public void call() {
                if (context instanceof BaseWebViewActivity) {
                    ((BaseWebViewActivity) context).turnPageWithParams(invitType, shareTitle, shareContent, shareImage, shareUrl);
                }
            }
        });
    }


    @JavascriptInterface
    public void recordBeautyVideo() {
        BeautyHelper.startRecording();
    }

    @JavascriptInterface
    public void clientPost(String apiUrl, final String errorManageUrl, final String mCallback) {

    }

    /**
     * webview 关闭  返回
     */
    @JavascriptInterface
    public void webGoBack(int value) {
        // A non-Activity context has nothing to finish, so the call is ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public int webGetStatusBarHeight() {
        return StatusBarHelper.getStatusBarHeight(context);
    }

    /**
     * 埋点
     *
     * @param eventName  String
     * @param properties String
     */
    @JavascriptInterface
    public void sensors(String eventName, String properties) {
        // properties must be the text of a JSON object; malformed text is printed as a stack trace
        // and the event is not tracked.
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(properties);
            AnalyticsTracker.getInstance().track(eventName, jsonObject);// 记录事件
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void snsShare(final String title, final String desc, final String imageUrl, final String platform) {
        TaskRunner.getInstance().getMainThread().post(new VoidAction() {
            @Override
            public void call() {
                if (context instanceof BaseWebViewActivity) {
                }

            }
        });
    }

    @JavascriptInterface
    public float getAppStatusProportion() {
        // The float cast avoids integer division: a 2400 by 1080 screen gives about 2.22 instead
        // of 2.
        return ScreenUtils.getScreenHeight(context) / ((float) ScreenUtils.getScreenWidth(context));
    }

    @JavascriptInterface
    public int getAppStatusHeight() {
        // Screen height converted from pixels to dp before it is returned to the page.
        return ScreenUtils.pxToDp(ScreenUtils.getScreenHeight(context));
    }


    @JavascriptInterface
    public void imageFileChose(final String fileType, final boolean isHaveCamera, final int maxNum) {
        String[] permissions;
        // From Android 13 on, reading media needs the separate image and video permissions;
        // earlier versions use the single storage-read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // The permission prompt is raised on the topmost activity, not on the stored context.
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        PermissionHelper.getInstance().request(activity, permissions, "相册图片收发,相机拍照发送", new PermissionHelper.PermissionCallback() {
            @Override
            public void open(List<String> denied) {
                // The picker opens only after the permission callback reports success; maxNum caps
                // the number of images selected and isHaveCamera adds a camera entry.
                Album.image(context)
                        .multipleChoice()
                        .camera(isHaveCamera)
                        .columnCount(4)
                        .selectCount(maxNum)
                        .widget(Widget.newDarkBuilder(context)
                                .title("选择图片")
                                .build())
                        .onResult(result -> {
                            // The uploader is initialized before each batch. If that fails, the
                            // user sees a toast and the page gets no receiveImageUploadUrl call.
                            UploadManager.getInstance().init(new UploadManager.UploadInitCallback() {
                                @Override
                                public void initSuccess() {
                                    upLoadFile(result, fileType);
                                }

                                @Override
                                public void initFail() {
                                    ToastUtils.showToast("无法上传");
                                }
                            });
                        })
                        .onCancel(result -> {

                        })
                        .start();
            }

            @Override
            public void notOpen(List<String> denied, String content) {

            }
        });

    }

    /**
     * Uploads each picked file and, through telJSUploadSuccess, reports to the page once the batch
     * is done. Every path, including stream failures, must call telJSUploadSuccess exactly once
     * per file, or the count never reaches result.size() and the progress dialog stays open.
     */
    public void upLoadFile(final ArrayList<AlbumFile> result, String fileType) {
        // Resetting here means a new batch starts counting from zero; a batch still running when
        // this is called would add to the new count.
        length = 0;
        mUpLoadSuccessList = new ArrayList<>();
        FragmentActivity topActivity = ActivityStack.getInstance().getTopActivity();
        // Shows progress only on BaseActivity screens; telJSUploadSuccess closes it under the same
        // check.
        if (topActivity instanceof BaseActivity) {
            ((BaseActivity) topActivity).showMProgress();
        }
        // Copying streams and starting uploads run on a worker thread, off the UI thread.
        MainHandler.runOnWorkerThread(() -> {
            for (int i = 0; i < result.size(); i++) {
                String path = result.get(i).getPath();
                // Content and file URIs are first copied into a cache file so the uploader gets a
                // plain file path; any other path is uploaded as it is, further below.
                if (path.startsWith("content") || path.startsWith("file")) {
                    ContentResolver contentResolver = context.getContentResolver();
                    InputStream inputSteam = null;
                    try {
                        inputSteam = contentResolver.openInputStream(Uri.parse(path));
                        // A null stream still counts as a finished file so the batch total can be
                        // reached.
                        if (inputSteam == null) {
                            MainHandler.post(() -> {
                                ToastUtils.showToast("文件上传失败");
                            });
                            telJSUploadSuccess(result.size());
                            continue;
                        }
                        // Temporary names come from the current time in milliseconds, for example
                        // "1700000000000_temp", in the app cache directory.
                        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_temp");
                        // Android 10 and later copy with FileUtils.copy; older versions use a
                        // manual loop that reads 512 bytes at a time until read returns -1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                                FileUtils.copy(inputSteam, outputStream);
                            }
                        } else {
                            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                                byte[] buffer = new byte[512];
                                int readNum = inputSteam.read(buffer);
                                while (readNum != -1) {
                                    outputStream.write(buffer, 0, readNum);
                                    readNum = inputSteam.read(buffer);
                                }
                            }
                            inputSteam.close();
                        }
                        UploadManager.getInstance().upload(fileType, file.getAbsolutePath(), new UploadManager.UploadCallback() {
                            @Override
                            public void uploadSuccess(String paramResult) {
                                // The URL is added through MainHandler.post, the same queue that
                                // telJSUploadSuccess uses. If a file's success arrives before its
                                // end, its URL is queued ahead of the count that may send the
                                // list.
                                MainHandler.post(() -> {
                                    mUpLoadSuccessList.add(paramResult);
                                });
                            }

                            @Override
                            public void uploadFail() {

                            }

                            @Override
                            public void uploadProgress(int progress) {

                            }

                            @Override
                            public void uploadEnd() {
                                // Counts this file as finished, whether it succeeded or failed.
                                telJSUploadSuccess(result.size());
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A copy or read failure also counts as finished so that the batch can
                        // still complete.
                        telJSUploadSuccess(result.size());
                    } finally {
                        if (inputSteam != null) {
                            try {
                                inputSteam.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Skips the direct upload below, because this file has already been handed to
                    // the uploader or counted.
                    continue;
                }
                UploadManager.getInstance().upload(fileType, result.get(i).getPath(), new UploadManager.UploadCallback() {
                    @Override
                    public void uploadSuccess(String result) {
                        MainHandler.post(() -> {
                            mUpLoadSuccessList.add(result);
                        });
                    }

                    @Override
                    public void uploadFail() {

                    }

                    @Override
                    public void uploadProgress(int progress) {
                    }

                    @Override
                    public void uploadEnd() {
                        telJSUploadSuccess(result.size());
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void save2Photos(String... paths) {
        // An absent or empty path list returns before any permission prompt is shown.
        if (paths == null || paths.length == 0) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        TaskRunner.getInstance().getMainThread().post(new VoidAction() {
            @Override
            public void call() {
                String[] permissions;
                // Android 13 and later ask for the separate image, audio and video permissions;
                // earlier versions ask for storage read and write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                PermissionHelper.getInstance().request((Activity) context, permissions, "相册", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void open(List<String> denied) {

                    }

                    @Override
                    public void notOpen(List<String> denied, String content) {

                    }
                });
            }
        });
    }

    /**
     * Counts one finished file and, when the count equals size, closes progress and sends every
     * collected URL. For example, with 3 files of which one fails, the third call sends the two
     * URLs that succeeded.
     */
    private void telJSUploadSuccess(int size) {
        MainHandler.post(() -> {
            length++;
            if (length == size) {
                FragmentActivity topActivity = ActivityStack.getInstance().getTopActivity();
                if (topActivity instanceof BaseActivity) {
                    ((BaseActivity) topActivity).closeProgress();
                }
                // Joins the URLs with a trailing comma that is then removed: ["a","b"] becomes
                // "a,b," and then "a,b". An empty list stays "".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mUpLoadSuccessList.size(); i++) {
                    sb.append(mUpLoadSuccessList.get(i)).append(",");
                }
                String s = sb.toString();
                if (s.endsWith(",")) {
                    s = s.substring(0, s.length() - 1);
                }
                // The script goes out as a bus event rather than being evaluated here, with the
                // joined list wrapped in double quotes.
                RxBus.getDefault().post(new WebEvaluateJsEvent("javascript:receiveImageUploadUrl(\"" + s + "\")"));
            }
        });
    }

    @JavascriptInterface
    public void alipay(String order) {
        if (mWebView == null) {
            return;
        }
        // Opens the order string as a URI with ACTION_VIEW. If no installed app handles it, the
        // user sees a toast asking them to install the latest version of the payment app.
        mWebView.post(() -> {
            try{
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(order));
                context.startActivity(intent);
            }catch (ActivityNotFoundException e){
                ToastUtils.showToast("请安装支付宝最新版！");
            }
        });
    }

    @JavascriptInterface
    public void gameShared(final String values) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(() -> {
            // values is parsed as JSON into GameData on the main thread, and the result is
            // broadcast for other screens to handle.
            GameData gameData = JSON.parseObject(values, GameData.class);
            RxBus.getDefault().post(new GameSharedEvent(gameData));
        });
    }


    @JavascriptInterface
    public void updateWallet() {
        // Refreshing the wallet here means closing the hosting activity; the call is ignored when
        // the context is not an Activity.
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void updateCurrency() {
        RxBus.getDefault().post(new WalletEvent());
    }

    @JavascriptInterface
    public void setStatusGone(boolean gone) {
        if (mWebView == null) {
            return;
        }
        // Posts the gone flag as a WebStatusEvent from the main thread; the screen that receives
        // it decides what to do with it.
        mWebView.post(() -> {
            RxBus.getDefault().post(new WebStatusEvent(gone));
        });
    }

    @JavascriptInterface
    public int getStep() {
        // Returns the stored "step" value, or 0 when none has been saved.
        return PreferenceStore.getInstance().get("step", 0);
    }

    @JavascriptInterface
    public void reloadAchievement() {
        RxBus.getDefault().post(new ReloadAchievementEvent());
    }

    @JavascriptInterface
    public void routerJump(String url, String data) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(() -> {
            com.alibaba.fastjson.JSONObject p = null;
            // Empty or null data sends null parameters instead of parsing an empty JSON string.
            if (!TextUtils.isEmpty(data)) {
                p = JSON.parseObject(data);
            }
            RxBus.getDefault().post(new WebRouterEvent(url, p));
        });
    }

    /**
     * Also called from native code in this class, for example after recording stops, so native
     * events show up in the page's log.
     */
    @JavascriptInterface
    public void appLog(String text) {
        if (mWebView == null) {
            return;
        }
        // 以 JSON 字符串字面量传入，避免文本中的引号破坏脚本
        mWebView.post(() -> mWebView.evaluateJavascript("javascript:appLog(" + JSON.toJSONString(text) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        }));
    }

    /**
     * Returns the configuration synchronously as JSON text, with the API token first.
     */
    @JavascriptInterface
    public String getAppConfig() {
        String token = UserSession.getApiToken();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("apiToken", token);
        // Device id, brand and OS version are left out when running on an emulator.
        if (!EnvironmentCheck.isEmulator()) {
            // Hyphens are removed from the device id: "ab-cd-ef" becomes "abcdef".
            jsonObject.put("deviceId", DeviceInfoUtils.getDeviceId(AgoraConfig.appContext).replace("-", ""));
            jsonObject.put("deviceBrand", DeviceInfoUtils.getBrand());
            jsonObject.put("appOsVersion", DeviceInfoUtils.getOsVersion());
        }
        // Prepending "" stores the version code as a string, whereas getAppInfo stores it as a
        // number.
        jsonObject.put("appVersionCode", "" + AppInfo.getVersionCode(AgoraConfig.appContext));
        jsonObject.put("appVersionName", AppInfo.getVersionName(AgoraConfig.appContext));
        jsonObject.put("appPackage", AppInfo.getPackageName());
        jsonObject.put("deviceType", "2");
        jsonObject.put("apiVersion", "416");
        jsonObject.put("channel", AppInfo.getMetaData("UMENG_CHANNEL"));
        jsonObject.put("h", "416");
        return jsonObject.toJSONString();
    }

    @JavascriptInterface
    public void getAppInfo() {
        if (mWebView == null) {
            return;
        }
        // Sends the result by calling the page's setAppInfo with the JSON inside single quotes,
        // instead of returning it.
        mWebView.post(() -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("versionName", AppInfo.getVersionName(context));
            jsonObject.put("versionCode", AppInfo.getVersionCode(context));
            jsonObject.put("packageName", AppInfo.getPackageName());
            jsonObject.put("channelName", AppInfo.getMetaData("UMENG_CHANNEL"));
            mWebView.evaluateJavascript("javascript:setAppInfo('" + jsonObject.toJSONString() + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        });
    }

    @JavascriptInterface
    public void setEmojiFromH5(String data) {
        // data must parse to an EmojiResponse; null or unparsable input leaves a null result and
        // the method returns.
        EmojiResponse response = JSON.parseObject(data, EmojiResponse.class);
        if (response == null) {
            return;
        }
        // Type 1 broadcasts a GIF selection, type 2 adds the emoji to the collection, and any
        // other type is ignored.
        if (response.getType() == 1) {
            RxBus.getDefault().post(new SelectGifEvent(2, response));
        } else if (response.getType() == 2) {
            EmojiCollectHelper.collect(response);
        }

    }

    @JavascriptInterface
    public void reportShare(String scene, String url) {
        StatisticsManager.getInstance().recordShare(scene, url);
    }

    @JavascriptInterface
    public void copyString(String value) {
        // Puts the text on the system clipboard and confirms with a toast.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(value);
        ToastUtils.showToast("复制成功");
    }

    @JavascriptInterface
    public void certificationResponse(String data){
        // Forwards the raw text, unparsed, in a UserCertificationResponse event.
        RxBus.getDefault().post(new UserCertificationResponse(data));
    }

    /**
     * Expects JSON with string fields targetUid and type. getString throws when a key is missing,
     * and the broad catch then turns the call into a no-op.
     */
    @JavascriptInterface
    public void createCallOrder(String data) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String targetUid = jsonObject.getString("targetUid");
            String type = jsonObject.getString("type");
            FragmentActivity currentActivity = ActivityStack.getInstance().getTopActivity();
            // No call starts when there is no top activity or when either field is empty.
            if (currentActivity != null && !TextUtils.isEmpty(targetUid) && !TextUtils.isEmpty(type)) {
                //type		string		1：语音 2：视频
                if (type.equals("1")) {//语音
                    // Only "1" starts a voice call; any other non-empty type starts a video call.
                    ARouter.getInstance().navigation(ICallService.class).callVoice(currentActivity, targetUid, 14);
                } else {//视频
                    ARouter.getInstance().navigation(ICallService.class).callVideo(currentActivity, targetUid, 14);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown to call when the page is destroyed. It ends the WebViewEvent subscription and
     * removes the record and playback listeners added in the constructor.
     */
    public void onDerstoy() {
        // When the subscription is null or has already ended, the method returns before the
        // listener removals at the end.
        if (subscription == null) {
            return;
        }
        if (subscription.isUnsubscribed()) {
            return;
        }
        subscription.unsubscribe();
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // Clearing the field makes a second call to onDerstoy return at the first check.
            subscription = null;

        }
        RecordManager.getInstance().removeCallback(recorderListener);
        VoiceManager.getInstance().removeListener(playTriggerListener);
    }

    /**
     * Static, so it can be used outside this bridge. It requests media or storage permission and
     * then loads the URL and saves it with one of two savers.
     */
    public static void saveImage(final String imageUrl) {
        // 保存图片需要文件访问权限
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionHelper.getInstance().request(MNImageBrowserActivity.N(), permissions, "保存图片", new PermissionHelper.PermissionCallback() {
            @Override
            public void open(List<String> denied) {
                // For original images, the bitmap is saved through ImageSaver.save as JPEG at
                // quality 100; otherwise saveSimple is used.
                if (ImageSaveUtils.isOriginalImage()) {
                    ImageLoader.load(AgoraConfig.appContext, imageUrl, new ImageLoader.LoadCallback() {
                        @Override
                        public void onError() {
                            ToastUtils.showToast("保存失败");
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource) {
                            Bitmap bitmap = null;
                            // A plain bitmap is saved as it is, a GIF contributes its first frame,
                            // and any other drawable type ends with a failure toast.
                            if (resource instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) resource).getBitmap();
                            } else if (resource instanceof GifDrawable) {
                                bitmap = ((GifDrawable) resource).getFirstFrame();

                            } else {
                                ToastUtils.showToast("保存失败");
                                return;
                            }
                            ImageSaver.save(AgoraConfig.appContext, bitmap, Bitmap.CompressFormat.JPEG, 100, new ImageSaver.SaveCallback() {
                                @Override
                                public void onSaveSuccess() {
                                    ToastUtils.showToast("保存成功");
                                }

                                @Override
                                public void onSaveError() {
                                    ToastUtils.showToast("保存失败");
                                }
                            });
                        }
                    });
                    return;
                }
                ImageLoader.load(AgoraConfig.appContext, imageUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onError() {
                        ToastUtils.showToast("保存失败");
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource) {
                        Bitmap bitmap = null;
                        if (resource instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) resource).getBitmap();
                        } else if (resource instanceof GifDrawable) {
                            bitmap = ((GifDrawable) resource).getFirstFrame();

                        } else {
                            ToastUtils.showToast("保存失败");
                            return;
                        }
                        // saveSimple is given a callback that only handles success.
                        ImageSaver.saveSimple(bitmap, new ImageSaver.SaveCallback() {
                            @Override
                            public void onSaveSuccess() {
                                ToastUtils.showToast("保存成功");
                            }
                        });
                    }
                });
            }

            @Override
            public void notOpen(List<String> denied, String content) {

            }
        });

    }

    @JavascriptInterface
    public void saveImg(String imageUrl) {
        // Page-facing name for saveImage.
        saveImage(imageUrl);
    }

    /**
     * Drives recording by type: 1 starts recording, 2 stops it, 3 uploads it, 4 discards it, 5
     * plays it, and 6 stops playback. Replies go to the page's recordWebFunctionWithType, with -2
     * for recording started, -1 for permission denied, 1 for an upload result and 2 for playback
     * ended.
     */
    @JavascriptInterface
    public void recordVoiceFileFunctionWithType(final int type, final String jsonValue) {
        if (mWebView == null) {
            return;
        }
        mWebView.post(() -> {
            appLog("recordVoiceFileFunctionWithType-type" + type);
            switch (type) {
                case 1:// 开始录音
                    String[] audioPermission = new String[]{Manifest.permission.RECORD_AUDIO};
                    // The context is cast to Activity without a check, so type 1 expects an
                    // Activity host.
                    PermissionHelper.getInstance().request((Activity) context, audioPermission, "声优认证的录音", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void open(List<String> denied) {
                            RecordManager.getInstance().startRecord();
                            mWebView.evaluateJavascript("javascript:recordWebFunctionWithType(-2)", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        }

                        @Override
                        public void notOpen(List<String> denied, String content) {
                            mWebView.evaluateJavascript("javascript:recordWebFunctionWithType(-1)", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        }
                    });

                    break;
                case 2:// 结束录音
                    // Stopping makes the record callback store the file path in mVoicePath, which
                    // type 3 then uploads.
                    RecordManager.getInstance().stopRecord();
                    break;
                case 3:// 执行上传
                    if (context instanceof BaseWebViewActivity) {
                        ((BaseWebViewActivity) context).showMProgress();
                    }
                    // The uploader is initialized on every upload, and progress is closed on each
                    // way out: no recording, init failure, or upload end.
                    UploadManager.getInstance().init(new UploadManager.UploadInitCallback() {
                        @Override
                        public void initSuccess() {
                            // With no recording, progress is closed and the page gets no reply.
                            if (TextUtils.isEmpty(mVoicePath)) {
                                if (context instanceof BaseWebViewActivity) {
                                    ((BaseWebViewActivity) context).closeProgress();
                                }
                                return;
                            }
                            UploadManager.getInstance().upload("sayhi/voice", mVoicePath, new UploadManager.UploadCallback() {
                                @Override
                                public void uploadSuccess(String result) {
                                    appLog("recordVoiceFileFunctionWithType-上传成功：" + result);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("url", result);
                                    // On success, the page receives code 1 and the JSON {"url":
                                    // ...} as a single-quoted string.
                                    mWebView.evaluateJavascript("javascript:recordWebFunctionWithType(1,'" + jsonObject.toJSONString() + "')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {

                                        }
                                    });
                                }

                                @Override
                                public void uploadFail() {
                                    // On failure, the page receives code 1, an empty string and
                                    // the text 'result:0'.
                                    mWebView.evaluateJavascript("javascript:recordWebFunctionWithType(1,'','result:0')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {

                                        }
                                    });
                                }

                                @Override
                                public void uploadProgress(int progress) {

                                }

                                @Override
                                public void uploadEnd() {
                                    if (context instanceof BaseWebViewActivity) {
                                        ((BaseWebViewActivity) context).closeProgress();
                                    }
                                }
                            });
                        }

                        @Override
                        public void initFail() {
                            if (context instanceof BaseWebViewActivity) {
                                ((BaseWebViewActivity) context).closeProgress();
                            }
                            ToastUtils.showToast("提交失败");
                        }
                    });
                    break;
                case 4:// 覆盖之前录音
                    // Discarding sets the path to empty, so a following upload returns quietly and
                    // playback without jsonValue has no file.
                    mVoicePath = "";
                    break;
                case 5:// jsonstr为空 播放录音 jsonstr不为空播放文件
                    // Empty jsonValue plays the last recording; otherwise jsonValue itself is
                    // passed to play as the path.
                    if (TextUtils.isEmpty(jsonValue)) {
                        VoiceManager.getInstance().play(context, mViocePlayHashCode, mVoicePath);
                    } else {
                        VoiceManager.getInstance().play(context, mViocePlayHashCode, jsonValue);
                    }
                    break;
                case 6:// 停止播放录音
                    VoiceManager.getInstance().stop();
                    break;
            }
        });

    }

    /**
     * Shows the reward dialog on the top activity, with the config in its bundle. When the reward
     * is opened, the page's refreshData() is run on the UI thread.
     */
    private void showTaskCompleteDialog(RedBagConfig config) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_red_bag_config", config);
        CompleteTaskRewardDialogFragment rewardDialogFragment = (CompleteTaskRewardDialogFragment) BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), CompleteTaskRewardDialogFragment.class, bundle);
        rewardDialogFragment.setRewardListener(new CompleteTaskRewardDialogFragment.RewardListener() {
            @Override
            public void onOpenReward() {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:refreshData()");
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void showRewardVideoAD() {
        // Shows the rewarded video ad directly from the bridge call.
        RewardVideoAd.getInstance().showAd();
    }

    @JavascriptInterface
    public String getGameRoomInfo() {
        // Returns the room information as text to the page synchronously.
        return GameDataManager.getInstance().getRoomInfo();
    }


}
