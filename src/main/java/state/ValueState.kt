package state

// A settled state holding its value; offers do not replace it.
class ValueState(@JvmField val value: Any?) : StateValue(0)
