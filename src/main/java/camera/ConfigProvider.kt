/*
 * Hands out a CameraConfig; each implementer decides where it comes from.
 */
package camera

interface ConfigProvider {
    fun getConfig(): CameraConfig
}
