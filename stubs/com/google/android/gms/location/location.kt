// Stand-in for Play services location (com.google.android.gms.location): the availability it reports,
// and a location service binder that takes requests in place of Play services'.
package com.google.android.gms.location

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import request.LocationRequestData

// Y is the availability status; 1000 or more means location is unavailable.
class LocationAvailability(@JvmField val Y: Int)

// Reads what a request transaction wrote (the request, the callback binder, a string), keeps the
// request and answers the callback with status 0.
class LocationServiceStandIn : Binder() {
    @JvmField
    val requests = ArrayList<LocationRequestData>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 63) return super.onTransact(code, data, reply, flags)
        if (data.readInt() != 0) requests.add(LocationRequestData.CREATOR.createFromParcel(data))
        val callback: IBinder? = data.readStrongBinder()
        data.readString()
        val status = Parcel.obtain()
        status.writeInt(0)
        callback?.transact(1, status, null, IBinder.FLAG_ONEWAY)
        status.recycle()
        return true
    }
}
