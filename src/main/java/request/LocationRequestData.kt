/*
 * Flattens the request into a Parcel and rebuilds it through CREATOR, as Parcelable requires.
 */
package request

import android.os.Parcel
import android.os.Parcelable

// What a location request asks for: the accuracy priority and the update interval.
class LocationRequestData(@JvmField val priority: Int, @JvmField val intervalMillis: Long) : Parcelable {
    /**
     * createFromParcel reads the int and then the long, matching this order; changing one side
     * alone would misread both fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(priority)
        dest.writeLong(intervalMillis)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocationRequestData> {
            override fun createFromParcel(source: Parcel) = LocationRequestData(source.readInt(), source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<LocationRequestData>(size)
        }
    }
}
