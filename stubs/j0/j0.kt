// Stand-in for the camera library's core config, reader, surface and quirk types (obfuscated).
package j0

import android.media.Image
import android.view.Surface
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

// An image capture config: option values by key, and the input format.
class d1_2(private val options: Map<Any, Any?>, private val inputFormat: Int) {
    fun f(option: Any, default: Any?): Any? = if (options.containsKey(option)) options[option] else default

    fun w(): Int = inputFormat

    override fun toString() = "ImageCaptureConfig$options"

    companion object {
        @JvmField val Y: Any = "bufferFormat"
        @JvmField val b0: Any = "unsupportedOption"
    }
}

object e1_2 {
    @JvmField val h: Any = "outputFormat"
    @JvmField val i: Any = "postviewFormat"
}

object s2_2 {
    @JvmField val z: Any = "captureConfigUnpacker"
}

// An image reader: its surface, and the listener told of each available image.
interface h1 {
    val surface: Surface?

    fun b(listener: i.i0_2, executor: Executor)

    fun acquireLatestImage(): Image?

    fun close()
}

// A device's quirks; b gives the one of a class, or null.
class v1(private val quirks: List<Any>) {
    fun b(quirkClass: Class<*>): Any? = quirks.firstOrNull { quirkClass.isInstance(it) }
}

// A surface whose termination future e completes once a() closes it.
open class x0_2 {
    @JvmField
    val e = o0.f_2(CompletableFuture())

    fun a() {
        e.complete(null)
    }
}

class n0_2
