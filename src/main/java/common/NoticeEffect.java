/*
 * A short vibration that draws attention to a notice (type 1 one pulse, 2 two pulses).
 */
package common;

import android.content.Context;
import android.os.Vibrator;

public class NoticeEffect {
    public static void play(Context context, int type) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(type == 2 ? new long[]{0, 200, 100, 200} : new long[]{0, 200}, -1);
        }
    }
}
