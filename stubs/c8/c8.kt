// Stand-in for the Flutter embedding's message codec and typed channel callbacks (io.flutter.plugin.common, obfuscated).
package c8

import messaging.BufferCallback
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

// A UTF-8 string codec: a encodes, b decodes; null stays null.
class l_2 {
    fun a(value: Any?): ByteBuffer? {
        val bytes = (value as String? ?: return null).toByteArray(StandardCharsets.UTF_8)
        return ByteBuffer.allocateDirect(bytes.size).put(bytes).flip() as ByteBuffer
    }

    fun b(message: ByteBuffer?): String? = message?.let { StandardCharsets.UTF_8.decode(it.duplicate()).toString() }
}

// Handles a decoded message and answers through the reply.
fun interface b_2 {
    fun a(message: Any?, reply: c_2)
}

// Receives a decoded reply.
fun interface c_2 {
    fun a(reply: Any?)
}

// Decodes a binary reply with the channel's (a) codec and hands it to the typed callback b.
class a_2(kind: Int, @JvmField val a: app.util.ConfigurableWrapper, @JvmField val b: c_2) : BufferCallback {
    override fun reply(reply: ByteBuffer?) {
        b.a((a.tertiary as l_2).b(reply))
    }
}
