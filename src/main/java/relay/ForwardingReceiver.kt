package relay

import flow.FlowReceiver

// Forwards each value to the downstream collector.
class ForwardingReceiver(private val collector: FlowReceiver, kind: Int) : FlowReceiver {
    override suspend fun emit(value: Any?) {
        collector.emit(value)
    }
}
