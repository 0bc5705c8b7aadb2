// Stand-in for an R8-renamed hash-table entry of a library (no artifact has this name): key, value
// and the next entry of its bucket.
package table

class Entry(@JvmField val key: Any?, @JvmField var value: Any?, @JvmField var next: Entry?)
