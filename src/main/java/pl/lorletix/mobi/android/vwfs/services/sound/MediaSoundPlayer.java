/*
 * Sound engine that plays queued sound ids one at a time through a single MediaPlayer fed from raw
 * resources. startPlayback takes one id, then either skips it or loads its resource and prepares
 * the player. onPrepared starts playback, and onCompletion resets the player and has the base
 * engine schedule the next id. Errors release the player and request an engine restart.
 */
package pl.lorletix.mobi.android.vwfs.services.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.phonestate.StreamMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Queue;

import app.resources2.MainApplication;
import app.SoundResources;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;

public abstract class MediaSoundPlayer extends SoundEngine implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private final MediaPlayer player = new MediaPlayer();
    /**
     * Ids that may play even when voice messages are off; startPlayback reads only the keys.
     */
    private final HashMap<Integer, Integer> soundIdMap = new HashMap<>();
    private final StreamMapper resources;
    private final EngineListener engineListener;

    public MediaSoundPlayer(EngineListener engineListener, TaskHandler handler, StreamMapper resources) {
        super(engineListener, handler);
        this.resources = resources;
        this.engineListener = engineListener;
        registerSounds();
        // Readiness is reported from inside the constructor, so the listener hears it before the
        // caller gets the object.
        engineListener.onEngineReady(this);
    }

    private void registerSounds() {
        soundIdMap.put(5, SoundResources.sound_5);
        soundIdMap.put(24, SoundResources.sound_24);
        soundIdMap.put(43, SoundResources.sound_43);
        soundIdMap.put(67, SoundResources.sound_67);
        soundIdMap.put(87, SoundResources.sound_87);

        soundIdMap.put(6, SoundResources.sound_6);
        soundIdMap.put(148, SoundResources.sound_148);
    }

    @Override
    protected void stop() {
        player.stop();
    }

    @Override
    protected void startPlayback(Queue<Integer> queue) {
        // Unboxing assumes a non-empty queue; playNext calls this only after peek found an
        // element.
        int soundId = queue.poll();
        // Id 0 is always skipped. Other ids play when voice messages are enabled or the id is
        // registered, so 148 still plays with the preference off.
        if (soundId == 0 || !(AppPreferences.getBoolean(PrefKey.SOUND_VOICE_MESSAGE) || soundIdMap.keySet().contains(soundId))) {
            scheduleNext();
            return;
        }

        AssetFileDescriptor descriptor = MainApplication.getAppContext().getResources().openRawResourceFd(resources.mapStream(soundId));
        if (descriptor == null) {
            log.log("AssetFileDescriptor is null");
            scheduleNext();
            return;
        }

        try {
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // MediaPlayer does not need the descriptor after setDataSource returns, so it is
            // closed here.
            descriptor.close();

            // The preference is a percentage: 80 gives volume 0.8 on both channels.
            player.setVolume(AppPreferences.getInt(PrefKey.SOUND_VOLUME_MODIFICATOR) / 100f, AppPreferences.getInt(PrefKey.SOUND_VOLUME_MODIFICATOR) / 100f);
            player.setAudioStreamType(mixer.getStreamType());
            AudioAttributes.Builder audio = new AudioAttributes.Builder();
            audio.setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE);
            audio.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
            audio.setLegacyStreamType(mixer.getStreamType());
            player.setAudioAttributes(audio.build());
            player.prepare();
        } catch (IOException e) {
            log.log("AssetFileDescriptor thrown IOException - " + descriptor);
            // Treated as a finished sound: the player is reset and the queue moves on.
            onCompletion(player);
        } catch (Exception e) {
            log.log("Unknown exception - " + e);
            FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage()));
            // Any other failure restarts the whole engine instead of skipping one sound.
            SoundRequest.restartEngine();
        }
        log.log("played sound - " + soundId);
    }

    @Override
    protected void release() {
        super.release();
        player.release();
        log.log(" - release");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // reset returns the player to the idle state that setDataSource needs for the next sound.
        player.reset();
        scheduleNext();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        log.log("MediaPlayer - onError - " + extra);
        player.release();
        SoundRequest.restartEngine();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
