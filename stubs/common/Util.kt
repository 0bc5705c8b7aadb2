// Stand-in for an R8-outlined helper that the decompiled tree names common.Util (no artifact
// provides it): the null-safe hash code.
package common

object Util {
    @JvmStatic fun hash(value: Any?): Int = value?.hashCode() ?: 0
}
