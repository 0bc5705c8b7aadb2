/*
 * Shows a centered young-mode prompt. Confirming opens young mode, and "no remind" stores today's
 * date under a preference key. Closing any way other than confirming posts a MainTaskEvent on
 * dismiss, because onDismiss reads the committed flag that only the confirm button sets.
 */
package com.eltalin.main.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.main.R;

import util.DateUtils;
import util.PreferenceStore;

import navigation.UserProfileNavigator;

public class YoungDialogFragment extends CenterBaseDialogFragment {

    private boolean committed = false;

    @Override
    public void bindView(View v) {
        v.findViewById(R.id.close_dialog).setOnClickListener(o -> dismiss());
        v.findViewById(R.id.commit_tv).setOnClickListener(o -> {
            // Must be set before dismiss() so that onDismiss sees it and skips the event.
            committed = true;
            UserProfileNavigator.openYoungMode();
            dismiss();
        });
        v.findViewById(R.id.no_remind_tv).setOnClickListener(o -> {
            // Stores the value from DateUtils.getToday() under this key, then closes without
            // posting the committed flag.
            PreferenceStore.getInstance().put("main_dialog_young_today_nodisplay", DateUtils.getToday());
            dismiss();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_young_dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // 未点击提交而关闭弹窗时，发出 MainTaskEvent
        if (!committed) {
            RxBus.getDefault().post(new MainTaskEvent());
        }
    }
}
