/*
 * Receives a broadcast that carries a downloaded package path in the "fileUrl" extra, and starts
 * its installation through VersionUpdateDialog's launcher. Without a path, the receiver only shows
 * a toast. On API 26 and above the app needs the unknown-sources permission to install. When the
 * package manager reports that this permission is missing, the receiver opens this app's settings
 * page for it instead of installing.
 */
package com.eltalin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.eltalin.base.dialog.loadapk.VersionUpdateDialog;

import java.io.File;

import util.ToastUtils;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String fileUrl = intent.getStringExtra("fileUrl");
        if (TextUtils.isEmpty(fileUrl)) {
            ToastUtils.show("无法安装，请手动安装");
            return;
        }

        File file = new File(fileUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                VersionUpdateDialog.Companion.launchInstaller(context, file);
            } else {
                //请求安装未知应用来源的权限
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                // Activity.
                context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            VersionUpdateDialog.Companion.launchInstaller(context, file);
        }

    }
}
