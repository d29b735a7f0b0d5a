/*
 * Demonstrates NotificationParams reading notification values from a message Bundle, then
 * ConfigurableWrapper storing a secret and reading it back with a freshly generated AES wrapping
 * key.
 */
import android.os.Bundle
import app.util.ConfigurableWrapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import push.notification.NotificationParams
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

// Run with: mvn -B test -Dtest=Example
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val message = Bundle().apply {
            // Every value is a string in the Bundle, including the count and the bracketed
            // timings.
            putString("gcm.notification.title", "Parcel delivered")
            putString("gcm.n.notification_count", "3")
            putString("gcm.n.vibrate_timings", "[100, 200, 100]")
        }
        val params = NotificationParams(message)
        println("title: " + params.getRawValue("gcm.n.title"))
        println("count: " + params.getInteger("gcm.n.notification_count"))
        println("vibrate: " + params.getVibrateTimings()!!.joinToString())

        // On a device the key-wrapping cipher comes from the Android Keystore.
        val wrappingKey = KeyGenerator.getInstance("AES").apply { init(128) }.generateKey()
        val wrap = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, wrappingKey) }
        // The same wrapper both writes and reads the secret, so one encrypt-mode wrapping cipher
        // is used for both calls.
        val storage = ConfigurableWrapper(RuntimeEnvironment.getApplication(), wrap, h7.k_2("example_storage", false))
        val sealed = storage.c("secret token".toByteArray())
        println("encrypted: " + sealed.size + " bytes")
        println("decrypted: " + String(storage.f(sealed)))
    }
}
