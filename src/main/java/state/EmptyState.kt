/*
 * An empty state of priority zero, with one shared instance named initial.
 */
package state

class EmptyState : StateValue(0) {
    companion object {
        @JvmField
        val initial = EmptyState()
    }
}
