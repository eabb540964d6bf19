/*
 * Switches AudioManager between normal and in-call mode and caches the mode it last set.
 */
package app.phonestate;

import android.media.AudioManager;

class AudioModeControllerImpl implements AudioModeController {
	
	/**
	 * Static, so every instance shares one cached value. getMode returns it without asking
	 * AudioManager, and it reads 0 until either method runs.
	 */
	private static int mode;
	private AudioManager audioManager;
	
	public AudioModeControllerImpl(AudioManager audioManager) {
		this.audioManager = audioManager;
	}
	
	@Override
	public int getMode() {
		return mode;
	}

	@Override
	public void resetMode() {
		mode = AudioManager.MODE_NORMAL;
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	@Override
	public void enterCallMode() {
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		mode = AudioManager.MODE_IN_CALL;
	}

}
