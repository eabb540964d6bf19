/*
 * Parses an entry-list payload and wraps each entry as an advert response, keeping the results for
 * getItems.
 */
package app.auth;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.util.ArrayList;
import java.util.List;

import app.advert.AdvertResponse;
import app.messages2.EntryList;
import app.messages2.RootMessage;

public class ItemsResponse extends ProtobufResponse {

    private List<AdvertResponse> items = new ArrayList<>();

    @Override
    public void parse(byte[] payload) throws InvalidProtocolBufferNanoException {

        // parseFrom runs before clear, so a malformed payload throws and leaves the previous items
        // untouched.
        EntryList protobufResponse = EntryList.parseFrom(payload);

        items.clear();

        for (RootMessage proto : protobufResponse.entries) {
            items.add(new AdvertResponse(proto));
        }
    }


    public List<AdvertResponse> getItems() {
        return items;
    }
}
