/*
 * Unit tests, run under Robolectric, for the many constructors of NotificationParams. A
 * Bundle-backed instance reads push values and logs malformed ones, an Int-keyed instance looks up
 * device quirks from the global DeviceQuirkRegistry, and two-argument instances report location
 * state, send location requests, build content URIs and set WebView settings. The quirk registry
 * is shared state, so an @After hook empties it after every test.
 */
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationServiceStandIn
import geo.LocationError
import location.LocationTask
import locationapi.LocationClient
import locationapi.LocationService
import org.chromium.support_lib_boundary.WebSettingsStandIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import push.notification.DeviceQuirkRegistry
import push.notification.NotificationParams
import request.LocationRequestData
import task.TaskSource
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotificationParamsTest {
    /**
     * Builds params from a fresh Bundle holding only string values, so every typed getter has to
     * parse text.
     */
    private fun params(vararg pairs: Pair<String, String>) =
        NotificationParams(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    /**
     * NotificationParams logs its warnings under its own tag, and ShadowLog collects them for the
     * assertions.
     */
    private fun warnings() = ShadowLog.getLogsForTag("NotificationParams").map { it.msg }

    /**
     * Quirks added in one test would otherwise still be registered in the next, because the
     * registry is global.
     */
    @After
    fun clearQuirks() = DeviceQuirkRegistry.quirks.clear()

    @Test
    fun readsPushValuesWithFallbackAndLogsMalformedOnes() {
        val source = Bundle().apply {
            putString("gcm.notification.title", "Hi")
            putString("gcm.n.count", "42")
            putString("gcm.n.bad", "4x")
            putString("gcm.n.flag", "true")
            putString("gcm.n.event_time", "1700000000000")
            putString("gcm.n.list", "[1,2]")
            putString("gcm.n.json", "[1,")
        }
        val params = NotificationParams(source)
        // The key is added after construction and then reads as null, so the constructor keeps its
        // own copy of the bundle's values.
        source.putString("gcm.n.later", "1")
        // The value was stored under the gcm.notification. prefix but is read with gcm.n., so
        // lookups fall back from one prefix to the other.
        assertEquals("Hi", params.getRawValue("gcm.n.title"))
        assertNull(params.getRawValue("gcm.n.later"))
        assertEquals(42, params.getInteger("gcm.n.count"))
        assertNull(params.getInteger("gcm.n.missing"))
        // "4x" does not parse, so getInteger returns null instead of throwing, and the warning
        // names the key without its prefix as bad(4x).
        assertNull(params.getInteger("gcm.n.bad"))
        assertTrue(params.getBoolean("gcm.n.flag"))
        assertEquals(1700000000000L, params.getEventTime())
        assertEquals(2, params.getJsonArray("gcm.n.list")!!.length())
        // "[1," is not valid JSON, so the result is null and the warning names the key as json.
        assertNull(params.getJsonArray("gcm.n.json"))
        assertTrue(warnings().any { it.contains("bad(4x)") })
        assertTrue(warnings().any { it.startsWith("Malformed JSON for key json") })
    }

    @Test
    fun lightSettingsAndVibrateTimings() {
        // "#00FF00" is read as a colour with full alpha, 0xFF00FF00, followed by the two numbers.
        assertArrayEquals(intArrayOf(0xFF00FF00.toInt(), 100, 200),
            params("gcm.n.light_settings" to "[\"#00FF00\",100,200]").getLightSettings())
        assertNull(params("gcm.n.light_settings" to "[\"#00FF00\",100]").getLightSettings())
        assertNull(params("gcm.n.light_settings" to "[\"#000000\",1,2]").getLightSettings())
        assertArrayEquals(longArrayOf(10, 20), params("gcm.n.vibrate_timings" to "[10,20]").getVibrateTimings())
        // A single timing is rejected, while two timings pass through.
        assertNull(params("gcm.n.vibrate_timings" to "[10]").getVibrateTimings())
    }

    @Test
    fun localizedStrings() {
        val res = RuntimeEnvironment.getApplication().resources
        // A direct body value takes precedence over body_loc_key.
        assertEquals("Direct", params("body" to "Direct", "body_loc_key" to "ok").getLocalizedString(res, "android", "body"))
        assertEquals("OK", params("body_loc_key" to "ok").getLocalizedString(res, "android", "body"))
        val formatted = params("body_loc_key" to "fileSizeSuffix", "body_loc_args" to "[\"3\",\"MB\"]")
        assertEquals("3 MB", formatted.getLocalizedString(res, "android", "body"))
        assertNull(params("body_loc_key" to "no_such_string").getLocalizedString(res, "android", "body"))
        assertNull(params("body_loc_key" to "fileSizeSuffix", "body_loc_args" to "[\"3\"]").getLocalizedString(res, "android", "body"))
    }

    @Test
    fun filtersBundleAndChecksEventFlag() {
        val source = Bundle().apply {
            putString("google.c.a.e", "1")
            putString("from", "sender")
            putString("gcm.n.title", "t")
        }
        val filtered = NotificationParams(source).filterBundle()
        // Only non-gcm keys survive the filter.
        assertEquals(setOf("google.c.a.e", "from"), filtered.keySet())
        // The source bundle still has all 3 entries, so filterBundle returns a new bundle and
        // leaves its input unchanged.
        assertEquals(3, source.size())
        assertTrue(NotificationParams.hasEventFlag(Bundle().apply { putString("gcm.notification.e", "1") }))
        assertFalse(NotificationParams.hasEventFlag(Bundle().apply { putString("gcm.n.e", "true") }))
        assertEquals("title", NotificationParams.stripGcmPrefix("gcm.n.title"))
        assertEquals("from", NotificationParams.stripGcmPrefix("from"))
    }

    @Test
    fun looksUpCameraQuirks() {
        // The registry is empty at this point, so the lookup finds nothing.
        assertNull(NotificationParams(13).value)
        val cropping = ExtraCroppingQuirk()
        val small = SmallDisplaySizeQuirk()
        DeviceQuirkRegistry.quirks.addAll(listOf(cropping, small))
        // assertSame shows that the registered instance itself is returned, not a copy.
        assertSame(cropping, NotificationParams(13).value)
        assertSame(small, NotificationParams(3).value)
        assertEquals(emptyMap<Any, Any>(), NotificationParams(16).value)
        assertEquals(0, (NotificationParams(19).value as java.util.concurrent.atomic.AtomicInteger).get())
    }

    @Test
    fun reportsDisabledLocationServices() {
        val context = RuntimeEnvironment.getApplication()
        val errors = ArrayList<LocationError>()
        val task = LocationTask(context, LocationTask.Owner { errors.add(it) })
        val manager = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        manager.setLocationEnabled(false)
        // A status of 999 is below the 1000 threshold, so nothing is reported even though location
        // is off.
        NotificationParams(0, LocationAvailability(999)).onResult(task)
        assertEquals(emptyList<LocationError>(), errors)
        NotificationParams(0, LocationAvailability(1000)).onResult(task)
        assertEquals(listOf(LocationError.locationServicesDisabled), errors)
        manager.setLocationEnabled(true)
        // The status is unavailable, but location services are enabled again, so no second error
        // is added.
        NotificationParams(0, LocationAvailability(1000)).onResult(task)
        assertEquals(1, errors.size)
    }

    @Test
    fun sendsLocationRequestToTheService() {
        val service = LocationServiceStandIn()
        val source = TaskSource()
        NotificationParams(0, LocationRequestData(100, 5000L)).accept(LocationClient(LocationService(service)), source)
        // The binder answers the callback with status 0, which completes the task. The one-second
        // timeout keeps the test from hanging if no answer comes.
        assertEquals(0, source.task.get(1, TimeUnit.SECONDS))
        assertEquals(100, service.requests.single().priority)
        assertEquals(5000L, service.requests.single().intervalMillis)
    }

    @Test
    fun buildsContentUrisUnderTheLongestRoot() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val params = NotificationParams(0, activity)
        val file = File(activity.filesDir, "a dir/b.txt")
        val uri = params.getContentUri(file, "app.files")!!
        // Files under filesDir map to the "files" segment, and the space is percent-encoded as
        // %20.
        assertEquals("content://app.files/files/a%20dir/b.txt", uri.toString())
        // A path outside every root gives null and sends a message to Sentry that ends with that
        // path.
        assertNull(params.getContentUri(File("/elsewhere/x.txt"), "app.files"))
        assertTrue(ShadowLog.getLogsForTag("Sentry").any { it.msg.endsWith("/elsewhere/x.txt") })
    }

    @Test
    fun setsWebViewSettings() {
        val settings = WebSettingsStandIn()
        // Each call uses a separate NotificationParams, yet both write to the same settings
        // object.
        NotificationParams(0, settings).setPaymentRequestEnabled(true)
        NotificationParams(0, settings).setWebauthnSupport(2)
        assertTrue(settings.paymentRequestEnabled)
        assertEquals(2, settings.webauthnSupport)
    }
}
