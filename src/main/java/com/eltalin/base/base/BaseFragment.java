/*
 * Base class for fragments that inflate their layout eagerly, asynchronously or only once first
 * shown, send one network request when the page becomes visible, and track whether the root view
 * is on screen. initView picks the inflation path. setUserVisibleHint and onHiddenChanged start
 * lazy inflation and call netWorkRequest, guarded by isNetWorking so it runs once. View-tree
 * listeners added in onViewCreated call checkVisibility on every draw, scroll or layout and are
 * removed in onDestroyView. Subscriptions made through observerRxBus are kept in a list and
 * cancelled in onDestroy, together with pending handler posts.
 */
package com.eltalin.base.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.R;
import com.eltalin.base.bt.BtFragment;
import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.eventbus.base.RxBus;

import bus.BusEventAction;
import tracking.PageTracker;
import util.ActivityStack;
import util.AppContext;
import util.KeyboardUtils;
import util.PreferenceStore;
import analytics.AnalyticsTracker;
import analytics.PageVisit;
import manager.PageStopManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseFragment extends BtFragment {

    /**
     * Static and non-final, so assigning it changes the value for every BaseFragment subclass at
     * once.
     */
    public static int PAGE_SIZE = 20;
    public int mCurrentPage = 1;                    //列表初始页(所有列表请求的第一页)
    /**
     * Set to true just before a visibility callback calls netWorkRequest, and never reset in this
     * class, so those callbacks request at most once per instance.
     */
    public boolean isNetWorking;                    //每个界面，整体只进行一次网络请求
    /**
     * onDestroy removes all callbacks from this handler, so a delayed request posted by
     * setUserVisibleHint or onHiddenChanged does not run after the fragment is destroyed.
     */
    public Handler handler = new WeakFragmentHandler(this);
    /**
     * Set at the start of lazyLoadView, before inflation finishes, so repeated visibility changes
     * never start a second lazy inflation.
     */
    public boolean isViewLazyLoaded;
    public abstract void installViews();

    public abstract int getLayoutId();

    public abstract void netWorkRequest();
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;//键盘高度
    protected boolean isVisibleToUser;

    /**
     * 是否已初始化view
     */
    private boolean isViewInitiated;
    /**
     * view此时是否在屏幕中
     */
    private boolean isInScreen;
    /**
     * Fires onViewEnterScreen or onViewLeaveScreen only when visibility differs from isInScreen;
     * for example, three draws while visible produce a single enter call.
     */
    private void checkVisibility() {
        View view = getView();
        if (view == null) {
            // Fragment中的View没有显示
            return;
        }
        boolean visible = isViewVisibleInScreen(view);
        if (visible && !isInScreen) {
            isInScreen = true;
            onViewEnterScreen();
        } else if (!visible && isInScreen) {
            isInScreen = false;
            onViewLeaveScreen();
        }
    }

    /**
     * 判断View是否在屏幕中可见
     */
    public static boolean isViewVisibleInScreen(View view) {
        // A view counts as visible only if it and its ancestors are shown and some part of it,
        // with nonzero width and height, maps into the window; getGlobalVisibleRect returns false
        // when the view is fully clipped.
        boolean isShown = view != null && view.isShown();
        if (isShown) {
            // 判断View是否在屏幕中可见
            Rect rect = new Rect();
            int visible = view.getGlobalVisibleRect(rect) ? View.VISIBLE : View.GONE;
            return visible == View.VISIBLE && rect.width() > 0 && rect.height() > 0;
        }
        return false;
    }
    protected void onViewEnterScreen() {
        // View 进入屏幕，开始曝光
    }

    protected void onViewLeaveScreen() {
        // View 离开屏幕，结束曝光
    }
    /**
     * Runs only when loadLayoutLazy returns true. On this path onLazyLoadViewFinish takes the
     * place of installViews, called from the async inflater's main-thread callback or right after
     * setContentView.
     */
    private void lazyLoadView() {
        isViewLazyLoaded = true;
        if (loadLayoutLazy()) {
            if (asyncLoadView()) {
                // mNormalLayout is cleared before the inflated view is added, so only the new
                // layout remains in it.
                new AsyncLayoutInflater(getContext()).inflate(getLayoutId(), mNormalLayout, ((view, resid, parent) -> {
                    mNormalLayout.removeAllViews();
                    mNormalLayout.addView(view);
                    onLazyLoadViewFinish();
                }));
            } else {
                setContentView(getLayoutId());
                onLazyLoadViewFinish();
            }
        }
    }
    /**
     * Returning true lets every draw go ahead; the listener only samples visibility.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        checkVisibility();
        return true;
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        checkVisibility();
    };
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
        checkVisibility();
    };
    /**
     * Removal needs the same listener instances that startObserveViewVisibility registered, which
     * is why they are final fields rather than fresh lambdas.
     */
    private void stopObserveViewVisibility() {
        if (getView() != null && getView().getViewTreeObserver() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            getView().getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            getView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
    }

    // 空白页
    public View getEmptyView() {
        return getEmptyView(R.mipmap.icon_empty_skill, getString(R.string.page_empty));
    }

    // 错误页
    public View getErrorView(String msg) {
        return getEmptyView(R.mipmap.icon_network_error, msg);
    }

    @Override
    public int getPositionTag() {
        return -2;
    }

    @Override
    public void initView() {
        // Injection runs before any layout work, so injected fields are already filled when
        // installViews runs.
        ARouter.getInstance().inject(this);
        if (!loadLayoutLazy()) {
            //使用多线程惰性load View
            if (asyncLoadView()) {
                new AsyncLayoutInflater(getContext()).inflate(getLayoutId(), mNormalLayout, ((view, resid, parent) -> {
                    mNormalLayout.removeAllViews();
                    mNormalLayout.addView(view);
                    installViews();
                }));
            } else {
                setContentView(getLayoutId());
                installViews();
            }
        } else {
            // With lazy loading, inflation starts here only if the fragment is already marked
            // visible; otherwise a later setUserVisibleHint starts it.
            if (isVisibleToUser && !isViewLazyLoaded) {
                lazyLoadView();
            }
        }

    }

    protected boolean loadLayoutLazy() {
        return false;
    }

    /**
     * 是否注册监听键盘事件
     */
    protected boolean isRegisterSoftInputChangeLister() {
        return true;
    }

    /**
     * 获取键盘高度，默认调用
     */
    protected void keyboardHeight() {
        // Keeps only the largest height seen. keyHeight starts at 0 for each instance, so the
        // first positive report is always stored; reports of 600 then 550 store 600 and ignore
        // 550.
        mOnGlobalLayoutListener = KeyboardUtils.observeKeyboardHeight(mActivity, keyboardHeight -> {
            if (keyboardHeight > keyHeight) {
                PreferenceStore.getInstance().putInt("keyboard_height", keyboardHeight);
                keyHeight = keyboardHeight;
            }
        });
    }

    //键盘默认值
    private int keyHeight = 0;

    /**
     * @param eventClass  要订阅的事件类型
     * @param eventAction 事件回调
     */
    protected <E extends BaseBusEvent> void observerRxBus(Class<E> eventClass, BusEventAction<E> eventAction) {
        // Each subscription is stored so that onDestroy can cancel it; subscriptions made outside
        // these helpers are not cancelled here.
        Subscription subscription = RxBus.getDefault().observerRxBus(eventClass, eventAction);
        mSubscriptions.add(subscription);
    }

    /**
     * 订阅粘性事件
     *
     * @param eventClass
     * @param eventAction
     * @param <E>
     */
    protected <E extends BaseBusEvent> void observerRxBusSticky(Class<E> eventClass, BusEventAction<E> eventAction) {
        Subscription subscription = RxBus.getDefault().observerRxBusSticky(eventClass, eventAction);
        mSubscriptions.add(subscription);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready; from here on, visibility callbacks call netWorkRequest at once
        // instead of after a 100 ms delay.
        isViewInitiated = true;
        if (isRegisterSoftInputChangeLister())
            keyboardHeight();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * 订阅的事件列表
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放rx订阅
        for (Subscription subscription : mSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消监听软件的监听
        KeyboardUtils.removeKeyboardObserver(mActivity, mOnGlobalLayoutListener);
        // 停止遍历View判断View是否显示了
        stopObserveViewVisibility();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {//取消隐藏时调用
        super.onHiddenChanged(hidden);

        // Before the view is initiated the request is deferred 100 ms through handler; after that
        // it runs at once. In both branches isNetWorking is set right before netWorkRequest.
        if (isViewInitiated && !hidden && !isViewLazyLoaded) {
            lazyLoadView();
        }
        if (isViewInitiated == false && hidden == false && isNetWorking == false) {//没有初始化view
            handler.postDelayed(() -> {
                if (!isNetWorking) {
                    isNetWorking = true;
                    netWorkRequest();
                }
            }, 100);
        } else if (isViewInitiated == true && hidden == false && isNetWorking == false) {                   //初始化了view
            isNetWorking = true;
            netWorkRequest();
        }
    }

    // 加载完View
    protected void onLazyLoadViewFinish() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        PageStopManager.getInstance().onPageStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Visibility listeners are registered only once the view exists, and they are removed
        // again in onDestroyView.
        startObserveViewVisibility(view);
    }

    /**
     * 开始遍历View判断View是否显示了
     */
    public void startObserveViewVisibility(View view) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(preDrawListener);
        viewTreeObserver.addOnScrollChangedListener(scrollListener);
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * 刷新屏幕
     */
    public void refreshScreen() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Lazy inflation needs an initiated view; before onActivityCreated the lazy path waits for
        // initView, which reads isVisibleToUser.
        if (isViewInitiated && isVisibleToUser && !isViewLazyLoaded) {
            lazyLoadView();
        }
        // Returns right after posting the delayed request, so the page tracking below is skipped
        // on this call.
        if (isViewInitiated == false && isVisibleToUser == true && isNetWorking == false) {//没有初始化view
            handler.postDelayed(() -> {
                if (!isNetWorking) {
                    isNetWorking = true;
                    netWorkRequest();
                }
            }, 100);
            return;
        } else if (isViewInitiated == true && isVisibleToUser == true && isNetWorking == false) {                   //初始化了view
            isNetWorking = true;
            netWorkRequest();
        }

        // Tracking runs only when the top activity's simple name is MainActivity.
        // CommonRoomFragment gets the room id appended, so each room counts as its own page name.
        if (PageTracker.getInstance().isEnabled()) {
            // 只针对主页有效
            if (ActivityStack.getInstance().currentActivity() != null && TextUtils.equals(ActivityStack.getInstance().currentActivity().getClass().getSimpleName(), "MainActivity")) {
                String name = getClass().getSimpleName();
                //聊天室编号，针对聊天室作为标识后面带上聊天室ID
                if (TextUtils.equals(name, "CommonRoomFragment")) {
                    name = "CommonRoomFragment_" + PageTracker.getInstance().getRoomId();
                }
                PageVisit pageVisit = PageTracker.getInstance().getPageVisit(name);
                PageVisit currentPage = PageTracker.getInstance().getPageVisit(PageTracker.getInstance().getCurrentPageName());
                // Nothing is sent when this page has the same page code as the page recorded as
                // current.
                if (pageVisit != null && currentPage != null && TextUtils.equals(pageVisit.getPageCode(), currentPage.getPageCode())) {
                    // 同一页面不重复上报
                    return;
                }
                // On becoming visible, the current page's view event is sent with its code, this
                // page's code and the elapsed seconds (entered at 10000 ms and shown at 14500 ms
                // gives 4.5). Then this page's exit event is sent if it has one, and this page
                // becomes current with a fresh enter time. Becoming hidden sends nothing.
                if (isVisibleToUser) {
                    // 显示Fragment
                    if (currentPage != null && !TextUtils.isEmpty(currentPage.getViewEventId())) {
                        AnalyticsTracker.getInstance().trackPageView(currentPage.getViewEventId(), currentPage.getPageCode(),
                                pageVisit != null ? pageVisit.getPageCode() : null,
                                (System.currentTimeMillis() - PageTracker.getInstance().getEnterTime()) / 1000.0);

                    }
                    if (pageVisit != null && !TextUtils.isEmpty(pageVisit.getExitEventId())) {
                        AnalyticsTracker.getInstance().trackPageExit(pageVisit.getExitEventId(), pageVisit.getPageCode(),
                                currentPage != null ? currentPage.getPageCode() : null);

                        PageTracker.getInstance().setLastExitPage(name);
                    }
                    PageTracker.getInstance().setEnterTime(System.currentTimeMillis());
                    PageTracker.getInstance().setCurrentPageName(name);
                }
            }
        }
    }

    /**
     * 指定-提示
     *
     * @param des 错误提示
     */
    public View getEmptyView(String des) {
        return getEmptyView(R.mipmap.icon_empty_skill, des);
    }

    public View getEmptyView(int source, String des) {
        // Without an attached activity, a blank View on the application context is returned, so
        // callers never get null.
        if (mActivity == null)
            return new View(AppContext.getContext());
        View vg = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty_view, null);
        // When isBlackBackground is set the root background is cleared, so whatever lies behind it
        // shows through.
        if (isBlackBackground)
            vg.findViewById(R.id.ll_empty_root).setBackgroundColor(Color.TRANSPARENT);//设置为透明色
        // Tapping the placeholder calls netWorkRequest directly, without checking isNetWorking.
        vg.findViewById(R.id.empty_layout).setOnClickListener(v -> netWorkRequest());//点击重新请求
        ImageView iamgeEmpty = vg.findViewById(R.id.iamge_empty);
        TextView textEmpty = vg.findViewById(R.id.text_empty);
        iamgeEmpty.setImageResource(source);
        textEmpty.setText(des);
        return vg;
    }


    /**
     * Stores the fragment in a WeakReference and overrides no Handler method; the no-arg
     * constructor binds it to the creating thread's looper.
     */
    private static class WeakFragmentHandler extends Handler {

        WeakReference<Fragment> fragmentRef;

        public WeakFragmentHandler(Fragment frament) {
            super();
            fragmentRef = new WeakReference<Fragment>(frament);

        }
    }
}
