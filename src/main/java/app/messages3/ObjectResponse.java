/*
 * A response type whose parse ignores its input, so getResponse stays null.
 */
package app.messages3;

import app.auth.MessageType;
import app.auth.ProtobufResponse;

public class ObjectResponse extends ProtobufResponse {

    private MessageType response;

    @Override
    public void parse(byte[] encoded) {
        return;
    }

    public MessageType getResponse() {
        return response;
    }

}
