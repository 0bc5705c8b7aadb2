/*
 * Shows the message list as a bottom sheet. bindView embeds a MessageListFragment in the
 * layout_fragment1 container using the child fragment manager. The right title icon opens a
 * confirm dialog that, on confirm, posts MessageListAction with action code 1 on RxBus for
 * listeners to handle. The left icon and onDismiss both close the underlying dialog.
 */
package com.eltalin.message.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.MessageListAction;
import com.eltalin.message.MessageListFragment;
import com.eltalin.message.R;

import util.ClickGuard;

public class MessageListDialog extends BottomBaseDialogFragment {
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_message_list;
    }

    @Override
    public void bindView(View v) {
        ImageView iv_right = (ImageView) findViewById(R.id.iv_title_right);
        // Code 1 is tied to the ignore-unread confirm text; the code is only posted after the user
        // confirms.
        iv_right.setOnClickListener(view -> showDialog(
                "忽略未读",
                "消息气泡会清除，但消息不会丢失",
                1));

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });

        FrameLayout layout_fragment = (FrameLayout) findViewById(R.id.layout_fragment1);
        // The fragment gets constructor argument 1 and fromActivity set to true in its arguments
        // before it is added.
        MessageListFragment fragment = new MessageListFragment(1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromActivity", true);
        fragment.setArguments(bundle);

        // A child fragment manager ties the list's lifecycle to this dialog instead of the hosting
        // activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(layout_fragment.getId(), fragment);
        // Committed allowing state loss so binding after state save does not throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getGravity() {
        // Gravity.BOTTOM makes the base bottom-sheet class anchor the window at the screen bottom.
        return Gravity.BOTTOM;
    }

    /**
     * 弹窗确认后发送消息列表操作
     */
    private void showDialog(String title, String content, int action) {
        // Rapid repeat taps return early so several confirm dialogs are not stacked.
        if (ClickGuard.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确认");
        bundle.putString("intent_content", content);
        bundle.putString("intent_title", title);
        // The confirm dialog is shown on the activity, not as a child of this one. Its button
        // texts and content are passed through the intent_* keys in the bundle.
        DefaultDialogFragment dialog = BaseDialogFragment.showDialog(getActivity(), DefaultDialogFragment.class);
        dialog.setArguments(bundle);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectSubmit() {
                // The action is posted before the confirm dialog closes. Cancel only closes the
                // dialog and posts nothing.
                RxBus.getDefault().post(new MessageListAction(action));
                dialog.dismiss();
            }

            @Override
            public void selectCancel() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Closes the dialog whenever a dismiss callback arrives.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }
}
