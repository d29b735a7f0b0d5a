// Stand-in for a coroutine block holder (obfuscated).
package e6

class c_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val kind: Int)
