/*
 * Shows a list of system permissions and background settings with their current state, and sends a
 * tap on a row to the matching system settings page. onResume rebuilds the whole list every time
 * the screen comes back to the foreground, so changes the user makes in system settings appear on
 * return. A row's type code decides both the click action in handleItemClick and the status text
 * drawn by PermissionAdapter. Rows built without a type keep 0.
 */
package com.eltalin.mine.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.mine.R;

import rom.PermissionPageUtil;

import java.util.ArrayList;
import java.util.List;

import util.AppInfoUtils;
import util.BatteryUtil;
import util.NotificationSettingsUtil;
import util.ToastUtils;
import core.AgoraConfig;

public class PermissionsListActivity extends BaseActivity {
    private PermissionAdapter adapter;

    private boolean isIgnoringBatteryOptimizations() {
        return BatteryUtil.isIgnoringBatteryOptimizations(this);
    }

    /**
     * Rows are matched on type. Any type not listed, including 0 for storage, camera, microphone
     * and contacts, opens the app's own settings page.
     */
    private void handleItemClick(BaseQuickAdapter adapter1, View view, int position) {
        PermissionItem permissionItem = (PermissionItem) adapter1.getData().get(position);
        if (permissionItem.type == 1) {//悬浮窗
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + AgoraConfig.appContext.getPackageName()));
            mActivity.startActivityForResult(intent, 65536);
        } else if (permissionItem.type == 2) {//通知
            NotificationSettingsUtil.openNotificationSettings(this);
        } else if (permissionItem.type == 3) {//后台自启
            // The match is exact and case-sensitive, so only the lowercase string takes the vivo
            // branch. That branch reaches auto-start through the same permission page used by
            // types 4 and 5.
            if (AppInfoUtils.getManufacturer().equals("vivo")) {
                PermissionPageUtil.openPermissionPage(this);
            } else {
                AppInfoUtils.openAutoStartSettings(this);
            }
        } else if (permissionItem.type == 4) {//后台弹出页面
            PermissionPageUtil.openPermissionPage(this);
        } else if (permissionItem.type == 5) {//锁屏显示
            PermissionPageUtil.openPermissionPage(this);
        } else if (permissionItem.type == 6) {//后台持续运行
            // If optimizations are already ignored, the row is marked granted and redrawn in place
            // rather than asking again. Otherwise the request opens, and the new state is read on
            // the next onResume.
            if (isIgnoringBatteryOptimizations()) {
                permissionItem.granted = true;
                adapter.notifyItemChanged(position);
                ToastUtils.show("已成功设置");
            } else {
                BatteryUtil.requestIgnoreBatteryOptimizations(this);
            }
        } else {
            PermissionHelper.getInstance();
            PermissionHelper.openAppSettings(mActivity);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_permissions;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("系统权限管理");
        RecyclerView rv = findViewById(R.id.list_rv);
        // The field is assigned here because onResume calls adapter.setList on it and
        // handleItemClick calls notifyItemChanged on it.
        rv.setAdapter(adapter = new PermissionAdapter());
        adapter.setOnItemClickListener((adapter1, view, position) -> handleItemClick(adapter1, view, position));
        ((TextView) findViewById(R.id.label)).setText(Html.fromHtml("你可以在<font color='#2FC2FF'>《权限说明》</font>中了解到权限的详细应用说明"));
        findViewById(R.id.label).setOnClickListener(view -> openPermissionDetails(view));
    }

    private void openPermissionDetails(View view) {
        PermissionsDetailsActivity.start(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem("允许应用通知", "用于私信消息提醒，好友上线通知，来电提醒等功能", AppInfoUtils.areNotificationsEnabled(), 2));
        permissionItems.add(new PermissionItem("允许后台持续运行", "确保不会因耗电限制被系统关掉软件导致无法收到消息和来电提醒", isIgnoringBatteryOptimizations(), 6));
        // Types 3, 4 and 5 always start as not granted because their state is never queried. The
        // adapter shows the fixed prompt for them whatever granted holds.
        permissionItems.add(new PermissionItem("允许后台自启动", "用于软件被系统关掉后可自行启动以确保正常收到消息和来电提醒", false, 3));
        permissionItems.add(new PermissionItem("允许后台弹出页面", "用于软件在后台时收到来电提醒后自动弹出接听页面", false, 4));
        permissionItems.add(new PermissionItem("允许锁屏显示", "用于手机锁屏时收到来电提醒后自动弹出接听页面", false, 5));
        // These rows use the three-argument constructor, so their type is 0 and they draw the
        // allowed or not allowed text.
        permissionItems.add(new PermissionItem("存储权限", "用于发送动态上传头像等功能访问您的相册内容", PermissionHelper.getInstance().hasPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")));
        permissionItems.add(new PermissionItem("相机", "用于发送动态上传头像等功能拍摄照片", PermissionHelper.getInstance().hasPermission(mActivity, "android.permission.CAMERA")));
        permissionItems.add(new PermissionItem("麦克风", "用于发送动态录制视频，音视频通话，聊天室上卖等录制您的声音", PermissionHelper.getInstance().hasPermission(mActivity, "android.permission.RECORD_AUDIO")));
        permissionItems.add(new PermissionItem("悬浮窗权限", "用于房间最小化和语音通话最小化的悬浮窗功能", Settings.canDrawOverlays(mActivity), 1));
        // Contacts counts as granted only when both read and write permissions are held. If either
        // is missing, the row shows not allowed.
        permissionItems.add(new PermissionItem("通讯录权限", "用于你设置电话转接时，将转接电话保存到您的通讯录", PermissionHelper.getInstance().hasPermission(mActivity, "android.permission.READ_CONTACTS") && PermissionHelper.getInstance().hasPermission(mActivity, "android.permission.WRITE_CONTACTS")));
        adapter.setList(permissionItems);
    }

    /**
     * One row of the list. It is mutable so a click can flip granted before the row is redrawn.
     */
    static class PermissionItem {
        public PermissionItem(String title, String description, boolean granted) {
            this.title = title;
            this.description = description;
            this.granted = granted;
        }

        public PermissionItem(String title, String description, boolean granted, int type) {
            this.title = title;
            this.description = description;
            this.granted = granted;
            this.type = type;
        }

        String title;
        String description;
        boolean granted;
        /**
         * An item made with the three-argument constructor keeps the default 0, which no case here
         * names.
         */
        int type; //1为悬浮窗，2为系统通知,3为后台自启，4为后台弹出页面,5为锁屏显示,6为后台持续运行
    }

    /**
     * Started as a plain activity with no extras, so all state comes from the checks in onResume.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PermissionsListActivity.class));
    }

    static class PermissionAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {
        public PermissionAdapter() {
            super(R.layout.item_system_permissions);
        }

        @Override
        protected void convert(BaseViewHolder helper, PermissionItem item) {
            helper.setText(R.id.title_desc, item.description);
            helper.setText(R.id.title_tv, item.title);
            // Types 0, 1 and 2 show allowed or not allowed, and a missing permission is drawn in
            // the highlight color. Every other type gets the fixed prompt in the muted color.
            if (item.type == 0 || item.type == 1 || item.type == 2) {
                helper.setText(R.id.content_tv, item.granted ? "允许访问" : "未允许访问");
                helper.setTextColor(R.id.content_tv, Color.parseColor(item.granted ? "#E5E5E5" : "#34C4FF"));
            } else {
                helper.setText(R.id.content_tv, "去设置");
                helper.setTextColor(R.id.content_tv, Color.parseColor("#E5E5E5"));
            }

            // This runs after the branch above, so for type 6 it replaces the fixed prompt with
            // set or not set. A granted true from the click handler therefore shows as set.
            if (item.type == 6) {//后台持续运行
                helper.setText(R.id.content_tv, item.granted ? "已设置" : "未设置");
                helper.setTextColor(R.id.content_tv, Color.parseColor(item.granted ? "#E5E5E5" : "#34C4FF"));
            }
        }
    }
}
