package com.eltalin.base.permission;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.language.AppLanguageUtils;

import util.AppInfo;

public class PermissionTipDialog extends CenterBaseDialogFragment {

    private PermissionTipListener listener;

    private TextView contentText;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_permission_tip;
    }

    public void setListener(PermissionTipListener listener){
        this.listener=listener;
    }

    @Override
    public void bindView(View view) {
        String content = getArguments().getString("content");
        int type = getArguments().getInt("type", 0);
        contentText = view.findViewById(R.id.content_tv);

        contentText.setText(AppLanguageUtils.format("是否允许" + AppInfo.getAppName(mActivity) + content));

        if (type == 1){
            contentText.setText(AppInfo.getAppName(mActivity) +content);
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener((v)->{
            if (listener != null){
                listener.cancel();
            }
            dismiss();
        });
        view.findViewById(R.id.submit_tv).setOnClickListener((v)->{
            if (listener != null){
                listener.confirm();
            }
            dismiss();
        });

    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog d = getDialog();
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
    }

    public interface PermissionTipListener{
        void confirm();
        void cancel();
    }
}
