/*
 * Abstract base for room dialogs that open as a full-width sheet at the bottom of the screen;
 * subclasses supply a layout and bindView. The static helpers create a subclass by reflection and
 * add it to the host's fragment manager, using the class name as the tag. In the lifecycle,
 * onAttach keeps the host activity and onCreate sets the style. onCreateDialog builds a
 * ThemedDialog, onCreateView inflates getLayoutRes, onViewCreated calls bindView, and onStart
 * anchors the window. Two subscription lists are kept: the Subscription entries are unsubscribed on every
 * stop and again on destroy, while RxBus subscriptions from observerRxBus are released only on
 * destroy.
 */
package com.eltalin.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.eltalin.base.R;
import com.eltalin.base.eventbus.base.BaseBusEvent;
import com.eltalin.base.eventbus.base.RxBus;

import bus.BusEventAction;

import widget.ThemedDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class RoomBaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Unsubscribed in onStop, skipping entries already unsubscribed, but only cleared in
     * onDestroy.
     */
    protected List<Subscription> subscriptions = new ArrayList<>(); // 订阅事件列表
    /**
     * Invoked from onDismiss after the framework's own handling.
     */
    private OnDismissListener dismissListener;
    /**
     * Set in onAttach by casting the context, so the host must be a FragmentActivity or a
     * ClassCastException is thrown.
     */
    public FragmentActivity hostActivity;
    public Handler handler = new Handler();
    public int style = 1;
    /**
     * Filled by observerRxBus and released only in onDestroy, so bus events keep arriving while
     * the dialog is stopped.
     */
    private List<Subscription> busSubscriptions = new ArrayList<>();

    @LayoutRes
    public abstract int getLayoutRes();

    public static RoomBaseDialogFragment showDialog(FragmentActivity hostActivity, Class<? extends RoomBaseDialogFragment> mClass) {
        return showDialogWithBundle(hostActivity, mClass, null);
    }

    /**
     * Failures from reflection are printed and null is returned. A fragment is also returned when
     * its transaction has been committed but not yet run.
     */
    public static RoomBaseDialogFragment showDialogWithBundle(FragmentActivity hostActivity, Class<? extends RoomBaseDialogFragment> mClass, Bundle bundle) {
        RoomBaseDialogFragment fragment = null;
        try {
            // Needs an accessible no-argument constructor; otherwise one of the caught exceptions
            // is raised.
            fragment = mClass.newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            FragmentTransaction ft = hostActivity.getSupportFragmentManager().beginTransaction();
            // Adding a DialogFragment through a transaction makes it show its dialog. The class
            // name is the tag, so findFragmentByTag with that name finds it.
            ft.add(fragment, mClass.getName());
            // Committing with state loss allowed lets the dialog be added even after the host has
            // saved its state.
            ft.commitAllowingStateLoss();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Keeps the returned subscription so onDestroy can release it.
     */
    protected <E extends BaseBusEvent> void observerRxBus(Class<E> classType, BusEventAction<E> action) {
        Subscription subscription = RxBus.getDefault().observerRxBus(classType, action);
        busSubscriptions.add(subscription);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogBottomCustomeStyle);
        // Restores the list if a subclass set the field to null before onCreate.
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getTheme returns the style set in onCreate, so the dialog uses DialogBottomCustomeStyle
        // unless a subclass changes it.
        return new ThemedDialog(requireContext(), getTheme());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog window becomes the parent.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (subscription.isUnsubscribed()) {
                    continue;
                }
                subscription.unsubscribe();
            }
            subscriptions.clear();
        }

        // Null entries are skipped, and entries already unsubscribed are left alone.
        for (Subscription subscription : busSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        busSubscriptions.clear();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Bottom, full-width and wrap-content height give the sheet layout; subclasses that
            // want other placement override onStart.
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }
        // A tap outside the sheet cancels it, which ends in onDismiss and the listener.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Entries are unsubscribed but kept, so after a restart they stay inactive unless a
        // subclass subscribes again.
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (subscription.isUnsubscribed()) {
                    continue;
                }
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
    }

    /**
     * Uses getDialog, so it is meant for calls once the dialog exists. It sets the dim flag with
     * an amount of 0, so the window behind is not darkened.
     */
    protected void setTransParentDialog() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
    }

    /**
     * Called from onViewCreated with the root view inflated from getLayoutRes.
     */
    public abstract void bindView(View view);


    /**
     * Callback fired from onDismiss, whatever caused the close.
     */
    public interface OnDismissListener {
        public void onDismiss();
    }
}
