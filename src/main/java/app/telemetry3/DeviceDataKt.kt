package app.telemetry3

import app.messages2.DeviceDataProto

/**
 * Reads every field back from DeviceDataProto. The model version is not carried into DeviceData.
 */
fun DeviceDataProto.toDeviceData() = DeviceData(
    idleMode = getIdleMode(),
    powerSaveMode = getPowerSaveMode(),
    batteryOptimizationIgnored = getBatteryOptimizationIgnored(),
    backgroundLocationAccess = getBackgroundLocationAccess(),
    fineLocationAccess = getFineLocationAccess(),
    coarseLocationAccess = getCoarseLocationAccess(),
    background = getBackground(),
    drawOverlay = getDrawOverlay(),
    mockMode = getMockMode(),
    startMode = getStartMode(),
    screenOn = getScreenOn(),
    timeSynchronized = getTimeSynchronized(),
    timeOffset = getTimeOffset()
)

/**
 * Mirror of toDeviceData that always writes model version 1. The this@toSettings labels make each
 * value come from this DeviceData, not from the DeviceDataProto being filled inside apply.
 */
fun DeviceData.toSettings() = DeviceDataProto().apply {
    setModelVersion(1)
    setIdleMode(this@toSettings.idleMode)
    setPowerSaveMode(this@toSettings.powerSaveMode)
    setBatteryOptimizationIgnored(this@toSettings.batteryOptimizationIgnored)
    setBackgroundLocationAccess(this@toSettings.backgroundLocationAccess)
    setFineLocationAccess(this@toSettings.fineLocationAccess)
    setCoarseLocationAccess(this@toSettings.coarseLocationAccess)
    setBackground(this@toSettings.background)
    setDrawOverlay(this@toSettings.drawOverlay)
    setMockMode(this@toSettings.mockMode)
    setStartMode(this@toSettings.startMode)
    setScreenOn(this@toSettings.screenOn)
    setTimeSynchronized(this@toSettings.timeSynchronized)
    setTimeOffset(this@toSettings.timeOffset)
}
