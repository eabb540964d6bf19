package cameramodes

import app.camera2.CameraManager
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * One camera state of CameraManager. Attaching puts the location cursor in the state's tracking
 * mode: 4 keeps the camera on the location, 0 leaves it where the user moved it.
 */
abstract class StateHandler(protected val cameraManager: CameraManager, private val trackingMode: Int) {

    open fun attach(map: MapboxMap, mapView: MapView) {
        cameraManager.cameraController.setMode(trackingMode)
    }

    open fun detach() {}
}

class NoneHandler(cameraManager: CameraManager) : StateHandler(cameraManager, 0)

class TrackingHandler(cameraManager: CameraManager) : StateHandler(cameraManager, 4)

class NavigationHandler(cameraManager: CameraManager) : StateHandler(cameraManager, 4)

class OverviewHandler(cameraManager: CameraManager) : StateHandler(cameraManager, 0)

class NoGpsHandler(cameraManager: CameraManager) : StateHandler(cameraManager, 0)

class UnknownHandler(cameraManager: CameraManager) : StateHandler(cameraManager, 0)
