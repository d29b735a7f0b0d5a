/*
 * Checks, under Robolectric, ConfigurableWrapper's crypto-facing constructors: round-trip and
 * tamper checks on stored output, the order of migration callbacks, HMAC and AES parameter
 * builders, key output prefixes, and parser and serializer registries. Each test builds its own
 * wrappers and shares only the application context.
 */
import app.util.ConfigurableWrapper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class ConfigurableWrapperCryptoTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * A fixed 16-byte key lets an encrypt-mode cipher and a decrypt-mode cipher, each built
     * separately here, undo each other.
     */
    private fun wrapCipher(mode: Int) =
        Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, SecretKeySpec(ByteArray(16) { it.toByte() }, "AES")) }

    @Test
    fun secureStorageCipherKeepsItsWrappedKey() {
        val options = h7.k_2("secure_prefs", false)
        val first = ConfigurableWrapper(context, wrapCipher(Cipher.ENCRYPT_MODE), options)
        val sealed = first.c("hello".toByteArray())
        // For the five bytes of "hello" the expected size is 12 + 5 + 16 = 33.
        assertEquals(12 + 5 + 16, sealed.size)
        assertFalse(sealed.contentEquals(first.c("hello".toByteArray())))

        val second = ConfigurableWrapper(context, wrapCipher(Cipher.DECRYPT_MODE), options)
        assertEquals("hello", String(second.f(sealed)))
        // Altering byte 20 of the 33 must fail the tag check, and so must a 20-byte input, while a
        // 5-byte input fails with an index error instead.
        sealed[20] = (sealed[20] + 1).toByte()
        assertThrows(AEADBadTagException::class.java) { second.f(sealed) }
        assertThrows(AEADBadTagException::class.java) { second.f(ByteArray(20)) }
        assertThrows(IndexOutOfBoundsException::class.java) { second.f(ByteArray(5)) }

        val kept = second.c("kept".toByteArray())
        // Output written before e(context) must be unreadable by a wrapper built afterwards from
        // the same options.
        second.e(context)
        val renewed = ConfigurableWrapper(context, wrapCipher(Cipher.ENCRYPT_MODE), options)
        assertThrows(AEADBadTagException::class.java) { renewed.f(kept) }
    }

    @Test
    fun migrationCallbacks() {
        val events = ArrayList<Any?>()
        // events records entries in the order they arrive, so the assertions check the sequence as
        // well as the content.
        val onResult = object : h7.n_2 {
            override fun a(result: Any?) {
                events.add("success")
            }

            override fun n(e: Exception?) {
                events.add(e)
            }
        }
        val pending = r5.f0_2(0, null, Runnable { events.add("pending ran") })
        val keep = h7.j_2(h7.k_2("kept_prefs", false), context)
        ConfigurableWrapper(keep, pending, onResult, "RSA to AES").a(null)
        assertEquals(listOf("pending ran", "success"), events)

        events.clear()
        val cause = IllegalStateException("bad key")
        ConfigurableWrapper(keep, pending, onResult, "RSA to AES").n(cause)
        val reported = events.single() as Exception
        assertTrue(reported.message!!.contains("(RSA to AES)"))
        assertSame(cause, reported.cause)

        events.clear()
        val prefs = context.getSharedPreferences("reset_prefs", 0)
        prefs.edit().putString("k", "v").commit()
        // With options built from true, n(cause) is expected to remove what that preferences file
        // held and to report success before the Runnable runs, the reverse of the earlier order.
        ConfigurableWrapper(h7.j_2(h7.k_2("reset_prefs", true), context), pending, onResult, "RSA to AES").n(cause)
        assertFalse(prefs.contains("k"))
        assertEquals(listOf("success", "pending ran"), events)
    }

    @Test
    fun hmacParameters() {
        val variant = s5.j_2()
        fun build(key: Int?, tag: Int?, hash: s5.i_2?) = ConfigurableWrapper(key, tag, hash, variant, 7).buildHmacParameters()
        assertEquals(s5.k_2(16, 20, variant, s5.i_2.b), build(16, 20, s5.i_2.b))
        assertNull(build(null, 20, s5.i_2.b))
        assertTrue(ShadowLog.getLogsForTag("Builder").any { it.msg == "key size is not set" })
        assertNull(build(16, 20, s5.i_2()))
        // Tag 20 passes with b but 21 fails, and 9 fails with d, so the accepted tag sizes are
        // bounded on both sides.
        assertThrows(InvalidAlgorithmParameterException::class.java) { build(15, 20, s5.i_2.d) }
        assertThrows(GeneralSecurityException::class.java) { build(16, 9, s5.i_2.d) }
        assertThrows(GeneralSecurityException::class.java) { build(16, 21, s5.i_2.b) }
    }

    @Test
    fun aesCtrHmacAeadKeys() {
        fun key(size: Int) = l7.c_2(y5.a_2(ByteArray(size)))
        fun build(variant: j5.i_2, aesSize: Int, id: Int?) =
            ConfigurableWrapper(j5.j_2(16, 32, variant), key(aesSize), key(32), id, 8).buildAesCtrHmacAeadKey()
        assertArrayEquals(ByteArray(0), build(j5.i_2.j, 16, null)!!.outputPrefix.a)
        val tink = build(j5.i_2.h, 16, 5)!!.outputPrefix.a
        val crunchy = build(j5.i_2.i, 16, 5)!!.outputPrefix.a
        // With id 5, the two variants give five-byte prefixes that differ only in the first byte.
        assertArrayEquals(byteArrayOf(1, 0, 0, 0, 5), tink)
        assertArrayEquals(byteArrayOf(0, 0, 0, 0, 5), crunchy)
        // Mismatches give null, not an exception: a 24-byte first key where 16 is used elsewhere,
        // h without an id, and j with one.
        assertNull(build(j5.i_2.h, 24, 5))
        assertNull(build(j5.i_2.h, 16, null))
        assertNull(build(j5.i_2.j, 16, 5))
    }

    @Test
    fun aesGcmAndEaxParameters() {
        val gcm = ConfigurableWrapper(9, false)
        assertThrows(InvalidAlgorithmParameterException::class.java) { gcm.setKeySize(20) }
        gcm.setKeySize(32)
        // With only the key size set the build gives null; it succeeds once the IV size, the
        // default size and quaternary are all set.
        assertNull(gcm.buildGcmParameters())
        assertThrows(GeneralSecurityException::class.java) { gcm.setIvSize(13) }
        gcm.useDefaultIvSize()
        gcm.setDefaultSize()
        gcm.quaternary = j5.i_2.h
        // The expected j5.m(32, 12, 16, h) shows the defaults: 12 for the IV and 16 for the other
        // size.
        assertEquals(j5.m(32, 12, 16, j5.i_2.h), gcm.buildGcmParameters())

        val eax = ConfigurableWrapper(10, false)
        eax.setKeySize(16)
        eax.setIvSize(16)
        eax.setDefaultSize()
        assertNull(eax.buildEaxParameters())
        eax.quaternary = j5.i_2.j
        assertEquals(j5.p_2(16, 16, 16, j5.i_2.j), eax.buildEaxParameters())
    }

    @Test
    fun serializationRegistry() {
        val registry = r5.k0()
        val first = r5.b_2("type.a")
        registry.b[r5.i0_2(r5.e0_2::class.java, "type.a")] = first
        val copy = ConfigurableWrapper(registry)
        val other = r5.b_2("type.b")
        // Two registrations of one object count once, and registry.b keeps its single entry, so
        // the wrapper keeps its own map.
        copy.registerParser(other)
        copy.registerParser(other)
        assertEquals(1, registry.b.size)
        assertEquals(2, (copy.secondary as Map<*, *>).size)
        assertThrows(GeneralSecurityException::class.java) { copy.registerParser(r5.b_2("type.a")) }
        assertSame(first, (copy.secondary as Map<*, *>)[r5.i0_2(r5.e0_2::class.java, "type.a")])

        val empty = ConfigurableWrapper(13)
        val serializer = r5.s_2("type.a")
        // Serializers follow the same rules on a wrapper built from 13, and the map is keyed by
        // r5.f0_2's class and the type name.
        empty.registerSerializer(serializer)
        empty.registerSerializer(serializer)
        assertThrows(GeneralSecurityException::class.java) { empty.registerSerializer(r5.s_2("type.a")) }
        assertEquals(mapOf(r5.i0_2(r5.f0_2::class.java, "type.a") to serializer), empty.quaternary)
    }
}
