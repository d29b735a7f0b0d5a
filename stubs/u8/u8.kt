// kotlin.coroutines' empty context under its bundled (obfuscated) name.
package u8

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object h {
    @JvmField
    val x: CoroutineContext = EmptyCoroutineContext
}
