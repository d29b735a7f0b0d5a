// Stand-in for bundled thread, executor and reader helpers (obfuscated).
package w4

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object ea {
    // Fails unless called on the main thread.
    @JvmStatic
    fun a() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
    }
}

object ka {
    // Runs each task at once on the calling thread.
    @JvmStatic
    fun c(): Executor = Executor { it.run() }

    // Runs each task on the main thread.
    @JvmStatic
    fun d(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}

object i9_2 {
    @JvmStatic
    fun a(surfaces: i0.e_2, item: Any?) {
        surfaces.add(item)
    }
}

object m0_2 {
    // A reader isolated from the camera's own readers.
    @JvmStatic
    fun a(width: Int, height: Int, format: Int, max: Int): j0.h1 = d0.m1_2(width, height, format, max)
}
