// Stand-in for the camera library's reader wrapper (obfuscated).
package s7

import android.media.Image
import android.view.Surface
import java.util.concurrent.Executor

// A reader that passes every call to the one it wraps.
class j_2(kind: Int, private val reader: j0.h1) : j0.h1 {
    override val surface: Surface?
        get() = reader.surface

    override fun b(listener: i.i0_2, executor: Executor) = reader.b(listener, executor)

    override fun acquireLatestImage(): Image? = reader.acquireLatestImage()

    override fun close() = reader.close()
}
