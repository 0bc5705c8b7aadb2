/*
 * The blessing bag's "more" menu: the rules, the record, and the switch for announcing a big win
 * on the board; each choice goes to the listener.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltalin.room.R;

public class BlessingMenuPopup extends PopupWindow {
    private final View layoutView;
    private final TextView boardMsgView;
    private boolean boardMsgEnabled;
    private BlessingMenuListener menuListener;

    public BlessingMenuPopup(Context context, int width, int height, boolean boardMsgEnabled) {
        super(width, height);
        this.boardMsgEnabled = boardMsgEnabled;
        layoutView = LayoutInflater.from(context).inflate(R.layout.popup_blessing_menu, null);
        setContentView(layoutView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        boardMsgView = layoutView.findViewById(R.id.board_msg_tv);
        showBoardMsg();
        layoutView.findViewById(R.id.rules_tv).setOnClickListener(v -> {
            if (menuListener != null) menuListener.onRulesClick();
            dismiss();
        });
        layoutView.findViewById(R.id.record_tv).setOnClickListener(v -> {
            if (menuListener != null) menuListener.onRecordClick();
            dismiss();
        });
        boardMsgView.setOnClickListener(v -> {
            this.boardMsgEnabled = !this.boardMsgEnabled;
            showBoardMsg();
            if (menuListener != null) menuListener.onBoardMsgChanged(this.boardMsgEnabled);
        });
    }

    private void showBoardMsg() {
        boardMsgView.setText(boardMsgEnabled ? "上榜通知：开" : "上榜通知：关");
    }

    public View getLayoutView() {
        return layoutView;
    }

    public void setMenuListener(BlessingMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public interface BlessingMenuListener {
        void onRulesClick();

        void onBoardMsgChanged(boolean enabled);

        void onRecordClick();
    }
}
