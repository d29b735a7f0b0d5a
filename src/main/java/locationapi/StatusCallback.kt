package locationapi

import android.os.Binder
import android.os.Parcel
import task.TaskSource

// The binder the location service answers through: the status code it sends completes the task.
class StatusCallback(kind: Int, private val source: TaskSource) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        source.setResult(data.readInt())
        return true
    }
}
