// Stand-in for the bundled crypto library's AEAD parameters and keys (obfuscated).
package j5

// Variants: h and i put the key ID in the output prefix, j leaves it empty.
class i_2 {
    companion object {
        @JvmField val h = i_2()
        @JvmField val i = i_2()
        @JvmField val j = i_2()
    }
}

// AES-CTR-HMAC parameters: a and b are the AES and HMAC key sizes, e the variant.
class j_2(@JvmField val a: Int, @JvmField val b: Int, @JvmField val e: i_2) {
    // Whether keys made with these parameters need an ID.
    fun a(): Boolean = e != i_2.j
}

data class e_2(val parameters: j_2, val aesKey: l7.c_2, val hmacKey: l7.c_2, val outputPrefix: y5.a_2, val idRequirement: Int?)

data class m(val keySize: Int, val ivSize: Int, val tagSize: Int, val variant: i_2)

data class p_2(val keySize: Int, val ivSize: Int, val tagSize: Int, val variant: i_2)

class s_2
