/*
 * Base activity that wraps every screen in a shared shell: a title bar, a status-bar spacer, the
 * content area and a status page with loading, error and empty states. onCreate injects ARouter
 * extras, builds the shell and adds the activity to ActivityStack, and onDestroy removes it.
 * Subclass layouts go into the content area through the overridden setContentView. The show
 * methods switch between the content and one status state at a time.
 */
package com.eltalin.base.bt;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.R;
import com.eltalin.commonwidget.TitleBar;

import util.ActivityStack;
import util.StatusBarHelper;

public abstract class BtActivity extends FragmentActivity implements View.OnClickListener {
    protected LinearLayout mLlBaseRoot;
    public LinearLayout mNormalLayout;
    public View viewTransparent;


    protected TitleBar mTitleBar;
    /**
     * Spacer whose height is set to the status bar height in initBaseData.
     */
    protected View mStatuBarLayout;

    protected View mLayoutPage; // 状态页父布局
    protected View mLayoutLoading; // 加载中界面
    protected ImageView ivLoadingAnim;// 加载中动画图片
    protected TextView tvLoading; // 加载提示语
    protected View mLayoutError; // 错误布局
    protected TextView tvPageError;
    protected View mLayoutEmpty; // 空布局
    protected TextView tvPageEmpty;
    public FragmentActivity mActivity;
    protected AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自动解析需要注入的Extra数据
        ARouter.getInstance().inject(this);
        mActivity = this;
        initBaseData();
        ActivityStack.getInstance().addActivity(this);
    }

    private void initBaseData() {
        // Calls super so the shell becomes the window content; the override below would inflate
        // into mNormalLayout, which is still null here.
        super.setContentView(R.layout.base_activity);
        mLlBaseRoot = findViewById(R.id.ll_base_root);
        mNormalLayout = findViewById(R.id.ll_normalView);
        viewTransparent = findViewById(R.id.view_transparent);
        mTitleBar = findViewById(R.id.tb_title);
        mStatuBarLayout = findViewById(R.id.statubar_layout);

        // By default the title bar's back button finishes the activity; subclasses can set another
        // listener.
        mTitleBar.setLeftBtnListener(v -> mActivity.finish());
        mLayoutPage = findViewById(R.id.layout_status_page);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mLayoutError = findViewById(R.id.layout_error);
        mLayoutEmpty = findViewById(R.id.layout_empty);

        ivLoadingAnim = findViewById(R.id.iv_loading_anim);
        tvLoading = findViewById(R.id.tv_loading);
        tvPageEmpty = findViewById(R.id.tv_page_empty);
        tvPageError = findViewById(R.id.tv_page_error);
        View ll_load_fail = findViewById(R.id.ll_load_fail);
        // Tapping the failure area calls onRetryRequest, which is empty until a subclass overrides
        // it.
        ll_load_fail.setOnClickListener(v -> onRetryRequest());

        // Gives the spacer the status bar's height so the shell content starts below it.
        mStatuBarLayout.getLayoutParams().height =StatusBarHelper.getStatusBarHeight(this);
    }

    /**
     * Shows the status page with the content and all three states hidden; each show method then
     * reveals exactly one.
     */
    private void setDefaultStatus() {
        mLayoutPage.setVisibility(View.VISIBLE);
        mNormalLayout.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Forwards to onClick(int) so subclasses can switch on the view id; it fires only for
        // views given this activity as listener.
        onClick(v.getId());
    }

    protected void onClick(int id) {

    }

    protected void onRetryRequest() {

    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with mNormalLayout as the root and attaches to it, so repeated calls append
        // layouts rather than replace them.
        LayoutInflater.from(this).inflate(layoutResID, mNormalLayout
        );
    }

    public void hideLayoutPage() {
        showNormalView();
    }

    protected void showEmptyView() {
        setDefaultStatus();
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts a String or a string resource id; any other type, null included, leaves the current
     * text.
     */
    protected void showEmptyView(Object msg) {
        setDefaultStatus();
        mLayoutEmpty.setVisibility(View.VISIBLE);
        if (msg instanceof String) {
            tvPageEmpty.setText((String) msg);
        } else if (msg instanceof Integer) {
            // Unboxing selects setText(int), which resolves a string resource rather than printing
            // the number.
            tvPageEmpty.setText((int) msg);
        }
    }


    protected void showErrorView() {
        setDefaultStatus();
        mLayoutError.setVisibility(View.VISIBLE);
    }

    protected void showErrorView(Object msg) {
        setDefaultStatus();
        mLayoutError.setVisibility(View.VISIBLE);
        if (msg instanceof String) {
            tvPageError.setText((String) msg);
        } else if (msg instanceof Integer) {
            tvPageError.setText((int) msg);
        }
    }

    protected void showLoadingView() {
        setDefaultStatus();
        mLayoutLoading.setVisibility(View.VISIBLE);
        // Reuses the loading image's background; a null background skips start, and another
        // drawable type makes the cast throw ClassCastException.
        animationDrawable = (AnimationDrawable) ivLoadingAnim.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Only this method stops the loading animation started in showLoadingView.
     */
    protected void showNormalView() {
        mLayoutPage.setVisibility(View.GONE);
        mNormalLayout.setVisibility(View.VISIBLE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

}
