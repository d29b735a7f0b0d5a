/*
 * Resolves a string key to a value, which may be null.
 */
package crypto

interface Dispatcher {
    fun lookupValue(key: String): Any?
}
