package flow

// A cold stream: each run sends its values to the given receiver.
interface ValueStream {
    suspend fun runSuspending(collector: FlowReceiver)
}
