// Stand-in for a bundled loader (obfuscated).
package g3

class h(kind: Int)
