// Stand-in for a string helper bundled in androidx.lifecycle (obfuscated).
package androidx.lifecycle

object s_2 {
    // The prefix followed by the value.
    @JvmStatic
    fun n(value: Any?, prefix: String): String = prefix + value
}
