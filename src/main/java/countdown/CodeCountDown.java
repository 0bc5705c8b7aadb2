/*
 * The countdown of a "get code" button: after a code is sent the button is disabled and shows the
 * seconds left; at the end it is enabled again with its own text.
 */
package countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeCountDown extends CountDownTimer {
    private final TextView view;
    private final CharSequence text;

    public CodeCountDown(TextView view, String scene, int seconds) {
        super(seconds * 1000L, 1000L);
        this.view = view;
        this.text = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(text);
    }
}
