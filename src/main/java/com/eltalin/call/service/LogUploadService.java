/*
 * Zips a call log folder, uploads it and reports the resulting URL to the server. start() passes
 * the log type and the chat-room flag as extras. onStartCommand drops requests while a recent
 * upload is running, and executeUploadTask picks the folder, zips it beside itself and uploads it.
 * The service stops itself after any failure or after the report.
 */
package com.eltalin.call.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.call.utils.YXUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import util.LogUtils2;
import util.MainHandler;
import util.ZipUtils;

import upload.UploadManager;
import wd.MicStateHolder;

public class LogUploadService extends Service {
    private static final String TAG = "LogUploadService";
    private static final String MODULE_TAG = "Call";
    private static final String ARGS_KEY_TYPE = "key_type";

    public static final int TYPE_LOG_AGORA = 1;
    public static final int TYPE_LOG_YUNXIN = 2;

    /**
     * Start time of the last accepted request; together with isWorking it throttles repeated
     * starts.
     */
    private long startWorkMills;

    private boolean isWorking;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // This is a started-only service, so binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        // Ignore new requests while an upload started less than five minutes ago
        if (isWorking && System.currentTimeMillis() - startWorkMills < 5 * 60 * 1000) {
            // Dropped only when isWorking is set and the last start was under 300,000 ms ago. A
            // start at 10:00 blocks one at 10:02, but one at 10:06 runs even if isWorking is still
            // true.
            return super.onStartCommand(intent, flags, startId);
        }
        isWorking = true;
        startWorkMills = System.currentTimeMillis();
        // A missing type extra falls back to TYPE_LOG_AGORA.
        int type = intent.getIntExtra(ARGS_KEY_TYPE, TYPE_LOG_AGORA);
        boolean isUploadChatRoomLog = intent.getBooleanExtra("isUploadChatRoomLog", false);
        executeUploadTask(type, isUploadChatRoomLog);
        return super.onStartCommand(intent, flags, startId);
    }

    private void executeUploadTask(@LogType int type, boolean isUploadChatRoomLog) {
        String logPath;
        // TYPE_LOG_YUNXIN reads the folder from YXUtils. Every other value uses MicStateHolder,
        // whose folder depends on the chat-room flag.
        if (type == TYPE_LOG_YUNXIN) {
            logPath = YXUtils.getLogDirPath();
        } else {
            logPath = MicStateHolder.getLogDirPath(isUploadChatRoomLog);
        }

        if (TextUtils.isEmpty(logPath)) {
            stopSelf();
            LogUtils2.log(MODULE_TAG, TAG, "日志路径为空");
            return;
        }

        File logDir = new File(logPath);
        if (!logDir.exists()) {
            stopSelf();
            LogUtils2.log(MODULE_TAG, TAG, "日志文件夹不存在");
            return;
        }

        new Thread(() -> {
            // The archive is named by the current time in milliseconds and sits in the parent of
            // the log folder. For a folder /a/logs it becomes /a/<millis>.zip, outside the folder
            // being zipped. Zip progress is ignored.
            String zipFilePath = logDir.getParent() + File.separator +
                    System.currentTimeMillis() + ".zip";
            File zipFile = new File(zipFilePath);
            List<File> files = new ArrayList<>();
            files.add(logDir);
            ZipUtils.zipFiles(files, zipFile,
                    percentDone -> {

                    });

            // On success the type and the uploaded URL are reported, then the archive is deleted
            // and the service stops. On failure the archive is deleted and the service stops
            // without reporting.
            MainHandler.post(() -> UploadManager.getInstance().upload("log", zipFilePath, new UploadManager.UploadCallback() {
                @Override
                public void uploadProgress(int progress) {

                }

                @Override
                public void uploadSuccess(String url) {
                    BizLayer.getInstance().getSystemModule().reportCallLog(type, url);
                    zipFile.delete();
                    stopSelf();
                }

                @Override
                public void uploadEnd() {

                }

                @Override
                public void uploadFail() {
                    zipFile.delete();
                    stopSelf();
                    LogUtils2.log(MODULE_TAG, TAG, "上传日志失败");
                }
            }));
        }).start();
    }

    public static void start(Context context, @LogType int type, boolean isUploadChatRoomLog) {
        Intent intent = new Intent(context, LogUploadService.class);
        intent.putExtra(ARGS_KEY_TYPE, type);
        intent.putExtra("isUploadChatRoomLog", isUploadChatRoomLog);
        context.startService(intent);
    }

    /**
     * Source retention means only lint checks that type arguments are 1 or 2; nothing enforces
     * this at runtime.
     */
    @IntDef({TYPE_LOG_AGORA, TYPE_LOG_YUNXIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogType {
    }
}
