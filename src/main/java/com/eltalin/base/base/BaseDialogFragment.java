/*
 * Base for bottom or centred dialogs: showDialog creates a subclass through its no-argument
 * constructor, passes the arguments and adds it to the activity's fragment manager. Subclasses
 * give the layout, gravity and bindView. onCreateView inflates the layout into rootView and calls
 * bindView. onStart then makes the window full width, content height, transparent and cancellable
 * by an outside touch. The class also offers a dismiss callback, a shared LoadingDialog and empty
 * or error views.
 */
package com.eltalin.base.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.eltalin.base.R;
import com.eltalin.commonwidget.LoadingDialog;

import util.AppContext;
import util.AresLogger;

import widget.ThemedDialog;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract int getGravity();

    public abstract void bindView(View view);

    /**
     * Set by showDialog, by onAttach and as a fallback in onCreate; the progress and empty-view
     * helpers need it to be set.
     */
    public FragmentActivity mActivity;
    public Handler mHandler = new Handler();
    protected View rootView;
    private DismissListener onBaseDialogDismiss;

    private LoadingDialog mProgressDialog;


    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Needs a subclass with a public no-argument constructor; the result is null when the activity
     * is null or the class cannot be created.
     */
    public static <T extends BaseDialogFragment> T showDialog(FragmentActivity activity,
                                                Class<T> clazz) {
        return showDialog(activity, clazz, null);
    }

    /**
     * Uses one fixed tag for every dialog added here and sets no mActivity, so that field is
     * filled only once onAttach runs.
     */
    public static BaseDialogFragment showGiftDialog(FragmentActivity activity, BaseDialogFragment dialogFragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        transaction.add(dialogFragment, "UBiDialogFragment");
        transaction.commitAllowingStateLoss();
        return dialogFragment;
    }

    /**
     * The tag is the class name and no existing fragment is checked, so calling this twice adds
     * two dialogs. commitAllowingStateLoss lets the add go through even after the activity has
     * saved its state.
     */
    public static <T extends BaseDialogFragment> T showDialog(FragmentActivity activity,
                                                Class<T> clazz,
                                                Bundle bundle) {
        if (activity == null)
            return null;
        T dialogFragment = null;
        try {
            dialogFragment = clazz.newInstance();
            if (null != bundle)
                dialogFragment.setArguments(bundle);
            dialogFragment.mActivity = activity;
            FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(dialogFragment, clazz.getName());
            transaction.commitAllowingStateLoss();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return dialogFragment;
    }

    public void setOnBaseDialogDismiss(DismissListener onBaseDialogDismiss) {
        this.onBaseDialogDismiss = onBaseDialogDismiss;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; any other context fails this cast.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before onCreateDialog, which reads the theme through getTheme().
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, R.style.DialogCustomeStyle);
        if (null == mActivity)
            mActivity = getActivity();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The dialog uses the theme chosen in onCreate.
        return new ThemedDialog(requireContext(), getTheme());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != onBaseDialogDismiss) {
            onBaseDialogDismiss.onDismiss();
        }
    }

    /**
     * Window attributes are set here, after the dialog window exists. Colour 0 is fully
     * transparent, so only the layout's own background shows. The width fills the screen, and
     * getGravity places the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = getGravity();

            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(wl);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =
                inflater.inflate(getLayoutRes(), container, false);
        bindView(rootView);
        return rootView;
    }

    /**
     * Looks up views in rootView, so it works only after onCreateView. A failed cast is logged and
     * rethrown.
     */
    @SuppressWarnings("unchecked")
    public final <E extends View> E findViewById(int id) {
        try {
            return (E) rootView.findViewById(id);
        } catch (ClassCastException ex) {
            AresLogger.e("Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    /**
     * Needs the dialog to exist. Dim amount 0 with FLAG_DIM_BEHIND set leaves the screen behind
     * the dialog undimmed.
     */
    protected void setTransParentDialog() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }

    /**
     * false before the dialog is created or after it is destroyed.
     */
    public boolean isShowing() {
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only cancels; nothing happens if no progress dialog was ever created.
     */
    public void closeProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    /**
     * Skips showing while the host activity is finishing or destroyed, because a dialog cannot be
     * added to a window that is going away.
     */
    public void showMProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(mActivity);
        }

        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mProgressDialog.show();
        }
    }

    /**
     * As above, but the message is only set when the dialog is shown.
     */
    public void showMProgress(String test) {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(mActivity);
        }

        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mProgressDialog.setMessage(test);
            mProgressDialog.show();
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
     * Same layout as the activity helper, but the message is shown as given, without language
     * formatting.
     */
    public View getEmptyView(@DrawableRes int resId, String emptyMsg) {
        if (mActivity == null)
            return new View(AppContext.getContext());
        View viewEmpty = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty_view, null);
        ImageView image_empty = viewEmpty.findViewById(R.id.iamge_empty);
        TextView text_empty = viewEmpty.findViewById(R.id.text_empty);
        image_empty.setImageResource(resId);
        text_empty.setText(emptyMsg);
        return viewEmpty;
    }

}
