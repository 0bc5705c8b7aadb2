/*
 * Base dialog fragment that tracks at most one shown instance per concrete class in a static map
 * keyed by class name. showDialogWithArgs creates an instance by reflection and shows it with the
 * class name as tag. It then dismisses any earlier cached instance of that class and caches the
 * new one; dismiss and onDismiss remove the entry again. Each instance also carries a result
 * callback for subclasses, subscription lists unsubscribed in onDestroy, and view maps for
 * subclasses.
 */
package com.eltalin.base.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import widget.ThemedDialog;

import rx.Subscription;

public abstract class RxBaseDialogFragment extends DialogFragment {
    // 静态变量fragmentCache用于缓存RxBaseDialogFragment类及其子类的实例
    protected static HashMap<String, RxBaseDialogFragment> fragmentCache = new HashMap<String, RxBaseDialogFragment>();
    /**
     * The default is a no-op, so subclasses can call callback.onResult without a null check unless
     * setCallback is passed null.
     */
    protected ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(String... value) {

        }
    };      // RxBaseDialogFragment提供给子类使用的回调接口
    /**
     * In onDestroy every non-null entry not yet unsubscribed is unsubscribed, then the list is
     * cleared.
     */
    private List<Subscription> subscriptions = new ArrayList<>(); // 用于保存订阅
    /**
     * Open to subclasses; onDestroy unsubscribes any still-active entry and then empties it, and
     * onCreateView recreates it if it was set to null.
     */
    protected List<Subscription> pendingSubscriptions = new ArrayList<>();
    /**
     * Name-keyed view lookups left for subclasses to fill; this class neither reads nor writes
     * them.
     */
    protected HashMap<String, TextView> textViews = new HashMap<String, TextView>();
    protected HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
    protected HashMap<String, View> views = new HashMap<String, View>();


    /**
     * 显示指定类型的弹框并缓存该实例，同类型已缓存的旧弹框会被关闭
     */
    public static RxBaseDialogFragment showDialog(FragmentActivity fragmentManager, Class<? extends RxBaseDialogFragment> clazz) {
        // Passes null args, so no arguments bundle is set on the new instance.
        return showDialogWithArgs(fragmentManager, clazz, null);
    }

    /**
     * Returns null without showing anything when the activity is null, finishing, destroyed or has
     * already saved its state, and also when reflection fails. Showing after the state is saved
     * would throw IllegalStateException, so the state check must stay.
     */
    public static RxBaseDialogFragment showDialogWithArgs(FragmentActivity fragmentManager, Class<? extends RxBaseDialogFragment> clazz, Bundle args) {
        RxBaseDialogFragment dialogFragment = null;     // 用于保存创建的新实例
        if (fragmentManager == null || fragmentManager.isFinishing() || fragmentManager.isDestroyed() || fragmentManager.getSupportFragmentManager().isStateSaved()) {
            return dialogFragment;
        }
        try {
            // newInstance needs a non-abstract class with an accessible no-argument constructor;
            // otherwise the caught exception makes the method return null.
            dialogFragment = clazz.newInstance();   // 创建指定类别的新实例
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return dialogFragment;
        }

        if (args != null) {
            dialogFragment.setArguments(args);
        }
        // 显示Dialog
        dialogFragment.show(fragmentManager.getSupportFragmentManager(), clazz.getName());
        //移除旧的实例，缓存新的实例
        RxBaseDialogFragment oldFragment = fragmentCache.get(clazz.getName());
        // The old instance is dismissed after the new one is shown, and the new one then takes
        // over the cache entry, so only the newest instance per class is tracked.
        if (oldFragment != null) {
            oldFragment.dismissAllowingStateLoss();
            fragmentCache.remove(clazz.getName());
        }
        fragmentCache.put(clazz.getName(), dialogFragment);
        return dialogFragment;
    }

    /**
     * If a fragment is cached under the tag, that cached one is dismissed and removed, which need
     * not be this instance; otherwise this fragment dismisses itself. Both paths allow state loss,
     * so neither throws after the state is saved.
     */
    public void dismissByTag(String tag) {
        RxBaseDialogFragment fragmentCache = RxBaseDialogFragment.fragmentCache.get(tag);
        if (fragmentCache != null) {
            fragmentCache.dismissAllowingStateLoss();
            RxBaseDialogFragment.fragmentCache.remove(tag);
        } else {
            dismissAllowingStateLoss();
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through the cache under this class's name, the same key
        // showDialogWithArgs uses.
        dismissByTag(getClass().getName());
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getTheme returns the style a subclass set with setStyle, so the dialog is built with
        // that theme.
        return new ThemedDialog(requireContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the list if a subclass set it to null, so later additions and the clear in
        // onDestroy find a list.
        if (pendingSubscriptions == null) pendingSubscriptions = new ArrayList<>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null && !subscriptions.isEmpty()) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }

            }
        }
        // subscriptions is private and never reassigned here, so it is never null when cleared.
        subscriptions.clear();
        if (pendingSubscriptions != null && !pendingSubscriptions.isEmpty()) {
            for (Subscription pendingSubscription : pendingSubscriptions) {
                if (!pendingSubscription.isUnsubscribed()) {
                    pendingSubscription.unsubscribe();
                }
            }
        }
        pendingSubscriptions.clear();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including back press or an outside touch that bypass dismiss(),
        // so the cache does not keep a closed dialog.
        RxBaseDialogFragment fragment = fragmentCache.get(getClass().getName());
        if (fragment == this) {
            fragmentCache.remove(getClass().getName());
        }
    }

    /**
     * Carries any number of string results from a subclass; what each value means is up to that
     * subclass.
     */
    public interface ResultCallback {
        void onResult(String... value);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
