package json.adapter;

import app.util.TextUtils2;

import com.google.gson.internal.bind.d_2;
import com.google.gson.r_2;

import java.util.Iterator;
import java.util.Map;

/**
 * Holds a shared `instance` field. The static `advanceToName` below does not read it.
 */
public final class MapEntryAdapter {
    public static MapEntryAdapter instance;

    // Turns the pending property name into a value so it can be read as one.
    public static void advanceToName(JsonCursor reader) throws JsonReadException {
        // Tree readers are handled separately and return early, so the `peeked` rewrite below
        // applies only to stream readers.
        if ((reader instanceof d_2)) {
            d_2 treeReader = ((d_2) reader);
            treeReader.V(5);
            Map.Entry entry = (Map.Entry) ((Iterator) treeReader.Z()).next();
            // The entry's value goes to b0 before its key, and the key is wrapped in r_2. Keep
            // this order.
            treeReader.b0(entry.getValue());
            treeReader.b0(new r_2((String) entry.getKey()));
            return;
        }
        // A zero `peeked` value is resolved through `doPeek` before it is compared.
        int peeked = reader.peeked;
        if (peeked == 0) {
            peeked = reader.doPeek();
        }
        if (peeked == 13) {
            reader.peeked = 9;
            return;
        }
        if (peeked == 12) {
            reader.peeked = 8;
            return;
        }
        if (peeked == 14) {
            reader.peeked = 10;
            return;
        }
        // Only the three codes above are accepted. Any other token throws, with its type and
        // location.
        throw new IllegalStateException("Expected a name but was " + TextUtils2.typeName(reader.peek()) + reader.locationString());
    }
}
