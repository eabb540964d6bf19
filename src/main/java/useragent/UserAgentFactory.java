/*
 * Builds a UserAgent from SystemInfo values: the lower-cased OS name, the OS version, the app
 * version code, and device info with the device id as its only hardware id and a lower-cased
 * manufacturer and model. The MAC, phone number and network code lists are always empty. Each call
 * builds a new object with no caching, and getUserAgentString serializes it to JSON.
 */
package useragent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.helpers.SystemInfo;

import pl.lorletix.mobi.android.vwfs.conf.userAgent.DeviceInfo;
import pl.lorletix.mobi.android.vwfs.conf.userAgent.SimCards;
import pl.lorletix.mobi.android.vwfs.conf.userAgent.UserAgent;

public class UserAgentFactory {

	public static UserAgent getUserAgent() {
		return buildUserAgent();
	}

	private static DeviceInfo buildDeviceInfo() {
		String deviceId = SystemInfo.getDeviceId();
		final List<String> macAddresses = new ArrayList<>();
		// Arrays.asList gives a fixed-size list of exactly one element, even when the device id is
		// null.
		final List<String> hardwareIDs = Arrays.asList(deviceId);
		final String manufacturer = SystemInfo.getManufacturer().toLowerCase();
		final String model = SystemInfo.getModel().toLowerCase();
		return new DeviceInfo(hardwareIDs, macAddresses, manufacturer, model);
	}

	public static String getUserAgentString() {
		// Gson serializes the UserAgent fields reflectively, so renaming those fields changes the
		// JSON keys.
		return new Gson().toJson(getUserAgent());
	}

	private static SimCards buildSimCards() {
		// Both lists start empty and nothing adds to them here, so SIM data is always sent empty.
		final List<String> phoneNumbers = new ArrayList<>();
		final List<String> mobileNetworkCodes = new ArrayList<>();
		return new SimCards(phoneNumbers, mobileNetworkCodes);
	}

	private static UserAgent buildUserAgent() {
		String runtimeOS = SystemInfo.getOsName().toLowerCase();
		String runtimeOSVersion = SystemInfo.getOsVersion();
		int appVersionNo = SystemInfo.getAppVersionCode();
		DeviceInfo device = buildDeviceInfo();
		SimCards simCards = buildSimCards();
		return new UserAgent(runtimeOS, runtimeOSVersion, appVersionNo, device, simCards);

	}
}
