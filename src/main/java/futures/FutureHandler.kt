/*
 * Accepts the FutureResult to complete and returns a value chosen by the implementer.
 */
package futures

import concurrent.FutureResult

interface FutureHandler {
    fun setResultFuture(result: FutureResult): Any
}
