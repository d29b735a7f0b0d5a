package flow

import flowimpl.FlowSymbols
import java.util.concurrent.atomic.AtomicReference

// Holds one state atomically. A null is stored as FlowSymbols.nullMarker and read back as null.
class StateHolder(initial: Any?) {
    private val state = AtomicReference(initial ?: FlowSymbols.nullMarker)

    fun getCurrent(): Any? {
        val current = state.get()
        return if (current === FlowSymbols.nullMarker) null else current
    }

    fun compareAndSet(expect: Any?, update: Any?): Boolean = state.compareAndSet(expect, update)
}
