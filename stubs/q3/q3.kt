// Stand-in for the event transport's scheduler provider (obfuscated).
package q3

// Provides its current scheduler.
class i_2(@JvmField var a: Any?) {
    fun get(): Any? = a
}
