/*
 * An immutable pair of an integer tag and a BridgeHandler, looked up by tag in ConfigSnapshot.
 */
package app.deviceid;

import app.bridge.BridgeHandler;

public final class KeyValue {

    public final Integer tag;
    public final BridgeHandler value;

    public KeyValue(Integer tag, BridgeHandler value) {
        this.tag = tag;
        this.value = value;
    }
}
