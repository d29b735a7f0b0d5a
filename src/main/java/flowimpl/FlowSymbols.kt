package flowimpl

object FlowSymbols {
    // Stands for null where a stored state must not be null.
    @JvmField
    val nullMarker = Any()
}
