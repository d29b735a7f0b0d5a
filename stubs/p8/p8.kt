// Stand-in for the bundled dependency injection provider (obfuscated).
package p8

// Provides its current value.
class a_2(@JvmField var a: Any?) {
    fun get(): Any? = a
}
