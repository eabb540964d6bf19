/*
 * Service that owns the current sound engine and applies SoundRequest events to it. Requests
 * arrive on an event bus and are posted to the service handler, so engine creation, switching,
 * playback and hold changes all run on that one audio-priority thread. The engine starts as TTS,
 * and NEW_ENGINE and RESTART_ENGINE requests replace it. Each engine's readiness or failure is
 * published as an EngineStateEvent, and phone-call preferences put the engine on hold.
 */
package pl.lorletix.mobi.android.vwfs.services.sound;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;

import audio.SpeechSettings;
import config.AppConfig;
import eventbus.EventBus;
import eventbus.EventBus2;
import app.init.task.DependentInitTask;
import app.logging.TaggedLogger;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import ttscheck.CheckResult;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

public class SoundService extends BaseService<SoundRequest> {
    private final TaggedLogger log = new DependentInitTask("Sound - SoundService", "yeti-log.txt");
    private SoundRequest.EngineType engineType = SoundRequest.EngineType.TTS;
    private EventBus eventBus;
    private SoundEngine engine;
    /**
     * Last published state. It starts as UNKNOWN with no class and id -1 until an engine reports.
     */
    private EngineStateEvent engineState;
    private final SoundEngine.EngineListener engineListener = new SoundEngine.EngineListener() {
        @Override
        public void onEngineReady(SoundEngine engine) {
            postEngineState(engine, EngineStateEvent.State.LOADED);
        }

        @Override
        public void onEngineError(SoundEngine engine) {
            // Only TTS failures are acted on. They switch to the YANOSIK engine when fallback is
            // enabled; otherwise an ERROR state is posted.
            if (engine instanceof TtsSoundEngine) {
                if (AppConfig.getInstance().isYanosikFallbackEnabled()) {
                    SoundRequest.requestEngine(SoundRequest.EngineType.YANOSIK);
                } else {
                    postEngineState(engine, EngineStateEvent.State.ERROR);
                }
            }
        }
    };
    private boolean handleLowMemory;
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
            // Moved to the handler thread so that hold changes run on the same thread as all other
            // engine calls.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (key.equals(AppPreferences.getKeyName(PrefKey.PHONE_CALL)) || key.equals(AppPreferences.getKeyName(PrefKey.SOUNDS_DURING_CALL_MUTED))) {
                        applyMuteSettings();
                    }
                }
            });
        }
    };

    public SoundService() {
        engineState = new EngineStateEvent(null, EngineStateEvent.State.UNKNOWN, -1);
        log.log("creating - " + engineType);
    }

    private void applyMuteSettings() {
        // Sound is held only during a call and only when muting during calls is enabled; in every
        // other case the hold is cleared.
        if (AppPreferences.getBoolean(PrefKey.SOUNDS_DURING_CALL_MUTED)) {
            engine.setHolding(AppPreferences.getBoolean(PrefKey.PHONE_CALL));
        } else {
            engine.setHolding(false);
        }
    }

    private void postEngineState(SoundEngine engine, EngineStateEvent.State state) {
        // The engine's hashCode serves as the engine id in the event.
        engineState = new EngineStateEvent(engine.getClass(), state, engine.hashCode());
        EventBus2.post(engineState);
    }

    private void handleAction(SoundRequest request) {
        switch (request.getAction()) {

            case RESTART_ENGINE:
                // A restart requests the same engine type with enable set, which makes
                // switchEngine release and rebuild the engine.
                if (engine instanceof YanosikSoundEngine) {
                    SoundRequest.requestEngineEnabled(SoundRequest.EngineType.YANOSIK, true);
                } else if (engine instanceof TtsSoundEngine) {
                    SoundRequest.requestEngineEnabled(SoundRequest.EngineType.TTS, true);
                }
                break;
            case PLAY_SOUND:
                engine.enqueue(request.getSoundIds(), request.getTarget());
                break;
            case NEW_ENGINE:
                switchEngine(request.getEngineType(), request.isEnabled(), request.getListener());
                // A fresh engine starts without a hold, so the current call state is applied to it
                // again.
                applyMuteSettings();
                break;
        }
    }

    /**
     * The engine is rebuilt when it is of another type or enable is true, and the old one is
     * released first. A TTS request with enable false while a TTS engine is current only reports
     * its status: onFinished when OK, otherwise onResult with the check result.
     */
    private void switchEngine(SoundRequest.EngineType type, boolean enable, SoundRequest.SoundListener listener) {
        engineType = type;
        switch (type) {
            case TTS:
                if (!(engine instanceof TtsSoundEngine) || enable) {
                    engine.release();
                    engine = new TtsSoundEngine(engineListener, handler, listener, SpeechSettings.get());
                    log.log("new engine - TTS");
                    return;
                }
                if (listener != null) {
                    CheckResult available = ((TtsSoundEngine) engine).checkStatus();
                    if (available == CheckResult.OK) {
                        listener.onFinished();
                        return;
                    }
                    listener.onResult(available);
                }
                break;
            case YANOSIK:
                if (!(engine instanceof YanosikSoundEngine) || enable) {
                    engine.release();
                    engine = new YanosikSoundEngine(engineListener, handler);
                    log.log("new engine - Yanosik");
                }
        }
    }

    public void onAction(final SoundRequest request) {
        log.log("action - " + request.getAction());
        // Handling runs later on the handler thread, in the order the requests were posted.
        handler.post(() -> handleAction(request));
    }

    @Override
    protected String provideUniqueServiceTag() {
        return "Sound - SoundService";
    }

    @Override
    protected int provideThreadPriority() {
        return Process.THREAD_PRIORITY_AUDIO;
    }

    @Override
    public void onCreateAsync() {
        super.onCreateAsync();
        eventBus = new EventBus();
        eventBus.subscribe(SoundRequest.class, this::onAction);
        switch (engineType) {
            case YANOSIK:
                engine = new YanosikSoundEngine(engineListener, handler);
                break;
            case TTS:
                engine = new TtsSoundEngine(engineListener, handler, SpeechSettings.get());
                break;
        }
        // Registered after the engine exists, because the listener ends in applyMuteSettings,
        // which uses it.
        AppPreferences.getDefaultPrefs().registerOnSharedPreferenceChangeListener(prefsListener);
        applyMuteSettings();
    }

    @Override
    public void onDestroyAsync() {
        super.onDestroyAsync();
        AppPreferences.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(prefsListener);
        engine.release();
        eventBus.clear();
    }

    @Override
    public void onLowMemoryAsync() {
        super.onLowMemoryAsync();
        // The engine restarts on low memory only if a start extra set handle_low_memory_flag_extra
        // to true.
        if (handleLowMemory) {
            SoundRequest.restartEngine();
        }
    }

    @Override
    public void onNewExtras(Bundle extras) {
        super.onNewExtras(extras);
        if (extras != null && extras.containsKey("handle_low_memory_flag_extra")) {
            handleLowMemory = extras.getBoolean("handle_low_memory_flag_extra");
        }
    }
}
