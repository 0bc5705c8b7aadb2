/*
 * An ordered list of KeyValue entries, stamped with a timestamp.
 */
package app.deviceid;

import java.util.ArrayList;

public final class EntryList implements Cloneable {

    public final ArrayList items = new ArrayList();
    public final long timestamp;

    public EntryList(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The copy is shallow at the value level: new KeyValue wrappers share the same tag and
     * BridgeHandler objects, so a change to a handler shows in both lists.
     */
    public final EntryList copy() {
        final EntryList newEntryList = new EntryList(timestamp);
        for (KeyValue e : (ArrayList<KeyValue>) items) {
            KeyValue newElem = new KeyValue(e.tag, e.value);
            newEntryList.items.add(newElem);
        }
        return newEntryList;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

}
