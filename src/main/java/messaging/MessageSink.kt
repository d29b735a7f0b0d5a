package messaging

import tasks.BackgroundQueue
import java.nio.ByteBuffer

// Sends binary messages on named channels and routes incoming ones to their handlers.
interface MessageSink {
    fun send(channel: String, message: ByteBuffer?)

    fun send(channel: String, message: ByteBuffer?, callback: BufferCallback?)

    fun setMessageHandler(channel: String, handler: MessageListener?)

    fun setMessageHandler(channel: String, handler: MessageListener?, taskQueue: BackgroundQueue?)

    fun makeBackgroundTaskQueue(options: SessionKey?): BackgroundQueue?
}
