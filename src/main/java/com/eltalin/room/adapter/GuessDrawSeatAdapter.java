/*
 * Binds the seat grid of a draw-and-guess game and lays game tags, a single countdown and scores
 * over the rows already on screen. convert fills each seat from its GuessDrawPlayer. The public
 * show and hide methods reach bound row views through getViewByPosition rather than rebinding, so
 * their changes last only until a row is rebound. The countdown timer and the view it writes to
 * are shared fields, so at most one seat shows a running countdown. Starting a new one, or calling
 * hideAllTags or stopCountDown, cancels the old timer and hides its view.
 */
package com.eltalin.room.adapter;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.widget.MyWaveView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.bean.GuessDrawPlayer;

import util.ScreenUtils;

public class GuessDrawSeatAdapter extends BaseQuickAdapter<GuessDrawPlayer, BaseViewHolder> {

    /**
     * Text color for the seat label of an empty seat; occupied seats use white.
     */
    private final int emptyTextColor = Color.parseColor("#33ffffff");
    /**
     * Optional; while it is null, convert keeps every score hidden.
     */
    private GuessDrawScoreChecker scoreChecker;
    /**
     * The one running timer, or null. It is cleared only by cancelCountDown, so it stays non-null
     * after the timer finishes until the next cancel.
     */
    private CountDownTimer countDownTimer;
    /**
     * The row view the current timer writes to, kept so cancelCountDown can hide it.
     */
    private TextView countDownView;

    public GuessDrawSeatAdapter() {
        super(R.layout.item_chat_room_game_seat);
    }

    /**
     * The wave view is reset on every bind because rows are reused. Without the reset, a recycled
     * row could keep the speaking animation of the seat it showed before.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, GuessDrawPlayer data) {
        MyWaveView waveView = (MyWaveView) helper.getView(R.id.layout_speak_anim);
        waveView.reset();
        waveView.setHideBorder(true);
        ImageView rivAvatar = helper.getView(R.id.riv_avatar);
        TextView tvNickName = helper.getView(R.id.tv_nick_name);
        if (data.isEmpty()) {
            rivAvatar.setImageResource(R.mipmap.icon_seat_mic);
            // The label is the 1-based row position plus a suffix, so the row at position 2 reads
            // "3号麦".
            tvNickName.setText((helper.getBindingAdapterPosition() + 1) + "号麦");
            tvNickName.setTextColor(emptyTextColor);
            helper.setVisible(R.id.tv_guess_total_score, false);
            waveView.stopWave();
        } else {
            // The avatar URL is resized to the pixel size of 44dp before it is loaded.
            ImageLoader.loadAvatar(helper.itemView.getContext(), ImageLoader.resizeUrl(data.getAvatar(), ScreenUtils.dpToPx(44)), rivAvatar);
            tvNickName.setText(data.getNickname());
            tvNickName.setTextColor(Color.WHITE);
            // The score is shown only when a checker is set and reports scores visible; in every
            // other case it is hidden.
            if (scoreChecker != null && scoreChecker.isScoreVisible()) {
                helper.setVisible(R.id.tv_guess_total_score, true);
                helper.setText(R.id.tv_guess_total_score, String.valueOf(data.getNum()));
            } else {
                helper.setVisible(R.id.tv_guess_total_score, false);
            }
        }
    }

    //-----------------------------------
    // 标记显示

    /**
     * 选词中
     */
    public void showSelectingWordTag(int position, int startCountDownTime) {
        // The method walks every row. The target row gets the word-selecting tag and starts the
        // countdown. Every other row has its tag and countdown view hidden. getViewByPosition can
        // return null, so each view is checked before use.
        for (int i = 0; i < getItemCount(); i++) {
            FrameLayout tagContainer = (FrameLayout) getViewByPosition(i, R.id.container_guess_tag);
            TextView tvGuessTag = (TextView) getViewByPosition(i, R.id.tv_guess_tag);
            TextView tvGuessCountDown = (TextView) getViewByPosition(i, R.id.tv_guess_count_down);
            if (i == position) {
                if (tagContainer != null && tvGuessTag != null) {
                    tagContainer.setVisibility(View.VISIBLE);
                    tagContainer.setBackgroundResource(R.drawable.ic_game_guess_draw_selecting_tag_bg);
                    tvGuessTag.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_game_guess_draw_selecting_tag, 0, 0, 0);
                    tvGuessTag.setText(R.string.chat_room_game_guess_selecting_word);
                }
                // This runs even when the tag views are null; startCountDown ignores a null
                // countdown view itself.
                startCountDown(tvGuessCountDown, startCountDownTime);
            } else {
                if (tagContainer != null) {
                    tagContainer.setVisibility(View.GONE);
                }
                if (tvGuessCountDown != null) {
                    tvGuessCountDown.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 绘画中
     */
    public void showDrawingTag(int position, int startCountDownTime) {
        // Same as showSelectingWordTag except for the tag icon and text; both states use the same
        // background.
        for (int i = 0; i < getItemCount(); i++) {
            FrameLayout tagContainer = (FrameLayout) getViewByPosition(i, R.id.container_guess_tag);
            TextView tvGuessTag = (TextView) getViewByPosition(i, R.id.tv_guess_tag);
            TextView tvGuessCountDown = (TextView) getViewByPosition(i, R.id.tv_guess_count_down);
            if (i == position) {
                if (tagContainer != null && tvGuessTag != null) {
                    tagContainer.setVisibility(View.VISIBLE);
                    tagContainer.setBackgroundResource(R.drawable.ic_game_guess_draw_selecting_tag_bg);
                    tvGuessTag.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_game_guess_drawing_tag, 0, 0, 0);
                    tvGuessTag.setText(R.string.chat_room_game_guess_drawing);
                }
                // Starting here cancels the countdown left over from the word-selecting phase.
                startCountDown(tvGuessCountDown, startCountDownTime);
            } else {
                if (tagContainer != null) {
                    tagContainer.setVisibility(View.GONE);
                }
                if (tvGuessCountDown != null) {
                    tvGuessCountDown.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 回答正确
     */
    public void showRightAnswer(int position, int increaseScore, int totalScore) {
        // Touches only the given row and leaves other rows' tags alone. With increaseScore 3 and
        // totalScore 12, the tag reads "+3" and the score reads "12".
        FrameLayout tagContainer = (FrameLayout) getViewByPosition(position, R.id.container_guess_tag);
        TextView tvGuessTotalScore = (TextView) getViewByPosition(position, R.id.tv_guess_total_score);
        if (tagContainer != null && tvGuessTotalScore != null) {
            TextView tvGuessTag = tagContainer.findViewById(R.id.tv_guess_tag);
            tagContainer.setVisibility(View.VISIBLE);
            tagContainer.setBackgroundResource(R.drawable.ic_game_guess_draw_answer_right_tag_bg);
            tvGuessTag.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_game_guess_draw_answer_right_tag, 0, 0, 0);
            tvGuessTag.setText("+" + increaseScore);

            tvGuessTotalScore.setText(String.valueOf(totalScore));
        }
    }

    /**
     * 回答错误
     */
    public void showWrongAnswer(int position, String userName) {
        // Shows the given name on the wrong-answer background and clears the tag icon. Nothing is
        // changed when either view is not bound.
        FrameLayout tagContainer = (FrameLayout) getViewByPosition(position, R.id.container_guess_tag);
        TextView tvGuessTag = (TextView) getViewByPosition(position, R.id.tv_guess_tag);
        if (tagContainer != null && tvGuessTag != null) {
            tagContainer.setVisibility(View.VISIBLE);
            tagContainer.setBackgroundResource(R.drawable.ic_game_guess_draw_answer_error_tag_bg);
            tvGuessTag.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvGuessTag.setText(userName);
        }
    }

    /**
     * The countdown is cancelled first, which also hides its view. After that, every bound row's
     * tag container is hidden.
     */
    public void hideAllTags() {
        cancelCountDown();
        for (int i = 0; i < getItemCount(); i++) {
            FrameLayout tagContainer = (FrameLayout) getViewByPosition(i, R.id.container_guess_tag);
            if (tagContainer != null) {
                tagContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rewrites the score of every bound, occupied seat from its player's current num and makes it
     * visible, without asking scoreChecker. Empty seats are skipped.
     */
    public void refreshScores() {
        for (int i = 0; i < getItemCount(); i++) {
            GuessDrawPlayer player = getData().get(i);
            if (!player.isEmpty()) {
                TextView tvGuessTotalScore = (TextView) getViewByPosition(i, R.id.tv_guess_total_score);
                if (tvGuessTotalScore != null) {
                    tvGuessTotalScore.setVisibility(View.VISIBLE);
                    tvGuessTotalScore.setText(String.valueOf(player.getNum()));
                }
            }
        }
    }

    /**
     * 停止倒计时
     */
    public void stopCountDown() {
        // Cancels the running timer and hides its view, leaving all tags as they are.
        cancelCountDown();
    }

    //-----------------------------------
    // 私有方法

    /**
     * 开启倒计时
     */
    private void startCountDown(final TextView tvCountDown, int seconds) {
        // A null view returns early, before the cancel, so in that case an already running
        // countdown keeps going.
        if (tvCountDown == null) {
            return;
        }
        // Cancelling before replacing the fields keeps only one timer alive. It also hides the
        // previous seat's countdown view.
        cancelCountDown();

        countDownView = tvCountDown;
        countDownView.setVisibility(View.VISIBLE);
        countDownView.setText(seconds + "s");

        // The timer ticks once a second for seconds × 1000 ms. Each tick shows the whole seconds
        // left, rounded down, so 2500 ms shows "2s".
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvCountDown != null) {
                    tvCountDown.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (tvCountDown != null) {
                    // The view is left visible showing "0s" until cancelCountDown hides it.
                    tvCountDown.setText("0s");
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // Both fields are nulled, so calling this again does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownView != null) {
            countDownView.setVisibility(View.GONE);
            countDownView = null;
        }
    }

    //-----------------------------------
    // setter

    public void setScoreChecker(GuessDrawScoreChecker scoreChecker) {
        // It can be set at any time; it takes effect on the next bind or next call to convert.
        this.scoreChecker = scoreChecker;
    }

    //-----------------------------------
    // interfaces

    public interface GuessDrawScoreChecker {

        /**
         * convert asks this on every bind of an occupied seat to decide whether its total score
         * shows.
         */
        boolean isScoreVisible();
    }
}
