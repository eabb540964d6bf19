package map

/**
 * The marker of a tapped place on the map; MapElementController clears them all with the tap
 * layers.
 */
class TapElement
