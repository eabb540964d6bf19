package app.geocode.model

/**
 * Asks for the geocoding of the route's places again after the navigation state changed.
 */
class GeocodeRequest
