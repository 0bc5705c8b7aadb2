package app.bridge3;

import android.util.Log;

import com.dalromex.service.ServerCallBack;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Reports the call-server connection state as "onServerState" events carrying `callId` and state
 * "connecting", "fail" or "ready".
 */
public final class VoipCallListener implements ServerCallBack {
    public String callId;
    public String tag;

    /**
     * The `flag` argument is not stored.
     */
    public VoipCallListener(String tag, String callId, boolean flag) {
        super();
        this.tag = tag;
        this.callId = callId;
    }

    /**
     * This constructor leaves `tag` and `callId` null, so until they are assigned the logs show
     * "null" and events carry a null `callId`.
     */
    public VoipCallListener() {}

    @Override
    public void onServerConnecting() {
        Pair[] pairs = new Pair[]{TuplesKt.to("callId", this.callId), TuplesKt.to("state", "connecting")};
        Log.i("VoipCallKit", "[" + tag + "] CallServer 连接中 callId=" + callId);
        // Each callback logs first, then posts the event.
        VoipCallKit.postEvent("onServerState", MapsKt.mapOf(pairs));
    }

    @Override
    public void onServerFail() {
        Pair[] pairs = new Pair[]{TuplesKt.to("callId", this.callId), TuplesKt.to("state", "fail")};
        Log.w("VoipCallKit", "[" + tag + "] CallServer 连接失败(系统不会呈现)callId=" + callId);
        VoipCallKit.postEvent("onServerState", MapsKt.mapOf(pairs));
    }

    @Override
    public void onServerReady() {
        Pair[] pairs = new Pair[]{TuplesKt.to("callId", this.callId), TuplesKt.to("state", "ready")};
        Log.i("VoipCallKit", "[" + tag + "] CallServer 已就绪(系统将接管呈现)callId=" + callId);
        VoipCallKit.postEvent("onServerState", MapsKt.mapOf(pairs));
    }
}
