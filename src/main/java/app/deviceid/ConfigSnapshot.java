/*
 * Holds either a list of tagged entries or a fallback payload, and extracts a body from whichever
 * one is present. Cloning copies both of them through their copy methods.
 */
package app.deviceid;

import java.util.ArrayList;

public final class ConfigSnapshot implements Cloneable {

    public final Payload fallback;
    public final EntryList entries;

    public ConfigSnapshot(EntryList e, Payload p) {
        this.fallback = p;
        this.entries = e;
    }

    public final byte[] getBody() {
        if (entries != null) {
            for (KeyValue e : (ArrayList<KeyValue>) entries.items) {
                // Only the first entry with this tag is used. Its byte array loses a 12-byte
                // header, so data shorter than 12 bytes makes the array allocation throw.
                if (e.tag.intValue() == 987894612) {
                    byte[] data = (byte[]) e.value.data;
                    byte[] body = new byte[data.length - 12];
                    System.arraycopy(data, 12, body, 0, body.length);
                    return body;
                }
            }
        } else {
            return fallback.data;
        }
        // Reached when entries exist but none of them carries the tag.
        return null;
    }

    @Override
    public final Object clone() {
        return new ConfigSnapshot(
                null == this.entries ? null : this.entries.copy(),
                this.fallback.copy()
        );
    }

}
