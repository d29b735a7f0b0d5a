// Stand-in for the bundled dependency injection provider interface (obfuscated).
package s3

interface b_2 {
    fun get(): Any?
}
