/*
 * Gives one class many roles, chosen by which constructor builds it. The roles are camera capture
 * pipeline setup, AES-GCM encryption with a wrapped key kept in SharedPreferences,
 * storage-migration callbacks, message-channel handlers, cipher parameter builders, parser and
 * serializer registries, emoji metadata lookup, one-time database setup under a mutex, cached
 * permission checks and spannable text. Each constructor fills the four untyped slots with its own
 * objects and records a selector number. Each method casts those slots to the types it expects, so
 * it only works on an instance built by the constructor that stores those types. Some roles need a
 * fixed call order, such as setKeySize and setIvSize before buildGcmParameters.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.text.SpannableString
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import android.util.Base64
import android.util.Log
import android.util.Size

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk

import d0.e2_2
import d0.m1_2
import d0.x1_2
import d0.y1_2

import i.i0_2

import io.flutter.embedding.engine.FlutterJNI

import j0.d1_2
import j0.e1_2
import j0.h1
import j0.s2_2
import j0.x0_2

import java.io.File
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executor

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import tasks.BackgroundQueue


import u1.l0_2

import w4.ea
import w4.i9_2
import w4.ka
import w4.m0_2

/**
 * The meaning of each of the four slots depends on the constructor, so a method used on an
 * instance from another constructor fails at its first cast.
 */
class ConfigurableWrapper: com.it_nomads.fluttersecurestorage.ciphers.f_2, h7.n_2, k7.c_2, s3.b_2 {


    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null
    var quaternary: Any? = null

    /**
     * Every constructor assigns the selector exactly once, and it cannot change afterwards.
     */
    val selector: Int

    companion object {

        @JvmField
        var instance: ConfigurableWrapper? = null

        /**
         * Creates the shared instance lazily under the class lock. Selector 0 falls into the else
         * branch of the Int constructor, so the instance starts with null slots and an empty
         * ArrayDeque in quaternary.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ConfigurableWrapper {
            return instance ?: ConfigurableWrapper(0).also {
                instance = it
            }
        }
    }

    // Image capture pipeline
    constructor(config: d1_2, size: Size, characteristics: CameraCharacteristics, isVirtualCamera: Boolean) {
        selector = 6
        ea.a()
        this.primary = config
        var secondaryReader: m1_2? = null
        // The unpacker must copy the config into the builder, so a config without it cannot be set
        // up and construction stops with a NullPointerException.
        val unpacker = config.f(s2_2.z, null) as o.r_2?
        if (unpacker == null) {
            // The message text is built from the value read for p0.k_2.S, with config.toString()
            // passed as the second argument.
            throw NullPointerException(androidx.lifecycle.s_2.n(config.f(p0.k_2.S, config.toString()) as String, "Implementation is missing option unpacker for "))
        }
        val builder = a0.y_2()
        unpacker.a(config, builder)
        builder.f()
        val captureNode = b8.a_2(14, false)
        secondary = captureNode
        // requireNonNull makes construction fail at once if the executor read from the config is
        // null.
        val executor = config.f(p0.g_2.R, ka.c()) as Executor?
        Objects.requireNonNull(executor)
        val processingNode = d0.c_2(executor, characteristics)
        tertiary = processingNode
        val outputFormats = ArrayList<Int>()
        // A non-zero e1_2.i option requests two outputs, RAW_SENSOR and JPEG. Otherwise a single
        // format is picked: d1_2.Y wins, then e1_2.h but only when it is JPEG_R or RAW_SENSOR, and
        // JPEG in every other case.
        if ((config.f(e1_2.i, 0) as Int) != 0) {
            outputFormats.add(ImageFormat.RAW_SENSOR)
            outputFormats.add(ImageFormat.JPEG)
        } else {
            // Example: with e1_2.i at 0, no d1_2.Y and e1_2.h set to YUV_420_888, neither special
            // case matches, so the list holds only JPEG.
            val bufferFormat = config.f(d1_2.Y, null) as Int?
            val format: Int
            if (bufferFormat != null) {
                format = bufferFormat
            } else {
                val requestedFormat = config.f(e1_2.h, null) as Int?
                format = if (requestedFormat != null && requestedFormat == ImageFormat.JPEG_R) ImageFormat.JPEG_R
                else if (requestedFormat != null && requestedFormat == ImageFormat.RAW_SENSOR) ImageFormat.RAW_SENSOR else ImageFormat.JPEG
            }
            outputFormats.add(format)
        }
        // inputFormat sizes the single reader and is also the format recorded on both surfaces
        // below.
        val inputFormat = config.w()
        // Any value for option d1_2.b0 ends construction with a NullPointerException after
        // z1.s_2.a() runs.
        if (config.f(d1_2.b0, null) != null) {
            z1.s_2.a()
            throw NullPointerException()
        }
        val imageEdge = n1.e_2()
        val requestEdge = n1.e_2()
        // nodeInput carries the size, input format, the output format list, the virtual flag and
        // both edges. The list's size later decides in releaseCapture whether a secondary surface
        // exists.
        val nodeInput = i0.a_2(size, inputFormat, outputFormats, isVirtualCamera, imageEdge, requestEdge)
        quaternary = nodeInput
        // captureNode was created a few lines above, so Y and y are still null here. The check
        // guards against wiring the same node twice.
        checks.Checks.checkState(
            "CaptureNode does not support recreation yet.",
            captureNode.Y == null && captureNode.y == null
        )
        captureNode.Y = nodeInput
        val cameraSurfaces = i0.e_2()
        // Two outputs are produced when more than one format was requested
        val dualOutput = outputFormats.size > 1
        val reader: h1
        val imageListener: y1_2
        if (!isVirtualCamera) {
            val primaryReader: m1_2
            // With two outputs, two readers are created, for JPEG and RAW_SENSOR, each holding at
            // most 4 images. Both surfaces go to cameraSurfaces. With one output, a single reader
            // uses inputFormat.
            if (dualOutput) {
                primaryReader = m1_2(size.width, size.height, ImageFormat.JPEG, 4)
                reader = primaryReader
                i9_2.a(cameraSurfaces, primaryReader.y)
                secondaryReader = m1_2(size.width, size.height, ImageFormat.RAW_SENSOR, 4)
                i9_2.a(cameraSurfaces, secondaryReader.y)
            } else {
                primaryReader = m1_2(size.width, size.height, inputFormat, 4)
                reader = primaryReader
                i9_2.a(cameraSurfaces, primaryReader.y)
                secondaryReader = null
            }
            imageListener = y1_2(3, captureNode)
        } else {
            // A virtual camera gets one reader from m0_2.a wrapped in s7.j_2 and no secondary
            // reader, so the dual-output wiring below is skipped even if two formats were
            // requested.
            val isolatedReader = m0_2.a(size.width, size.height, inputFormat, 4)
            reader = s7.j_2(22, isolatedReader)
            imageListener = y1_2(4, captureNode)
        }
        // The chosen reader's surface must exist. Its e2_2 wrapper is stored once in nodeInput.a,
        // and the checkState fails if it was already set.
        val surface = reader.surface
        Objects.requireNonNull(surface)
        checks.Checks.checkState("The surface is already set.", nodeInput.a == null)
        nodeInput.a = e2_2(surface, size, inputFormat)
        captureNode.y = x1_2(reader)
        // The main reader is handed to captureNode as y and given an i0_2 over the node with the
        // ka.d() executor.
        reader.b(i0_2(captureNode), ka.d())
        // secondaryReader is non-null only on the non-virtual dual path, so both conditions hold
        // only there. That surface is also recorded with inputFormat.
        if (dualOutput && secondaryReader != null) {
            val secondarySurface = secondaryReader.surface
            checks.Checks.checkState("The secondary surface is already set.", nodeInput.b == null)
            nodeInput.b = e2_2(secondarySurface, size, inputFormat)
            captureNode.X = x1_2(secondaryReader)
            secondaryReader.b(i0_2(captureNode), ka.d())
        }
        // The edges get their y1_2 handlers only after all readers are wired. Tags 3 or 4 for
        // images come from the camera type, and tag 5 is used for requests.
        imageEdge.b = imageListener
        requestEdge.b = y1_2(5, captureNode)
        val quirk = processingNode.x.b(IncorrectJpegMetadataQuirk::class.java) as IncorrectJpegMetadataQuirk?
    }

    /**
     * This is the plain constructor that get() uses with selector 20 to hold the four resolved
     * dependencies.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, quaternary: Any?, selector: Int) {
        this.selector = selector
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
    }

    // Flutter Secure Storage
    @Throws(NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    constructor(context: Context, cipher: Cipher?, options: h7.k_2) {

        selector = 3

        // options.b() names the SharedPreferences file. e() later clears the wrapped key from this
        // same file.
        primary = options.b()
        tertiary =  SecureRandom()
        val sharedPreferences = context.getSharedPreferences(
            primary as String?, Context.MODE_PRIVATE
        )

        // doFinal requires an initialized cipher, so a passed cipher must already be in encrypt
        // mode for a first run and decrypt mode when a key is stored.
        val mCipher = cipher ?: Cipher.getInstance("AES/GCM/NoPadding")

        // The wrapped key is stored under this fixed preference name. e() removes the same entry.
        val keyString =
            sharedPreferences.getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null)

        val key: SecretKeySpec
        // A stored key is Base64-decoded and unwrapped, and the plain bytes become the AES key.
        if (keyString != null) {
            val cipherText = Base64.decode(keyString, Base64.DEFAULT)

            val plainText = mCipher.doFinal(cipherText)
            key = SecretKeySpec(plainText, "AES")
        } else {
            // With no stored key, 32 random bytes form an AES-256 key. Only its wrapped form is
            // saved, and apply() writes it asynchronously.
            val key32 = ByteArray(32)
            (tertiary as SecureRandom).nextBytes(key32)
            key = SecretKeySpec(key32, "AES")

            val cipherText = mCipher.doFinal(key32)

            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putString(
                "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                Base64.encodeToString(cipherText, Base64.DEFAULT)
            )
            editor.apply()
        }
        // c() and f() read the key from quaternary and the GCM cipher from secondary. tertiary
        // keeps the SecureRandom for IVs.
        this.quaternary = key
        this.secondary = Cipher.getInstance("AES/GCM/NoPadding")
    }

    // Flutter Secure Storage - Migration
    constructor(source: h7.j_2, onResultObject: r5.f0_2, onResult: h7.n_2, key: String) {

        selector = 5

        this.quaternary = source
        this.secondary = onResultObject
        this.tertiary = onResult
        this.primary = key
    }

    constructor(scope: CoroutineScope, onComplete: c1.o_2, consumeMessage: e6.c_2) {
        selector = 17
        primary = scope
        secondary = consumeMessage
        // The channel is unbounded, so sending to it never suspends for capacity.
        tertiary = Channel<Any?>(Channel.UNLIMITED)
        quaternary = k8.q_2(19)
        // A completion handler is attached only when the scope's context contains a job.
        val job = scope.coroutineContext[Job]
        if (job != null) {
            job.invokeOnCompletion(l0_2(onComplete, this))
        }
    }

    constructor(registry: r5.k0) {
        selector = 13
        // Copying the four maps means later registerParser or registerSerializer calls leave the
        // source registry's maps unchanged. The copies are shallow, so the entries are shared.
        primary = HashMap(registry.a)
        secondary = HashMap(registry.b)
        tertiary = HashMap(registry.c)
        quaternary = HashMap(registry.d)
    }

    constructor(messenger: messaging.MessageSink, name: String?, codec: c8.l_2, taskQueue: BackgroundQueue?) {
        selector = 2
        secondary = messenger
        // The channel name in primary is used by both readWithCallback and writeValue.
        primary = name
        tertiary = codec
        quaternary = taskQueue
    }

    constructor(config: j0.n0_2, controller: o.c_2, view: o.v_2, parameters: j5.s_2) {
        selector = 4
        primary = config
        secondary = controller
        tertiary = view
        quaternary = parameters
    }

    // Builds the emoji lookup from the metadata list
    constructor(typeface: Typeface, metadataList: a2.b_2) {
        selector = 24
        quaternary = typeface
        primary = metadataList
        tertiary = z1.o_2(1024)
        // a(6) returns a field offset, and 0 means the field is absent, giving a count of 0.
        // Otherwise the int at the field is a relative offset to the vector, whose first int is
        // its length.
        val listOffset = metadataList.a(6)
        val charCount: Int
        if (listOffset != 0) {
            val vectorOffset = listOffset + metadataList.x
            val vectorStart = (metadataList.Y as ByteBuffer).getInt(vectorOffset) + vectorOffset
            charCount = (metadataList.Y as ByteBuffer).getInt(vectorStart)
        } else {
            charCount = 0
        }
        // Two chars are reserved per entry because a code point above U+FFFF needs a surrogate
        // pair. Example: 3 entries give a CharArray of 6.
        secondary = CharArray(charCount * 2)
        // Field 6 is read a second time, so count equals charCount and the loop stays inside the
        // array.
        val countOffset = metadataList.a(6)
        val count: Int
        if (countOffset != 0) {
            val vectorOffset = countOffset + metadataList.x
            val vectorStart = (metadataList.Y as ByteBuffer).getInt(vectorOffset) + vectorOffset
            count = (metadataList.Y as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val item = z1.k_2(this, index)
            val idTable = item.b()
            val idOffset = idTable.a(4)
            // Writes the entry's id code point at index*2. An absent id field writes code point 0.
            Character.toChars(
                if (idOffset != 0) (idTable.Y as ByteBuffer).getInt(idOffset + idTable.x) else 0,
                secondary as CharArray,
                index * 2
            )
            val lengthTable = item.b()
            val lengthOffset = lengthTable.a(16)
            val codepointsLength: Int
            if (lengthOffset != 0) {
                val vectorOffset = lengthOffset + lengthTable.x
                val vectorStart = (lengthTable.Y as ByteBuffer).getInt(vectorOffset) + vectorOffset
                codepointsLength = (lengthTable.Y as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsLength = 0
            }
            // An entry without code points fails here with an IllegalArgumentException before it
            // reaches the lookup tree.
            checks.Checks.checkArgument("invalid metadata codepoint length", codepointsLength > 0)
            val root = tertiary as z1.o_2
            val sizeTable = item.b()
            val sizeOffset = sizeTable.a(16)
            val codepointsSize: Int
            if (sizeOffset != 0) {
                val vectorOffset = sizeOffset + sizeTable.x
                val vectorStart = (sizeTable.Y as ByteBuffer).getInt(vectorOffset) + vectorOffset
                codepointsSize = (sizeTable.Y as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsSize = 0
            }
            // Field 16 is read again for the size, so the end index is the last code point index.
            // Example: a length of 2 inserts the item over indices 0 to 1.
            root.a(item, 0, codepointsSize - 1)
        }
    }

    /**
     * flag is ignored, and all slots stay null.
     */
    constructor(selector: Int, flag: Boolean) {
        this.selector = selector
    }

    /**
     * Selector 13 builds four empty maps with the same layout as the registry copy, so
     * registerParser and registerSerializer can use them. Other selectors except 12 get only an
     * empty ArrayDeque in quaternary.
     */
    constructor(selector: Int) {
        this.selector = selector
        when (selector) {
            12 -> {
                val loader = g3.h(27)
                val registry = l6.e_2()
                primary = HashSet<Any?>()
                secondary = loader
                tertiary = registry
            }
            13 -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
                tertiary = HashMap<Any?, Any?>()
                quaternary = HashMap<Any?, Any?>()
            }
            else -> {
                primary = null
                secondary = null
                tertiary = null
                quaternary = ArrayDeque<Any?>()
            }
        }
    }

    constructor(provider: p8.a_2, manager: z.m, job: Job) {
        this.selector = 23
        primary = provider
        secondary = manager
        tertiary = job
        val block = e6.c_2(this, null, 12)
        // quaternary is built from a block over this instance with a buffered channel size and
        // SUSPEND overflow, so senders wait when the buffer is full.
        quaternary = q9.c_2(block, EmptyCoroutineContext, Channel.BUFFERED, BufferOverflow.SUSPEND)
    }

    /**
     * The mutex and the deferred back invokeSuspending. quaternary holds the database that
     * processSuspending works on.
     */
    constructor(database: u1.x_2, tables: List<*>) {
        selector = 16
        quaternary = database
        primary = Mutex()
        secondary = CompletableDeferred<Unit>()
        tertiary = r8.j_2.A(tables)
    }

    constructor(name: String?, values: Array<String>?, label: String?, owner: b8.a0_2?) {
        selector = 1
        primary = name
        secondary = values
        // The label goes to quaternary and the owner to tertiary, not the reverse.
        quaternary = label
        tertiary = owner
    }

    override fun b(value: Any?) {
        secondary = value
    }

    // Flutter Secure Storage - Migration
    override fun n(e: Exception?) {
        val onResult = tertiary as h7.n_2
        val onResultObject = secondary as r5.f0_2

        Log.e("FlutterSecureStorage","Data migration failed: ${e?.message}", e)
        val source = quaternary as h7.j_2
        if (source.a.d) {
            Log.w("FlutterSecureStorage","resetOnError is enabled. Deleting all data as fallback...")
            source.d(onResultObject, onResult)
            h7.j_2.z(onResultObject)
        } else {
            Log.e("FlutterSecureStorage","Set resetOnError=true to automatically delete data after migration failure.")
            val errorMsg = "Migration failed after algorithm change ("+ (primary as String?) +"). Enable resetOnError=true or call deleteAll()."
            onResult.n(Exception(errorMsg, e))
        }
    }

    // Flutter Secure Storage - Get Cipher Text
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun c(input: ByteArray): ByteArray {

        // A new random 12-byte IV is drawn on each call, since GCM must not reuse a nonce with the
        // same key.
        val iv = ByteArray(12)
        (tertiary as SecureRandom).nextBytes(iv)

        val parameterSpec = GCMParameterSpec(128, iv)
        val cipher = secondary as Cipher?
        cipher!!.init(Cipher.ENCRYPT_MODE, quaternary as SecretKeySpec, parameterSpec)

        // doFinal appends the 16-byte tag. Example: 5 input bytes give 21 cipher bytes, so the
        // returned array is 12 + 21 = 33 bytes.
        val cipherText = cipher.doFinal(input)

        // prepend IV in front of ciphertext
        val c = ByteArray(iv.size + cipherText.size)
        System.arraycopy(iv, 0, c, 0, iv.size)
        System.arraycopy(cipherText, 0, c, iv.size, cipherText.size)

        return c
    }

    // Flutter Secure Storage - Get Decipher Text
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun f(input: ByteArray?): ByteArray {

        val iv = ByteArray(12)
        // Input shorter than 12 bytes makes arraycopy throw. Example: 33 bytes split into a
        // 12-byte IV and 21 bytes of ciphertext.
        System.arraycopy(input, 0, iv, 0, iv.size)
        val parameterSpec = GCMParameterSpec(128, iv)

        val cipherText = ByteArray(input!!.size - iv.size)
        System.arraycopy(input, iv.size, cipherText, 0, cipherText.size)


        val cipher = secondary as Cipher?
        cipher!!.init(Cipher.DECRYPT_MODE, quaternary as SecretKeySpec, parameterSpec)
        // A wrong key or altered bytes make the GCM tag check fail, and doFinal throws a
        // BadPaddingException subtype.
        return cipher.doFinal(cipherText)
    }
    // Firebase Messaging
    fun hasNetworkStatePermission(context: Context): Boolean {
        if (tertiary == null) {
            tertiary =  (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)
        }

        if (!(tertiary as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: " + Manifest.permission.ACCESS_NETWORK_STATE + " this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }

        return tertiary as Boolean
    }

    // Firebase Messaging
    fun hasWakeLockPermission(context: Context): Boolean {
        // Works like the network-state check, but caches the wake-lock result in secondary.
        if (secondary == null) {
            secondary = (context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED)
        }

        if (!(secondary as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: " + Manifest.permission.WAKE_LOCK + " this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }

        return secondary as Boolean
    }

    fun getNativeLibraryFile(ctx: Context?): File {
        // On Android, mapLibraryName gives libflutter.so. getDir creates the private lib directory
        // if needed. A null context throws at the !! operator.
        val libraryName = System.mapLibraryName("flutter")
        return File(ctx!!.getDir("lib", Context.MODE_PRIVATE), libraryName)
    }

    /**
     * Resolves the four providers now, then returns a new instance with selector 20 that holds the
     * resolved values in the same slot order.
     */
    override fun get(): Any {
        val executor = (primary as p8.a_2).get() as Executor
        val eventStore = (secondary as p8.a_2).get() as x3.f_2
        val scheduler = (tertiary as q3.i_2).get() as q3.i_2
        val guard = (quaternary as p8.a_2).get() as x3.f_2
        return ConfigurableWrapper(executor, eventStore, scheduler, guard, 20)
    }

    @Throws(GeneralSecurityException::class)
    fun buildHmacParameters(): s5.k_2? {
        // Checks run in the order key size, tag size, hash, variant. The first missing one is
        // passed to i0_2.g and null is returned.
        if (primary == null) {
            i0_2.g("key size is not set")
            return null
        }

        if (secondary == null) {
            i0_2.g("tag size is not set")
            return null
        }

        if (tertiary == null) {
            i0_2.g("hash type is not set")
            return null
        }

        val hash = tertiary as s5.i_2

        if (quaternary == null) {
            i0_2.g("variant is not set")
            return null
        }

        // Sizes are in bytes. The key must be at least 16 and the tag at least 10.
        if ((primary as Int) < 16) {
            throw InvalidAlgorithmParameterException(
                java.lang.String.format(
                    "Invalid key size in bytes %d; must be at least 16 bytes",
                    primary
                )
            )
        }

        if ((secondary as Int) < 10) {
            throw GeneralSecurityException(
                java.lang.String.format(
                    "Invalid tag size in bytes %d; must be at least 10 bytes",
                    secondary
                )
            )
        }

        // The tag can be at most the hash output length: 20 for SHA1, 28 for SHA224, 32 for
        // SHA256, 48 for SHA384 and 64 for SHA512. Example: SHA256 with a 33-byte tag throws.
        if (hash == s5.i_2.b) {
            if ((secondary as Int) > 20) {
                throw GeneralSecurityException(
                    java.lang.String.format(
                        "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                        secondary
                    )
                )
            }
        } else if (hash == s5.i_2.c) {
            if ((secondary as Int) > 28) {
                throw GeneralSecurityException(
                    java.lang.String.format(
                        "Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                        secondary
                    )
                )
            }
        } else if (hash == s5.i_2.d) {
            if ((secondary as Int) > 32) {
                throw GeneralSecurityException(
                    java.lang.String.format(
                        "Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                        secondary
                    )
                )
            }
        } else if (hash == s5.i_2.e) {
            if ((secondary as Int) > 48) {
                throw GeneralSecurityException(
                    java.lang.String.format(
                        "Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                        secondary
                    )
                )
            }
        } else if (hash == s5.i_2.f) {
            if ((secondary as Int) > 64) {
                throw GeneralSecurityException(
                    java.lang.String.format(
                        "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                        secondary
                    )
                )
            }
        } else {
            // A hash outside these five returns null rather than throwing.
            i0_2.g("unknown hash type; must be SHA256, SHA384 or SHA512")
            return null
        }

        // The arguments go in the order key size, tag size, variant, hash.
        return s5.k_2(primary as Int, secondary as Int, quaternary as s5.j_2, tertiary as s5.i_2)
    }

    /**
     * Builds the key only when the parameters and both key parts are present and consistent. Each
     * failure is passed to i0_2.g and returns null.
     */
    fun buildAesCtrHmacAeadKey(): j5.e_2? {
        val parameters = primary as j5.j_2?
        if (parameters == null) {
            i0_2.g("Cannot build without parameters")
            return null
        }

        if (secondary == null || tertiary == null) {
            i0_2.g("Cannot build without key material")
            return null
        }

        // The AES part's byte length must equal parameters.a and the HMAC part's must equal
        // parameters.b. Example: parameters asking for 32 bytes reject a 16-byte AES key.
        if (parameters.a != ((secondary as l7.c_2).y as y5.a_2).a.size) {
            i0_2.g("AES key size mismatch")
            return null
        }

        if (parameters.b != ((tertiary as l7.c_2).y as y5.a_2).a.size) {
            i0_2.g("HMAC key size mismatch")
            return null
        }

        // An id in quaternary must be present exactly when the parameters require one.
        if (parameters.a() && quaternary == null) {
            i0_2.g("Cannot create key without ID requirement with parameters with ID requirement")
            return null
        }

        if (!parameters.a() && quaternary != null) {
            i0_2.g("Cannot create key with ID requirement with parameters without ID requirement")
            return null
        }

        val variant = parameters.e
        val key: y5.a_2
        // Variant j uses the fixed value r5.r_2.a. Variants i and h derive the value from the id
        // through r5.r_2.a or r5.r_2.b.
        if (variant == j5.i_2.j) {
            key = r5.r_2.a
        } else if (variant == j5.i_2.i) {
            key = r5.r_2.a(quaternary as Int?)
        } else if (variant == j5.i_2.h) {
            key = r5.r_2.b(quaternary as Int?)
        } else {
            androidx.lifecycle.s_2.n(parameters.e, "Unknown AesCtrHmacAeadParameters.Variant: ")
            return null
        }

        return j5.e_2(
            parameters,
            secondary as l7.c_2,
            tertiary as l7.c_2,
            key,
            quaternary as Int?
        )
    }

    fun buildGcmParameters(): j5.m? {
        // Checks run in the order key size, IV size, variant, tag size. Fields are set by
        // setKeySize, setIvSize or useDefaultIvSize, and setDefaultSize.
        if (primary == null) {
            i0_2.g("Key size is not set")
            return null
        }

        if (secondary == null) {
            i0_2.g("IV size is not set")
            return null
        }

        if (quaternary == null) {
            i0_2.g("Variant is not set")
            return null
        }

        if (tertiary == null) {
            i0_2.g("Tag size is not set")
            return null
        }

        // The slots map to the arguments as key size, IV size, tag size, variant.
        return j5.m(
            primary as Int,
            secondary as Int,
            tertiary as Int,
            quaternary as j5.i_2
        )
    }

    /**
     * Needs the same four fields as buildGcmParameters, checked in the order key, variant, IV,
     * tag.
     */
    fun buildEaxParameters(): j5.p_2? {
        if (primary == null) {
            i0_2.g("Key size is not set")
            return null
        }
        if (quaternary == null) {
            i0_2.g("Variant is not set")
            return null
        }
        if (secondary == null) {
            i0_2.g("IV size is not set")
            return null
        }
        if (tertiary == null) {
            i0_2.g("Tag size is not set")
            return null
        }

        return j5.p_2(
            primary as Int,
            secondary as Int,
            tertiary as Int,
            quaternary as j5.i_2
        )
    }

    // Runs the pending work once under the lock and completes the shared result
    suspend fun invokeSuspending() {
        // The unlocked check skips the lock once setup has finished. The check repeated under the
        // lock stops a waiting caller from running the work a second time.
        if ((secondary as CompletableDeferred<*>).isCompleted) {
            return
        }
        val mutex = primary as Mutex
        mutex.lock()
        try {
            if ((secondary as CompletableDeferred<*>).isCompleted) {
                return
            }
            // If processing throws, the deferred stays incomplete and finally still unlocks, so a
            // later call retries.
            processSuspending()
            (secondary as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * A non-empty table list takes the path through database.g() with a u1.j_2 block. A null or
     * empty list calls u1.x_2.f with false. Either result is passed to d0.Z.
     */
    suspend fun processSuspending() {
        val database = quaternary as u1.x_2
        val tables = tertiary as List<*>?
        val result: u1.d_2
        if (tables != null && !tables.isEmpty()) {
            result = database.g().b(u1.j_2(database, this, null)) as u1.d_2
        } else {
            result = u1.x_2.f(database, false) as u1.d_2
        }

        (quaternary as u1.x_2).d0.Z(result)
    }

    fun readWithCallback(callback: c8.b_2?) {
        // primary is the channel name and quaternary the optional task queue set by the messenger
        // constructor.
        val key = primary as String
        val taskQueue = quaternary as BackgroundQueue?
        val messenger = secondary as messaging.MessageSink
        // The handler is set with the task queue in quaternary when one is set, and without otherwise.
        // A null callback passes a null handler.
        if (taskQueue != null) {
            messenger.setMessageHandler(
                key,
                if (callback != null) r5.f0_2(12, this, callback) else null,
                taskQueue
            )
            return
        }
        messenger.setMessageHandler(
            key,
            if (callback != null) r5.f0_2(12, this, callback) else null
        )
    }

    fun writeValue(obj: Any?, callback: c8.c_2?) {
        // The codec in tertiary encodes the value first. A reply wrapper is created only when a
        // callback is given.
        val serialized = (tertiary as c8.l_2).a(obj)

        (secondary as messaging.MessageSink).send(primary as String, serialized, if (callback != null) c8.a_2(0, this, callback) else null)
    }

    fun useDefaultIvSize() {
        // 12 bytes is the IV size that setIvSize also accepts.
        secondary = 12
    }

    @Throws(GeneralSecurityException::class)
    fun setIvSize(ivSize: Int) {
        // Only 12 or 16 is accepted. Example: 8 throws, and secondary keeps its previous value.
        if (ivSize != 12 && ivSize != 16) {
            throw GeneralSecurityException(
                java.lang.String.format(
                    "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                    ivSize
                )
            )
        }
        secondary = ivSize
    }

    // AES Ciphers
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {

        // 16, 24 and 32 bytes match AES-128, AES-192 and AES-256. Any other size throws before
        // primary changes.
        if (keySize != 16 && keySize != 24 && keySize != 32) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                    keySize
                )
            )
        }
        primary = keySize
    }

    @Throws(GeneralSecurityException::class)
    fun registerParser(parser: r5.b_2) {
        // Entries are keyed by the r5.e0_2 class together with parser.a.
        val registrykey = r5.i0_2(r5.e0_2::class.java, parser.a)
        if ((secondary as HashMap<r5.i0_2, r5.b_2>).containsKey(registrykey)) {
            val existing = (secondary as HashMap<r5.i0_2, r5.b_2>)[registrykey]
            // Registering a parser equal to the existing one in both directions does nothing. A
            // different parser is reported through i0_2.l, and the existing entry is kept.
            if (existing == parser && parser == existing) {
                return
            }
            i0_2.l(
                registrykey,
                "Attempt to register non-equal parser for already existing object of type: "
            )
            return
        }
        (secondary as HashMap<r5.i0_2?, r5.b_2?>).put(registrykey, parser)
    }

    @Throws(GeneralSecurityException::class)
    fun registerSerializer(serializer: r5.s_2) {
        // Mirrors registerParser, but keys by the r5.f0_2 class and stores serializers in
        // quaternary.
        val registrykey: r5.i0_2 = r5.i0_2(r5.f0_2::class.java, serializer.a)
        if ((quaternary as HashMap<r5.i0_2, r5.s_2>).containsKey(registrykey)) {
            val existing = (quaternary as HashMap<r5.i0_2, r5.s_2>)[registrykey]
            if (existing == serializer && serializer == existing) {
                return
            }
            i0_2.l(
                registrykey,
                "Attempt to register non-equal parser for already existing object of type: "
            )
            return
        }
        (quaternary as HashMap<r5.i0_2, r5.s_2?>).put(registrykey, serializer)
    }

    /**
     * Success path for the migration: after logging, h7.j_2.z runs on the stored result object,
     * then onResult receives null.
     */
    override fun a(unused: Any?) {
        Log.i("FlutterSecureStorage","Data migration completed successfully!")
        h7.j_2.z(secondary as r5.f0_2)
        (tertiary as h7.n_2).a(null)
    }

    /**
     * Closes the capture node's surfaces.
     */
    fun releaseCapture() {
        ea.a()
        // This needs an instance from the capture constructor, whose node already has its input
        // and main reader set, or requireNonNull throws.
        val captureNode = secondary as b8.a_2
        ea.a()

        val input = Objects.requireNonNull(captureNode.Y) as i0.a_2
        val mainReader = Objects.requireNonNull(captureNode.y) as x1_2
        val secondReader = captureNode.X as x1_2?
        val mainSurface = Objects.requireNonNull(input.a) as x0_2
        // Each surface has a() called, then an i0.c_2 tagged 0, 1 or 2 is attached to the future
        // from o0.f_2.d over its e field and run on ka.d().
        mainSurface.a()
        val closedSurface = Objects.requireNonNull(input.a) as x0_2
        o0.f_2.d(closedSurface.e).a(i0.c_2(mainReader, 0), ka.d())
        val extraSurface: x0_2? = input.c
        if (extraSurface != null) {
            extraSurface.a()
            o0.f_2.d(input.c!!.e).a(i0.c_2(null, 1), ka.d())
        }

        // A secondary surface is handled only when more than one output format was configured. A
        // null entry is skipped.
        if (input.f.size > 1) {
            val secondarySurface: x0_2? = input.b
            if (secondarySurface != null) {
                secondarySurface.a()
                o0.f_2.d(input.b!!.e).a(i0.c_2(secondReader, 2), ka.d())
            }
        }
    }

    override fun d(details: Any?, message: String?) {
        // Records a failure with the fixed code sqlite_error, the message in tertiary and the
        // details in quaternary.
        this.primary = "sqlite_error"
        this.tertiary = message
        this.quaternary = details
    }

    override fun e(context: Context) {
        // Deletes only the wrapped AES key entry. The next secure-storage construction then
        // generates a new key, so data encrypted with the old key cannot be decrypted.
        context.getSharedPreferences(primary as String?, Context.MODE_PRIVATE)
            .edit()
            .remove("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK")
            .apply()
    }

    fun setDefaultSize() {

        // Sets the tag size that buildGcmParameters and buildEaxParameters read from tertiary to
        // 16 bytes.
        this.tertiary = 16
    }

    fun logFormatted(format: String?, vararg args: Any?) {
        // Locale.US keeps digits and separators the same on every device locale. A null format
        // throws at the !! operator.
        val message = java.lang.String.format(Locale.US, format!!, *args)
        // The message is formatted even when quaternary is null, but it is passed to FlutterJNI.a
        // only when quaternary is set.
        if (this.quaternary != null) {
            FlutterJNI.a(message)
        }
    }

    fun buildSpannedText(): SpannableString? {
        // primary holds the text. Without it there is nothing to span, so null is returned.
        if (this.primary == null) {
            return null
        }
        val ret = SpannableString(this.primary as String)
        this.secondary?.let { attribs ->
            for (attribute in (attribs as List<io.flutter.view.n_2>)) {
                // Attributes cover their own a to b range. Ordinal 0 adds a verbatim TtsSpan.
                // Ordinal 1 adds a LocaleSpan from the attribute's language tag. Other ordinals
                // are ignored.
                when (attribute.c.ordinal) {
                    0 ->
                        ret.setSpan(
                            TtsSpan.Builder<TtsSpan.Builder<*>>("android.type.verbatim").build(),
                            attribute.a,
                            attribute.b,
                            0
                        )
                    1 ->
                        ret.setSpan(
                            (LocaleSpan(Locale.forLanguageTag((attribute as io.flutter.view.l_2).d))),
                            attribute.a,
                            attribute.b,
                            0
                        )
                }
            }
        }

        quaternary.let {
            // A non-empty URL in quaternary spans the whole text. Example: text hello gets a
            // URLSpan over 0 to 5.
            if (it != null && (it as String).isNotEmpty()) {
                ret.setSpan(URLSpan(quaternary as String), 0, (primary as String).length, 0)
            }
        }

        tertiary.let {
            // A non-empty language tag in tertiary adds a LocaleSpan over the whole text after the
            // attribute spans. Example: fr over hello covers 0 to 5.
            if (it != null && (it as String).isNotEmpty()) {
               ret.setSpan(
                   LocaleSpan(Locale.forLanguageTag(tertiary as String)),
                        0,
                    (primary as String).length,
                        0
                )
            }
        }
        return ret
    }
}
