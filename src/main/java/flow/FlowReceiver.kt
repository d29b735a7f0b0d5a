package flow

// Receives the values a flow emits.
interface FlowReceiver {
    suspend fun emit(value: Any?)
}
