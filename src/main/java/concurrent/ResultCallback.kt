/*
 * Reports how a step ended: with a result, possibly null, or an error.
 */
package concurrent

interface ResultCallback {
    fun onSuccess(result: Any?)

    fun onFailure(error: Throwable)
}
