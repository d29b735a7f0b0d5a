// Stand-in for a bundled loader (obfuscated).
package g3

class h(@JvmField val kind: Int)
