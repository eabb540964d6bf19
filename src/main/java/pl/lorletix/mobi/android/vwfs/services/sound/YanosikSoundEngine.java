/*
 * Sound engine built on MediaSoundPlayer with a DefaultStreamMapper for stream selection and its
 * own log tag.
 */
package pl.lorletix.mobi.android.vwfs.services.sound;

import app.phonestate.DefaultStreamMapper;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;

public class YanosikSoundEngine extends MediaSoundPlayer {
	
	public YanosikSoundEngine(SoundEngine.EngineListener listener, TaskHandler handler) {
		super(listener, handler, new DefaultStreamMapper());
	}

	@Override
	protected String getTag() {
		return "YanosikSoundEngine";
	}

}
