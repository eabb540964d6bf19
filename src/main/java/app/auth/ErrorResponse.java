package app.auth;

/**
 * Error reply of the map server (MAP_ERROR_RESPONSE). It has no fields to read: SocketTransport
 * keeps its raw type and bytes through NetworkCacheManager.
 */
public class ErrorResponse extends ProtobufResponse {

    @Override
    public void parse(byte[] payload) {
    }
}
