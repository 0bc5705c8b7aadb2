// Stand-in for io.rong.message.HQVoiceMessage (RongCloud IM, not served): a voice message, "RC:HQVCMsg", with
// its local file and length in seconds.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class HQVoiceMessage extends MessageContent {

    private Uri localPath;
    private int duration;

    public static HQVoiceMessage obtain(Uri localPath, int duration) {
        HQVoiceMessage m = new HQVoiceMessage();
        m.localPath = localPath;
        m.duration = duration;
        return m;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String getObjectName() {
        return "RC:HQVCMsg";
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("localPath", localPath == null ? null : localPath.toString())
                    .put("duration", duration).put("extra", getExtra()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
