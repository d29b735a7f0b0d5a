/*
 * Supplies a value, possibly null, each time get is called.
 */
package di

interface ValueProvider {
    fun get(): Any?
}
