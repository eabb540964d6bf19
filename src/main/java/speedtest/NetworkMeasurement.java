/*
 * Fetches measurement results through a Downloader that reports back to this object as its
 * listener, and forwards every outcome to the ResultCallback. Stored totals come from the profile
 * provider; fresh ones come from a RouteResponse and are also saved to the alert provider before
 * the callback sees them. Both error kinds end in onFail. initialize, sendRequest and uninitialize
 * pass straight to the Downloader.
 */
package speedtest;

import kotlinx.coroutines.Dispatchers;

import app.auth.ProtobufRequest;
import app.auth.ProtobufResponse;
import app.device.Registry;
import app.messages3.RouteResponse;
import app.messages3.StatusRequest;
import downloader.Downloader;

public class NetworkMeasurement implements MeasurementSession, Downloader.Listener<StatusRequest, RouteResponse> {

    /**
     * Built with this object as listener and the main coroutine dispatcher.
     */
    private Downloader requester = new Downloader.Builder<>(this)
            .setDispatcher(Dispatchers.getMain()).build();

    private MeasurementSession.ResultCallback callback;

    public NetworkMeasurement(MeasurementSession.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadLastResult() {
        callback.showDistance(Registry.getProfileProvider().getTotalDistance());
        callback.showScore(Registry.getProfileProvider().getTotalScore());
    }

    @Override
    public void onCustomError(StatusRequest request, ProtobufResponse error) {
        onNetworkFail(request);
    }

    @Override
    public void onNetworkFail(StatusRequest request) {
        callback.onFail();
    }

    @Override
    public void onSuccess(StatusRequest request, RouteResponse response) {
        // The score is read from the response's total count and the distance from its page size.
        int score = response.getTotalCount();
        int distance = response.getPageSize();

        Registry.getAlertProvider().setTotals(distance, score);

        callback.showDistance(distance);
        callback.showScore(score);
    }

    @Override
    public void initialize() {
        requester.initialize();
    }

    @Override
    public void sendRequest(ProtobufRequest request) {
        requester.sendRequest(request);
    }

    @Override
    public void uninitialize() {
        requester.uninitialize();
    }
}
