/*
 * Receives the reply to a sent binary message, which may be null.
 */
package messaging

import java.nio.ByteBuffer

interface BufferCallback {
    fun reply(reply: ByteBuffer?)
}
