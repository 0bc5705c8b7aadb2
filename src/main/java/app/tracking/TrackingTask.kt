/*
 * Timer task whose work depends on kind. Kind 0 only calls the error reporter's worker. Every
 * other kind, unless the reporter is stopped, saves app-switch parameters to preferences. Then,
 * when a current EglCore exists, it sends a play-session event numbered from the reporter's
 * counter.
 */
package app.tracking

import app.openinstall.internal.ErrorReporter
import app.util.EglCore
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

class TrackingTask(val kind: Int) : TimerTask() {

    override fun run() {
        when (kind) {
            0 -> {
                ErrorReporter.worker.synchronized()
                return
            }
            else -> {
                if (!ErrorReporter.stopped) {
                    val prefs = ErrorReporter.prefs
                    if (prefs != null) {
                        val params = JSONObject()
                        // Whole seconds since session start, truncated: 90500 ms elapsed stores
                        // 90.
                        params.put("duration", (System.currentTimeMillis() - ErrorReporter.sessionStart) / 1000)
                        params.put("switch_type", 1)
                        params.put("session_start", ErrorReporter.sessionStart)
                        prefs.edit().putString("app_switch_event_params", params.toString()).apply()
                    }
                    val realtime = EglCore.current
                    if (realtime != null) {
                        val eventParams = JSONObject()
                        try {
                            // The event carries the number from before the increment, so the first
                            // event uses the counter's starting value.
                            val notify = ErrorReporter.playSessionNum
                            ErrorReporter.playSessionNum = notify + 1
                            eventParams.put("play_session_num", notify)
                        } catch (e: JSONException) {
                        }
                        val event = EglCore("play_session", 29)
                        event.extra = null
                        event.params = eventParams
                        event.send("Convert:PlaySession")
                    }
                }
                return
            }
        }
    }
}
