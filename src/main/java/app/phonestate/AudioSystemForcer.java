/*
 * Implements the call-mode contract by changing the media force-use setting of AudioSystem rather
 * than the audio mode. enterCallMode forces media away from Bluetooth A2DP, and resetMode restores
 * the default. On each call, both methods look up the class, setForceUse and the two static int
 * fields by name, then invoke the static method with a null receiver. Each of the five caught
 * reflection failures is logged by kind only and swallowed, which leaves routing as it was.
 */
package app.phonestate;

import android.media.AudioManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.init.task.DependentInitTask;
import app.logging.TaggedLogger;

// Forces media routing through the hidden android.media.AudioSystem API via reflection
class AudioSystemForcer implements AudioModeController {
	
	private final TaggedLogger logger;

	public AudioSystemForcer() {
		logger = new DependentInitTask("Sound - SoundStreamController", "yeti-log.txt");
	}

	@Override
	public int getMode() {
		// Fixed answer: it does not depend on whether enterCallMode or resetMode ran or succeeded.
		return AudioManager.MODE_IN_COMMUNICATION;
	}

	@Override
	public void resetMode() {
		try {
			Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
			Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
			// getInt(null) reads a static field, so the value comes from the platform at run time
			// rather than being compiled in.
			int FOR_MEDIA = audioSystemClass.getDeclaredField("FOR_MEDIA").getInt(null);
			int FORCE_DEFAULT = audioSystemClass.getDeclaredField("FORCE_DEFAULT").getInt(null);
			setForceUse.invoke(null, FOR_MEDIA, FORCE_DEFAULT);
		} catch (ClassNotFoundException e) {
			logger.log2("reflection - ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			logger.log2("reflection - NoSuchMethodException");
		} catch (IllegalAccessException e) {
			logger.log2("reflection - IllegalAccessException");
		} catch (InvocationTargetException e) {
			logger.log2("reflection - InvocationTargetException");
		} catch (NoSuchFieldException e) {
			logger.log2("reflection - NoSuchFieldException");
		}
	}

	@Override
	public void enterCallMode() {
		try {
			Class<?> audioSystemClass;
			audioSystemClass = Class.forName("android.media.AudioSystem");
			Method setForceUse = audioSystemClass
					.getMethod("setForceUse", int.class, int.class);
			int FOR_MEDIA = audioSystemClass.getDeclaredField("FOR_MEDIA").getInt(null);
			int FORCE_NO_BT_A2DP = audioSystemClass.getDeclaredField("FORCE_NO_BT_A2DP").getInt(null);
			setForceUse.invoke(null, FOR_MEDIA, FORCE_NO_BT_A2DP);
		} catch (ClassNotFoundException e) {
			logger.log2("reflection - ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			logger.log2("reflection - NoSuchMethodException");
		} catch (IllegalAccessException e) {
			logger.log2("reflection - IllegalAccessException");
		} catch (InvocationTargetException e) {
			logger.log2("reflection - InvocationTargetException");
		} catch (NoSuchFieldException e) {
			logger.log2("reflection - NoSuchFieldException");
		}
	}

}
