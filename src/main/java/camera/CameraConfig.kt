package camera

// The configuration a camera use case is built from.
class CameraConfig
