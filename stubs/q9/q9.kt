// Stand-in for kotlinx.coroutines' channel flow (obfuscated).
package q9

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

class c_2(block: e6.c_2, context: CoroutineContext, capacity: Int, overflow: BufferOverflow)
