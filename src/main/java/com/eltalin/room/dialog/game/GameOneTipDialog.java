/*
 * Asks the player to confirm spending a number of magic wands on a named choice, with a tick box
 * that starts checked. Submitting stores the tick state under the preference key
 * fruit_game_one_tip, calls the listener and closes. Cancelling closes without storing anything.
 * The caller must supply arguments with the count under intent_content and the name under
 * intent_user_name.
 */
package com.eltalin.room.dialog.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.room.R;

import util.PreferenceStore;

public class GameOneTipDialog extends CenterBaseDialogFragment {
    private SubmitListener submitListener;
    private ImageView selectImageView;
    /**
     * Flipped by each tap on show_tip_layout and written to preferences only on submit.
     */
    private boolean checked = true;


    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }



    @Override
    public void bindView(View v) {
        int count = getArguments().getInt("intent_content");
        String playerName = getArguments().getString("intent_user_name");
        TextView content = v.findViewById(R.id.content_tv);
        content.setText("确定使用"+count+"魔法棒选择"+playerName+"吗？\n" +
                "（重复点击动物可增加魔棒投入）");
        selectImageView = v.findViewById(R.id.select_iv);
        v.findViewById(R.id.cancel_tv).setOnClickListener(this);
        v.findViewById(R.id.submit_tv).setOnClickListener(this);
        v.findViewById(R.id.show_tip_layout).setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_one_tip;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.cancel_tv){
            dismiss();
        }else if(v.getId()==R.id.submit_tv){
            // Stored before the listener runs, so the listener already sees the saved choice.
            PreferenceStore.getInstance().putBoolean("fruit_game_one_tip", checked);
            if(submitListener!=null){
                submitListener.selectSubmit();
            }
            dismiss();
        }else if(v.getId()==R.id.show_tip_layout){
            checked = !checked;
            selectImageView.setImageResource(checked?R.mipmap.icon_select_gou:R.mipmap.icon_select_nogou);
        }
    }


    public interface SubmitListener{
         void selectSubmit();
    }
}
