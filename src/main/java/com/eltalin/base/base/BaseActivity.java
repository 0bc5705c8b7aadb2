/*
 * Base screen for the app's activities: onCreate installs the window look, the subclass layout
 * (getLayoutId, then installViews) and a keyboard-height observer, and onDestroy removes the bus
 * subscriptions, handler messages and keyboard observer set up along the way. onResume and onPause
 * share the entry and enterTime fields to report page enter, leave and stay time to PageTracker
 * and AnalyticsTracker. A lazily created LoadingDialog is shared by the progress helpers and is
 * closed in onStop. Helpers also set status bar colour and icon style, a dark theme and inflated
 * empty or error views.
 */
package com.eltalin.base.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.R;
import com.eltalin.base.bt.BtActivity;
import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.commonwidget.LoadingDialog;
import com.eltalin.language.AppLanguageUtils;

import bus.BusEventAction;
import picker.ImagePicker;
import tracking.PageTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import util.AppContext;
import util.KeyboardUtils;
import util.LogUtils2;
import util.PreferenceStore;

import util.ActivityStack;

import rx.Subscription;

import analytics.AnalyticsTracker;
import analytics.PageVisit;

public abstract class BaseActivity extends BtActivity implements ImagePicker.Callback {
    public static final int PAGE_SIZE = 20;
    private static final String TAG_MODULE = "life cycle";
    /**
     * Read by setFullScreen to pick the status bar icon style; only setBlackTheme(true) sets it,
     * so set it before calling setFullScreen for it to take effect.
     */
    public boolean isDark;
    protected Handler mHandler;
    /**
     * Filled by observerRxBus and observerRxBusSticky and drained in onDestroy, so subclasses that
     * subscribe through those helpers need not unsubscribe themselves.
     */
    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private LoadingDialog mProgressDialog;
    /**
     * Paging counter for subclasses; it starts at 1, not 0.
     */
    public int mCurrentPage = 1;
    /**
     * Page record resolved in onResume and read again in onPause to build the exit record, so both
     * callbacks must agree on which page this is.
     */
    private PageVisit entry;

    public abstract void installViews();

    public abstract int getLayoutId();

    /**
     * Milliseconds when onResume last saw an entry with a page code; onPause uses it for the stay
     * time and then resets it to 0.
     */
    private long enterTime = 0;

    /**
     * Largest keyboard height seen by this instance; starts at 0, so the first positive height
     * reported is stored.
     */
    public int keyHeight = 0;

    /**
     * The order matters: the window look is set before setContentView, installViews runs after it
     * so the layout's views can be looked up, and the keyboard observer registered here is removed
     * in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.log(TAG_MODULE, this.getClass().getSimpleName(), "生命周期  ------  onCreate");
        mHandler = new WeakActivityHandler(this);
        ARouter.getInstance().inject(this);
        setFullScreen(false, R.color.transparent);
        setContentView(this.getLayoutId());
        installViews();
        keyboardHeight();
        // Keeps the screen on for as long as this activity's window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }


    /**
     * Unsubscribes only the subscriptions that are still live and empties the list. A null token
     * tells the handler to drop every pending callback and message, so none runs after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        LogUtils2.log(TAG_MODULE, this.getClass().getSimpleName(), "生命周期  ------  onDestroy");
        super.onDestroy();
        for (Subscription subscription : mSubscriptions) {
            if (null != subscription && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
        mHandler.removeCallbacksAndMessages(null);
        KeyboardUtils.removeKeyboardObserver(this);
    }


    /**
     * MainActivity re-reads its page entry here because the main page key can change while it is
     * shown. The stay time is in seconds, for example 4500 ms gives 4.5. MainActivity measures
     * from the tracker's shared enter time, every other screen from its own enterTime.
     */
    @Override
    protected void onPause() {
        LogUtils2.log(TAG_MODULE, this.getClass().getSimpleName(), "生命周期  ------  onPause");
        super.onPause();
        if (TextUtils.equals(this.getClass().getSimpleName(), "MainActivity")) {
            entry = PageTracker.getInstance().getPage(PageTracker.getInstance().getMainPageKey());
        }

        if (entry != null) {
            PageVisit exit = new PageVisit();
            exit.setPageCode(entry.getPageCode());
            exit.setPageName(entry.getPageName());
            exit.setActivityName(this.getClass().getSimpleName());

            if (TextUtils.equals(this.getClass().getSimpleName(), "MainActivity")) {
                exit.setDuration((System.currentTimeMillis() - PageTracker.getInstance().getMainEnterTime()) / 1000D);
            } else {
                exit.setDuration((System.currentTimeMillis() - enterTime) / 1000D);
            }
            PageTracker.getInstance().recordExit(exit);
            enterTime = 0;
        }
    }

    /**
     * Chooses the page entry by class name; three screens add a suffix from the tracker, for
     * example "WalletDetailActivity_" plus getType(). When the previous page has the same page
     * name, it returns early. In that case no leave or enter event is sent and the previous page is
     * not cleared, but enterTime is still set when it is 0 and this page has a page code.
     */
    @Override
    protected void onResume() {
        LogUtils2.log(TAG_MODULE, this.getClass().getSimpleName(), "生命周期  ------  onResume");
        super.onResume();
        if (TextUtils.equals(this.getClass().getSimpleName(), "MainActivity")) {
            entry = PageTracker.getInstance().getPage(PageTracker.getInstance().getMainPageKey());
            PageTracker.getInstance().setMainEnterTime(System.currentTimeMillis());
        } else if (TextUtils.equals(this.getClass().getSimpleName(), "AppWebViewActivity")) {
            entry = PageTracker.getInstance().getPage("AppWebViewActivity_" + PageTracker.getInstance().getWebPageKey());
        } else if (TextUtils.equals(this.getClass().getSimpleName(), "SayuRankingActivity")) {
            entry = PageTracker.getInstance().getPage("SayuRankingActivity_" + PageTracker.getInstance().getType());
        } else if (TextUtils.equals(this.getClass().getSimpleName(), "WalletDetailActivity")) {
            entry = PageTracker.getInstance().getPage("WalletDetailActivity_" + PageTracker.getInstance().getType());
        } else {
            entry = PageTracker.getInstance().getPage(this.getClass().getSimpleName());
        }

        PageVisit enter = PageTracker.getInstance().getPreviousPage();
        if (entry != null && enter != null) {
            if (TextUtils.equals(entry.getPageName(), enter.getPageName())) {
                if (enterTime == 0 && !TextUtils.isEmpty(entry.getPageCode())) {
                    enterTime = System.currentTimeMillis();
                }
                return;
            }
        }


        // The leave event is sent only when the previous page has a code, and it names this page
        // as the destination, or null when this page has no entry.
        if (enter != null && !TextUtils.isEmpty(enter.getPageCode())) {
            AnalyticsTracker.getInstance().trackPageLeave(enter.getPageCode(), enter.getPageName(), entry == null ? null : entry.getPageName(), enter.getParams());
        }


        // Cleared after the leave event, so each previous page is reported once. The next screen's
        // onResume then sees whatever the tracker records in between.
        PageTracker.getInstance().clearPreviousPage();

        if (entry != null && !TextUtils.isEmpty(entry.getPageCode())) {
            enterTime = System.currentTimeMillis();
        }

        // The enter event needs an event code, which is separate from the page code that starts
        // the timer, so a page can be timed without an enter event, or the reverse.
        if (entry != null && !TextUtils.isEmpty(entry.getEventCode())) {
            AnalyticsTracker.getInstance().trackPageEnter(entry.getEventCode(), entry.getPageName(), enter == null ? null : enter.getPageName());
        }
    }


    /**
     * Closing the progress dialog here keeps a loading dialog from staying up over a screen that
     * is no longer visible.
     */
    @Override
    protected void onStop() {
        LogUtils2.log(TAG_MODULE, this.getClass().getSimpleName(), "生命周期  ------  onStop");
        super.onStop();
        closeProgress();
    }


    /**
     * statuBarColor is a colour resource id, resolved through ContextCompat. The second
     * setSystemUiVisibility call replaces the first, so the flags that stay depend on isDark:
     * light icons when it is true, dark icons (LIGHT_STATUS_BAR) otherwise. With isfull the status
     * bar spacer is hidden so content runs under the bar.
     */
    public void setFullScreen(boolean isfull, int statuBarColor) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);


        View decorView = mActivity.getWindow().getDecorView();
        if (this.isDark) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (isfull) {
            mStatuBarLayout.setVisibility(View.GONE);
        } else {
            mStatuBarLayout.setBackgroundColor(ContextCompat.getColor(mActivity, statuBarColor));
            mStatuBarLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The subscription is kept so onDestroy can unsubscribe it; the sticky variant below works the
     * same way.
     */
    protected <E extends BaseBusEvent> void observerRxBus(Class<E> busEventClass, BusEventAction<E> action) {
        Subscription subscription = RxBus.getDefault().observerRxBus(busEventClass, action);
        mSubscriptions.add(subscription);
    }

    protected <E extends BaseBusEvent> void observerRxBusSticky(Class<E> busEventClass, BusEventAction<E> action) {
        Subscription subscription = RxBus.getDefault().observerRxBusSticky(busEventClass, action);
        mSubscriptions.add(subscription);
    }

    /**
     * Uses a white spacer colour, unlike onCreate, which passes transparent.
     */
    public void setFullScreen(boolean isfull) {
        setFullScreen(isfull, R.color.white);
    }

    /**
     * 状态栏颜色
     */
    public void setStatusBarColor(int statuBarColor) {
        // Colours the system status bar itself, not the mStatuBarLayout spacer.
        getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, statuBarColor));

    }


    /**
     * Dismiss and cancel both run only while the dialog is showing. Any exception, for example
     * from a window already gone, is only printed.
     */
    public void closeProgress() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses one dialog per activity and resets its message to empty each time, so a text left by
     * showMProgress(String) is not shown again.
     */
    public void showMProgress() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(this);
            }
            mProgressDialog.setMessage("");
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A dialog first created here cannot be cancelled by the user. If it is already showing, only
     * its text changes, so repeated calls update the message rather than stacking dialogs.
     */
    public void showMProgress(String text) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(this);
                mProgressDialog.setCancelable(false);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.setMessage(text);
                mProgressDialog.show();
            } else {
                mProgressDialog.setMessage(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ActivityStack is told only after super.finish() has started the finish.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStack.getInstance().onActivityFinish();
    }


    /**
     * Holds the activity only weakly, so pending messages do not keep a destroyed activity
     * reachable; no message handling is defined here.
     */
    private static class WeakActivityHandler extends Handler {
        WeakReference<Activity> activity;

        public WeakActivityHandler(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }
    }

    /**
     * 设置状态栏背景
     */
    public void setAndroidNativeLightStatusBar(boolean mlisWhite) {
        // true selects dark status bar icons (LIGHT_STATUS_BAR) and false selects light icons;
        // both keep the fullscreen layout. isDark is not changed here.
        View decorView = mActivity.getWindow().getDecorView();
        if (mlisWhite) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Only true has an effect; false leaves isDark and the views as they are, so the dark theme
     * cannot be undone through this method.
     */
    public void setBlackTheme(boolean blackTheme) {
        if (blackTheme) {
            this.isDark = true;
            View decorView = mActivity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mLlBaseRoot.setBackgroundColor(Color.parseColor("#1A0E26"));
            //修改标题栏UI
            mTitleBar.setLeftDrawable(R.mipmap.title_back_white);
            mTitleBar.setTitleColor(R.color.white);
            mTitleBar.setBackgroundColor(R.color.color_1a0e26);
        }
    }

    public View getEmptyView() {
        return getEmptyView(R.mipmap.icon_empty_skill, getString(R.string.page_empty));
    }

    public View getErrorView(String errorMsg) {
        return getEmptyView(R.mipmap.icon_network_error, errorMsg);
    }


    public View getEmptyView(String emptyMsg) {
        return getEmptyView(R.mipmap.icon_empty_skill, emptyMsg);
    }

    /**
     * Without mActivity it returns an empty View on the application context. Inflating with a null
     * parent means the caller must attach the view. The message goes through
     * AppLanguageUtils.format before display.
     */
    public View getEmptyView(@DrawableRes int resId, String emptyMsg) {
        if (mActivity == null)
            return new View(AppContext.getContext());
        View viewEmpty = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty_view, null);
        ImageView image_empty = viewEmpty.findViewById(R.id.iamge_empty);
        TextView text_empty = viewEmpty.findViewById(R.id.text_empty);
        image_empty.setImageResource(resId);
        text_empty.setText(AppLanguageUtils.format(emptyMsg));
        return viewEmpty;
    }

    /**
     * 页面刷新
     */
    public void refreshScreen() {

    }



    /**
     * Every reported height goes to the mSoftInputHeight hook, but only a new maximum is saved
     * under "keyboard_height". For example, 800 then 600 stores 800 once and leaves it.
     */
    protected void keyboardHeight() {
        KeyboardUtils.observeKeyboardHeight(mActivity, keyboardHeight -> {
            mSoftInputHeight(keyboardHeight);
            if (keyboardHeight > keyHeight) {
                PreferenceStore.getInstance().putInt("keyboard_height", keyboardHeight);
                keyHeight = keyboardHeight;
            }
        });
    }

    /**
     * Hook for subclasses to react to each keyboard height report; empty by default.
     */
    public void mSoftInputHeight(int height) {

    }


    /** A picture picked through ImagePicker comes back as this screen's activity result under its request code. */
    @Override
    public void onPicked(int requestCode, Intent data) {
        onActivityResult(requestCode, RESULT_OK, data);
    }
}
