// Stand-in for Gson's ObjectConstructor under its R8-renamed name (com.google.gson.internal.m_2).
package com.google.gson.internal

interface m_2 {
    /** Builds a new empty instance. */
    fun s(): Any
}
