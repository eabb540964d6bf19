/*
 * Decodes a timestamp-pair message into three fields. The created-at value becomes the track id,
 * the updated-at value becomes the message id, and the deleted flag becomes coffeeTime.
 */
package app.messages3;

import app.auth.ProtobufResponse;
import app.messages2.TimestampPair;

public class TelemetryDataResponse extends ProtobufResponse {

    private long trackId;
    private long messageId;
    private boolean coffeeTime;

    @Override
    public void parse(byte[] encoded) {
        TimestampPair successResponse = TimestampPair.parseBytes(encoded);
        trackId = successResponse.getCreatedAt();
        messageId = successResponse.getUpdatedAt();
        coffeeTime = successResponse.getDeleted();
    }

    public long getMessageId() {
        return messageId;
    }

    public long getTrackId() {
        return trackId;
    }
    
    public boolean isCoffeeTime() {
        return coffeeTime;
    }

    @Override
    public String toString() {
        // Names and values are joined with no separator. For example, trackId 5, messageId 7 and
        // false give "TelemetryDataResponse{trackId5messageId7coffeeTimefalse}".
        return "TelemetryDataResponse{" +
                "trackId" + trackId +
                "messageId" + messageId +
                "coffeeTime" + coffeeTime +                
               "}";
    }

}
