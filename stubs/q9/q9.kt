// Stand-in for kotlinx.coroutines' channel flow (obfuscated).
package q9

import kotlin.coroutines.CoroutineContext

class c_2(@JvmField val block: e6.c_2, @JvmField val context: CoroutineContext, @JvmField val capacity: Int, @JvmField val overflow: p9.a_2)
