// Stand-in for the Kotlin compiler's int-enum helper that the decompiled tree names
// enums.EnumSupport (no artifact provides it): the 1-based ordinals 1..count.
package enums

object EnumSupport {
    @JvmStatic fun values(count: Int): IntArray = IntArray(count) { it + 1 }
}
