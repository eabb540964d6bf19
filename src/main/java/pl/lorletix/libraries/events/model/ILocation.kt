/*
 * Extends ISimpleLocation with mutable coordinates plus speed, time, bearing, a label, status
 * flags and a copy method.
 */
package pl.lorletix.libraries.events.model

interface ILocation : ISimpleLocation {
    override var latitude: Double
    override var longitude: Double
    override var accuracy: Float
    var speed: Float
    override val altitude: Double
    var time: Long
    var bearing: Float

    val isLocked: Boolean
    val hasSpeed: Boolean
    fun copy(): ILocation
    val hasBearing: Boolean
    val isMocked: Boolean

    var label: String
}
