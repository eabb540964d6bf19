/*
 * Data side of a measurement: it loads and requests results and reports them, or a failure,
 * through ResultCallback.
 */
package speedtest;

import app.auth.ProtobufRequest;

public interface MeasurementSession {

    void loadLastResult();

    void initialize();

    void sendRequest(ProtobufRequest request);

    void uninitialize();

    interface ResultCallback {

        void showScore(int score);

        void showDistance(int distance);

        void onFail();
    }
}
