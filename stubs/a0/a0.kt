// Stand-in for the camera library's capture config builder (obfuscated).
package a0

// Collects capture options; f() builds them into a capture config.
class y_2 {
    @JvmField
    val a = HashMap<Any, Any?>()

    fun f(): Map<Any, Any?> = HashMap(a)
}
