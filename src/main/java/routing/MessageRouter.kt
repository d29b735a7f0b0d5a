package routing

import messaging.BufferCallback
import messaging.MessageListener
import messaging.SessionKey
import tasks.BackgroundQueue
import java.nio.ByteBuffer

// The engine side of the messenger: delivers messages to the handler set for their channel.
interface MessageRouter {
    fun setMessageHandler(channel: String, handler: MessageListener?, taskQueue: BackgroundQueue?)

    fun makeBackgroundTaskQueue(options: SessionKey?): BackgroundQueue?

    fun send(channel: String, message: ByteBuffer?, callback: BufferCallback?)
}
