/*
 * Holds a recorded GPS track and converts it both ways with the Trace message. The track is a list
 * of points, start and end times, an interval and a finished flag. parseFrom rebuilds a request
 * from encoded bytes, and buildMessage writes the same fields back with fresh request headers, so
 * a parsed request can be sent again. The protocol for the reply comes from Koin on each
 * createServerConf call.
 */
package app.messages3;

import java.util.ArrayList;
import java.util.List;

import proto.ApiRequest;
import app.auth.TokenRequest;
import org.koin.java.KoinJavaComponent;
import app.messages2.Metrics;
import app.messages2.Trace;
import app.sensor.sample.GpsData;
import network.protocol.MessageProtocol;
import network.session.HeaderProvider;

public class TrackRequest extends TokenRequest {

    private List<GpsData> points;
    private long startTime;
    private long endTime;
    private long interval;
    private boolean finished;

    /**
     * Each sample's latitude, longitude, sequence, width, height and depth are passed to the
     * GpsData constructor in that order. Elapsed nanos fill interval, and the sampled flag fills
     * finished. Points are collected in a new list and set only after the loop.
     */
    public static TrackRequest parseFrom(byte[] data) {
        TrackRequest request = new TrackRequest();
        Trace message = Trace.parseFrom(data);
        List<GpsData> points = new ArrayList<>();
        request.setStartTime(message.getStartTime());
        request.setEndTime(message.getEndTime());
        request.setInterval(message.getElapsedNanos());
        for (Metrics metricData : message.samples) {
            points.add(new GpsData(
                metricData.getLatitude(),
                metricData.getLongitude(),
                metricData.getSequence(),
                metricData.getWidth(),
                metricData.getHeight(),
                metricData.getDepth()
            ));
        }
        request.setPoints(points);
        request.setFinished(message.isSampled());
        return request;
    }

    public long getInterval() {
        return interval;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPoints(List<GpsData> points) {
        this.points = points;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
    
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Points must be set first, because a null list throws NullPointerException at size. An empty
     * list gives an empty samples array.
     */
    @Override
    public ApiRequest buildMessage() {
        Trace message = new Trace();
        message.header = new HeaderProvider().buildHeaders(getRequestName());
        // Each point's time goes to sequence, its speed to width, its accuracy to height and its
        // bearing to depth. parseFrom reads width, height and depth back as the fourth to sixth
        // GpsData constructor arguments.
        Metrics[] routePointsMessage = new Metrics[points.size()];
        for (int i = 0; i < points.size(); i++) {
            routePointsMessage[i] = new Metrics();
            routePointsMessage[i].setLatitude(points.get(i).getLatitude());
            routePointsMessage[i].setLongitude(points.get(i).getLongitude());
            routePointsMessage[i].setSequence(points.get(i).getTime());
            routePointsMessage[i].setWidth(points.get(i).getSpeed());
            routePointsMessage[i].setHeight(points.get(i).getAccuracy());
            routePointsMessage[i].setDepth(points.get(i).getBearing());
        }
        message.samples = routePointsMessage;
        message.setEndTime(endTime);
        message.setStartTime(startTime);
        message.setElapsedNanos(interval);
        message.setSampled(finished);
        return message;
    }

    @Override
    protected MessageProtocol createServerConf() {
        return KoinJavaComponent.get(MessageProtocol.class);
    }

    public List<GpsData> getPoints() {
        return points;
    }
    
    public long getStartTime() {
        return startTime;
    }

}
