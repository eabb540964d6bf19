/*
 * Base for outgoing requests: subclasses name the request, build the protobuf message and supply
 * the server protocol object. Each instance keeps one protocol created at construction and can
 * hand out fresh ones for each exchange.
 */
package app.auth;

import java.io.Serializable;

import network.protocol.MessageProtocol;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public abstract class ProtobufRequest implements Serializable, KoinComponent {

    /**
     * This runs while the base constructor runs, before subclass fields are set, so
     * createServerConf overrides must not depend on subclass state.
     */
    private MessageProtocol serverConf = createServerConf();

    private int readTimeout;

    private int connectionTimeout;

    private boolean responseExpected = true;

    public ProtobufRequest() {
        readTimeout = 0;
        connectionTimeout = 0;
    }

    public abstract String getRequestName();

    public abstract com.google.protobuf.nano.MessageNano buildMessage();

    protected abstract MessageProtocol createServerConf();

    /**
     * A fresh server conf for one exchange, since a protocol keeps the type of its last encode.
     */
    public MessageProtocol getNewServerConf() {
        return createServerConf();
    }



    @Override
    public String toString() {
        // Calls createServerConf again only to print its class name.
        return "ProtobufRequest{" +
                "communicationType=" +
                ", readTimeout=" + readTimeout +
                ", connectionTimeout=" + connectionTimeout +
                ", response=" + responseExpected +
                ", serverConf=" +


                createServerConf().getClass().getSimpleName() +

                '}';
    }

    public MessageProtocol getServerConf() {
        return serverConf;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
