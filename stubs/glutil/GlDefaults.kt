// Stand-in for a GL helper's default vertex data (a GPU image filter library's internals).
package glutil

object GlDefaults {
    @JvmField
    val coordinates = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
}
