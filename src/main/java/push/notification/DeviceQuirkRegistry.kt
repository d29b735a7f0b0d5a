package push.notification

// The quirks of the device this runs on, each an instance of its quirk class.
object DeviceQuirkRegistry {
    @JvmField
    val quirks: MutableList<Any> = ArrayList()

    // The quirks by class: get(Class) gives the device's quirk of that class, or null.
    @JvmStatic
    fun all(): Map<Class<*>, Any> = quirks.associateBy { it.javaClass }
}
