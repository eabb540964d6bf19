/*
 * Reports the route as available only on Android 8.0 (API 26) or later, and only when the given
 * engine is not a TtsSoundEngine.
 */
package app.phonestate;

import android.os.Build;

import pl.lorletix.mobi.android.vwfs.services.sound.SoundEngine;
import pl.lorletix.mobi.android.vwfs.services.sound.TtsSoundEngine;

class ModernRoutingCheck implements SoundRouteCheck {

	SoundEngine engine;

	public ModernRoutingCheck(SoundEngine engine) {
		this.engine = engine;
	}
	@Override
	public boolean isAvailable() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && !(engine instanceof TtsSoundEngine);
	}
}
