// Stand-in for the camera library's reader listener and the crypto library's error reports (obfuscated).
package i

import android.util.Log
import java.security.GeneralSecurityException

// Listens to a reader of the capture node: takes each image that becomes available.
class i0_2(node: b8.a_2) {
    fun a(reader: j0.h1) {
        reader.acquireLatestImage()?.close()
    }

    companion object {
        // Reports a builder field that was not set.
        @JvmStatic
        fun g(message: String) {
            Log.w("Builder", message)
        }

        // Refuses a registration that clashes with the entry under key.
        @JvmStatic
        fun l(key: Any?, message: String): Nothing = throw GeneralSecurityException(message + key)
    }
}
