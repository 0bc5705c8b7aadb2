// Stand-ins for Gson's R8-renamed context and constructor interfaces as the decompiled tree names
// them (com.google.gson.l, s_2, internal.m_2; the served gson has them only under other names).
package com.google.gson

/** Deserialization context (JsonDeserializationContext). */
interface l

/** Serialization context (JsonSerializationContext). */
interface s_2
