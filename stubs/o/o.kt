// Stand-in for the camera library's config unpacker and camera parts (obfuscated).
package o

// Unpacks a capture config's options into a capture builder.
class r_2(private val options: List<Any>) {
    fun a(config: j0.d1_2, builder: a0.y_2) {
        for (option in options) {
            builder.a[option] = config.f(option, null)
        }
    }
}

class c_2

class v_2
