// Stand-in for the camera library's node edge (obfuscated).
package n1

// An edge between nodes; b is the listener of what travels on it.
class e_2 {
    @JvmField
    var b: d0.y1_2? = null
}
