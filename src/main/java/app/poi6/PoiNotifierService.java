/*
 * Runs a short cancellable countdown before reporting a POI. A NOTIFY_POI command builds a request
 * from the given position, starts a one-second ticker and posts CancelEvents showing the seconds
 * left, then plays a sound for the POI id. When the count reaches zero, the pending request is
 * posted as a PoiHolder and sent through the downloader. A CANCEL command stops the ticker, posts
 * a closing CancelEvent and drops the request. currentEvent, remainingSeconds and poiDescription
 * are shared between the command handlers and the tick listener. onCreateAsync must run before
 * commands arrive, because it creates the ticker.
 */
package app.poi6;

import java.util.concurrent.TimeUnit;

import app.auth.ProtobufResponse;
import app.camera.CameraLookup;
import eventbus.EventBus;
import eventbus.EventBus2;
import app.logger.AppLogger;
import app.messages3.EmptyResponse;
import app.nearby.NotifyPoiRequestMessage;
import app.poi.DynamicPoi;
import app.poi.PoiCategoryModel;
import poi2.PoiInfo;
import poi3.PoiHolder;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.timer.PeriodicTicker;
import app.timer.Ticker;
import app.tracking.GpsPosition;
import downloader.Downloader;
import location3.LastLocationProvider;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;
import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest;
import time.Clock;

public class PoiNotifierService extends BaseService<PoiNotifierCommand> implements Downloader.Listener<NotifyPoiRequestMessage, EmptyResponse> {
    
    private EventBus bus;
    /**
     * Label sent with every countdown event for the current POI.
     */
    private String poiDescription = "";
    /**
     * The request awaiting the end of the countdown; non-null means a countdown is running and new
     * notifications are ignored.
     */
    private NotifyPoiRequestMessage currentEvent;
    private PeriodicTicker timer;
    private int remainingSeconds;
    /**
     * Built with delays 5, 10 and 20; started and stopped in onCreateAsync and onDestroyAsync.
     */
    private final Downloader requestSender = new Downloader.Builder<>(this).setDelays(5, 10, 20).build();
    /**
     * Id of the last notified POI, used by buildRequest when the countdown ends.
     */
    long lastPoiId = 1048577;

    @Override
    protected String provideUniqueServiceTag() {
        return "PoiNotifierService";
    }

    /**
     * Does nothing when no request is pending. Otherwise it stops the countdown, posts the close
     * event, drops the request without sending it and plays sound 64.
     */
    public void cancel2() {
        if (currentEvent == null) {
            return;
        }
        logger.log2("cancel()");
        timer.stop();
        closeDialog();
        currentEvent = null;
        SoundRequest.playSounds(64);
    }

    public void closeDialog() {
        logger.log2("closeCancelDialog()");
        remainingSeconds = 0;
        // With remainingSeconds at 0 the event is inactive, so listening controllers close their
        // dialog.
        EventBus2.post(new CancelEvent(remainingSeconds, poiDescription));
    }

    public void notifyPoi(final GpsPosition baseContext, long poiId) {
        // Only one POI is handled at a time; a second notify during a countdown is dropped rather
        // than queued.
        if (currentEvent != null) {
            return;
        }
        logger.log2("notify poi -> " + poiId);
        lastPoiId = poiId;
        currentEvent = new NotifyPoiRequestMessage();
        currentEvent.setTime(baseContext.getTime());
        currentEvent.setCourse(baseContext.getCourse());
        currentEvent.setCoordinates(new Coordinates(baseContext.getCoordinates().getLatitude(), baseContext.getCoordinates().getLongitude()));
        currentEvent.setSpeed(baseContext.getSpeed());
        currentEvent.setPoiCode(poiId);

        poiDescription = CameraLookup.labelOf(poiId);
        // Gives a five-tick countdown: ticks post 4, 3, 2, 1 and then 0, and 0 triggers sending.
        remainingSeconds = 5;
        timer.init();
        // The first event is active with 5 seconds, which makes controllers show their dialog.
        EventBus2.post(new CancelEvent(remainingSeconds, poiDescription));
        playSound(poiId);
    }

    @Override
    public void onCustomError(NotifyPoiRequestMessage message, ProtobufResponse response) {
        AppLogger.logDebug("PoiNotifierService onCustomError");
    }

    @Override
    public void onNetworkFail(NotifyPoiRequestMessage message) {
        AppLogger.logDebug("PoiNotifierService onNetworkFail");
    }

    public void handleCommand(PoiNotifierCommand event) {
        // Unknown command types are ignored.
        switch (event.getType()) {
            case NOTIFY_POI: {
                notifyPoi(event.getPoi(), event.getPoiId());
            }
            break;
            case CANCEL:
                cancel2();
                break;
        }
    }

    @Override
    public void onSuccess(NotifyPoiRequestMessage attempt, EmptyResponse response) {
        AppLogger.logDebug("PoiNotifierService onSuccess");
    }

    /**
     * Picks DynamicPoi when shortId of the id is 1, otherwise PoiCategoryModel, both from baseId
     * of the id. It then sets a fixed id of 999999999, the given location and a distance of 0.
     */
    private PoiInfo buildRequest(long lastPoiId, ILocation location) {
        PoiInfo poiModel;
        if (CameraLookup.shortId(lastPoiId) == 1) {
            poiModel = new DynamicPoi(true, "", 0, Clock.now(), CameraLookup.baseId(lastPoiId));
        } else {
            poiModel = new PoiCategoryModel(CameraLookup.baseId(lastPoiId));
        }
        poiModel.setId(999999999);
        poiModel.setLocation(location);
        poiModel.setDistance(0);
        return poiModel;
    }

    public void playSound(long poiId) {
        int poiSoundId = 0;
        // Ids with shortId 4 are looked up in the first table, all others in the second; for
        // example 0x20004L plays 141 then 136. 0x10004L and 0x80000004L share sound 132.
        boolean speedoType = CameraLookup.shortId(poiId) == 4;
        if (speedoType) {
            // Category 4 sounds are played after sound 141.
            int sound = 0;
            if (poiId == 0x10004L) {
                sound = 132;
            } else if (poiId == 0x20004L) {
                sound = 136;
            } else if (poiId == 0x40004L) {
                sound = 135;
            } else if (poiId == 0x80004L) {
                sound = 127;
            } else if (poiId == 0x100004L) {
                sound = 131;
            } else if (poiId == 0x200004L) {
                sound = 134;
            } else if (poiId == 0x400004L) {
                sound = 126;
            } else if (poiId == 0x800004L) {
                sound = 125;
            } else if (poiId == 0x1000004L) {
                sound = 121;
            } else if (poiId == 0x2000004L) {
                sound = 138;
            } else if (poiId == 0x4000004L) {
                sound = 130;
            } else if (poiId == 0x8000004L) {
                sound = 122;
            } else if (poiId == 0x10000004L) {
                sound = 123;
            } else if (poiId == 0x20000004L) {
                sound = 139;
            } else if (poiId == 0x40000004L) {
                sound = 140;
            } else if (poiId == 0x80000004L) {
                sound = 132;
            }
            // An id not in the table leaves the sound at 0 and plays nothing.
            if (sound != 0) {
                SoundRequest.playSounds(141, sound);
            }
        } else {
            if (poiId == 0x20001L) {
                poiSoundId = 100;
            } else if (poiId == 0x40001L) {
                poiSoundId = 96;
            } else if (poiId == 0x100001L) {
                poiSoundId = 22;
            } else if (poiId == 0x400001L) {
                poiSoundId = 2;
            } else if (poiId == 0x200001L) {
                poiSoundId = 103;
            } else if (poiId == 0x800001L) {
                poiSoundId = 70;
            } else if (poiId == 0x80001L) {
                poiSoundId = 46;
            }
            // Ids outside this table play nothing; for example 0x40001L plays 96.
            if (poiSoundId != 0) {
                SoundRequest.playSounds(poiSoundId);
            }
        }
    }

    public void sendPendingRequest() {
        // The ticker is stopped first so no further ticks arrive, whichever way the method
        // returns.
        timer.stop();
        // In demo mode nothing is sent, and currentEvent is cleared before the method returns.
        if (AppPreferences.getBoolean3(PrefKey.DVR_DEMO_MODE)) {
            AppLogger.logDebug("PoiNotifier - send: " + false + " -> MODE DVR DEMO");
            currentEvent = null;
            return;
        }
        if (currentEvent != null) {
            // Coordinates missing from the request are filled from the best last-known location.
            final boolean send = currentEvent.getCoordinates() != null;
            if (!send) {
                LastLocationProvider provider = LastLocationProvider.instance;
                if (provider.getBestLocation() == null) {
                    // With no location known, the method returns without sending and without
                    // clearing currentEvent, so later notifications stay ignored until cancel2
                    // clears it.
                    return;
                }
                final GpsPosition baseContext = new GpsPosition(provider.getBestLocation());
                currentEvent.setTime(baseContext.getTime());
                currentEvent.setCourse(baseContext.getCourse());
                currentEvent.setCoordinates(new Coordinates(baseContext.getCoordinates().getLatitude(),
                        baseContext.getCoordinates().getLongitude()));
                currentEvent.setSpeed(baseContext.getSpeed());
            }
            // The PoiHolder is posted before the request is sent, using the same coordinates.
            EventBus2.post(new PoiHolder(buildRequest(lastPoiId, new YanosikLocation(currentEvent.getCoordinates()))));
            requestSender.sendRequest(currentEvent);
            logger.log2("send() -> " + currentEvent.toString());
        }
        // Cleared after sending, so a new notification can start a countdown.
        currentEvent = null;
    }

    @Override
    public void onCreateAsync() {
        super.onCreateAsync();
        (bus = new EventBus()).register(PoiNotifierCommand.class, this::handleCommand);
        // Ticks once per second, so the countdown lasts about remainingSeconds seconds.
        timer = new PeriodicTicker((int) TimeUnit.SECONDS.toMillis(1));
        timer.setListener(new Ticker.TickListener() {
            @Override
            public void onTick(int i) {
                // Each tick posts the new count; the tick that reaches 0 posts an inactive event,
                // which closes the dialog, and then sends.
                remainingSeconds--;
                EventBus2.post(new CancelEvent(remainingSeconds, poiDescription));
                if (remainingSeconds <= 0) {
                    sendPendingRequest();
                }
            }
        });
        requestSender.initialize();
    }

    @Override
    public void onDestroyAsync() {
        super.onDestroyAsync();
        // Unregistering first stops new commands from starting a countdown while shutting down.
        bus.unregisterAll();
        // A pending request is dropped, not sent, when the service is destroyed.
        cancel2();
        requestSender.uninitialize();
    }
}
