package app.deviceid;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Decodes base64 text in the standard or the URL-safe alphabet; the two shared instances cover
 * both cases.
 */
public final class Base64Codec {

    public static final Base64Codec STANDARD;
    public static final Base64Codec URL_SAFE;

    static {
        STANDARD = new Base64Codec(false);
        URL_SAFE = new Base64Codec(true);
    }

    public final boolean urlSafe;

    public Base64Codec(boolean urlSafe) {
        this.urlSafe = urlSafe;
    }


    /** Maps standard alphabet characters to their 6-bit values; -1 marks invalid characters, -2 the padding. */
    public static final int[] decodeStandard = new int[256];

    /**
     * Maps URL-safe alphabet characters to their 6-bit values; -1 marks invalid characters, -2 the padding.
     */
    public static final int[] decodeUrlSafe = new int[256];

    static {
        // Bytes outside the alphabet map to -1, so any value from 0 to 255 can index the table
        // without a range check.
        Arrays.fill(decodeStandard, -1);
        for (int i = 0; i < 64; i++) decodeStandard[ChannelReplyRunnable.STANDARD_ALPHABET[i]] = i;
        decodeStandard['='] = -2;

        Arrays.fill(decodeUrlSafe, -1);
        for (int i = 0; i < 64; i++) decodeUrlSafe[ChannelReplyRunnable.URL_SAFE_ALPHABET[i]] = i;
        decodeUrlSafe['='] = -2;
    }


    /**
     * Decodes a base64 string.
     *
     * @return decoded byte array
     */
    public final byte[] decode(String base64String) {
        byte[] input = base64String.getBytes(Charset.defaultCharset());

        int outputLength;
        if (input.length == 0) {
            outputLength = 0;
        } else {
            // a single character cannot hold a whole byte
            if (input.length < 2) {
                throw new IllegalArgumentException("Input byte[] should at least have 2 bytes for base64 bytes");
            }

            int pad = 0;
            //if ending byte is '='. There is another byte happened before it which is also '='
            if (input[input.length - 1] == '=') {
                if (input[input.length - 2] == '=')
                    pad = 2;
                else
                    pad = 1;
            }
            // Unpadded input counts the missing characters of the last unit as padding. For 6
            // characters, 6 & 3 = 2, so pad = 2 and the length is 3 * 2 - 2 = 4 bytes.
            if (pad == 0 && (input.length & 3) != 0)
                pad = 4 - (input.length & 3);

            // Each 4-byte unit of input corresponds to a 3-byte unit of data, minus
            // the missing or padded characters of the last unit.
            outputLength = 3 * ((input.length + 3) / 4) - pad;
        }
        byte[] output = new byte[outputLength];

        int[] inverseAlphabet = urlSafe ? decodeUrlSafe : decodeStandard;

        int inbuf = 0;
        // bit position of the next 6-bit value inside the 24-bit unit
        int shift = 18;
        int outputIndex = 0;
        int i = 0;
        while (i < input.length) {
            // Masking with 0xff keeps bytes above 127 from becoming negative indexes.
            int ch = inverseAlphabet[input[i] & 0xff];
            if (ch < 0) {
                if (ch != -2) {
                    throw new IllegalArgumentException("Illegal base64 character " + Integer.toString(input[i], 16));
                }
                i++;
                // '=' ends the data: two are needed after 12 bits, none may start a unit
                if (shift == 6 && (i == input.length || input[i++] != '=') || shift == 18) {
                    throw new IllegalArgumentException("Input byte array has wrong 4-byte ending unit");
                }
                break;
            }
            // Four 6-bit values fill bits 23 down to 0, and the three bytes are written once shift
            // drops below zero.
            inbuf |= ch << shift;
            shift -= 6;
            if (shift < 0) {
                output[outputIndex] = (byte) (inbuf >> 16);
                output[outputIndex + 1] = (byte) (inbuf >> 8);
                output[outputIndex + 2] = (byte) inbuf;
                outputIndex += 3;
                shift = 18;
                inbuf = 0;
            }
            i++;
        }

        // write the bytes of an incomplete last unit
        if (shift == 6) {
            // 12 bits were read, which is one whole byte.
            output[outputIndex++] = (byte) (inbuf >> 16);
        } else if (shift == 0) {
            // 18 bits were read, which is two whole bytes; the 2 leftover bits are dropped.
            output[outputIndex++] = (byte) (inbuf >> 16);
            output[outputIndex++] = (byte) (inbuf >> 8);
        } else if (shift == 12) {
            // Only 6 bits were read, which is less than one byte.
            throw new IllegalArgumentException("Last unit does not have enough valid bits");
        }

        // Any character after the padding is rejected, e.g. anything following "==".
        if (i < input.length) {
            throw new IllegalArgumentException(kotlin.collections.c_2.h(i,
                    "Input byte array has incorrect ending byte at "));
        }

        if (outputIndex != output.length) {
            return Arrays.copyOf(output, outputIndex);
        }
        return output;
    }

}
