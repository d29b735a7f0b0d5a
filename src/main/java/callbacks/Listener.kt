package callbacks

// Called when a task completes, with the task itself.
interface Listener {
    fun onResult(result: Any?)
}
