/*
 * Base fragment with the same shell as BtActivity: title bar, content area, and loading, error and
 * empty states. It inflates the base layout once per instance and keeps it in rootView across view
 * recreation. onCreateView tags the root with getPositionTag, binds the shell views, then calls
 * initView, where subclasses build their content, typically through setContentView. findViewById
 * searches only rootView.
 */
package com.eltalin.base.bt;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltalin.base.R;
import com.eltalin.commonwidget.TitleBar;

import util.AresLogger;

/**
 * Describe:fragment基类
 */
public abstract class BtFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls, so a fragment coming back from the back stack reuses its
     * existing view tree instead of inflating again.
     */
    protected View rootView;
    protected LayoutInflater mInflater;
    public FragmentActivity mActivity;

    protected View mLlBaseRoot;
    protected LinearLayout mNormalLayout;
    protected TitleBar mTitleBar;
    protected View mLayoutPage; // 状态页父布局
    /**
     * Must be set before onCreateView; when true, the status page background becomes fully
     * transparent (colour 0).
     */
    public boolean isBlackBackground;
    protected View mLayoutLoading; // 加载中界面
    protected ImageView ivLoadingAnim;// 加载中动画图片
    protected TextView tvLoading; // 加载提示语
    protected View mLayoutError; // 错误布局
    protected TextView tvPageError;
    protected View mLayoutEmpty; // 空布局
    protected TextView tvPageEmpty;
    /**
     * Stored as the root view's tag on every onCreateView.
     */
    public abstract int getPositionTag();
    protected AnimationDrawable animationDrawable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        if (rootView == null) {
            // Inflated without a parent; the fragment manager attaches the returned view to the
            // container.
            rootView = inflater.inflate(R.layout.base_activity, null);
        }
        rootView.setTag(getPositionTag());
        mLlBaseRoot = findViewById(R.id.ll_base_root);
        if (getActivity() != null) {
            this.mActivity = getActivity();
        }
        // The shell is bound before initView, so subclasses can use mNormalLayout, setContentView
        // and the show methods there.
        initBaseData();
        initView();
        return rootView;
    }

    @ColorInt
    protected int getPageBgColor() {
        // Overridable page background applied to the root in initBaseData; it needs a context,
        // which is present during onCreateView.
        return ContextCompat.getColor(getContext(), R.color.app_bg);
    }

    private void initBaseData() {
        mLlBaseRoot = findViewById(R.id.ll_base_root);
        mLlBaseRoot.setBackgroundColor(getPageBgColor());
        mNormalLayout = findViewById(R.id.ll_normalView);
        mTitleBar = findViewById(R.id.tb_title);
        // By default the title bar's back button finishes the host activity.
        mTitleBar.setLeftBtnListener(v -> mActivity.finish());
        mLayoutPage = findViewById(R.id.layout_status_page);
        if (isBlackBackground) {
            mLayoutPage.setBackgroundColor(Color.TRANSPARENT);
        }
        mLayoutLoading = findViewById(R.id.layout_loading);
        mLayoutError = findViewById(R.id.layout_error);
        mLayoutEmpty = findViewById(R.id.layout_empty);

        ivLoadingAnim = findViewById(R.id.iv_loading_anim);
        tvLoading = findViewById(R.id.tv_loading);
        tvPageEmpty = findViewById(R.id.tv_page_empty);
        tvPageError = findViewById(R.id.tv_page_error);
        View llLoadFail = findViewById(R.id.ll_load_fail);
        llLoadFail.setOnClickListener(v -> onRetryRequest());
    }

    protected boolean asyncLoadView() {
        return false;
    }


    public abstract void initView();

    /**
     * Searches inside rootView only, so it must not be called before onCreateView has inflated it;
     * the generic return lets callers assign any View subtype without a cast.
     */
    public final <E extends View> E findViewById(@IdRes int id) {
        try {
            return rootView.findViewById(id);
        } catch (ClassCastException e) {
            AresLogger.error("Could not cast View to concrete class.", e);
            throw e;
        }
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
        // views given this fragment as listener.
        onClick(v.getId());
    }

    protected void onClick(int id) {

    }

    protected void onRetryRequest() {

    }

    public void setContentView(int layoutResID) {
        // Clears earlier content first, so a second call replaces rather than appends; this
        // matters because rootView and its content survive view recreation.
        mNormalLayout.removeAllViews();
        mInflater.inflate(layoutResID, mNormalLayout);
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
        // A null background skips start; another drawable type makes the cast throw
        // ClassCastException.
        animationDrawable = (AnimationDrawable) ivLoadingAnim.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }

    }

    /**
     * Only this method stops the animation started by showLoadingView; the other show methods just
     * hide the loading view.
     */
    protected void showNormalView() {
        mLayoutPage.setVisibility(View.GONE);
        mNormalLayout.setVisibility(View.VISIBLE);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

}
