// Stand-in for the camera library's core device quirks (androidx.camera).
package androidx.camera.core.internal.compat.quirk

class IncorrectJpegMetadataQuirk
