/*
 * Base for parsed replies. MessageFactory creates subclasses by reflection, so each needs a
 * no-argument constructor, and it flags empty payloads instead of parsing them.
 */
package app.auth;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import java.io.Serializable;

public abstract class ProtobufResponse implements Serializable {

    private boolean emptyPayload = false;

    public ProtobufResponse() {
    }

    public void setEmptyPayload(boolean emptyPayload) {
        this.emptyPayload = emptyPayload;
    }

    public abstract void parse(byte[] payload) throws InvalidProtocolBufferNanoException;
}
