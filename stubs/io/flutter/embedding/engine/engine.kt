// Stand-in for the Flutter engine (io.flutter.embedding.engine): its log, and a message router that
// delivers each message to the handler set for its channel, in place of the engine's.
package io.flutter.embedding.engine

import android.util.Log
import messaging.BufferCallback
import messaging.MessageListener
import messaging.SessionKey
import routing.MessageRouter
import tasks.BackgroundQueue
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class FlutterJNI {
    companion object {
        // Writes to the engine's log.
        @JvmStatic
        fun a(message: String) {
            Log.i("flutter", message)
        }
    }
}

class EngineMessageRouter : MessageRouter {
    private val handlers = ConcurrentHashMap<String, Pair<MessageListener, BackgroundQueue?>>()

    override fun setMessageHandler(channel: String, handler: MessageListener?, taskQueue: BackgroundQueue?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler to taskQueue
    }

    override fun makeBackgroundTaskQueue(options: SessionKey?): BackgroundQueue =
        BackgroundQueue(Executors.newSingleThreadExecutor())

    // A channel with no handler answers null.
    override fun send(channel: String, message: ByteBuffer?, callback: BufferCallback?) {
        val (handler, queue) = handlers[channel] ?: return run { callback?.reply(null) }
        val reply = callback ?: object : BufferCallback {
            override fun reply(reply: ByteBuffer?) {}
        }
        val delivery = Runnable { handler.onMessage(message, reply) }
        if (queue == null) delivery.run() else queue.execute(delivery)
    }
}
