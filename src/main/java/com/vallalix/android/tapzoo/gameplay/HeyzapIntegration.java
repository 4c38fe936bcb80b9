/*
 * Wraps two SDK calls: load runs only when the config flag is on and logs any exception instead of
 * rethrowing it, while checkin calls through unguarded.
 */
package com.vallalix.android.tapzoo.gameplay;

import com.heyzap.sdk.HeyzapLib;
import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.DebugLog;

public class HeyzapIntegration {

	public static void load(ZooActivity context) {
		if (AppConfig.heyzapEnabled) {
			try {
				HeyzapLib.load(context);
			} catch (Exception e) {
				DebugLog.logError("HeyzapLib.load", e.getMessage(), e);
			}
		}
	}

	public static void checkin(ZooActivity context) {
		HeyzapLib.checkin(context);
	}
}
