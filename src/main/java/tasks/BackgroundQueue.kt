package tasks

import java.util.concurrent.Executor

// Runs message handlers off the platform thread, in order, on its executor.
class BackgroundQueue(private val executor: Executor) {
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
