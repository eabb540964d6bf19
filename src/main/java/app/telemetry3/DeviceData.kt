package app.telemetry3

/**
 * Snapshot of power, permission and app state attached to each batch. It is a plain class, so
 * equality is by identity.
 */
class DeviceData(
    val idleMode: Boolean,
    val powerSaveMode: Boolean,
    val batteryOptimizationIgnored: Boolean,
    val backgroundLocationAccess: Boolean,
    val fineLocationAccess: Boolean,
    val coarseLocationAccess: Boolean,
    val background: Boolean,
    val drawOverlay: Boolean,
    val mockMode: Boolean,
    val startMode: Int,
    val screenOn: Boolean,
    val timeSynchronized: Boolean,
    val timeOffset: Long
) {

    /**
     * One field per line for readable logs.
     */
    override fun toString() = "DeviceData[" +
            "\nidleMode = $idleMode" +
            "\npowerSaveMode = $powerSaveMode" +
            "\nbatteryOptimizationIgnored = $batteryOptimizationIgnored" +
            "\nbackgroundLocationAccess = $backgroundLocationAccess" +
            "\nfineLocationAccess = $fineLocationAccess" +
            "\ncoarseLocationAccess = $coarseLocationAccess" +
            "\nbackground = $background" +
            "\ndrawOverlay = $drawOverlay" +
            "\nmockMode = $mockMode" +
            "\nstartMode = $startMode" +
            "\nscreenOn = $screenOn" +
            "\ntimeSynchronized = $timeSynchronized" +
            "\ntimeOffset = $timeOffset" +
            "\n]"
}
