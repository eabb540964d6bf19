/*
 * Builds a Reply request that contains only the headers produced for this request's name.
 * createServerConf looks up the protocol again on every call.
 */
package app.messages3;

import proto.ApiRequest;
import app.auth.TokenRequest;
import org.koin.java.KoinJavaComponent;
import app.messages2.Reply;
import network.protocol.MessageProtocol;
import network.session.HeaderProvider;

public class StatusRequest extends TokenRequest {

    @Override
    public ApiRequest buildMessage() {
        Reply message = new Reply();
        message.payload = new HeaderProvider().buildHeaders(getRequestName());
        return message;
    }

    /**
     * Uses the shared MessageProtocol from Koin.
     */
    @Override
    protected MessageProtocol createServerConf() {
        return KoinJavaComponent.get(MessageProtocol.class);
    }
}
