package task

import java.util.concurrent.CompletableFuture

// The producer side of a task: setResult completes it.
class TaskSource {
    @JvmField
    val task = CompletableFuture<Any?>()

    fun setResult(result: Any?) {
        task.complete(result)
    }
}
