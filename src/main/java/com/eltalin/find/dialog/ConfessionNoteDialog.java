/*
 * Shows a centered dialog whose text is a string resource template filled with five values from
 * the ConfesssionSets given to the constructor and rendered as HTML; tapping the cancel icon
 * dismisses it through onClick.
 */
package com.eltalin.find.dialog;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.entity.sayu.ConfesssionSets;
import com.eltalin.sayu.R;

public class ConfessionNoteDialog extends CenterBaseDialogFragment {
    /**
     * May be null, in which case bindView fills every placeholder with "xx" instead.
     */
    private final ConfesssionSets confessionSets;


    public ConfessionNoteDialog(){
        this(null);
    }

    public ConfessionNoteDialog(ConfesssionSets confesssionSets){
        this.confessionSets = confesssionSets;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_confession_note;
    }


    @Override
    public void bindView(View view) {
        String contents = getString(R.string.str_note_content);

        String format;
        // The template is filled positionally with these five getters in this order, and the
        // fallback branch passes the same count.
        if (confessionSets != null) {
            format = String.format(contents, confessionSets.getcWallDiamond(), confessionSets.getcWallUCoin(), confessionSets.getTodayBestDiamond(), confessionSets.getTodayBestUCoin(), confessionSets.getTopTime());

        } else {
            format = String.format(contents, "xx", "xx", "xx", "xx", "xx");

        }
        TextView tvContent = view.findViewById(R.id.tv_dialog_content);
        // The formatted text is parsed as HTML, so markup in the template is rendered rather than
        // shown literally.
        tvContent.setText(Html.fromHtml(format));
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            dismiss();
        }
    }
}
