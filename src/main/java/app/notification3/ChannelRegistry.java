/*
 * Builds the app's notification channels and registers them with the system. The constructor
 * prepares POI, service and push channels on Android O and later, all with IMPORTANCE_LOW and
 * names taken from string resources; on older versions the list stays empty. Nothing reaches the
 * system until publishChannels hands the list to the NotificationManager, which getManager fetches
 * lazily.
 */
package app.notification3;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.resources2.MainApplication;
import app.resources2.ResourceIds4;

public class ChannelRegistry {
    /**
     * publishChannels registers whatever this public list holds at the time it is called.
     */
    public List<NotificationChannel> channels;
    public NotificationManager manager;

    public static ChannelRegistry create() {
        return new ChannelRegistry();
    }

    public ChannelRegistry() {
        channels = new ArrayList<>();

        // NotificationChannel exists only from API 26, so the builders must not run below that
        // level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channels.add(buildPoiChannel());
            channels.add(buildServiceChannel());
            channels.add(buildPushChannel());
        }
    }

    private NotificationChannel buildPushChannel() {
        return new NotificationChannel(NotificationChannelType.PUSH_NOTIFICATION_CHANNEL.getChannelId(),
                MainApplication.getAppContext().getResources().getString(ResourceIds4.pushChannelName),
                NotificationManager.IMPORTANCE_LOW);
    }

    private void createChannels(List<NotificationChannel> channels) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getManager().createNotificationChannels(channels);
        }
    }

    private NotificationChannel buildPoiChannel() {
        return new NotificationChannel(NotificationChannelType.POI_NOTIFICATION_CHANNEL.getChannelId(),
                MainApplication.getAppContext().getResources().getString(ResourceIds4.poiChannelName),
                NotificationManager.IMPORTANCE_LOW);
    }

    private NotificationChannel buildServiceChannel(){
        return new NotificationChannel(NotificationChannelType.SERVICE_NOTIFICATION_CHANNEL.getChannelId(),
                MainApplication.getAppContext().getResources().getString(ResourceIds4.serviceChannelName),
                NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Fetched from the application context on first use and cached in the public manager field, so
     * a value assigned to that field beforehand is returned unchanged.
     */
    public NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) MainApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public void publishChannels() {
        createChannels(channels);
    }
}
