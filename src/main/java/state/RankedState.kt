/*
 * A state whose rank is the priority it passes to StateValue.
 */
package state

class RankedState(priority: Int) : StateValue(priority)
