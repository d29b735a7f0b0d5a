/*
 * Logs a warning made of the prefix followed by the file's path.
 */
package logging

import android.util.Log
import java.io.File

object FileLogger {
    @JvmStatic
    fun report(file: File, prefix: String) {
        Log.w("FileLogger", prefix + file)
    }
}
