// Stand-in for a coroutine block holder (obfuscated).
package e6

class c_2(a: Any?, b: Any?, kind: Int)
