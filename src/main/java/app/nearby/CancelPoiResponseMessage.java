/*
 * Response type whose parse ignores the bytes, so an instance holds nothing from the reply.
 */
package app.nearby;

import app.auth.ProtobufResponse;

public class CancelPoiResponseMessage extends ProtobufResponse {
    @Override
    public void parse(byte[] bytes) {}
}
