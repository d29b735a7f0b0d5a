/*
 * Reports whether location is switched on, by asking the system LocationManager service for its
 * isLocationEnabled flag.
 */
package location

import android.content.Context
import android.location.LocationManager

object LocationUtils {
    @JvmStatic
    fun isLocationServiceEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isLocationEnabled
    }
}
