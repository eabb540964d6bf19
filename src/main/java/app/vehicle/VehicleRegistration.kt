/*
 * Actions for looking up a vehicle by its details or an Aztec code.
 */
package app.vehicle

interface VehicleRegistration {
    fun submitVehicle(vehicleId: Long?, vin: String, regNumber: String, mileage: Long)
    fun submitAztec(aztec: String)
    fun initialize()
    fun uninitialize()
}
