package locationapi

// A connected client of the location service.
class LocationClient(private val service: LocationService) {
    fun getService(): Any = service
}
