// Stand-in for the emoji library's metadata, lookup tree and errors (obfuscated).
package z1

import java.nio.ByteBuffer

object s_2 {
    // The message for a config option the capture pipeline does not support.
    @JvmStatic
    fun a(): String = "Unsupported capture option"
}

// The index-th item of the metadata list of an emoji repository.
class k_2(private val repo: app.util.ConfigurableWrapper, private val index: Int) {
    // The item's table, read from the list vector (field 6) of the repository's metadata.
    fun b(): a2.b_2 {
        val list = repo.primary as a2.b_2
        val buffer = list.Y as ByteBuffer
        val vectorOffset = list.a(6) + list.x
        val element = vectorOffset + buffer.getInt(vectorOffset) + 4 + index * 4
        return a2.b_2(buffer, element + buffer.getInt(element))
    }

    // The codepoint at position i of the item's codepoints vector (field 16).
    fun c(i: Int): Int {
        val table = b()
        val buffer = table.Y as ByteBuffer
        val vectorOffset = table.a(16) + table.x
        return buffer.getInt(vectorOffset + buffer.getInt(vectorOffset) + 4 + i * 4)
    }
}

// A node of the lookup tree: children by codepoint, and the item a sequence ends with.
class o_2(size: Int) {
    @JvmField val children = HashMap<Int, o_2>(size)
    @JvmField var item: k_2? = null

    // Puts the item under its codepoints start..end.
    fun a(item: k_2, start: Int, end: Int) {
        val child = children.getOrPut(item.c(start)) { o_2(1) }
        if (end > start) {
            child.a(item, start + 1, end)
        } else {
            child.item = item
        }
    }
}
