/*
 * Holds one role-specific object in value and picks its behaviour by kind, so a single class can
 * serve as a notification-parameter reader, a message-channel forwarder, a future completer, a
 * flow source, a state updater, a file-URI builder and a location-request sender. The largest role
 * reads push payload fields from a copied Bundle. getRawValue resolves each key, trying the
 * "gcm.notification." spelling when a "gcm.n." key is absent, and the typed getters build on it or
 * on getJsonArray. The other roles mostly cast value and forward the call to it.
 */
package push.notification

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk
import callbacks.Listener
import callbacks.ResultObserver
import camera.CameraConfig
import camera.ConfigProvider
import checks.Checks
import com.google.android.gms.location.LocationAvailability
import concurrent.FutureResult
import concurrent.ResultCallback
import crypto.Dispatcher
import crypto.Lookup
import di.ValueProvider
import errors.WhenErrors
import events.Callback
import fileprovider.FileRootUtils
import flow.FlowReceiver
import flow.StateFactory
import flow.StateHolder
import flow.ValueStream
import flowimpl.FlowSymbols
import flowimpl.SafeReceiver
import futures.FutureChain
import futures.FutureHandler
import geo.LocationError
import inject.InstanceSource
import io.flutter.view.u_2
import location.LocationTask
import location.LocationUtils
import locationapi.LocationClient
import locationapi.LocationService
import locationapi.ParcelHelper
import locationapi.StatusCallback
import logging.FileLogger
import messaging.BufferCallback
import messaging.MessageListener
import messaging.MessageSink
import messaging.SessionKey
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import relay.ForwardingReceiver
import request.LocationRequestData
import routing.MessageRouter
import state.EmptyState
import state.RankedState
import state.ResetState
import state.StateValue
import state.ValueState
import storage.EventDatabaseHelper
import task.TaskSource
import tasks.BackgroundQueue
import text.TextUtil
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.NoSuchPaddingException
import kotlin.coroutines.coroutineContext

class NotificationParams : ValueProvider, ValueStream, u_2, ResultCallback, FutureHandler, MessageSink,
    ConfigProvider, Listener, ResultObserver, Callback, Dispatcher {

    // Selects which role this instance plays.
    @JvmField
    val kind: Int

    /**
     * Role-dependent payload. Each method casts it to the type its role expects, so calling a
     * method meant for another role fails at the cast.
     */
    @JvmField
    var value: Any? = null

    /**
     * For kinds 13, 16, 19 and 20 this builds a fresh object; any other kind stores the
     * small-display quirk. Both quirk casts allow null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                value = DeviceQuirkRegistry.all().get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            }
            16 -> value = HashMap<Any?, Any?>()
            19 -> value = AtomicInteger(0)
            20 -> value = StateFactory.create(EmptyState.initial)
            else -> {
                value = DeviceQuirkRegistry.all().get(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            }
        }
    }

    /**
     * The flag is ignored and value stays null, which is the state setDelegate requires before it
     * will accept a delegate.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    constructor(config: CameraConfig) {
        kind = 21
        value = config
    }

    constructor(enabled: Boolean) {
        kind = 28
        value = AtomicBoolean(enabled)
    }

    constructor(data: Bundle) {
        kind = 17
        // Copying the bundle keeps later changes to the caller's bundle out of these lookups.
        value = Bundle(data)
    }

    constructor(block: suspend FlowReceiver.() -> Unit) {
        kind = 11
        value = block
    }

    override fun onResult(result: Any?) {
        val task = result as LocationTask
        val availability = value as LocationAvailability
        // Locks on the task so the check and the error callback do not interleave with other code
        // synchronized on the same task. The error is reported only when the availability's Y is
        // at least 1000 and location services are off, and only if an error listener is set.
        synchronized(task) {
            if (availability.Y >= 1000 && !LocationUtils.isLocationServiceEnabled(task.context)) {
                val listener = task.owner.errorListener
                if (listener != null) {
                    listener.onError(LocationError.locationServicesDisabled)
                }
            }
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun lookupValue(key: String): Any? {
        val lookup = value as Lookup
        return lookup.getInstance(key, null)
    }

    fun getCurrentValue(): StateValue? {
        val holder = value as StateHolder
        return holder.getCurrent() as StateValue?
    }

    override fun setResultFuture(result: FutureResult): Any {
        val chain = value as FutureChain
        // Fails if a completer is already attached, so a chain can be bound to exactly one result.
        Checks.checkState("The result can only set once!", chain.completer == null)
        chain.completer = result
        return "FutureChain[" + chain + "]"
    }

    override fun send(channel: String, message: ByteBuffer?) {
        (value as MessageRouter).send(channel, message, null)
    }

    override suspend fun runSuspending(collector: FlowReceiver) {
        when (kind) {
            // Kind 2 wraps another stream and forwards its values through a ForwardingReceiver;
            // every other kind treats value as a suspend block run against the collector.
            2 -> (value as ValueStream).runSuspending(ForwardingReceiver(collector, 0))
            else -> {
                // The receiver is released whether the block finishes or fails.
                val receiver = SafeReceiver(collector, coroutineContext)
                try {
                    (value as suspend FlowReceiver.() -> Unit).invoke(receiver)
                } finally {
                    receiver.release()
                }
            }
        }
    }

    /**
     * Keeps the higher-priority value. Empty or reset state is always replaced. A ranked state is
     * replaced only by a strictly higher priority: current 2 with new 3 gives 3, but new 2 keeps
     * 2. A ValueState is kept, and the compare-and-set then rewrites the same value. Any other
     * state type goes to WhenErrors.unmatched and the method returns without writing.
     */
    fun offerValue(newValue: StateValue) {
        val holder: StateHolder = value as StateHolder
        // Retries until the state is swapped atomically.
        do {
            var current: Any? = holder.getCurrent()
            val currentValue = current as StateValue?
            var next: Any? = currentValue
            if (next !is ResetState && next != EmptyState.initial) {
                if (next !is RankedState) {
                    if (next !is ValueState) {
                        WhenErrors.unmatched()
                        return
                    }
                } else if (newValue.priority > currentValue!!.priority) {
                    next = newValue
                }
            } else {
                next = newValue
            }
            // Null is swapped for the marker on both the expected and the new side before the
            // compare.
            val nullMarker = FlowSymbols.nullMarker
            if (current == null) {
                current = nullMarker
            }
            if (next == null) {
                next = nullMarker
            }
        } while (!holder.compareAndSet(current, next))
    }

    /**
     * Returns the string stored under key. For "gcm.n.title" missing from the bundle, it tries
     * "gcm.notification.title" and uses it if present. Otherwise it reads the original key, which
     * yields null when absent.
     */
    fun getRawValue(key: String): String? {
        val bundle = value as Bundle
        val missing = !bundle.containsKey(key) && key.startsWith("gcm.n.")
        var resolvedKey = key
        if (missing) {
            var fallbackKey: String
            if (!key.startsWith("gcm.n.")) {
                fallbackKey = key
            } else {
                fallbackKey = key.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(fallbackKey)) {
                resolvedKey = fallbackKey
            }
        }
        return bundle.getString(resolvedKey)
    }

    /**
     * Null or empty text gives null. "12" gives 12. Text that does not parse, such as "abc", is
     * logged and gives null instead of throwing.
     */
    fun getInteger(key: String): Int? {
        val integerValue = getRawValue(key)

        if (TextUtils.isEmpty(integerValue)) {
            return null
        }

        try {
            return Integer.parseInt(integerValue!!)
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "Couldn\'t parse value of " + stripGcmPrefix(key) + "(" + integerValue + ") into an int")
        }
        return null
    }

    /**
     * Parses the raw value as a JSON array. A missing or empty value gives null, and malformed
     * JSON is logged and also gives null.
     */
    fun getJsonArray(key: String): JSONArray? {
        val value = getRawValue(key)

        if (TextUtils.isEmpty(value)) {
            return null
        }

        try {
            return JSONArray(value)
        } catch (e: JSONException) {
            Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(key) + ": " + value + ", falling back to default")
        }
        return null
    }

    /**
     * Expects exactly three entries: a color string and two ints. For ["#FF0000", 1000, 500] it
     * returns the parsed red color int followed by 1000 and 500. A wrong length or an unparseable
     * color is logged and gives null.
     */
    fun getLightSettings(): IntArray? {
        val array = getJsonArray("gcm.n.light_settings")
        if (array == null) {
            return null
        } else {
            val settings = IntArray(3)
            try {
                if (array.length() != 3) {
                    throw JSONException("lightSettings don\'t have all three fields")
                } else {
                    val color = Color.parseColor(array.optString(0))
                    // A color that parses to Color.BLACK is rejected through the same
                    // IllegalArgumentException handler that catches parseColor failures.
                    if (color == Color.BLACK) {
                        throw IllegalArgumentException("Transparent color is invalid")
                    } else {
                        settings[0] = color
                        settings[1] = array.optInt(1)
                        settings[2] = array.optInt(2)
                        return settings
                    }
                }
            } catch (e: JSONException) {
                Log.w("NotificationParams", "LightSettings is invalid: $array. Skipping setting LightSettings")
            } catch (e: IllegalArgumentException) {
                Log.w("NotificationParams", "LightSettings is invalid: $array. ${e.message}. Skipping setting LightSettings")
            }

            return null
        }
    }

    /**
     * Reads key + "_loc_args" and returns one string per array element, or null when the array is
     * absent or malformed.
     */
    fun getLocalizationArgs(key: String): Array<String?>? {
        val array = getJsonArray("${key}_loc_args") ?: return null
        val length = array.length()
        val args = arrayOfNulls<String?>(length)

        for (i in 0..length - 1) {
            args[i] = array.optString(i)
        }

        return args
    }

    fun getLocalizationKey(key: String): String? {
        return getRawValue("${key}_loc_key")
    }

    /**
     * A literal value under key wins. Otherwise key + "_loc_key" names a string resource in
     * package resName. That resource is formatted with key + "_loc_args" when present. For
     * "gcm.n.body", the code reads "gcm.n.body", then "gcm.n.body_loc_key", then
     * "gcm.n.body_loc_args".
     */
    fun getLocalizedString(res: Resources, resName: String, key: String): String? {
        val direct = getRawValue(key)
        if (!TextUtils.isEmpty(direct)) {
            return direct
        }

        val locKey = getLocalizationKey(key)
        if (TextUtils.isEmpty(locKey)) {
            return null
        }

        val resId = res.getIdentifier(locKey, "string", resName)

        // getIdentifier returns 0 when no such resource exists, so the method logs and returns
        // null.
        if (resId == 0) {
            Log.w("NotificationParams", "${stripGcmPrefix(key + "_loc_key")} resource not found: $key Default value will be used.")
            return null
        }

        // Without an args array the resource text is returned unformatted.
        val locFmtArgs: Array<String?> = getLocalizationArgs(key) ?: return res.getString(resId)

        try {
            return res.getString(resId, *locFmtArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w("NotificationParams", "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(locFmtArgs) + " Default value will be used.", e)
        }

        return null
    }

    /**
     * Returns true for "1" or for "true" in any case. A missing value gives false, because
     * parseBoolean(null) is false.
     */
    fun getBoolean(key: String): Boolean {
        val flag = getRawValue(key)
        return "1" == flag || java.lang.Boolean.parseBoolean(flag)
    }

    fun getVibrateTimings(): LongArray? {
        val jsonArray: JSONArray = getJsonArray("gcm.n.vibrate_timings") ?: return null

        try {
            // At least two entries are required. A single timing or an empty array is treated as
            // invalid. optLong turns non-numeric entries into 0 rather than throwing.
            if (jsonArray.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val size = jsonArray.length()
            val vibrateTimings = LongArray(size)
            for (i in 0..size - 1) {
                vibrateTimings[i] = jsonArray.optLong(i)
            }
            return vibrateTimings
        } catch (e: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "User defined vibrateTimings is invalid: $jsonArray. Skipping setting vibrateTimings."
            )
        } catch (e: JSONException) {
            Log.w(
                "NotificationParams",
                "User defined vibrateTimings is invalid: $jsonArray. Skipping setting vibrateTimings."
            )
        }
        return null
    }

    fun getEventTime(): Long? {
        // Returns the event time as a long, or null when it is absent, empty or not a valid long.
        val value = getRawValue("gcm.n.event_time")
        if (TextUtils.isEmpty(value)) {
            return null
        }
        try {
            return java.lang.Long.parseLong(value)
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "Couldn\'t parse value of " + stripGcmPrefix("gcm.n.event_time") + "(" + value + ") into a long")
        }
        return null
    }

    /**
     * Returns a copy that keeps only keys starting with "google.c.a." and the key "from". The
     * inner loop skips those keys, and every other key is removed from the copy. The source bundle
     * is iterated, so removing from the copy does not disturb the iterator.
     */
    fun filterBundle(): Bundle {
        val bundle = value as Bundle
        val filtered = Bundle(bundle)
        val keys: Iterator<*> = bundle.keySet().iterator()

        while (true) {
            var key: String
            do {
                if (!keys.hasNext()) {
                    return filtered
                } else {
                    key = keys.next() as String
                }
            } while (key.startsWith("google.c.a.") || key == "from")

            filtered.remove(key)
        }
    }

    /**
     * Maps a file to a content URI under the configured root that most specifically contains it. A
     * canonical-path failure is reported and gives null.
     */
    fun getContentUri(file: File, authority: String): Uri? {
        val activity = value as Activity
        val config = FileRootUtils.forAuthority(activity, authority)
        val canonicalPath: String
        try {
            canonicalPath = file.getCanonicalPath()
        } catch (e: IOException) {
            FileLogger.report(file, "Failed to resolve canonical path for ")
            return null
        }

        var havingBestRoot: Map.Entry<*, *>? = null
        val rootIterator = config.roots.entries.iterator()
        while (rootIterator.hasNext()) {
            val root = rootIterator.next()
            val rootPath = (root.value as File).path
            val normalizedTarget = FileRootUtils.normalizePath(canonicalPath)
            val normalizedRoot: String = FileRootUtils.normalizePath(rootPath)
            if (normalizedTarget.startsWith("$normalizedRoot/")) {
                // When several roots match, the longer root path wins. With roots a=/data/files
                // and b=/data/files/images, the file /data/files/images/x.png matches both and
                // uses b.
                if (havingBestRoot == null || rootPath.length > (havingBestRoot.value as File).path.length) {
                    havingBestRoot = root
                }
            }
        }

        if (havingBestRoot != null) {
            val rootPath = (havingBestRoot.value as File).path
            val relativePath = if (rootPath.endsWith("/")) canonicalPath.substring(rootPath.length) else canonicalPath.substring(rootPath.length + 1)
            val encodedPath = "${Uri.encode(havingBestRoot.key as String)}/${Uri.encode(relativePath, "/")}"
            val fileUriBuilder = Uri.Builder().scheme("content").authority(config.authority).encodedPath(encodedPath)
            return fileUriBuilder.build()
        }

        // No root contains the file, so the failure is reported and null is returned.
        io.sentry.g_2.c(TextUtil.concat("Failed to find configured root that contains ", canonicalPath))
        return null
    }

    fun setPaymentRequestEnabled(enabled: Boolean) {
        (value as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    fun setWebauthnSupport(support: Int) {
        (value as WebSettingsBoundaryInterface).setWebauthnSupport(support)
    }

    /**
     * If setting the result throws, the throwable is routed into the same completer as its
     * failure.
     */
    override fun onSuccess(result: Any?) {
        val completer = value as FutureResult
        try {
            completer.set(result)
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }

    /**
     * Sends the stored request through the location service. The parcel is filled in a fixed
     * order: the request, the callback binder that reports to taskSource, then a null string. The
     * parcel then goes to the service's transact call.
     */
    override fun accept(client: Any?, source: Any?) {
        val taskSource = source as TaskSource
        val locationClient = client as LocationClient
        val request = value as LocationRequestData
        val service = locationClient.getService() as LocationService
        val callback = StatusCallback(0, taskSource)
        val parcel: Parcel = service.obtainData()
        ParcelHelper.writeParcelable(parcel, request)
        parcel.writeStrongBinder(callback)
        parcel.writeString(null)
        service.transact(63, parcel)
    }

    /**
     * Kind 1 delegates to the provider installed by setDelegate and throws if none was set. Every
     * other kind builds an EventDatabaseHelper from the context supplied by value and the helper's
     * default version.
     */
    override fun get(): Any? {
        when (kind) {
            1 -> {
                val delegate = value as ValueProvider?
                if (delegate == null) {
                    throw IllegalStateException()
                }
                return delegate.get()
            }
            else -> {
                val context = (value as InstanceSource).get() as Context?
                val version = EventDatabaseHelper.defaultVersion
                return EventDatabaseHelper(version, context, "com.google.android.datatransport.events")
            }
        }
    }

    override fun setMessageHandler(channel: String, handler: MessageListener?, taskQueue: BackgroundQueue?) {
        (value as MessageRouter).setMessageHandler(channel, handler, taskQueue)
    }

    override fun makeBackgroundTaskQueue(options: SessionKey?): BackgroundQueue? {
        return (value as MessageRouter).makeBackgroundTaskQueue(options)
    }

    override fun setMessageHandler(channel: String, handler: MessageListener?) {
        (value as MessageRouter).setMessageHandler(channel, handler, null)
    }

    override fun getConfig(): CameraConfig {
        return value as CameraConfig
    }

    override fun onFailure(error: Throwable) {
        (value as FutureResult).setException(error)
    }

    override fun send(channel: String, message: ByteBuffer?, callback: BufferCallback?) {
        (value as MessageRouter).send(channel, message, callback)
    }

    companion object {
        @JvmField
        var instance: NotificationParams? = null

        @JvmStatic
        fun hasEventFlag(bundle: Bundle): Boolean {
            // Reports whether the "e" flag is "1" under either the "gcm.n." or the
            // "gcm.notification." prefix. The prefixes are checked in that order, and a missing
            // key counts as false.
            if (!"1".equals(bundle.getString("gcm.n.e"))) {
                if (!"1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")))) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun setDelegate(notificationParams: NotificationParams, eventDispatcher: ValueProvider?) {
            // A delegate can be installed only once. A second call, or a call on an instance whose
            // value is already set, throws.
            if (notificationParams.value != null) {
                throw IllegalStateException()
            }
            notificationParams.value = eventDispatcher
        }

        @JvmStatic
        fun stripGcmPrefix(str: String): String {
            return if (str.startsWith("gcm.n.")) {
                str.substring(6)
            } else str
        }
    }
}
