/*
 * Service component that, on creation, asks the server for the vehicle registration and keeps the
 * alert provider's vehicle data in step with the answers. onCreate initialises the Downloader and
 * sends a VehicleRequest. A VehicleInfoResponse carrying a hash stores it and sends a
 * ClientInfoRequest, and a VehicleDayResponse adds image and day data to the profile's vehicle
 * info. Network failures and server errors are only logged.
 */
package vehicle.service

import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import app.device.Registry
import app.logger.AppLogger
import app.messages3.ClientInfoRequest
import app.messages3.VehicleDayResponse
import app.service.ServiceComponent
import barcode.VehicleInfoResponse
import barcode.VehicleRequest
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo

class NetworkRequestService : Downloader.Listener<ProtobufRequest, ProtobufResponse>, ServiceComponent {
    /**
     * Built lazily on first use in onCreate, with this service as its listener, and registers the
     * two response classes that onSuccess tells apart.
     */
    private val requestManager by lazy {
        Downloader.Builder<ProtobufRequest, ProtobufResponse>(this)
            .setDispatcher(Dispatchers.Main)
            .addResponseClasses(VehicleInfoResponse::class.java, VehicleDayResponse::class.java)
            .setDelays(5, 10, 10)
            .build()
    }

    override fun onNetworkFail(request: ProtobufRequest) {
        AppLogger.logWarning("Request ${request::class.simpleName} failed")
    }

    /**
     * Server-reported errors are handled like network failures, so both only log the request's
     * class name.
     */
    override fun onCustomError(request: ProtobufRequest, error: ProtobufResponse) {
        onNetworkFail(request)
    }

    private fun handleVehicleInfo(response: VehicleDayResponse) {
        // Skipped when the profile has no vehicle info; otherwise the identity fields come from
        // the profile and the image URLs and day id from the response.
        Registry.profileProvider.getVehicleInfo()?.let { vehicleInfo ->
            Registry.alertProvider.setVehicleInfo(
                VehicleInfo(
                    vehicleInfo.vehicleName,
                    vehicleInfo.vin,
                    vehicleInfo.registrationNumber,
                    vehicleInfo.firstRegistrationDate,
                    response.imageUrl,
                    response.thumbnailUrl,
                    response.dayId
                )
            )
        }
    }

    private fun handleRegistrationResult(response: VehicleInfoResponse) {
        // An empty hash clears the stored vehicle instead of storing anything.
        if (response.vehicleHash.isNotEmpty()) {
            Registry.alertProvider.setVehicleHash(response.vehicleHash)
            Registry.alertProvider.setVehicleInfo(response.vehicleInfo)
            requestManager.sendRequest(ClientInfoRequest())
        } else {
            Registry.alertProvider.clearVehicle()
        }
    }

    override fun onCreate() {
        // initialize runs before the first sendRequest; onDestroy pairs it with uninitialize.
        requestManager.initialize()
        requestManager.sendRequest(VehicleRequest())
    }

    override fun onDestroy() =
        requestManager.uninitialize()

    /**
     * Any other response type is ignored.
     */
    override fun onSuccess(
        request: ProtobufRequest,
        response: ProtobufResponse
    ) = when (response) {
        is VehicleInfoResponse -> handleRegistrationResult(response)
        is VehicleDayResponse -> handleVehicleInfo(response)
        else -> Unit
    }

    override fun provideRequiredPermissionsList(): List<String> =
        super.provideRequiredPermissionsList()
}
