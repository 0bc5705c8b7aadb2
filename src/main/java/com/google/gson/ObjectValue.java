/*
 * Holds a JSON object as a string-keyed map, with equality and hash taken from the map contents;
 * put stores a null value as the JSON null element instead of Java null.
 */
package com.google.gson;

public final class ObjectValue extends JsonElement {

    public final com.google.gson.internal.LinkedTreeMap members = new com.google.gson.internal.LinkedTreeMap(false);

    @Override
    public final boolean equals(Object obj) {
        return obj == this
                || obj instanceof ObjectValue other
                && other.members.equals(this.members);
    }

    @Override
    public final int hashCode() {
        return members.hashCode();
    }

    public final void put(String key, JsonElement value) {
        if (value == null) {
            value = JsonNull.INSTANCE;
        }
        members.put(key, value);
    }

    public final void putString(String key, String value) {
        // A null string is turned into the null element here, because the PrimitiveValue
        // constructor rejects null.
        put(key, value == null ? JsonNull.INSTANCE : new PrimitiveValue(value));
    }

    public final JsonElement get(String key) {
        return (JsonElement) members.get(key);
    }
}
