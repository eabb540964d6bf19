/*
 * Display surface that receives formatted value, status and distance text, plus a failure signal.
 */
package speedtest;

public interface MeasurementView {

    void setValue(String value);

    void setStatus(String status);

    void setDistance(String distance);

    void onFail();
}
