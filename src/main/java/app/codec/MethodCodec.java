/*
 * Encodes and decodes method calls and reply envelopes as byte buffers, with every value going
 * through the shared Serializer. A call is two serialized values: the method name and then the
 * arguments. A reply envelope starts with a status byte: 0 is followed by one result value, and 1
 * is followed by code, message and details. Decoding switches the buffer to native byte order and
 * rejects input unless the expected values use up every remaining byte. Encoders build the bytes
 * in a ByteOutput, then copy them into a direct buffer of exactly that size.
 */
package app.codec;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MethodCodec implements FlutterResultHolder {
    /**
     * Shared singleton, created in the static block below.
     */
    public static final MethodCodec INSTANCE;

    static {
        // Makes sure the shared serializer is initialized before this codec
        Serializer serializer = Serializer.INSTANCE;
        INSTANCE = new MethodCodec();
    }

    @Override // codec.FlutterResultHolder
    public final MethodCall decodeMethodCall(ByteBuffer byteBuffer) {
        // This changes the byte order of the caller's buffer itself, so later reads from that
        // buffer use native order too.
        byteBuffer.order(ByteOrder.nativeOrder());
        Serializer serializer = Serializer.INSTANCE;
        Object method = serializer.readValue(byteBuffer);
        Object arguments = serializer.readValue(byteBuffer);
        // The method must be a String and nothing may follow the arguments; for example, a buffer
        // with an extra value after the arguments is rejected as corrupted.
        if ((method instanceof String) && !byteBuffer.hasRemaining()) {
            return new MethodCall((String) method, arguments);
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    @Override // codec.FlutterResultHolder
    public final ByteBuffer encodeSuccess(Object result) {
        try {
            ByteOutput byteOutput = new ByteOutput();
            // Status byte 0 marks a success envelope holding the single result value.
            byteOutput.write(0);
            Serializer.INSTANCE.writeValue(byteOutput, result);
            ByteBuffer buffer = ByteBuffer.allocateDirect(byteOutput.size());
            buffer.put(byteOutput.toByteArray(), 0, byteOutput.size());
            return buffer;
        } catch (Throwable thrown) {
            // Checked exceptions from writing pass through unchanged instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    @Override // codec.FlutterResultHolder
    public final ByteBuffer encodeError(String message, String trace) throws IOException {
        ByteOutput byteOutput = new ByteOutput();
        // Status byte 1 marks an error; four values follow: the fixed code "error", the message, a
        // null, and the trace.
        byteOutput.write(1);
        Serializer serializer = Serializer.INSTANCE;
        serializer.writeValue(byteOutput, "error");
        serializer.writeValue(byteOutput, message);
        serializer.writeValue(byteOutput, null);
        serializer.writeValue(byteOutput, trace);
        ByteBuffer buffer = ByteBuffer.allocateDirect(byteOutput.size());
        buffer.put(byteOutput.toByteArray(), 0, byteOutput.size());
        return buffer;
    }

    @Override // codec.FlutterResultHolder
    public final ByteBuffer encodeErrorWithDetails(String code, String message, Object details) {
        try {
            ByteOutput byteOutput = new ByteOutput();
            byteOutput.write(1);
            Serializer serializer = Serializer.INSTANCE;
            serializer.writeValue(byteOutput, code);
            serializer.writeValue(byteOutput, message);
            // A Throwable detail is sent as its stack trace text rather than as the object itself.
            if (details instanceof Throwable) {
                serializer.writeValue(byteOutput, Log.getStackTraceString((Throwable) details));
            } else {
                serializer.writeValue(byteOutput, details);
            }
            ByteBuffer buffer = ByteBuffer.allocateDirect(byteOutput.size());
            buffer.put(byteOutput.toByteArray(), 0, byteOutput.size());
            return buffer;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // codec.FlutterResultHolder
    public final ByteBuffer encodeMethodCall(MethodCall methodCall) {
        ByteOutput byteOutput = new ByteOutput();
        Serializer serializer = Serializer.INSTANCE;
        // Calls have no status byte; the layout is the name followed by the arguments, which
        // decodeMethodCall reads back.
        serializer.writeValue(byteOutput, methodCall.method);
        serializer.writeValue(byteOutput, methodCall.arguments);
        ByteBuffer buffer = ByteBuffer.allocateDirect(byteOutput.size());
        buffer.put(byteOutput.toByteArray(), 0, byteOutput.size());
        return buffer;
    }

    @Override // codec.FlutterResultHolder
    public final Object decodeEnvelope(ByteBuffer byteBuffer) {
        byteBuffer.order(ByteOrder.nativeOrder());
        // The first byte selects the envelope kind, and get advances the position past it.
        byte type = byteBuffer.get();
        if (type == 0) {
            Object result = Serializer.INSTANCE.readValue(byteBuffer);
            if (!byteBuffer.hasRemaining()) {
                return result;
            }
        }
        // A success envelope with trailing data is read on as an error envelope
        if (type == 0 || type == 1) {
            Serializer serializer = Serializer.INSTANCE;
            Object code = serializer.readValue(byteBuffer);
            Object message = serializer.readValue(byteBuffer);
            Object details = serializer.readValue(byteBuffer);
            // The code must be a String, the message null or a String, and the buffer fully
            // consumed; then the error surfaces as a ServiceException carrying all three values.
            // Any other status byte, such as 2, ends at the corrupted-envelope exception.
            if ((code instanceof String) && (message == null || message instanceof String) && !byteBuffer.hasRemaining()) {
                throw new ServiceException((String) code, (String) message, details);
            }
        }
        throw new IllegalArgumentException("Envelope corrupted");
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as it is; the RuntimeException
        // return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
