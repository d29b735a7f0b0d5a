// Stand-in for the Flutter embedding's accessibility types (io.flutter.view, obfuscated).
package io.flutter.view

interface u_2

// A string attribute over a..b of the text, of type c.
open class n_2(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Type) {
    enum class Type { SPELLOUT, LOCALE }
}

// A locale attribute with the language tag d.
class l_2(a: Int, b: Int, @JvmField val d: String) : n_2(a, b, Type.LOCALE)
