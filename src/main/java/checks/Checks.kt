package checks

object Checks {
    // Throws IllegalStateException with the message when the condition is false.
    @JvmStatic
    fun checkState(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }

    // Throws IllegalArgumentException with the message when the condition is false.
    @JvmStatic
    fun checkArgument(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }
}
