package app.nearby;

import app.auth.ProtobufResponse;

/**
 * Response type whose parse ignores the bytes, so an instance holds nothing from the reply.
 */
public class NotifyPoiResponseMessage extends ProtobufResponse {
    @Override
    public void parse(byte[] bytes) {}
}
