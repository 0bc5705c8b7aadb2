/*
 * Bottom menu offering three call actions. Each click forwards to the optional listener and then
 * always closes the menu. The caller supplies the listener through setListener; without one, a
 * click only dismisses the dialog.
 */
package com.eltalin.call.agore.dialog;

import android.view.View;

import com.dp.call.R;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;

public class VideoCallMenuMoreDialog extends BottomBaseDialogFragment {


    /**
     * May be null; every click handler checks it before calling.
     */
    private VideoCallMenuMoreDialogListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_video_call_menu_more;
    }


    @Override
    public void bindView(View v) {
        findViewById(R.id.meiyan_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMeiYan();
                }
                // The menu is dismissed even when no listener is set.
                dismissAllowingStateLoss();
            }
        });
        findViewById(R.id.switch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSwitchCamera();
                }
                dismissAllowingStateLoss();
            }
        });
        findViewById(R.id.call_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReport();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The host screen implements these callbacks to act on the chosen menu item; each is called at
     * most once per click, before the dismissal.
     */
    public interface VideoCallMenuMoreDialogListener {
        void onMeiYan();

        void onSwitchCamera();

        void onReport();
    }

    public void setListener(VideoCallMenuMoreDialogListener listener) {
        this.listener = listener;
    }
}
