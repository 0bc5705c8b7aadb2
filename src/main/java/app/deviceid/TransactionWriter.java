/*
 * Sends one payload over a SocketChannel as a frame with a two-byte big-endian length header, at
 * most once per instance.
 */
package app.deviceid;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import app.support.ValueHolder;

public final class TransactionWriter {
    public final byte[] payload;
    public final FlutterResultHolder transaction;
    public final SocketChannel channel;
    public final ValueHolder listener;
    public final long createdAt;
    /**
     * Set once the whole frame is written; later write calls then return without sending.
     */
    public boolean sent;

    public TransactionWriter(FlutterResultHolder transaction, byte[] payload, long createdAt,
                             SocketChannel channel, ValueHolder listener) {
        this.transaction = transaction;
        this.payload = payload;
        this.createdAt = createdAt;
        this.channel = channel;
        this.listener = listener;
    }

    /**
     * Write the message to the supplied channel
     *
     */
    public final void write() throws IOException {
        if (this.sent) {
            return;
        }

        // The header holds the payload length as a high byte then a low byte; for example a
        // 300-byte payload gives 0x01, 0x2C, followed by the 300 bytes.
        int payloadSize = payload.length + 2;
        ByteBuffer socketBuffer = ByteBuffer.allocate(payloadSize);
        socketBuffer.put((byte) (payload.length >>> 8));
        socketBuffer.put((byte) (payload.length & 255));
        socketBuffer.put(payload);
        ((Buffer) socketBuffer).flip();
        while (socketBuffer.hasRemaining()) {
            long count = channel.write(socketBuffer);
            // Insufficient room for the data in the underlying output buffer
            if (count == 0L) {
                throw new EOFException(
                        "Insufficient room for the data in the underlying output buffer for transaction " + transaction.message.id);
                // Could not write all data
            } else if (count < payload.length) {
                throw new EOFException("Could not write all data for transaction " + transaction.message.id);
            }
        }
        // Set only after the loop finishes; an exception leaves it false, so a later write call
        // rebuilds and sends the whole frame again.
        this.sent = true;
    }
}
