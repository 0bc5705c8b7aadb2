/*
 * Shows a read-only summary of how a call was rated. bindView parses a JSON string passed in the
 * arguments under "result_message". It fills the avatar, name, message and label from that JSON,
 * and turns evaluate_type into a caption and a star count. Any exception while binding closes the
 * dialog, and both buttons only dismiss it.
 */
package com.eltalin.base.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.R;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.imageloader.ImageLoader;

public class EvaluateResultDialog extends BottomBaseDialogFragment {
    @Override
    public void bindView(View view) {
        try {
            Bundle bundle = getArguments();
            String callResultData = bundle.getString("result_message");
            view.findViewById(R.id.dialog_evaluate_call_readed).setOnClickListener(this);
            view.findViewById(R.id.dialog_evaluate_call_submit).setOnClickListener(this);
            ImageView rivAvatar = view.findViewById(R.id.dialog_evaluate_call_head);
            TextView tvName = view.findViewById(R.id.dialog_evaluate_call_name);
            TextView tvContent = view.findViewById(R.id.dialog_evaluate_call_message);
            TextView tvRatingStr = view.findViewById(R.id.dialog_evaluate_call_ratingstr);
            TextView tagName = view.findViewById(R.id.evaluation_tag_tv);
            RatingBar ratingBar = view.findViewById(R.id.dialog_evaluate_call_ratingbar);
            // Caps the bar at three whole stars so the rating set below lands on 1, 2 or 3.
            ratingBar.setMax(3);
            ratingBar.setStepSize(1);
            // A missing or malformed string makes this line or the getString calls after it throw,
            // which ends in the catch below.
            JSONObject object = JSON.parseObject(callResultData);
            ImageLoader.loadAvatar(getActivity(), object.getString("avatar"), rivAvatar);
            tvName.setText(object.getString("name"));
            tvContent.setText(object.getString("message"));
            tagName.setText(object.getString("labelName"));
            int type = object.getIntValue("evaluate_type");
            // Only types 1 to 3 have a caption; any other value leaves the layout's own caption
            // text in place.
            if (type == 1) {
                tvRatingStr.setText("非常满意,这次通话太棒了");
            } else if (type == 2) {
                tvRatingStr.setText("挺满意的，是我喜欢的类型");
            } else if (type == 3) {
                tvRatingStr.setText("不是我的菜");
            }
            // Inverts the type into stars: type 1 gives 4 - 1 = 3 stars, type 2 gives 2 and type 3
            // gives 1.
            ratingBar.setRating(4 - type);
        } catch (Exception ignore) {
            // Covers a null bundle, bad JSON or a missing view, so a broken payload closes the
            // dialog instead of showing half-filled fields.
            dismiss();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_evaluate_result;
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss, so this dialog sends nothing back.
        if (v.getId() == R.id.dialog_evaluate_call_submit) {
            dismiss();
        } else if (v.getId() == R.id.dialog_evaluate_call_readed) {
            dismiss();
        }

    }
}
