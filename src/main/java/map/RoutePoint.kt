/*
 * Point on a route with an id and a sequence that defaults to 0; JvmOverloads also gives Java a
 * constructor without the sequence.
 */
package map

import pl.lorletix.libraries.events.model.ISimpleLocation

class RoutePoint @JvmOverloads constructor (val id: Long, val coordinates: ISimpleLocation, val sequence: Int = 0)
