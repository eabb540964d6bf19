package geo.location

/**
 * Asks the simulated drive to go faster, slower, or to pause and resume.
 */
class SpeedCommand(val action: Action) {
    enum class Action { SPEED_UP, SPEED_DOWN, PAUSE }
}
