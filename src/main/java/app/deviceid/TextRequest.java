/*
 * A BaseRequest whose body is the text field encoded with CharsetHolder.CHARSET and sent as plain
 * text.
 */
package app.deviceid;

import java.util.HashMap;
import java.util.Map;

public final class TextRequest extends BaseRequest {

    public String text;

    public TextRequest(String host, boolean ipPreference) {
        super(host, ipPreference);
    }

    @Override
    public final byte[] getBody() {
        // Null or empty text means there is no body, and getHeaders then returns null rather than
        // an empty map.
        if (null != text && text.length() > 0) {
            return text.getBytes(CharsetHolder.CHARSET);
        }
        return null;
    }

    @Override
    public final Map getHeaders() {
        byte[] body = getBody();
        if (null != body && body.length != 0) {
            HashMap header = androidx.datastore.preferences.protobuf.e_2.n("content-type", "text/plain;charset=utf-8");
            // content-length counts encoded bytes rather than characters, so multibyte text gets
            // the correct length.
            header.put("content-length", String.valueOf(getBody().length));
            return header;
        }
        return null;
    }
}
