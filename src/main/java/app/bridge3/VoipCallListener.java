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
        String str = this.tag;
        Pair[] pairs = new Pair[]{TuplesKt.to("callId", this.callId), TuplesKt.to("state", "connecting")};
        String id = this.callId;
        Log.i("VoipCallKit", "[" + str + "] CallServer 连接中 callId=" + id);
        // Each callback logs first, then posts the event.
        VoipCallKit.postEvent("onServerState", MapsKt.mapOf(pairs));
    }

    @Override
    public void onServerFail() {
        String str = this.tag;
        Pair[] pairs = new Pair[]{TuplesKt.to("callId", this.callId), TuplesKt.to("state", "fail")};
        String id = this.callId;
        Log.w("VoipCallKit", "[" + str + "] CallServer 连接失败(系统不会呈现)callId=" + id);
        VoipCallKit.postEvent("onServerState", MapsKt.mapOf(pairs));
    }

    @Override
    public void onServerReady() {
        String str = this.tag;
        Pair[] pairs = new Pair[]{TuplesKt.to("callId", this.callId), TuplesKt.to("state", "ready")};
        String id = this.callId;
        Log.i("VoipCallKit", "[" + str + "] CallServer 已就绪(系统将接管呈现)callId=" + id);
        VoipCallKit.postEvent("onServerState", MapsKt.mapOf(pairs));
    }
}
