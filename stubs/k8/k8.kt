// Stand-in for a bundled holder (obfuscated).
package k8

class q_2(kind: Int)
