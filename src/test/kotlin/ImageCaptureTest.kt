/*
 * Checks how ConfigurableWrapper builds a capture node from a camera config, an output size and
 * Robolectric camera characteristics, and how releasing it closes the node's image readers. The
 * helpers build configs from a base entry plus overrides and reach into the node's holders.
 */
import android.os.Looper
import android.util.Size
import app.util.ConfigurableWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class ImageCaptureTest {
    /**
     * Every config starts with an entry under j0.s2_2.z, and options with the same key replace it.
     */
    private fun capture(options: Map<Any, Any?>, virtual: Boolean = false) = ConfigurableWrapper(
        j0.d1_2(mapOf<Any, Any?>(j0.s2_2.z to o.r_2(listOf(j0.e1_2.h))) + options, 256),
        Size(64, 48), ShadowCameraCharacteristics.newCameraCharacteristics(), virtual
    )

    private fun node(wrapper: ConfigurableWrapper) = wrapper.secondary as b8.a_2

    private fun reader(holder: d0.x1_2?) = (holder!!.a as d0.m1_2).y

    private fun failure(options: Map<Any, Any?>) = assertThrows(NullPointerException::class.java) {
        ConfigurableWrapper(j0.d1_2(options, 256), Size(64, 48), ShadowCameraCharacteristics.newCameraCharacteristics(), false)
    }

    @Test
    fun buildsTheCaptureNode() {
        val dual = node(capture(mapOf(j0.e1_2.i to 1)))
        val input = dual.Y!!
        assertEquals(listOf(32, 256), input.f)
        // With j0.e1_2.i set to 1 the node uses formats 32 and 256, one reader for each, with four
        // images apiece.
        assertEquals(listOf(256, 4), reader(dual.y).let { listOf(it.imageFormat, it.maxImages) })
        assertEquals(listOf(32, 4), reader(dual.X).let { listOf(it.imageFormat, it.maxImages) })
        assertNotNull(input.a)
        assertNotNull(input.b)
        assertEquals(3, input.imageEdge.b!!.kind)
        assertEquals(5, input.requestEdge.b!!.kind)

        // An explicit j0.d1_2.Y of 35 is used over the j0.e1_2.h value of 32.
        assertEquals(listOf(35), node(capture(mapOf(j0.d1_2.Y to 35, j0.e1_2.h to 32))).Y!!.f)
        assertEquals(listOf(4101), node(capture(mapOf(j0.e1_2.h to 4101))).Y!!.f)
        val single = node(capture(mapOf(j0.e1_2.h to 1)))
        assertEquals(listOf(256), single.Y!!.f)
        assertEquals(256, reader(single.y).imageFormat)
        // With j0.e1_2.h at 1 only 256 remains, and the second reader and input.b stay null.
        assertNull(single.X)
        assertNull(single.Y!!.b)

        // A virtual camera puts an s7.j_2 in the first holder, and its image edge kind is 4,
        // against 3 for the non-virtual node above.
        val virtual = node(capture(emptyMap(), virtual = true))
        assertTrue(virtual.y!!.a is s7.j_2)
        assertEquals(4, virtual.Y!!.imageEdge.b!!.kind)

        assertTrue(failure(mapOf(p0.k_2.S to "camera-7")).message!!.endsWith("unpacker for camera-7"))
        assertTrue(failure(emptyMap()).message!!.contains("ImageCaptureConfig"))
        failure(mapOf(j0.s2_2.z to o.r_2(emptyList()), j0.d1_2.b0 to true))
    }

    @Test
    fun releaseClosesSurfacesThenReaders() {
        val wrapper = capture(mapOf(j0.e1_2.i to 1))
        val node = node(wrapper)
        wrapper.releaseCapture()
        // Idling the main looper lets any release work queued there run before the readers are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        for (holder in listOf(node.y, node.X)) {
            val closed = assertThrows(IllegalStateException::class.java) { reader(holder).acquireLatestImage() }
            assertEquals("ImageReader closed.", closed.message)
        }
    }
}
