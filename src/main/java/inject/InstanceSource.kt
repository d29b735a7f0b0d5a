package inject

// Provides the instance it was given.
class InstanceSource(private val instance: Any?) {
    fun get(): Any? = instance
}
