/*
 * Describes a request to the sound service and posts it on EventBus2; the public static methods
 * are the only way to build one, since every constructor is private. Each constructor fixes the
 * action: the engine factories give NEW_ENGINE, playSounds gives PLAY_SOUND and restartEngine
 * gives RESTART_ENGINE. A subscriber reads the getters, and only the fields set for that action
 * carry values; the rest stay null or false.
 */
package pl.lorletix.mobi.android.vwfs.services.sound;

import eventbus.EventBus2;
import app.task.AnalyticsEvent;
import ttscheck.CheckResult;

import java.util.ArrayList;
import java.util.List;

public class SoundRequest implements AnalyticsEvent {
	
	
	public enum EngineType {
		MUTED(0), YANOSIK(1), TTS(2);
		
		int code;
		
		private EngineType(int code) {
			this.code = code;
		}
	}
	
	public enum EngineAction {
		NEW_ENGINE, PLAY_SOUND, RESTART_ENGINE;
	}
	
	public static void requestEngine(EngineType engineType) {
		EventBus2.post(new SoundRequest(engineType, null, false));
	}
	
	public static void requestEngineWithListener(EngineType engineType, SoundListener listener) {
		EventBus2.post(new SoundRequest(engineType, listener, false));
	}
	
	/**
	 * Only this factory can set enabled to true; requestEngine and requestEngineWithListener
	 * always post false.
	 */
	public static void requestEngineEnabled(EngineType engineType, boolean enabled) {
		EventBus2.post(new SoundRequest(engineType, null, enabled));
	}
	
	public static void playSounds(int... soundId) {
		EventBus2.post(new SoundRequest(null, soundId));
	}
	
	public static void restartEngine() {
		EventBus2.post(new SoundRequest(EngineAction.RESTART_ENGINE));
	}
	
	private SoundRequest(EngineType engineType, SoundListener listener, boolean enabled) {
		this.listener = listener;
		this.enabled = enabled;
		this.engineType = engineType;
		action = EngineAction.NEW_ENGINE;
	}
	
	/**
	 * Used here only by restartEngine, so engineType, listener, target and soundIds stay null and
	 * enabled stays false.
	 */
	private SoundRequest(EngineAction action) {
		this.action = action;
	}
	
	private SoundRequest(SoundTarget target, int... soundIds) {
		this.action = EngineAction.PLAY_SOUND;
		this.target = target;
		// Copies the varargs into a boxed list in call order, e.g. playSounds(24, 6) gives [24,
		// 6]; a call with no arguments gives an empty list.
		List<Integer> ids = new ArrayList<Integer>();
		for (int id : soundIds) {
			ids.add(id);
		}
		this.soundIds = ids;
	}

	private EngineType engineType;
	private EngineAction action;
	private SoundListener listener;
	private SoundTarget target;
	
	private List<Integer> soundIds;
	
	private boolean enabled;

	public EngineAction getAction() {
		return action;
	}
	
	public SoundTarget getTarget() {
		return target;
	}
	
	public SoundListener getListener() {
		return listener;
	}
	
	public EngineType getEngineType() {
		return engineType;
	}

	public List<Integer> getSoundIds() {
		return soundIds;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * TtsSoundEngine calls onFinished when its check returns OK, and onResult with the check
	 * result otherwise, or with UNKNOWN when initialisation fails.
	 */
	public interface SoundListener {
		public void onResult(CheckResult result);
		public void onFinished();
	}
	
	public interface SoundTarget {
		public void onPlayed();
	}
	
}
