// Stand-in for a bundled collections helper (obfuscated).
package r8

object j_2 {
    // A copy of the list.
    @JvmStatic
    fun A(list: List<*>): List<*> = list.toList()
}
