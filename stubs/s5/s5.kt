// Stand-in for the bundled crypto library's HMAC parameters (obfuscated).
package s5

// Hash types; b..f are SHA1, SHA224, SHA256, SHA384 and SHA512.
class i_2(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField val b = i_2("SHA1")
        @JvmField val c = i_2("SHA224")
        @JvmField val d = i_2("SHA256")
        @JvmField val e = i_2("SHA384")
        @JvmField val f = i_2("SHA512")
    }
}

// Output variants.
class j_2(private val name: String) {
    override fun toString() = name
}

data class k_2(val keySize: Int, val tagSize: Int, val variant: j_2, val hash: i_2)
