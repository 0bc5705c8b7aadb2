/*
 * A JsonException subtype whose three constructors pass a message, a cause, or both straight to
 * the superclass.
 */
package com.google.gson;

import errors.JsonException;

public final class ValueFormatException extends JsonException {

    public ValueFormatException(String message) {
        super(message);
    }
    public ValueFormatException(String message, Throwable cause) {
        super(message, cause);
    }
    public ValueFormatException(Throwable cause) {
        super(cause);
    }
}
