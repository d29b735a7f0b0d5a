// kotlinx.coroutines' Mutex under its bundled (obfuscated) name.
package w9

import kotlinx.coroutines.sync.Mutex

class b_2 {
    private val mutex = Mutex()

    suspend fun c() = mutex.lock()

    fun e(owner: Any?) = mutex.unlock(owner)
}
