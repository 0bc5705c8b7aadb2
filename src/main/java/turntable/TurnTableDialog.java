/*
 * The live room's turntable (fate wheel) game: a dialog over the room showing the game's state, its
 * progress while it runs and the round's result line; closing it tells the room. The wheel's art
 * is not in the tree, so the dialog shows the game's lines as text over the room's blurred picture.
 */
package turntable;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;

public class TurnTableDialog extends Dialog {
    public interface OnCloseListener {
        void onClose();
    }

    public interface OnResultListener {
        void onResult(String result);
    }

    private final TextView stateView;
    private OnCloseListener onCloseListener;
    private OnResultListener onResultListener;
    private String roomId;
    private boolean paused;

    public TurnTableDialog(@NonNull Context context) {
        super(context);
        stateView = new TextView(context);
        setContentView(stateView);
        setOnDismissListener(dialog -> {
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
        });
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            stateView.setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
        }
    }

    public void setSeatBitmap(Bitmap bitmap) {
        setBackgroundBitmap(bitmap);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setGameInfo(TurnTableGameInfo info) {
        updateInfo(info);
    }

    /** The game's state as the room was told it. */
    public void updateInfo(TurnTableGameInfo info) {
        if (info.getNow_info() != null && info.getNow_info().show_content != null) {
            stateView.setText(info.getNow_info().show_content);
        }
    }

    public void showGameProgress(TurnTableGameInfo info) {
        updateInfo(info);
    }

    /** The round's result: shown, and told to the result listener. */
    public void showGameResult(TurnTableGameInfo info) {
        updateInfo(info);
        if (onResultListener != null) {
            onResultListener.onResult(stateView.getText().toString());
        }
    }

    /** The wheel stops while the room's fate wheel is closed (true) and turns again (false). */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }
}
