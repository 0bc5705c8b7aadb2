/*
 * The match notice, shown the first time a day that the user opens a match from the main page: what
 * the voice match (type 1) or the video match (type 2) does, with a button that starts it. Closing
 * the notice starts nothing; the next tap on the match starts it directly.
 */
package com.eltalin.main.nearby;

import android.view.View;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.main.R;

import navigation.CallRouter;

public class NoticeDialogFragment extends CenterBaseDialogFragment {
    private int type;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_match_notice;
    }

    @Override
    public void bindView(View view) {
        type = getArguments() != null ? getArguments().getInt("type", 1) : 1;
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView contentTv = view.findViewById(R.id.content_tv);
        titleTv.setText(type == 2 ? R.string.match_video_notice_title : R.string.match_voice_notice_title);
        contentTv.setText(type == 2 ? R.string.match_video_notice_content : R.string.match_voice_notice_content);
        view.findViewById(R.id.tv_go).setOnClickListener(this);
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismissAllowingStateLoss();
        if (v.getId() == R.id.tv_go) {
            if (type == 2) {
                CallRouter.startVideoMatch();
            } else {
                CallRouter.startVoiceMatch();
            }
        }
    }
}
