// Stand-in for an R8-renamed record of a shrunk library (c4.o_2, no public name): the fields the
// decompiled selectors read (g, h, i, l and s.g).
package c4

class o_2(
    @JvmField val g: Any?,
    @JvmField val h: Any?,
    @JvmField val i: Any?,
    @JvmField val l: Any?,
    @JvmField val s: Part,
) {
    class Part(@JvmField val g: Any?)
}
