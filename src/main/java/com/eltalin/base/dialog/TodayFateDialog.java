/*
 * Shows today's encounter list from the serialized TodayFateEntry in the "fateEntry" argument, as
 * a two-column grid with a count of people who have tapped. The heartbeat button joins the uids of
 * checked items and sends them in one request, then closes the dialog when that request ends. Any
 * dismissal posts MainTaskEvent from onDismiss. onStart dims the background and lets outside
 * touches dismiss the dialog.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.R;
import com.eltalin.base.dialog.adapter.TodayFateAdapter;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.user.TodayFateEntry;
import com.eltalin.base.rxbus.main.MainTaskEvent;

import java.util.List;

import util.ToastUtils;

/**
 * 今日邂逅
 */
public class TodayFateDialog extends CenterBaseDialogFragment {


    private TodayFateAdapter fateAdapter;

    @Override
    public void bindView(View view) {
        // The caller must put a TodayFateEntry under "fateEntry", because it is used below without
        // a null check.
        TodayFateEntry todayFateEntry=(TodayFateEntry)getArguments().getSerializable("fateEntry");
        RecyclerView rlvSayu =view.findViewById(R.id.rlv_sayu);
        FrameLayout lLheart=view.findViewById(R.id.ll_heartbeat);
        View ivClose=view.findViewById(R.id.iv_close);
        TextView tvCount=view.findViewById(R.id.tv_look_count);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });


        // A count of 8 gives "已有8人戳过".
        tvCount.setText("已有"+todayFateEntry.getNum()+"人戳过");

        rlvSayu.setLayoutManager(new GridLayoutManager(getContext(),2));
        rlvSayu.setAdapter(fateAdapter=new TodayFateAdapter());
        fateAdapter.setList(todayFateEntry.getFateList());


        lLheart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a comma-separated list of the checked uids in grid order: checking uids 3
                // and 7 gives "3,7". A comma is added only once the builder is non-empty, so there
                // is no leading or trailing comma.
                StringBuilder sendIds=new StringBuilder();
                List<TodayFateEntry.FateList> data = fateAdapter.getData();
                for (TodayFateEntry.FateList list : data) {
                    if (list.isCheck()){
                        if(!TextUtils.isEmpty(sendIds.toString())){
                            sendIds.append(",");
                        }
                        sendIds.append(list.getUid());
                    }
                }
                // When no item is checked, no request is sent; a toast asks the user to pick at
                // least one, and the dialog stays open.
                if(!TextUtils.isEmpty(sendIds.toString())){
                    BizLayer.getInstance().getMineModule().sendTodayFate(sendIds.toString(), new AresSubscriber() {
                        @Override
                        protected void onFinallyEnd() {
                            super.onFinallyEnd();
                            dismissAllowingStateLoss();
                        }

                        @Override
                        protected void onSuccess(Object o) {

                            dismissAllowingStateLoss();
                        }
                    });
                }else {
                    ToastUtils.show("请至少选择一个用户");
                }

            }
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_today_fate;
    }
    /**
     * Every way this dialog closes passes through here, whether the close icon, a finished send or
     * an outside touch, so subscribers get MainTaskEvent on each dismissal.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        //退出时发任务完成状态事件
        RxBus.getDefault().post(new MainTaskEvent());
        super.onDismiss(dialog);
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Dims what is behind the dialog to half strength, while the window keeps its default
            // background and wraps its content.
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
        }
        if (window != null) {

            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }
        // Unlike the sign-in dialogs, a touch outside closes this one, and that also posts
        // MainTaskEvent.
        dialog.setCanceledOnTouchOutside(true);
    }


}
