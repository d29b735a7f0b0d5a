package state

// A state a holder can take; a higher priority may replace a ranked state.
open class StateValue(@JvmField val priority: Int)
