/*
 * Intro dialog for a question flow that needs a ProblemEntity under "data" and an int "type" in
 * its arguments. If either the arguments or the entity is missing, it shows an error toast and
 * closes. The start button passes both values on to HandlerProblemDialogFragment and closes this
 * dialog, and the close icon only dismisses.
 */
package com.eltalin.base.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.R;
import com.eltalin.base.network.entity.user.ProblemEntity;
import com.eltalin.base.widget.tui.TUITextView;

import util.ToastUtils;

/**
 * 答题-开关
 */

public class ProblemDialogFragment extends CenterBaseDialogFragment {
    private TextView titleText;
    private TextView subtitleText;
    private TUITextView startButton;
    private ImageView closeButton;

    private ProblemEntity problem;
    private int type;

    /**
     * Runs only after the data check passes, so the listeners below are never set on an error
     * path.
     */
    private void initView(){
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        startButton = findViewById(R.id.tv_start_handler);
        closeButton = findViewById(R.id.iv_close);
    }

    @Override
    public void bindView(View view) {
        if (getArguments() != null) {
            problem = (ProblemEntity) getArguments().getSerializable("data");
            // Without a "type" key this is 0, which is passed on unchanged.
            type = getArguments().getInt("type");
            if (problem == null){
                ToastUtils.show("答题数据错误，无法打开开关");
                // Dismissing with state loss allowed avoids an exception if state was already
                // saved; the early return skips view setup.
                dismissAllowingStateLoss();
                return;
            }
            initView();
            startButton.setOnClickListener(v->{
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", problem);
                bundle.putInt("type", type);
                // The forwarded bundle uses the same keys, "data" and "type", that this dialog
                // reads.
                showDialog(mActivity, HandlerProblemDialogFragment.class, bundle);
                dismissAllowingStateLoss();
            });
            closeButton.setOnClickListener(v->dismissAllowingStateLoss());
        }else {
            ToastUtils.show("答题数据错误，无法打开开关");
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_problem;
    }
}
