// Stand-ins for two kotlinx.coroutines context elements under R8-renamed names (j5.r_2, j5.O_2;
// internals of the shrunk copy, no public name): looked up in a CoroutineContext by type.
package j5

import kotlin.coroutines.CoroutineContext

interface r_2 : CoroutineContext.Element

interface O_2 : CoroutineContext.Element
