// Stand-in for the camera library's capture node (obfuscated).
package b8

// The capture node: input Y, main reader y, second reader X.
class a_2(kind: Int, flag: Boolean) {
    @JvmField var Y: i0.a_2? = null
    @JvmField var y: d0.x1_2? = null
    @JvmField var X: d0.x1_2? = null
}

class a0_2
