// Stand-in for the camera library's capture pipeline parts (obfuscated); readers are android.media.ImageReader.
package d0

import android.hardware.camera2.CameraCharacteristics
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

// The processing node of a camera; x holds the device quirks.
class c_2(executor: Executor?, characteristics: CameraCharacteristics) {
    @JvmField
    val x = j0.v1(push.notification.DeviceQuirkRegistry.quirks)
}

// A reader of width x height images of a format, at most max at a time; y is the ImageReader.
class m1_2(width: Int, height: Int, format: Int, max: Int) : j0.h1 {
    @JvmField
    val y: ImageReader = ImageReader.newInstance(width, height, format, max)

    override val surface: Surface?
        get() = y.surface

    override fun b(listener: i.i0_2, executor: Executor) {
        y.setOnImageAvailableListener({ executor.execute { listener.a(this) } }, Handler(Looper.getMainLooper()))
    }

    override fun acquireLatestImage(): Image? = y.acquireLatestImage()

    override fun close() {
        y.close()
    }
}

// An edge listener of the capture node: kind 3 and 4 take images, 5 takes requests.
class y1_2(@JvmField val kind: Int, node: b8.a_2)

// The surface of a reader, with its size and format.
class e2_2(@JvmField val surface: Surface?, @JvmField val size: Size, @JvmField val format: Int) : j0.x0_2()

// A reader held by the capture node.
class x1_2(@JvmField val a: j0.h1)
