package futures

import concurrent.FutureResult

// Holds the completer of a future chain once it has been attached.
class FutureChain {
    @JvmField
    var completer: FutureResult? = null
}
