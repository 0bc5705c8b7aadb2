// Stand-in for the three ints the tree names app.common.TriOfInts (a library's packed version key).
package app.common

class TriOfInts(@JvmField val first: Int, @JvmField val second: Int, @JvmField val third: Int)
