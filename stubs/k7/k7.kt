// Stand-in for the SQLite plugin's operation result (obfuscated).
package k7

// b takes a result, d an error's details and message.
interface c_2 {
    fun b(value: Any?)

    fun d(details: Any?, message: String?)
}
