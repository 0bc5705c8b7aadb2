/*
 * Screen listing the app's permissions with a short reason for each, shown in a RecyclerView.
 * installViews creates the adapter. Every onResume rebuilds the fixed list of ten PermissionItem
 * entries and replaces the adapter's data with setList, so the entries are never duplicated.
 */
package com.eltalin.mine.setting.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.mine.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionsDetailsActivity extends BaseActivity {

    /**
     * Created once in installViews and reused by every onResume.
     */
    private PermissionsAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PermissionsDetailsActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permissions_details;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle("权限说明");
        RecyclerView rv = findViewById(R.id.list_rv);
        rv.setAdapter(adapter = new PermissionsAdapter());
    }

    /**
     * Relies on installViews having assigned adapter before the first onResume; otherwise setList
     * would hit a null field.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<PermissionItem> list = new ArrayList<>();
        list.add(new PermissionItem("允许应用通知", "用于私信消息提醒，好友上线通知，来电提醒等功能"));
        list.add(new PermissionItem("允许后台持续运行", "确保不会因耗电限制被系统关掉软件导致无法收到消息和来电提醒"));
        list.add(new PermissionItem("允许后台自启动", "用于软件被系统关掉后可自行启动以确保正常收到消息和来电提醒"));
        list.add(new PermissionItem("允许后台弹出页面", "用于软件在后台时收到来电提醒后自动弹出接听页面"));
        list.add(new PermissionItem("允许锁屏显示", "用于手机锁屏时收到来电提醒后自动弹出接听页面"));
        list.add(new PermissionItem("存储权限", "用于发送动态上传头像等功能访问您的相册内容"));
        list.add(new PermissionItem("相机", "用于发送动态上传头像等功能拍摄照片"));
        list.add(new PermissionItem("麦克风", "用于发送动态录制视频，音视频通话，聊天室上卖等录制您的声音"));
        list.add(new PermissionItem("悬浮窗权限", "用于房间最小化和语音通话最小化的悬浮窗功能"));
        list.add(new PermissionItem("通讯录权限", "用于你设置电话转接时，将转接电话保存到您的通讯录"));
        adapter.setList(list);
    }

    /**
     * Inflates item_permissions_details for each row and binds the title and description into its
     * two text views.
     */
    static class PermissionsAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

        public PermissionsAdapter() {
            super(R.layout.item_permissions_details);
        }

        @Override
        protected void convert(BaseViewHolder holder, PermissionItem item) {
            holder.setText(R.id.title_tv, item.title);
            holder.setText(R.id.content_tv, item.description);
        }
    }

    /**
     * Plain holder whose package-private fields are read directly by the adapter's convert.
     */
    static class PermissionItem {
        String title;
        String description;

        public PermissionItem(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }
}
