/*
 * Plays queued sound codes through Android TextToSpeech, either as registered earcons or as spoken
 * text from string resources found through CodeTable.getSecondaryCode. The constructor creates the
 * TextToSpeech instance, and its asynchronous onInit callback registers the earcons, attaches the
 * utterance listener and runs verifyTts. Only a passed check leads to onEngineReady; failures go
 * to onEngineError and to the optional SoundListener. startPlayback drains a queue into earcon and
 * speak calls, and the utterance listener hands control back through scheduleNext. The parameter
 * maps are static, so all instances share them.
 */
package pl.lorletix.mobi.android.vwfs.services.sound;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import app.phonestate.CodeTable;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;
import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest.SoundListener;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.MainApplication;
import app.resources2.ResourceIds4;
import resources.SoundResIds;
import ttscheck.CheckResult;
import ttscheck.TtsChecker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Queue;

public class TtsSoundEngine extends SoundEngine implements OnInitListener {

	private final TextToSpeech tts;
	private SoundListener soundListener;
	private final Locale locale;
	
	/**
	 * Static, so every instance shares it; initParams overwrites the stream entry on each
	 * construction, and the engine built last sets it for all.
	 */
	private static final HashMap<String, String> textParams = new HashMap<String, String>();
	/**
	 * Passed to playEarcon and speak; the volume is the SOUND_VOLUME_MODIFICATOR percentage
	 * divided by 100 as a float, e.g. 80 gives 0.8.
	 */
	private static final Bundle utteranceParams = new Bundle();
	// Sound codes played as earcons, mapped to their sound resources
	private static final HashMap<Integer, Integer> earconIds = new HashMap<Integer, Integer>();

	static {
		textParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UtteranceID");
		// Takes the volume once when the class loads; startPlayback rereads the preference so
		// later changes apply.
		textParams.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf((float) AppPreferences.getInt3(PrefKey.SOUND_VOLUME_MODIFICATOR)/100));
		utteranceParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, (float) AppPreferences.getInt3(PrefKey.SOUND_VOLUME_MODIFICATOR)/100);
		earconIds.put(5, SoundResIds.WAZE_FIRST_ALERT);
		earconIds.put(24, SoundResIds.SPEED_CAMERA);
		earconIds.put(43, SoundResIds.HIGH_SPEED_CAMERA);
		earconIds.put(67, SoundResIds.TWICE_LIMITED_SPEED_CAMERA);
		earconIds.put(87, SoundResIds.BEREAVED_CORNER);
		earconIds.put(6, SoundResIds.HAZARD);
		earconIds.put(148, SoundResIds.IN_CAR_ALERT);
	}
	
	public TtsSoundEngine(EngineListener listener, TaskHandler handler, Locale locale) {
		super(listener, handler);
		tts = new TextToSpeech(MainApplication.getAppContext(), this);
		this.locale = locale;
		initParams();
	}
	
	/**
	 * Same as the other constructor but keeps a SoundListener, which verifyTts and a failed onInit
	 * report to; with the other constructor it stays null and those reports are skipped.
	 */
	public TtsSoundEngine(EngineListener listener, TaskHandler handler, SoundListener soundListener, Locale locale) {
		super(listener, handler);
		tts = new TextToSpeech(MainApplication.getAppContext(), this);
		this.soundListener = soundListener;
		this.locale = locale;
		initParams();
	}
	
	private void initParams() {
		// Writes this engine's mixer stream type into both shared static maps, replacing whatever
		// an earlier instance stored.
		textParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(mixer.getStreamType()));
		utteranceParams.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, mixer.getStreamType());
	}
	
	// Codes that make the whole queue spoken even when voice messages are off
	private boolean containsAlertId(Queue<Integer> codes) {
		return codes.contains(100) || codes.contains(96) || codes.contains(46) || codes.contains(2) ||
				codes.contains(22) || codes.contains(70) || codes.contains(103) || codes.contains(121) ||
				codes.contains(140) || codes.contains(122) || codes.contains(123) || codes.contains(125) ||
				codes.contains(126) || codes.contains(127) || codes.contains(130) || codes.contains(131) ||
				codes.contains(132) || codes.contains(134) || codes.contains(135) || codes.contains(136) ||
				codes.contains(138) || codes.contains(139) || codes.contains(143) || codes.contains(144) ||
				codes.contains(145) || codes.contains(64);
	}
	
	@Override
	protected String getTag() {
		return "TTSSoundEngine";
	}
	
	@Override
	protected void stop() {
		tts.stop();
	}
	
	@Override
	protected void release() {
		super.release();
		tts.shutdown();
		log.info(" - release");
	}
	
	public CheckResult checkStatus() {
		return TtsChecker.check(tts, locale);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// Each earcon is registered under the string whose resource id getSecondaryCode
			// returns for its code, the same name startPlayback later passes to playEarcon.
			for (Integer id : earconIds.keySet()) {
				tts.addEarcon(
						MainApplication.getAppContext().getString(CodeTable.getSecondaryCode(id.intValue()).intValue()), 
						MainApplication.getAppContext().getPackageName(), 
						earconIds.get(id).intValue());
			}
			tts.setOnUtteranceProgressListener(new TtsUtteranceListener());
			// onEngineReady is sent only when the check passes; on failure verifyTts has already
			// sent onEngineError.
			if (verifyTts()) {
				listener.onEngineReady(this);
			}
		} else {
			log.info("onInit error");
			// Any status other than SUCCESS shows a short error toast, reports an engine error and
			// gives the SoundListener UNKNOWN, because no check is run in this branch.
			Toast.makeText(MainApplication.getAppContext(), ResourceIds4.error_occured2, Toast.LENGTH_SHORT).show();
			markFailed();
			if (soundListener != null) {
				soundListener.onResult(CheckResult.UNKNOWN);
			}
		}
	}
	
	/**
	 * Failure path shared by onInit and verifyTts: sets the inherited ready flag and sends
	 * onEngineError to the engine listener.
	 */
	private void markFailed() {
		ready = true;
		listener.onEngineError(this);
	}
	
	/**
	 * On OK this sets the language and tells soundListener it has finished. Any other result is passed
	 * to soundListener and reported as an engine error.
	 */
	private boolean verifyTts() {
		CheckResult checkResult = checkStatus();
		switch (checkResult) {
		// The three known failures differ only in their log line; they and any other non-OK value
		// fall through to the report after the switch.
		case LANGUAGE_NOT_AVAILABLE:
			log.info(" - verification error - language missing");
			break;
		case TTS_NOT_CHOSEN:
			log.info(" - verification error - tts not chosen");
			break;
		case TTS_NOT_INSTALLED:
			log.info(" - verification error - not installed");
			break;
		case OK:
			tts.setLanguage(locale);
			if (soundListener != null) {
				soundListener.onFinished();
			}
			log.info(" - verified");
			return true;
		default:
			break;
		}
		if (soundListener != null) {
			soundListener.onResult(checkResult);
		}
		markFailed();
		return false;
	}

	@Override
	protected void startPlayback(Queue<Integer> soundQueue) {
		// Repeats the check on every playback, so a SoundListener gets onFinished or onResult each
		// time; the result does not stop the playback below.
		verifyTts();
		textParams.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, 
				String.valueOf((float) AppPreferences.getInt3(PrefKey.SOUND_VOLUME_MODIFICATOR)/100));
		utteranceParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, (float) AppPreferences.getInt3(PrefKey.SOUND_VOLUME_MODIFICATOR)/100);
		StringBuilder builder = new StringBuilder();
		StringBuilder idBuilder = new StringBuilder();
		// stopBackgroundMusic holds the SOUND_VOICE_MESSAGE setting; when it is true every nonzero
		// code is played, so the alert scan is skipped.
		boolean stopBackgroundMusic = AppPreferences.getBoolean3(PrefKey.SOUND_VOICE_MESSAGE);
		boolean muteBackground = AppPreferences.getBoolean3(PrefKey.MUTE_BACKGROUND_SOUND);
		boolean containsAlert = false;
		if (!stopBackgroundMusic) {
			containsAlert = containsAlertId(soundQueue);
		}
		// Polls until the caller's queue is empty, so the queue passed in is drained.
		while (soundQueue.peek() != null) {
			int code = soundQueue.poll();
			// Example: with the setting off and the queue [24, 10], no alert code is present, so
			// 24 passes as an earcon code and 10 is dropped; code 0 is always dropped.
			if (code != 0 && (stopBackgroundMusic || containsAlert || TtsSoundEngine.earconIds.keySet().contains(code))) {
				idBuilder.append(String.valueOf(code)).append(" ");
				// Earcons are queued as they are met, while text is only collected, so every
				// earcon plays before the single speak call below, whatever its place in the
				// queue.
				if (earconIds.keySet().contains(code)) {
					Integer id = CodeTable.getSecondaryCode(code);
					if (id != null) {
						tts.playEarcon(MainApplication.getAppContext().getString(id.intValue()),
								TextToSpeech.QUEUE_ADD, utteranceParams, "UtteranceID");
					}
				} else {
					builder.append(MainApplication.getAppContext().getString(CodeTable.getSecondaryCode(code).intValue()));
					builder.append(" ");
				}
			}
		}
		// Runs even when nothing was collected, as in the [24, 10] example, where it speaks an
		// empty string; all parts are joined with spaces into one utterance.
		tts.speak(builder.toString(), TextToSpeech.QUEUE_ADD, utteranceParams, "UtteranceID");
		log.info("played sound - " + idBuilder.toString());
	}
	
	/**
	 * Each finished or failed utterance, earcon or text, calls the inherited scheduleNext; onStart
	 * does nothing.
	 */
	private class TtsUtteranceListener extends UtteranceProgressListener {

		@Override
		public void onDone(String utteranceId) {
			scheduleNext();
		}
		
		@Override
		public void onError(String utteranceId) {
			log.info("utterance error");
			scheduleNext();
		}

		@Override
		public void onStart(String utteranceId) {
			
		}
		
	}

}
