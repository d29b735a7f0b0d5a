// Stand-in for the bundled crypto library's registry, key classes and output prefixes (obfuscated).
package r5

import messaging.BufferCallback
import messaging.MessageListener
import java.nio.ByteBuffer

// Serialization registry: parsers in b, serializers in d; a and c hold the other two kinds.
class k0 {
    @JvmField val a = HashMap<Any?, Any?>()
    @JvmField val b = HashMap<Any?, Any?>()
    @JvmField val c = HashMap<Any?, Any?>()
    @JvmField val d = HashMap<Any?, Any?>()
}

// A parser for the serialization type a.
class b_2(@JvmField val a: Any?)

// A serializer for the type a.
class s_2(@JvmField val a: Any?)

// A registry key: the kind of entry and its type.
data class i0_2(val kind: Class<*>, val type: Any?)

class e0_2

// Kind 12: the message listener of a channel (a), passing decoded messages to its handler (b).
// Other kinds: a call waiting to run, with b the Runnable to run.
class f0_2(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : MessageListener, Runnable {
    override fun onMessage(message: ByteBuffer?, reply: BufferCallback) {
        val codec = (a as app.util.ConfigurableWrapper).tertiary as c8.l_2
        (b as c8.b_2).a(codec.b(message), c8.c_2 { reply.reply(codec.a(it)) })
    }

    override fun run() {
        (b as Runnable).run()
    }
}

// Output prefixes: a is empty; a(id) is 0 then the id, b(id) is 1 then the id, big-endian.
object r_2 {
    @JvmField
    val a = y5.a_2(ByteArray(0))

    @JvmStatic
    fun a(id: Int?): y5.a_2 = y5.a_2(ByteBuffer.allocate(5).put(0).putInt(id!!).array())

    @JvmStatic
    fun b(id: Int?): y5.a_2 = y5.a_2(ByteBuffer.allocate(5).put(1).putInt(id!!).array())
}
