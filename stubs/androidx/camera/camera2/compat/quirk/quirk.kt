// Stand-in for the camera library's Camera2 device quirks (androidx.camera).
package androidx.camera.camera2.compat.quirk

class ExtraCroppingQuirk

class SmallDisplaySizeQuirk
