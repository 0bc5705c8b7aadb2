/*
 * Shows a centered image dialog. The image URL comes from the "intent_url_bg" argument, and
 * tapping the image follows the "intent_url_jumpurl" link when one was given and then closes the
 * dialog, while the close button only closes it.
 */
package com.eltalin.base.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.eltalin.base.R;
import com.eltalin.imageloader.ImageLoader;

import common.JumpHelper;

/**
 * 任务/活动图片展示弹窗
 */
public class TaskEventDialogFragment extends CenterBaseDialogFragment {


    private String jumpUrl;


    @Override
    public void bindView(View v) {
        String imgUrl = getArguments().getString("intent_url_bg");
        jumpUrl=getArguments().getString("intent_url_jumpurl");
        View btnClose=v.findViewById(R.id.btn_close);
        ImageView ivBg=v.findViewById(R.id.iv_background);
        ImageLoader.displayImage(getActivity(), imgUrl,ivBg);
        btnClose.setOnClickListener(v1 -> dismiss());
        ivBg.setOnClickListener(view -> {
            // An empty or missing link still reaches dismiss, so a tap on the image always closes
            // the dialog.
            if (!TextUtils.isEmpty(jumpUrl))
                JumpHelper.jump(jumpUrl);
            dismiss();

        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_task_event;
    }

}
