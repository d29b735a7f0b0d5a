package locationapi

import android.os.IBinder
import android.os.Parcel

// Proxy to the remote location service: calls are one-way transactions on its binder.
class LocationService(private val remote: IBinder) {
    fun obtainData(): Parcel = Parcel.obtain()

    fun transact(code: Int, data: Parcel) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}
