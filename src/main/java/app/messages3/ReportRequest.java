/*
 * Builds a Status2 request that holds only the headers built from this request's name. Its reply
 * is handled by a ConfigProtocol.
 */
package app.messages3;

import proto.ApiRequest;
import app.auth.TokenRequest;
import app.messages2.Status2;
import network.protocol.ConfigProtocol;
import network.protocol.MessageProtocol;
import network.session.HeaderProvider;

public class ReportRequest extends TokenRequest {

    @Override
    public ApiRequest buildMessage() {
        Status2 message = new Status2();
        message.ref = new HeaderProvider().buildHeaders(getRequestName());
        return message;
    }

    @Override
    protected MessageProtocol createServerConf() {
        return new ConfigProtocol();
    }

}
