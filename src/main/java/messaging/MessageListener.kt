/*
 * Handles one incoming binary message and answers through the reply callback passed with it.
 */
package messaging

import java.nio.ByteBuffer

interface MessageListener {
    fun onMessage(message: ByteBuffer?, reply: BufferCallback)
}
