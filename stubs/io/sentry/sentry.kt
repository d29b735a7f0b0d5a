// Stand-in for the Sentry SDK's message capture (io.sentry, obfuscated): writes to the log.
package io.sentry

import android.util.Log

object g_2 {
    @JvmStatic
    fun c(message: String) {
        Log.w("Sentry", message)
    }
}
