package events

// Runs a remote call: the client to call through and the source that receives its result.
interface Callback {
    fun accept(client: Any?, source: Any?)
}
