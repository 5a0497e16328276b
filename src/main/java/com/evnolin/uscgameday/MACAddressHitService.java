/*
 * onStartCommand reads the URL, the MAC address and the stored flag, then either stops at once or
 * starts a single POST through MacAddressHitController, with this service as the callback.
 * setScreenData receives the result, records a success in the preferences, clears the running flag
 * and stops the service.
 */
package com.evnolin.uscgameday;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.dorririx.Logs.Logger;
import com.evnolin.uscgameday.common_utils.ActionType;
import com.evnolin.uscgameday.controller.MacAddressHitController;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.telbelia.model.Response;

/**
 * Sends this device's Wi-Fi MAC address, with the config's usage plan, to the bnp-wifi URL once.
 * A delivered hit is remembered as "isMacHitExist" in the TheApplication.prefName preferences, so
 * the screens that start this service stop doing so.
 */
public class MACAddressHitService extends Service implements IActionController {

	private static final String TAG = MACAddressHitService.class.getSimpleName();
	/**
	 * This flag is set before the request and cleared only in setScreenData. While it is true, new
	 * starts return without sending anything and without stopping the service.
	 */
	private volatile boolean isHitRunning;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences settings = getSharedPreferences(TheApplication.prefName, Context.MODE_PRIVATE);
		String url = TheApplication.global.bnpWifiUrl;
		String macAddress = getMacAddress();
		if (isHitRunning || settings.getBoolean("isMacHitExist", false) || TextUtils.isEmpty(url)
				|| TextUtils.isEmpty(macAddress)) {
			// While a hit is pending, the service has to stay alive to receive setScreenData, so
			// only an idle service stops itself here.
			if (!isHitRunning)
				stopSelf();
			return START_NOT_STICKY;
		}
		isHitRunning = true;
		String plan = TheApplication.global.bnpWifiUsagePlan;
		// The plan is inserted as given, and a null plan becomes an empty element. For example, a
		// plan of "basic" yields <usageplan>basic</usageplan>.
		String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><device><macaddress>" + macAddress
				+ "</macaddress><usageplan>" + (plan == null ? "" : plan) + "</usageplan></device>";
		new MacAddressHitController(this, ActionType.MAC_ADDRESS_DATA, this, "post", url, false, "machit")
				.requestService(body);
		return START_NOT_STICKY;
	}

	private String getMacAddress() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null)
			return null;
		WifiInfo info = wifiManager.getConnectionInfo();
		// No connection info gives null, which onStartCommand treats the same as an empty address.
		return info == null ? null : info.getMacAddress();
	}

	@Override
	public void setScreenData(Object screenData, int requestCode, long tag, boolean isBackground) {
		// a hit that failed comes back as a response without text
		if (screenData instanceof Response && !TextUtils.isEmpty(((Response) screenData).getResponseText())) {
			getSharedPreferences(TheApplication.prefName, Context.MODE_PRIVATE).edit()
					.putBoolean("isMacHitExist", true).commit();
		} else {
			Logger.logE(TAG, "MAC address hit failed");
		}
		isHitRunning = false;
		stopSelf();
	}

	@Override
	public Activity getMyActivityReference() {
		// No activity is tied to this controller callback, so null is returned.
		return null;
	}
}
