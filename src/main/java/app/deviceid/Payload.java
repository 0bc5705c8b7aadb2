/*
 * A mutable holder of a byte array with a size and an offset. Copying is a shallow Object.clone,
 * so a copy shares the same data array.
 */
package app.deviceid;

public final class Payload implements Cloneable {

    public static final byte[] EMPTY_BYTES = new byte[0];

    public byte[] data;
    public long size;
    public long offset;

    public final Payload copy() {
        try {
            return (Payload) super.clone();
        } catch (CloneNotSupportedException e) {
            // should never happen
            throw new Error(e);
        }
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
