/*
 * Parses a batch of driving items into DrivingProfile objects and keeps the batch's paging
 * numbers.
 */
package app.messages3;

import java.util.ArrayList;

import app.auth.ProtobufResponse;
import app.messages2.Item;
import app.messages2.ItemBatch;
import app.tracking.DrivingProfile;

public class RouteResponse extends ProtobufResponse {

    private int totalCount;
    private int pageSize;
    private ArrayList<DrivingProfile> routes;

    @Override
    public void parse(byte[] data) {
        ItemBatch message = ItemBatch.parseFrom(data);
        // A new list is made on each parse, so parsing again replaces the earlier routes.
        routes = new ArrayList<>();
        for (Item item : message.items) {
            // Each item's driving time, distance, harsh braking and acceleration percentages,
            // start time and score are passed in that order.
            routes.add(new DrivingProfile(item.getDrivingTime(), item.getDistance(), 
                item.getHarshBrakingPercent(), item.getHarshAccPercent(), 
                item.getStartTime(), item.getScore())
            );
        }
        totalCount = message.getCount();
        // pageSize is taken from the message's offset field, and totalCount from its count field.
        pageSize = message.getOffset();
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

}
