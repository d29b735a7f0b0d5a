package concurrent

import java.util.concurrent.CompletableFuture

// A future completed from outside: get() waits for set or setException.
class FutureResult : CompletableFuture<Any?>() {
    fun set(value: Any?): Boolean = complete(value)

    fun setException(error: Throwable): Boolean = completeExceptionally(error)
}
