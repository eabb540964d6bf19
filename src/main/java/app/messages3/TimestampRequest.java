/*
 * Builds a TimedEvent2 request that holds the request headers and one timestamp. setTimestamp must
 * be called before buildMessage, or 0 is sent. The reply protocol is fetched from Koin.
 */
package app.messages3;

import proto.ApiRequest;
import app.auth.TokenRequest;
import org.koin.java.KoinJavaComponent;
import app.messages2.TimedEvent2;
import network.protocol.MessageProtocol;
import network.session.HeaderProvider;

public class TimestampRequest extends TokenRequest {

    private long timestamp;

    @Override
    public ApiRequest buildMessage() {
        TimedEvent2 message = new TimedEvent2();
        message.header = new HeaderProvider().buildHeaders(getRequestName());
        message.setTimestamp(timestamp);
        return message;
    }

    @Override
    protected MessageProtocol createServerConf() {
        return KoinJavaComponent.get(MessageProtocol.class);
    }

    public void setTimestamp(long newTimestamp) {
        timestamp = newTimestamp;
    }
}
