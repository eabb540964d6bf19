/*
 * Operations a screen calls to load, start and set up or tear down a measurement.
 */
package speedtest;

public interface MeasurementController {

    void loadLastResult();

    void startMeasurement();

    void initialize();

    void uninitialize();
}
