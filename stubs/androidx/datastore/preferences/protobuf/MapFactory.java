// Stand-in for an R8-outlined helper that the decompiled tree names
// androidx.datastore.preferences.protobuf.MapFactory (no artifact provides it): a one-entry HashMap.
package androidx.datastore.preferences.protobuf;

import java.util.HashMap;

public final class MapFactory {
    private MapFactory() {
    }

    public static <K, V> HashMap<K, V> hashMapOf(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
