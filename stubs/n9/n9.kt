// kotlinx.coroutines' scope, context, job and deferred under their bundled (obfuscated) names.
package n9

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class y_2(@JvmField val a: CoroutineScope) {
    fun h(): w_2 = w_2(a.coroutineContext)
}

// A coroutine context: e(key) gives its element for the key, a Job as a c1_2.
class w_2(private val context: CoroutineContext) {
    fun e(key: CoroutineContext.Key<*>): Any? = context[key]?.let { if (it is Job) c1_2(it) else it }

    companion object {
        @JvmField
        val y: CoroutineContext.Key<Job> = Job
    }
}

class c1_2(@JvmField val a: Job) {
    // Calls the handler with the cause once the job completes.
    fun k(handler: (Throwable?) -> Unit) = a.invokeOnCompletion(handler)
}

class o_2 {
    private val deferred = CompletableDeferred<Any?>()

    fun P(): Boolean = deferred.isCompleted

    fun R(value: Any?): Boolean = deferred.complete(value)
}

class g1_2
