package car.map

/**
 * Posted after a hazard is reported from the car menu, so the map reloads what it shows.
 */
class ReloadMapEvent
