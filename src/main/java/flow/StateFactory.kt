/*
 * Builds a StateHolder that starts out holding the given value.
 */
package flow

object StateFactory {
    @JvmStatic
    fun create(initial: Any?): StateHolder = StateHolder(initial)
}
