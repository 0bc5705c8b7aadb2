// Stand-ins for Gson's R8-renamed context interfaces as the decompiled tree names them (com.google.gson.l,
// s_2; the served gson has them only under their real names, whose members the callers do not implement).
package com.google.gson

/** Deserialization context (JsonDeserializationContext). */
interface l

/** Serialization context (JsonSerializationContext). */
interface s_2
