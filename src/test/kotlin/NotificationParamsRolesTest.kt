/*
 * Checks each role NotificationParams takes from its constructors: a ranked state holder, a flow
 * and a forwarding flow, a future handler and callback, a messenger over EngineMessageRouter, a
 * cipher lookup, value providers and a config provider. Every test builds fresh instances, so no
 * state carries over between them.
 */
import camera.CameraConfig
import concurrent.FutureResult
import di.ValueProvider
import flow.FlowReceiver
import futures.FutureChain
import inject.InstanceSource
import io.flutter.embedding.engine.EngineMessageRouter
import kotlinx.coroutines.runBlocking
import messaging.BufferCallback
import messaging.MessageListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import push.notification.NotificationParams
import state.EmptyState
import state.RankedState
import state.ResetState
import state.ValueState
import storage.EventDatabaseHelper
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class NotificationParamsRolesTest {
    /**
     * Records every emitted value in order, so a test can compare the whole sequence.
     */
    private class Collected : FlowReceiver {
        val values = ArrayList<Any?>()
        override suspend fun emit(value: Any?) {
            values.add(value)
        }
    }

    @Test
    fun stateHolderSwapsByRank() {
        val params = NotificationParams(20)
        assertSame(EmptyState.initial, params.getCurrentValue())
        params.offerValue(RankedState(2))
        // A lower rank, 1 after 2, is ignored, while a higher one, 3, replaces the current state.
        params.offerValue(RankedState(1))
        assertEquals(2, params.getCurrentValue()!!.priority)
        params.offerValue(RankedState(3))
        assertEquals(3, params.getCurrentValue()!!.priority)

        val settled = NotificationParams(20)
        // After a ResetState any offer is taken, and a ValueState then stays even against rank 9.
        settled.offerValue(ResetState())
        val value = ValueState("v")
        settled.offerValue(value)
        settled.offerValue(RankedState(9))
        assertSame(value, settled.getCurrentValue())

        val odd = NotificationParams(20)
        // A fresh EmptyState is not the shared initial instance, and the next offer then matches
        // no branch of the when.
        odd.offerValue(EmptyState())
        assertThrows(NoWhenBranchMatchedException::class.java) { odd.offerValue(RankedState(1)) }
    }

    @Test
    fun flowsPassValuesAndReleaseTheReceiver() = runBlocking {
        val collected = Collected()
        NotificationParams { emit(1); emit(2) }.runSuspending(collected)
        assertEquals(listOf<Any?>(1, 2), collected.values)

        var receiver: FlowReceiver? = null
        assertThrows(IllegalArgumentException::class.java) {
            // The thrown exception reaches the caller, and the receiver given to the body is
            // released, so a later emit through it fails with IllegalStateException.
            runBlocking { NotificationParams { receiver = this; throw IllegalArgumentException() }.runSuspending(collected) }
        }
        assertThrows(IllegalStateException::class.java) { runBlocking { receiver!!.emit(3) } }

        val forwarded = Collected()
        // The form taking 2 and an inner flow passes each value through unchanged.
        NotificationParams(2, NotificationParams { emit("a") }).runSuspending(forwarded)
        assertEquals(listOf<Any?>("a"), forwarded.values)
    }

    @Test
    fun futuresTakeTheCompleterOnceAndCompleteTheResult() {
        val chain = FutureChain()
        val handler = NotificationParams(0, chain)
        val result = FutureResult()
        // The handler stores the result as the chain's completer and returns a label built from
        // the chain's toString; a second attach is refused and the first completer stays.
        assertEquals("FutureChain[$chain]", handler.setResultFuture(result))
        assertThrows(IllegalStateException::class.java) { handler.setResultFuture(FutureResult()) }
        assertSame(result, chain.completer)

        NotificationParams(0, result).onSuccess("done")
        assertEquals("done", result.get())
        val failed = FutureResult()
        val error = RuntimeException("boom")
        // Failure completes the future exceptionally, so get() throws an ExecutionException whose
        // cause is the original error.
        NotificationParams(0, failed).onFailure(error)
        assertSame(error, assertThrows(ExecutionException::class.java) { failed.get() }.cause)
    }

    @Test
    fun messengerReachesHandlersThroughTheRouter() {
        val messenger = NotificationParams(0, EngineMessageRouter())
        val echo = object : MessageListener {
            override fun onMessage(message: ByteBuffer?, reply: BufferCallback) = reply.reply(message)
        }
        // Waits at most five seconds, so a lost reply fails with a TimeoutException.
        fun sendAndWait(channel: String, message: ByteBuffer?): ByteBuffer? {
            val answer = CompletableFuture<ByteBuffer?>()
            messenger.send(channel, message, object : BufferCallback {
                override fun reply(reply: ByteBuffer?) {
                    answer.complete(reply)
                }
            })
            return answer.get(5, TimeUnit.SECONDS)
        }
        val message = ByteBuffer.wrap(byteArrayOf(1, 2))
        messenger.setMessageHandler("plain", echo)
        // The echo returns the very same ByteBuffer, hence assertSame.
        assertSame(message, sendAndWait("plain", message))
        messenger.setMessageHandler("queued", echo, messenger.makeBackgroundTaskQueue(null))
        assertSame(message, sendAndWait("queued", message))
        // A channel with no handler still answers, with null.
        assertNull(sendAndWait("nobody", message))
        val seen = ArrayList<ByteBuffer?>()
        messenger.setMessageHandler("oneway", object : MessageListener {
            override fun onMessage(message: ByteBuffer?, reply: BufferCallback) {
                seen.add(message)
            }
        })
        // Without a callback the handler still runs, and seen already holds the message when send
        // returns here.
        messenger.send("oneway", message)
        assertEquals(listOf(message), seen)
        // A null handler removes the channel's handler, and the channel then answers null.
        messenger.setMessageHandler("plain", null)
        assertNull(sendAndWait("plain", message))
    }

    @Test
    fun looksUpCipherEngines() {
        val lookup = NotificationParams(0, crypto.Lookup())
        // An unknown transformation fails with NoSuchAlgorithmException rather than returning
        // null.
        assertEquals("AES/GCM/NoPadding", (lookup.lookupValue("AES/GCM/NoPadding") as Cipher).algorithm)
        assertThrows(NoSuchAlgorithmException::class.java) { lookup.lookupValue("NoSuchCipher/GCM/NoPadding") }
    }

    @Test
    fun providersGiveTheDelegateOrTheEventDatabase() {
        val provider = NotificationParams(1, null as Any?)
        // Without a delegate, get() fails until setDelegate supplies one.
        assertThrows(IllegalStateException::class.java) { provider.get() }
        NotificationParams.setDelegate(provider, object : ValueProvider {
            override fun get() = "delegated"
        })
        assertEquals("delegated", provider.get())
        // A further setDelegate, here with null, is refused.
        assertThrows(IllegalStateException::class.java) { NotificationParams.setDelegate(provider, null) }

        val helper = NotificationParams(0, InstanceSource(RuntimeEnvironment.getApplication())).get() as EventDatabaseHelper
        assertEquals("com.google.android.datatransport.events", helper.databaseName)
        // Opening the database runs EventDatabaseHelper.onCreate, so the events table exists and
        // starts out empty.
        helper.writableDatabase.rawQuery("SELECT count(*) FROM events", null).use {
            assertTrue(it.moveToFirst())
            assertEquals(0, it.getInt(0))
        }
    }

    @Test
    fun cameraConfigIsKept() {
        val config = CameraConfig()
        // The very instance passed in comes back, not a copy.
        assertSame(config, NotificationParams(config).getConfig())
    }
}
