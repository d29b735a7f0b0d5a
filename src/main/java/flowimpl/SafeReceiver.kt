package flowimpl

import flow.FlowReceiver
import kotlin.coroutines.CoroutineContext

// Passes values to the collector until it is released; a value emitted after release is refused.
class SafeReceiver(private val collector: FlowReceiver, context: CoroutineContext) : FlowReceiver {
    @Volatile
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow receiver was released" }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
