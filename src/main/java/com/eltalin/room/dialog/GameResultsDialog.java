/*
 * Shows the end-of-round results of a two-role word game as a centered dialog, with one side for
 * the winners and one for the losers. Each side shows its word and its players. bindView caches
 * the views and wires the close button, and showResults fills those views later, so bindView must
 * have run before the posted update executes. onStart sizes the window to a fixed width and dims
 * what lies behind it.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.room.R;
import com.eltalin.room.widget.GameAvatarView;

import gamedata.GamePlayer;
import vote.GameResult;

import java.util.List;

public class GameResultsDialog extends CenterBaseDialogFragment {

    /**
     * Only role 0 entries change this image, so for role 1 it keeps whatever a role 0 entry or the
     * layout gave it.
     */
    private ImageView resultImage;
    private ImageView cancelButton;
    private TextView victoryWord;
    private TextView failWord;
    private GameAvatarView victoryPlayers;
    private GameAvatarView failPlayers;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_results;
    }

    /**
     * Posts the work to mHandler instead of touching views directly, so it can be called off the
     * UI thread. Every entry writes into the same two word views and two player views, so a later
     * entry with the same outcome overwrites an earlier one, and roles other than 0 or 1 are
     * skipped. Example: [role 0 with victory 1, role 1 with victory 0] sets the role 0 victory
     * image, puts the role 0 word over the victory players, and puts the role 1 word over the fail
     * players.
     */
    public void showResults(final List<GameResult> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    GameResult result = list.get(i);
                    int type = result.getRole();//0代表平民,1代表卧底
                    String word = result.getWord();//平民词或者卧底词
                    int resultType = result.getVictory();//1代表胜利,其他代表失败
                    if (type == 0) {
                        if (resultType == 1) {
                            resultImage.setImageResource(R.mipmap.icon_civilian_victory);
                            victoryWord.setText("平民词:" + word);
                            victoryWord.setTextColor(Color.parseColor("#FF3ECBFF"));
                            bindPlayers(result.players, victoryPlayers);
                        } else {
                            resultImage.setImageResource(R.mipmap.icon_civilian_fail);
                            failWord.setText("平民词:" + word);
                            failWord.setTextColor(Color.parseColor("#FF3ECBFF"));
                            bindPlayers(result.players, failPlayers);
                        }
                    } else if (type == 1) {
                        if (resultType == 1) {
                            victoryWord.setText("卧底词:" + word);
                            victoryWord.setTextColor(Color.parseColor("#FFFFB800"));
                            bindPlayers(result.players, victoryPlayers);

                        } else {
                            failWord.setText("卧底词:" + word);
                            failWord.setTextColor(Color.parseColor("#FFFFB800"));
                            bindPlayers(result.players, failPlayers);
                        }
                    }
                }
            }
        });
    }

    /**
     * Centers the avatars before handing over the list, so every bound side uses the same
     * alignment.
     */
    private void bindPlayers(List<GamePlayer> list, GameAvatarView gameAvatarView) {
        gameAvatarView.setGravity(Gravity.CENTER);
        gameAvatarView.setPlayerList(list);
    }

    @Override
    public void bindView(View view) {
        resultImage = view.findViewById(R.id.iv_game_results);
        cancelButton = view.findViewById(R.id.iv_cancel);
        victoryWord = view.findViewById(R.id.tv_victory_word);
        failWord = view.findViewById(R.id.tv_fail_word);
        victoryPlayers = view.findViewById(R.id.gv_victory_players);
        failPlayers = view.findViewById(R.id.gv_fail_players);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The attributes object is applied once just for the dim, then changed and applied again for
     * gravity, width and height. The width comes from the dp_290 dimension, so it is the same on
     * every screen, and the height follows the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams l = window.getAttributes();
            l.dimAmount = 0.5f;
            window.setAttributes(l);

            l.gravity = getGravity();
            l.width = (int) (getResources().getDimension(R.dimen.dp_290));
            l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(l);
        }
    }
}
