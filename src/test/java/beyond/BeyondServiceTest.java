package beyond;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.file.Files;

import serverconfig.ServerConfigStore;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 47, address probe: the service as AndroidAutoServices adds it asks the probe of setting server_beyond on each network that comes up and keeps the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BeyondServiceTest.NetworkNames.class)
public class BeyondServiceTest {
    /** A network's name lookup, which Robolectric leaves to the device's own libcore call: the JVM's lookup. */
    @Implements(Network.class)
    public static class NetworkNames extends ShadowNetwork {
        @Implementation
        protected InetAddress[] getAllByName(String host) throws UnknownHostException {
            return InetAddress.getAllByName(host);
        }
    }

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void aNetworkComingUpStoresTheProbesAnswer() throws Exception {
        // the app's own BeyondService (AndroidAutoServices) took the probe's address of koin.properties at its start
        int port = new URL(GlobalContext.INSTANCE.get().<String>getProperty("server_beyond")).getPort();
        StandInServer server = StandInServer.start(Files.createTempDirectory("stand-in").toFile(), 0, 0, 0, port);
        server.trustInThisJvm();
        server.applyTo(GlobalContext.INSTANCE.get());
        BeyondService service = new BeyondService();
        service.onCreate();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int i = 0; i < 50 && shadowOf(cm).getNetworkCallbacks().isEmpty(); i++) Thread.sleep(100);
        // the platform reports the active network to the registered callback
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
        service.onDestroy();
        server.stop();
        assertEquals("127.0.0.1", ServerConfigStore.INSTANCE.getBeyondRemoteAddress());
    }
}
