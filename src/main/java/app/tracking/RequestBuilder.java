/*
 * Builds an API request as a Settings3 object carrying the app version code as scheme, the Android
 * id as host, the vehicle hash as path and port 0.
 */
package app.tracking;

import app.activation.AppActivation;
import app.device.DeviceIdProvider;
import app.messages2.Settings3;
import app.resources2.AppVersionInfo;

import proto.ApiRequest;

public class RequestBuilder {

	public ApiRequest buildRequest() {
		final Settings3 settings = new Settings3();
		settings.setScheme(String.valueOf(AppVersionInfo.versionCode));
		settings.setPort(0);
		settings.setHost(DeviceIdProvider.getAndroidId());
		settings.setPath(AppActivation.getInstance().getVehicleHash());
		return settings;
	}
}
