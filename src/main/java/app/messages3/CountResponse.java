/*
 * Decodes a value message and keeps its single integer as the count. getCount returns 0 until
 * parse has run.
 */
package app.messages3;

import app.auth.ProtobufResponse;
import app.messages2.ValueMessage;

public class CountResponse extends ProtobufResponse {

    private int count;

    @Override
    public void parse(byte[] encoded) {
        ValueMessage successResponse = ValueMessage.parseFrom(encoded);
        count = successResponse.getValue();
    }

    public int getCount() {
        return count;
    }

}
