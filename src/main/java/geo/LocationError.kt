/*
 * Reasons a location request can fail; disabled location services is the only one.
 */
package geo

enum class LocationError {
    locationServicesDisabled
}
