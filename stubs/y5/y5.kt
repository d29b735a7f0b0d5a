// Stand-in for the bundled crypto library's byte string (obfuscated).
package y5

class a_2(@JvmField val a: ByteArray)
