// Stand-in for the camera library's future utilities (obfuscated).
package o0

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

// A future that runs listeners on their executors when it completes.
class f_2(private val future: CompletableFuture<Any?>) {
    fun complete(value: Any?) {
        future.complete(value)
    }

    fun a(listener: Runnable, executor: Executor) {
        future.whenComplete { _, _ -> executor.execute(listener) }
    }

    companion object {
        // A view of the future whose cancellation does not reach the original.
        @JvmStatic
        fun d(future: f_2): f_2 = f_2(future.future.thenApply { it })
    }
}
