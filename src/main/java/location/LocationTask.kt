package location

import android.content.Context
import geo.LocationError

// A location request in progress, with the owner whose error listener hears of failures.
class LocationTask(@JvmField val context: Context, @JvmField val owner: Owner) {
    class Owner(@JvmField var errorListener: ErrorListener?)

    fun interface ErrorListener {
        fun onError(error: LocationError)
    }
}
