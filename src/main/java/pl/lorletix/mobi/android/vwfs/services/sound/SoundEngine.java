package pl.lorletix.mobi.android.vwfs.services.sound;

import android.content.Intent;

import app.resources2.MainApplication;
import audio.StreamMixer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.init.task.DependentInitTask;
import app.logging.TaggedLogger;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * base class for sound engines - it takes care of enqueuing and feeding individual sounds
 */
public abstract class SoundEngine {
    /**
     * The action ends with the package name, so it belongs to this app alone.
     */
    public final static String PLAY_FINISHED_ACTION = "com.example.navigator.mobi.android.ACTION_PLAY_FINSHED" + MainApplication.getAppContext().getPackageName();
    protected final EngineListener listener;
    protected final StreamMixer mixer;
    protected final TaggedLogger log = new DependentInitTask("Sound - " + getTag(), "yeti-log.txt");
    private final TaskHandler handler;
    /**
     * Holds the callbacks of every enqueue since the last drain. All of them fire together when
     * the queue empties, when holding drops a request, or on release.
     */
    private final List<SoundRequest.SoundTarget> pendingCallbacks = new ArrayList<>();
    private final Queue<Integer> soundQueue = new ArrayDeque<>();
    /**
     * True while no sound is being started or played. playNext clears it, and scheduleNext or a
     * hold that stops playback sets it again.
     */
    protected boolean ready = true;
    private boolean holding;

    public SoundEngine(EngineListener engineListener, TaskHandler handler) {
        this.listener = engineListener;
        this.handler = handler;
        this.mixer = new StreamMixer(handler, this);
    }

    /**
     * A request dropped while holding still fires the pending callbacks, so callers are not left
     * waiting.
     */
    private boolean skipIfHolding() {
        if (holding) {
            log.log("sound during phone call disabled, returning");
            notifyCallbacks();
            return true;
        }
        return false;
    }

    private void notifyCallbacks() {
        for (SoundRequest.SoundTarget target : pendingCallbacks) {
            target.onPlayed();
        }
        pendingCallbacks.clear();
    }

    /**
     * Plays next sound from the queue; when the queue is empty, broadcasts that playback finished.
     */
    protected void playNext() {
        if (skipIfHolding()) {
            return;
        }
        if (soundQueue.peek() != null) {
            if (ready) {
                ready = false;
                // Audio focus is requested before each sound and given up only once the queue is
                // empty.
                mixer.requestFocus();
                startPlayback(soundQueue);
            }
        } else {
            mixer.abandonFocus();
            Intent intent = new Intent(PLAY_FINISHED_ACTION);
            LocalBroadcastManager.getInstance(MainApplication.getAppContext()).sendBroadcast(intent);
            notifyCallbacks();
        }
    }

    /**
     * if true no sounds will be played and if currently playing - block will be stopped.
     */
    public final void setHolding(boolean holding) {
        this.holding = holding;
        log.log("holdPlaying - hold: " + holding);
        if (holding) {
            // The queue is not cleared here. Ids left in it wait until a later enqueue after the
            // hold is lifted.
            stop();
            ready = true;
        }
    }

    /**
     * Adds sound ids to the queue and starts playing them; sound 87 is queued first when the queue is empty.
     */
    public void enqueue(List<Integer> soundIds, SoundRequest.SoundTarget callback) {
        // A request dropped here still has its callback fired.
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        if (skipIfHolding()) {
            return;
        }
        if (soundQueue.isEmpty()) {
            soundQueue.add(87);
        }
        soundQueue.addAll(soundIds);
        playNext();
    }

    /**
     * Posting to the handler starts the next sound on the engine thread after the current callback
     * returns, not by nested calls.
     */
    protected void scheduleNext() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                playNext();
            }
        });
    }

    /**
     * Polls the next sound id from the queue and plays it.
     *
     * @param queue internal sound queue
     */
    abstract protected void startPlayback(Queue<Integer> queue);

    /**
     * stops engine from playing sounds.
     */
    abstract protected void stop();

    protected void release() {
        notifyCallbacks();
        mixer.release();
    }

    /**
     * @return name for logging purposes
     */
    abstract protected String getTag();

    /**
     * interface denoting listener for engine state changes
     */
    public interface EngineListener {

        /**
         * called when sound engine is ready to work.
         */
        void onEngineReady(SoundEngine engine);

        /**
         * called when sound engine has encountered an error that prevents it from working properly.
         */
        void onEngineError(SoundEngine engine);
    }
}
