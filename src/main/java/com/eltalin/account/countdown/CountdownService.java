/*
 * Runs a 60-second countdown on the service's worker thread and posts the remaining seconds to
 * RxBus as CountdownEvent objects, ending with a zero event. A new countdown starts only when the
 * intent's "mobile" extra differs from the last one seen. The worker Looper is then kept running
 * so the timer callbacks arrive, and onFinish stops it.
 */
package com.eltalin.account.countdown;

import android.app.IntentService;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.CountdownEvent;

public class CountdownService extends IntentService {

    private static final String TAG = "CountdownService";

    /**
     * Number from the last handled intent; a repeat intent with the same number leaves the running
     * countdown untouched.
     */
    private String mobile;

    private CountDownTimer timer;

    public CountdownService() {
        super(TAG);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (TextUtils.isEmpty(mobile) || !intent.getStringExtra("mobile").equals(mobile)) {
            mobile = intent.getStringExtra("mobile");
            if (timer != null) {
                timer.cancel();
            } else {
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Adding 500 rounds to the nearest second, so a first tick at 59,990 ms
                        // gives (59,990 + 500) / 1000 = 60 rather than 59.
                        long seconds = (millisUntilFinished + 500) / 1000;
                        if (seconds != 0) {
                            RxBus.getDefault().post(new CountdownEvent(seconds));
                        }
                    }

                    @Override
                    public void onFinish() {
                        RxBus.getDefault().post(new CountdownEvent(0));
                        Looper.myLooper().quit();
                    }
                };
            }
            timer.start();
        }
        // The timer's callbacks are delivered through this thread's Looper, so loop() blocks here
        // until onFinish calls quit().
        Looper.loop();
    }
}
