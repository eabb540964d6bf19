package app.auth;

/**
 * Base of responses that Downloader.Builder also accepts as registered response types.
 */
public abstract class BaseResponse extends ProtobufResponse {
}
