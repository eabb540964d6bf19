package server;

import app.device.Registry;
import app.messages2.Descriptor;
import pl.lorletix.mobi.android.vwfs.services.downloader.tokens.JwtParser;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountInfo;

/** For tests: a confirmed e-mail account made on the stand-in, its tokens stored in the running app as its login does. */
public final class SignedIn {
    private SignedIn() {
    }

    public static MainServer.Account account(StandInServer server, String email) {
        server.main.handle(new StandInServer.Frame(MainServer.ACCOUNT, MainServer.EMAIL_REGISTRATION,
                new Descriptor().setName(email).setLabel("secret1").setPath("Jan")));
        server.main.confirm(email);
        MainServer.Account a = server.main.byEmail(email);
        Registry.getAppActivation().saveAccountInfo(new AccountInfo(a.refreshToken, a.accessToken, 0), JwtParser.INSTANCE.decode(a.accessToken));
        return a;
    }
}
