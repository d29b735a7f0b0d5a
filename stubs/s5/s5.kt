// Stand-in for the bundled crypto library's HMAC parameters (obfuscated).
package s5

// Hash types; b..f are SHA1, SHA224, SHA256, SHA384 and SHA512.
class i_2 {
    companion object {
        @JvmField val b = i_2()
        @JvmField val c = i_2()
        @JvmField val d = i_2()
        @JvmField val e = i_2()
        @JvmField val f = i_2()
    }
}

// An output variant.
class j_2

data class k_2(val keySize: Int, val tagSize: Int, val variant: j_2, val hash: i_2)
