/*
 * Converts between strings and UTF-8 bytes held in ByteBuffers, passing null through as null in
 * both directions. The Codec methods delegate to the static helpers.
 */
package app.codec;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class StringCodec implements Codec {
    public static final Charset UTF8 = Charset.forName("UTF8");
    public static final StringCodec INSTANCE = new StringCodec();

    public static String decodeString(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        int remaining = byteBuffer.remaining();
        byte[] bytes;
        int offset;
        // An array-backed buffer is read in place from arrayOffset plus position, without moving
        // its position; for example, position 3 with remaining 5 reads bytes 3 to 7. Other buffers
        // are copied out, which advances their position.
        if (byteBuffer.hasArray()) {
            bytes = byteBuffer.array();
            offset = byteBuffer.arrayOffset() + byteBuffer.position();
        } else {
            bytes = new byte[remaining];
            byteBuffer.get(bytes);
            offset = 0;
        }
        return new String(bytes, offset, remaining, UTF8);
    }

    public static ByteBuffer encodeString(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes = text.getBytes(UTF8);
        // Direct buffer with capacity equal to the encoded byte count.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        return buffer;
    }

    @Override // app.codec.Codec
    public final ByteBuffer encode(Object message) {
        // A non-String message fails this cast with ClassCastException.
        return encodeString((String) message);
    }

    @Override // app.codec.Codec
    public final Object decode(ByteBuffer byteBuffer) {
        return decodeString(byteBuffer);
    }
}
