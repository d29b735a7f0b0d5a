// Stand-in for the camera library's capture node input and its release callback (obfuscated).
package i0

import android.util.Size

// The capture node input: surfaces a (main), b (secondary), c (extra), and the output formats f.
class a_2(
    size: Size,
    inputFormat: Int,
    @JvmField val f: List<Int>,
    isVirtualCamera: Boolean,
    @JvmField val imageEdge: n1.e_2,
    @JvmField val requestEdge: n1.e_2
) {
    @JvmField var a: j0.x0_2? = null
    @JvmField var b: j0.x0_2? = null
    @JvmField var c: j0.x0_2? = null
}

// The camera's output surfaces.
class e_2 : ArrayList<Any?>()

// Run when a surface has terminated: closes the reader behind output index (0 main, 1 extra, 2 secondary).
class c_2(private val reader: d0.x1_2?, index: Int) : Runnable {
    override fun run() {
        reader?.a?.close()
    }
}
