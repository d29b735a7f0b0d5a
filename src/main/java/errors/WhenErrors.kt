package errors

object WhenErrors {
    // A value that no branch of a when expression handles.
    @JvmStatic
    fun unmatched(): Nothing = throw NoWhenBranchMatchedException()
}
