/*
 * Links a MeasurementView to a NetworkMeasurement that it creates with itself as callback:
 * lifecycle and start calls go out to the session, and scores, distances and failures come back to
 * be formatted for the view.
 */
package speedtest;

import java.util.Locale;

import app.messages3.StatusRequest;
import app.resources2.MainApplication;
import app.resources2.ResourceIds4;
import app.ui.helpers.DistanceFormatter;

public class ResultPresenter implements MeasurementController, MeasurementSession.ResultCallback {

    private MeasurementView view;
    private MeasurementSession session;

    public ResultPresenter(MeasurementView view) {
        this.view = view;
        this.session = new NetworkMeasurement(this);
    }

    @Override
    public void loadLastResult() {
        session.loadLastResult();
    }

    @Override
    public void showScore(int score) {
        // A positive score is shown divided by 10 with one decimal in the default locale, e.g. 47
        // gives 4.7 with low status and 50 gives 5.0 with high status; zero or negative shows a
        // dash with low status.
        if (score > 0) {
            view.setValue(String.format(Locale.getDefault(), "%.1f", (float) score / 10));
            if (score >= 50)
                view.setStatus(MainApplication.getAppContext().getString(ResourceIds4.highValueStatus));
            else
                view.setStatus(MainApplication.getAppContext().getString(ResourceIds4.lowValueStatus));
        } else {
            view.setValue("-");
            view.setStatus(MainApplication.getAppContext().getString(ResourceIds4.lowValueStatus));
        }
    }

    @Override
    public void showDistance(int distance) {
        view.setDistance(DistanceFormatter.formatCompactDistance(distance));
    }

    @Override
    public void startMeasurement() {
        session.sendRequest(new StatusRequest());
    }

    @Override
    public void initialize() {
        session.initialize();
    }

    @Override
    public void onFail() {
        view.onFail();
    }

    @Override
    public void uninitialize() {
        session.uninitialize();
    }
}
