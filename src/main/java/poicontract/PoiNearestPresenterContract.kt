package poicontract

interface PoiNearestPresenterContract {
    fun init()
    fun detach()
}
