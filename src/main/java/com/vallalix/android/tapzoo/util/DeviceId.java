/*
 * Supplies a device identifier string. getID tries, in order, an ID previously generated and
 * stored in preferences, the platform Android ID, and the telephony device ID. Failing those, it
 * generates a random ID and saves it so later calls return it. All instances share the static
 * context, which setContext must provide before any lookup.
 */
package com.vallalix.android.tapzoo.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vallalix.android.tapzoo.PreferenceStore;

import java.math.BigInteger;
import java.util.UUID;

/**
 * UDID ("Universal Device ID") generation.
 */
public class DeviceId {
    private static Context context;

    public static String getUdid() {
        DeviceId deviceId = new DeviceId();
        return deviceId.getID();
    }

    public static BigInteger getUdidAsBigInteger() {
        // Parses the ID as base 16, so the ID must consist of hex digits.
        return new BigInteger(getUdid(), 16);
    }

    public static void setContext(Context context) {
        DeviceId.context = context;
    }

    protected boolean isValidId(String id) {
        // Rejects null and one fixed value, so either one falls through to the next source.
        return id != null && !id.equals("9774d56d682e549c");
    }

    public void saveId(String id) {
        new PreferenceStore(context).setGeneratedUdid(id);
    }

    /**
     * Generates and saves a random UDID. The "ff" prefix keeps it from
     * starting with a 0 digit.
     */
    public String generateId() {
        // A random UUID with its dashes removed is 32 hex digits, so with the prefix the ID is 34.
        String id = "ff" + UUID.randomUUID().toString().replace("-", "");
        saveId(id);
        return id;
    }

    public String getID() {
        // Only generated IDs are stored, so the Android ID or device ID is read again on each
        // call.
        String storedId = getStoredId();
        if (isValidId(storedId))
            return storedId;

        String androidId = getAndroidId();
        if (isValidId(androidId))
            return androidId;

        String imei = getImei();
        if (isValidId(imei))
            return imei;

        return generateId();
    }

    protected String getAndroidId() {
        return Settings.System.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getImei() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    protected String getStoredId() {
        return new PreferenceStore(context).getGeneratedUdid();
    }
}
