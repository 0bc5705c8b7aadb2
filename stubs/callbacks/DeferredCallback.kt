// Stand-in for a library's deferred callback (R8-renamed internal): the block to run later.
package callbacks

class DeferredCallback(@JvmField val block: () -> Unit)
