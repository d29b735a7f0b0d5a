// Stand-in for the flatbuffers table the emoji metadata is read through (bundled, obfuscated).
package a2

import java.nio.ByteBuffer

// A table at position x of buffer Y.
class b_2(@JvmField val Y: ByteBuffer?, @JvmField val x: Int) {
    // The offset of the field at this vtable offset, or 0 when the table lacks it.
    fun a(vtableOffset: Int): Int {
        val buffer = Y!!
        val vtable = x - buffer.getInt(x)
        return if (vtableOffset < buffer.getShort(vtable)) buffer.getShort(vtable + vtableOffset).toInt() else 0
    }
}
