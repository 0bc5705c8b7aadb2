/*
 * Shows song download progress while listening for KtvDownloadCompleteEvent on the RxBus. bindView
 * subscribes, and each event either updates the progress text (type 1) or closes the dialog (any
 * other type). The subscription is kept in a field and released in onDestroy, so events stop
 * reaching the dialog once it is destroyed. Outside taps are ignored, so the cancel button and a
 * non-1 event are the ways out shown here.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.chatroom.KtvDownloadCompleteEvent;
import com.eltalin.room.R;

import rx.Subscription;

public class DownloadSongDialog extends CenterBaseDialogFragment {

    private TextView progressView;
    private Subscription subscription;

    /**
     * Type 1 carries a progress value shown after a fixed label: progress 40 shows as the label
     * followed by 40. Every other type is treated as finished and dismisses the dialog.
     */
    private void handleDownloadEvent(KtvDownloadCompleteEvent event) {
        if (event.getType() == 1) {
            new StringBuilder().append("收到下载进度").append(event.getProgress());
            progressView.setText("歌曲加载中 " + event.getProgress());
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void bindView(View v) {
        progressView = findViewById(R.id.tv_download_progress);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        subscription = RxBus.getDefault().observerRxBus(KtvDownloadCompleteEvent.class, this::handleDownloadEvent);
        // dismiss() here, unlike the other closes in this file, does not allow state loss.
        btnCancel.setOnClickListener(v1 -> dismiss());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_download_song;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null and isUnsubscribed checks let this run when bindView never subscribed or the
        // subscription has already ended. Setting the field to null drops the reference.
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            params.gravity = getGravity();
            params.width = (int) getResources().getDimension(R.dimen.dp_280);
            params.height = (int) getResources().getDimension(R.dimen.dp_260);
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(false);
    }
}
