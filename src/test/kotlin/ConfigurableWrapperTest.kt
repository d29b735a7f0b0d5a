/*
 * Checks, under Robolectric, the other roles ConfigurableWrapper takes from its constructors: a
 * message channel over a NotificationParams messenger, an emoji metadata repository, permission
 * checks that keep their first answer, the native library path, a factory, result and error
 * holders, formatted logging, spanned text, scope-end callbacks and a one-time database sync.
 */
import android.Manifest
import android.graphics.Typeface
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import app.util.ConfigurableWrapper
import com.google.flatbuffers.FlatBufferBuilder
import io.flutter.embedding.engine.EngineMessageRouter
import io.flutter.view.l_2
import io.flutter.view.n_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import push.notification.NotificationParams
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class ConfigurableWrapperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun messageChannelRoundTrip() {
        val messenger = NotificationParams(0, EngineMessageRouter())
        // Waits at most five seconds, so a missing reply fails the test with a TimeoutException
        // instead of hanging.
        fun roundTrip(channel: ConfigurableWrapper, value: String): Any? {
            val answer = CompletableFuture<Any?>()
            channel.writeValue(value, c8.c_2 { answer.complete(it) })
            return answer.get(5, TimeUnit.SECONDS)
        }
        val echo = c8.b_2 { message, reply -> reply.a("echo:$message") }
        val plain = ConfigurableWrapper(messenger, "plain", c8.l_2(), null)
        plain.readWithCallback(echo)
        assertEquals("echo:héllo", roundTrip(plain, "héllo"))
        val queued = ConfigurableWrapper(messenger, "queued", c8.l_2(), messenger.makeBackgroundTaskQueue(null))
        queued.readWithCallback(echo)
        assertEquals("echo:hi", roundTrip(queued, "hi"))
        // Without a handler the channel still answers, with null, so roundTrip does not time out.
        plain.readWithCallback(null)
        assertNull(roundTrip(plain, "hi"))
    }

    /**
     * Builds a FlatBuffers root whose field 1 lists one table per item, each holding the id in
     * field 0 and the codepoints in field 6.
     */
    private fun metadata(vararg items: Pair<Int, IntArray>): a2.b_2 {
        val builder = FlatBufferBuilder()
        val tables = items.map { (id, codepoints) ->
            builder.startVector(4, codepoints.size, 4)
            // FlatBufferBuilder writes backwards, so adding the codepoints in reverse leaves the
            // vector in their given order.
            codepoints.reversed().forEach { builder.addInt(it) }
            val vector = builder.endVector()
            builder.startTable(7)
            builder.addInt(0, id, 0)
            builder.addOffset(6, vector, 0)
            builder.endTable()
        }
        val list = builder.createVectorOfTables(tables.toIntArray())
        builder.startTable(2)
        builder.addOffset(1, list, 0)
        builder.finish(builder.endTable())
        val buffer = builder.dataBuffer()
        // A finished buffer starts with the root's offset from its position, so adding the
        // position gives the root's absolute index.
        return a2.b_2(buffer, buffer.getInt(buffer.position()) + buffer.position())
    }

    @Test
    fun emojiMetadataFillsCharsAndLookupTree() {
        val repo = ConfigurableWrapper(Typeface.DEFAULT, metadata(0x1F600 to intArrayOf(0x1F600), 0x1F44D to intArrayOf(0x1F44D, 0x1F3FB)))
        // Each entry's id appears as a surrogate pair, so the two emoji give four chars, in order.
        assertArrayEquals(Character.toChars(0x1F600) + Character.toChars(0x1F44D), repo.secondary as CharArray)
        val root = repo.tertiary as z1.o_2
        // The two-codepoint sequence has no item at its first codepoint, only one level down under
        // 0x1F3FB, while the single codepoint ends at once.
        assertNotNull(root.children[0x1F600]!!.item)
        assertNull(root.children[0x1F44D]!!.item)
        assertNotNull(root.children[0x1F44D]!!.children[0x1F3FB]!!.item)
        assertThrows(IllegalArgumentException::class.java) { ConfigurableWrapper(Typeface.DEFAULT, metadata(0x1F600 to intArrayOf())) }
    }

    @Test
    fun permissionsAreAskedOnce() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val messaging = ConfigurableWrapper(0)
        assertTrue(messaging.hasNetworkStatePermission(context))
        assertFalse(messaging.hasWakeLockPermission(context))
        // After the grants swap, the same instance still gives its first answers, so each check is
        // fixed by its first call.
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(context).grantPermissions(Manifest.permission.WAKE_LOCK)
        assertTrue(messaging.hasNetworkStatePermission(context))
        assertFalse(messaging.hasWakeLockPermission(context))
        assertTrue(ConfigurableWrapper(0).hasWakeLockPermission(context))
    }

    @Test
    fun nativeLibraryFile() {
        val file = ConfigurableWrapper(0).getNativeLibraryFile(context)
        // Expects the platform file name for the library flutter, inside the app's private lib
        // directory.
        assertEquals(File(context.getDir("lib", 0), System.mapLibraryName("flutter")), file)
    }

    @Test
    fun factoryMakesANewInstanceFromCurrentValues() {
        val executor = p8.a_2(Executor { it.run() })
        val scheduler = q3.i_2(q3.i_2(null))
        val factory = ConfigurableWrapper(executor, p8.a_2(x3.f_2()), scheduler, p8.a_2(x3.f_2()), 3)
        val first = factory.get() as ConfigurableWrapper
        assertEquals(20, first.selector)
        assertSame(executor.a, first.primary)
        assertSame(scheduler.a, first.tertiary)
        // Replacing executor.a makes the next get() return a new instance that holds the new
        // executor, so the values are read at each call.
        executor.a = Executor { }
        val second = factory.get() as ConfigurableWrapper
        assertNotSame(first, second)
        assertSame(executor.a, second.primary)
    }

    @Test
    fun keepsResultsAndErrors() {
        val result = ConfigurableWrapper(0)
        result.b(42)
        assertEquals(42, result.secondary)
        // d("details", "disk I/O") is expected to set primary to the fixed code sqlite_error,
        // tertiary to its second argument and quaternary to its first.
        result.d("details", "disk I/O")
        assertEquals(listOf("sqlite_error", "disk I/O", "details"), listOf(result.primary, result.tertiary, result.quaternary))
    }

    @Test
    fun logsFormattedOnlyWhenQuaternaryIsSet() {
        // Only the wrapper with a non-null fourth argument logs, and its text is formatted as
        // String.format would: %.2f turns 3.5 into 3.50.
        ConfigurableWrapper(null, null, null, Any(), 7).logFormatted("%.2f of %d", 3.5, 4)
        ConfigurableWrapper(null, null, null, null, 7).logFormatted("%s", "unsent")
        assertEquals(listOf("3.50 of 4"), ShadowLog.getLogsForTag("flutter").map { it.msg })
    }

    @Test
    fun spannedText() {
        val attributes = listOf(n_2(0, 5, n_2.Type.SPELLOUT), l_2(6, 11, "fr"))
        val text = ConfigurableWrapper("Hello world", attributes, "en-US", "https://example.org", 7).buildSpannedText()!!
        val tts = text.getSpans(0, 11, TtsSpan::class.java).single()
        assertEquals(TtsSpan.TYPE_VERBATIM, tts.type)
        assertEquals(listOf(0, 5), listOf(text.getSpanStart(tts), text.getSpanEnd(tts)))
        val locales = text.getSpans(0, 11, LocaleSpan::class.java).map { listOf(it.locale!!.toLanguageTag(), text.getSpanStart(it), text.getSpanEnd(it)) }
        // The spans are compared as a set so that their order does not matter; the whole-text
        // en-US span overlaps the fr one.
        assertEquals(setOf(listOf("fr", 6, 11), listOf("en-US", 0, 11)), locales.toSet())
        assertEquals("https://example.org", text.getSpans(0, 11, URLSpan::class.java).single().url)

        // No attributes and empty locale and URL strings add no spans, and a wrapper built from an
        // Int has no text.
        val bare = ConfigurableWrapper("Hi", null, "", "", 7).buildSpannedText()!!
        assertEquals(0, bare.getSpans(0, 2, Any::class.java).size)
        assertNull(ConfigurableWrapper(0).buildSpannedText())
    }

    @Test
    fun actorHearsTheScopeEnd() {
        val causes = ArrayList<Throwable?>()
        val scope = CoroutineScope(Job())
        // The callback must stay silent while the scope is active and receive one
        // CancellationException when the scope is cancelled.
        ConfigurableWrapper(scope, c1.o_2 { causes.add(it) }, e6.c_2(null, null, 0))
        assertEquals(0, causes.size)
        scope.cancel()
        assertTrue(causes.single() is kotlinx.coroutines.CancellationException)
        val jobless = object : CoroutineScope {
            override val coroutineContext: CoroutineContext = EmptyCoroutineContext
        }
        // A scope with no Job in its context gets no callback at construction time.
        ConfigurableWrapper(jobless, c1.o_2 { causes.add(it) }, e6.c_2(null, null, 0))
        assertEquals(1, causes.size)
    }

    @Test
    fun databaseSyncRunsOnce() = runBlocking {
        val database = u1.x_2(listOf("users", "posts"))
        val sync = ConfigurableWrapper(database, listOf("users"))
        // Eight concurrent calls on Dispatchers.Default must leave d0.a listing only users.
        List(8) { launch(Dispatchers.Default) { sync.invokeSuspending() } }.forEach { it.join() }
        assertEquals(listOf("users"), database.d0.a!!.a)
        // With d0.a cleared, another call must not sync again, so the first run is remembered on
        // the instance.
        database.d0.a = null
        sync.invokeSuspending()
        assertNull(database.d0.a)

        // An empty table list on a new wrapper syncs all of the database's tables.
        ConfigurableWrapper(database, emptyList<String>()).invokeSuspending()
        assertEquals(listOf("users", "posts"), database.d0.a!!.a)
    }
}
