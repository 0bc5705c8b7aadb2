/*
 * Shows a centered dialog that lists vote records and announces the first entry of a result list,
 * then closes itself after a countdown. A caller stores the data with setData before the view is
 * bound. bindView then calls showResults, which fills the list and builds the message from the
 * first GamePlayer's seat and identity. It also starts a CountDownTimer that rewrites the seconds
 * label on each tick. That timer is the one piece of state shared across callbacks, and it is
 * cancelled both before a new one starts and in onDestroyView.
 */
package com.eltalin.room.dialog;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.VotingResultsAdapter;

import gamedata.GamePlayer;

import vote.VoteRecord;

import java.util.List;

/**
 * 厅内的投票结果弹窗
 */
public class VotingResultsDialog extends CenterBaseDialogFragment {

    private List<VoteRecord> players;
    private List<GamePlayer> results;

    /**
     * Seat badges indexed by the zero-based seatIndex; with eight entries, a seatIndex outside
     * 0..7 throws when the badge is set.
     */
    private int[] seatIconRes = {R.mipmap.icon_game_seat1
            , R.mipmap.icon_game_seat2
            , R.mipmap.icon_game_seat3
            , R.mipmap.icon_game_seat4
            , R.mipmap.icon_game_seat5
            , R.mipmap.icon_game_seat6
            , R.mipmap.icon_game_seat7
            , R.mipmap.icon_game_seat8};

    /**
     * Countdown length in whole seconds, as passed to setData.
     */
    private int duration;

    private TextView timeTextView;
    private CountDownTimer countDownTimer;

    /**
     * Needs setData to have run with non-null lists; otherwise the dialog closes at once without
     * drawing anything.
     */
    private void showResults() {
        if (results == null || players == null) {
            dismissAllowingStateLoss();
            return;
        }
        TextView messageTextView = findViewById(R.id.tv_message);
        timeTextView = findViewById(R.id.tv_time);
        RecyclerView recyclerViewV = findViewById(R.id.rv_voting_results);
        RoundImageView avatarImageView = findViewById(R.id.riv_avatar);
        ImageView seatNumberImageView = findViewById(R.id.iv_seat_number);
        BaseQuickAdapter adapter = new VotingResultsAdapter();
        recyclerViewV.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerViewV.setAdapter(adapter);
        if (players != null) {
            adapter.setList(players);
        }
        if (results != null && results.size() > 0) {
            GamePlayer bean = results.get(0);
            // seatIndex is zero-based, so one is added for the shown number; the int addition
            // happens before string concatenation, so seatIndex 2 gives "3" followed by the
            // message text.
            StringBuilder message = new StringBuilder(bean.seatIndex + 1 + "\u53f7\u73a9\u5bb6\u3010");
            // Identity 0 and 1 each pick their own label, and every other value falls through to
            // the third label.
            Integer identity = bean.getIdentity();
            if (identity == 0) {
                message.append("\u5e73\u6c11");
            } else if (identity == 1) {
                message.append("\u5367\u5e95");
            } else {
                message.append("\u767d\u677f");
            }
            message.append("\u3011\u51fa\u5c40");
            if (TextUtils.isEmpty(message)) {
                messageTextView.setText("\u8be5\u8f6e\u6e38\u620f\u3010\u65e0\u4eba\u51fa\u5c40\u3011");
                seatNumberImageView.setVisibility(View.GONE);
                avatarImageView.setVisibility(View.GONE);
            } else {
                messageTextView.setText(message.toString());
                seatNumberImageView.setImageResource(seatIconRes[bean.seatIndex]);
                ImageLoader.loadImage(mActivity, bean.avatar, avatarImageView);
                seatNumberImageView.setVisibility(View.VISIBLE);
                avatarImageView.setVisibility(View.VISIBLE);

            }
        } else {
            messageTextView.setText("\u8be5\u8f6e\u6e38\u620f\u3010\u65e0\u4eba\u51fa\u5c40\u3011");
            seatNumberImageView.setVisibility(View.GONE);
            avatarImageView.setVisibility(View.GONE);
        }
        // Any timer left from an earlier call is cancelled first, so two timers never write to the
        // label or dismiss the dialog twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timeTextView.setText(this.duration + "s");
        // duration times 1000 is the total in milliseconds, with one tick per second; duration 5
        // runs for 5000 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to the nearest second: 4620 ms left shows (4620+500)/1000 = 5s, and 1400
                // ms shows 1s. Once fewer than 500 ms remain, the dialog closes at that tick;
                // onFinish also dismisses it in case no tick lands there.
                if (millisUntilFinished >= 500) {
                    timeTextView.setText((millisUntilFinished + 500) / 1000 + "s");
                } else {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFinish() {
                dismissAllowingStateLoss();
            }
        };
        countDownTimer.start();
    }


    /**
     * Must be called before the view is bound, because bindView reads these fields at once; users
     * feeds the list and results supplies the announced player.
     */
    public void setData(List<VoteRecord> users, List<GamePlayer> results, int duration) {
        this.players = users;
        this.results = results;
        this.duration = duration;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_voting_results;
    }

    @Override
    public void bindView(View v) {
        showResults();
    }

    /**
     * Dims what lies behind the dialog to half strength, fixes the width to the dp_290 dimension
     * and wraps the height, using the gravity the base class supplies.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            params.gravity = getGravity();
            params.width = (int) getResources().getDimension(R.dimen.dp_290);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Cancelling here stops the timer from touching views or dismissing the dialog after the view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
