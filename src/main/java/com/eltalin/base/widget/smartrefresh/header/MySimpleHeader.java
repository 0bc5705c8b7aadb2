/*
 * The app's pull-to-refresh header: SmartRefreshLayout's classic header with the app's texts and
 * without the last-update time.
 */
package com.eltalin.base.widget.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.ClassicsHeader;

public class MySimpleHeader extends ClassicsHeader {

    public MySimpleHeader(Context context) {
        this(context, null);
    }

    public MySimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableLastTime(false);
        mTextPulling = "下拉刷新";
        mTextRelease = "释放立即刷新";
        mTextRefreshing = "正在刷新...";
        mTextFinish = "刷新完成";
        mTextFailed = "刷新失败";
    }
}
