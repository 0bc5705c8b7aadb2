/*
 * A RequestSpec for a bodyless request of type 1 to a fixed URL, sending one header whose name and
 * value come from decodeText at class load.
 */
package app.deviceid;

import java.util.HashMap;
import java.util.Map;

public final class HeaderRequest implements RequestSpec {

    public static final String HEADER_NAME = ChannelReplyRunnable.decodeText("VXNlci1BZ2VudA");
    public static final String HEADER_VALUE = ChannelReplyRunnable.decodeText("T3Blbkluc3RhbGxTREs");

    public final String url;

    public HeaderRequest(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getQueryString() {
        // The current millisecond time makes each query string distinct, so repeated requests are
        // not served from a cache.
        return "t=" + System.currentTimeMillis();
    }

    @Override
    public byte[] getBody() {
        return null;
    }

    @Override
    public Map getHeaders() {
        // A new map is built on every call, so callers may modify it.
        Map headers = new HashMap<>();
        headers.put(HEADER_NAME, HEADER_VALUE);
        return headers;
    }

    @Override
    public int getType() {
        return 1;
    }

}
