package server;

import app.device.Registry;
import app.messages2.Descriptor;
import app.messages2.PayloadEnvelope;
import com.google.protobuf.nano.MessageNano;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Registration;
import startup.AccountController;

/** Test set-up: an e-mail account registered and confirmed on the stand-in, and signed in on the app as registration does it. */
public final class TestAccounts {
    private TestAccounts() {
    }

    public static void signUp(StandInServer server, String email, String password) throws Exception {
        Descriptor d = new Descriptor().setName(email).setLabel(password).setPath("jan");
        StandInServer.Frame reply = server.main.handle(new StandInServer.Frame(MainServer.ACCOUNT, MainServer.EMAIL_REGISTRATION, d));
        PayloadEnvelope e = MessageNano.mergeFrom(new PayloadEnvelope(), reply.body);
        server.main.confirm(email);
        new AccountController().onRegistration(new Registration(e.payload));
        Registry.getAlertProvider().setAccountProfileInfo(new AccountProfileInfo(email, "jan"));
    }
}
