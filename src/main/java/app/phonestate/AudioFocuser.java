/*
 * Requests and releases transient audio focus on the music stream through AudioManager, with this
 * object as the focus listener. requestFocus and abandonFocus return whether AudioManager granted
 * the request. Each focus change delivered to the listener is only logged; nothing pauses or ducks
 * playback here.
 */
package app.phonestate;

import android.media.AudioManager;

import app.logger.AppLogger;

public final class AudioFocuser implements AudioManager.OnAudioFocusChangeListener {

	private final AudioManager audioManager;

	public AudioFocuser(AudioManager audioManager) {
		this.audioManager = audioManager;
	}

	public final boolean abandonFocus() {
		// Focus is released for this listener, so the same instance that requested it must abandon
		// it.
		return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this));
	}

	public final boolean requestFocus(boolean mayDuck) {
		// Plain transient gain is the default. mayDuck switches to the may-duck variant, which
		// lets other audio keep playing at lower volume.
		int focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
		if (mayDuck) {
			focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
		}
		int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, focusType);
		return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result);
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		// Any other change code, such as a transient gain, is logged with this empty name.
		String info = "";
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				info = "AUDIOFOCUS_GAIN";
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				info = "AUDIOFOCUS_LOSS";
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				info = "AUDIOFOCUS_LOSS_TRANSIENT";
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				info = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
				break;
		}
		AppLogger.logDebug("AudioFocuser - onAudioFocusChange - " + info);
	}
}
