// Stand-in for the camera library's option keys (obfuscated).
package p0

object k_2 {
    @JvmField val S: Any = "targetName"
}

object g_2 {
    @JvmField val R: Any = "ioExecutor"
}
