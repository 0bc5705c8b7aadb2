/*
 * Wraps a single JSON boolean, number or string, and compares values across numeric types.
 * Integral numbers compare as long, and other numbers compare as double, with NaN equal to NaN.
 * hashCode follows the same split so that equal integral values hash alike. asNumber turns a
 * string into a lazily parsed number, and the getAs methods convert between the three kinds when
 * asked.
 */
package com.google.gson;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

public final class PrimitiveValue extends JsonElement {

    public final Serializable value;

    public PrimitiveValue(Boolean value) {
        Objects.requireNonNull(value);
        this.value = value;
    }
    public PrimitiveValue(Number value) {
        Objects.requireNonNull(value);
        this.value = value;
    }
    public PrimitiveValue(String value) {
        Objects.requireNonNull(value);
        this.value = value;
    }

    /**
     * Returns whether the wrapped value is an integral {@link Number} instance.
     *
     * @return whether the wrapped object is an integral object
     */
    public static boolean isIntegral(PrimitiveValue primitive) {
        Serializable value = primitive.value;
        if (value instanceof Number) {
            Number number = (Number) value;
            // Float, Double, BigDecimal and lazily parsed numbers return false here, so equals and
            // hashCode send them down the double path.
            return number instanceof BigInteger
                    || number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
        } else {
            return false;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PrimitiveValue other = (PrimitiveValue) obj;
        Serializable otherValue = other.value;
        if (value == null) {
            return otherValue == null;
        } else if (isIntegral(this) && isIntegral(other)) {
            // Example: Integer 5 and Long 5 both reach this point and compare as 5L == 5L, so they
            // are equal even though Integer.equals(Long) is false.
            long thisLong = asNumber().longValue();
            long otherLong = other.asNumber().longValue();
            return thisLong == otherLong;
        } else if (value instanceof Number && otherValue instanceof Number) {
            // Mixed numbers land here too: Integer 1 and Double 1.0 both become 1.0 and compare
            // equal. NaN is made equal to itself because == alone is false for NaN.
            double thisDouble = asNumber().doubleValue();
            double otherDouble = other.asNumber().doubleValue();
            return thisDouble == otherDouble
                    || Double.isNaN(thisDouble) && Double.isNaN(otherDouble);
        } else {
            // Strings and booleans use their own equals, so the string "1" does not equal the
            // number 1.
            return value.equals(otherValue);
        }
    }

    @Override
    public final int hashCode() {
        if (value == null) {
            return 31;
        } else if (isIntegral(this)) {
            // Integral values hash from their long value, so Integer 5 and Long 5 give the same
            // hash, as equals requires.
            long doubleHash = asNumber().longValue();
            return (int) (doubleHash ^ doubleHash >>> 32);
        } else if (value instanceof Number) {
            // Other numbers hash from the bits of their double value, folded to 32 bits the same
            // way as Double.hashCode.
            long doubleHash = Double.doubleToLongBits(asNumber().doubleValue());
            return (int) (doubleHash ^ doubleHash >>> 32);
        } else {
            return value.hashCode();
        }
    }

    public final Number asNumber() {
        Object typedValue = value;
        if (typedValue instanceof Number) {
            return (Number) typedValue;
        }
        if (typedValue instanceof String) {
            // The string is wrapped and not parsed now, so a non-numeric string fails only when a
            // value is read from the returned number.
            return new com.google.gson.internal.LazilyParsedNumber((String) typedValue);
        }
        // Reached only for a Boolean value.
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    @Override
    public final int getAsInt() {
        // A string such as "42" goes through Integer.parseInt, which throws NumberFormatException
        // for non-int text. A boolean takes the same path and fails to parse.
        return value instanceof Number ? asNumber().intValue() : Integer.parseInt(getAsString());
    }

    @Override
    public final boolean getAsBoolean() {
        // Other values are parsed from their string form, so only a case-insensitive "true" gives
        // true, and the number 1 gives false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(getAsString());
    }

    @Override
    public final String getAsString() {
        Object typedValue = value;
        if (typedValue instanceof String) {
            return (String) typedValue;
        } else if (typedValue instanceof Number) {
            return asNumber().toString();
        } else if (typedValue instanceof Boolean) {
            return typedValue.toString();
        } else {
            // The constructors admit only the three types handled above, so reaching this branch
            // means that invariant was broken.
            throw new AssertionError("Unexpected value type: " + typedValue.getClass());
        }
    }
}
