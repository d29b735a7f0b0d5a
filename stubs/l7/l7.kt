// Stand-in for the bundled crypto library's secret key bytes (obfuscated).
package l7

class c_2(@JvmField val y: y5.a_2)
