/*
 * Stores the install referrer and a generated device id as strings in a private SharedPreferences
 * file, and reads them back. Reads and removals use an instance created lazily from the
 * application context. Saves open the same file by name through the given context, and any failure
 * is sent to the crash reporter instead of being thrown.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.DebugLog;

/**
 * Used to get at simple app specific string values stored via the android prefs system.
 */
public class PreferenceStore {
    protected SharedPreferences prefs;

    private final Context context;

    /**
     * Created on first use and then cached for all later reads and removals.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = context.getApplicationContext()
                    .getSharedPreferences("com.vallalix.android.tapzoo", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public PreferenceStore(Context context) {
        this.context = context;
    }

    private void saveString(String key, String value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("com.vallalix.android.tapzoo",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // commit writes synchronously, so the value is stored when saveString returns.
            editor.commit();
        } catch (Throwable t) {
            CrashReporter.report(new RuntimeException("error trying to save key " + key + " and value " + value, t));
        }
    }

    private String readString(String key) {
        // Returns null when the key was never saved or has been removed.
        return getPrefs().getString(key, null);
    }

    private void removeString(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        editor.commit();
    }

    public void saveReferrer(Intent intent) {
        // An intent without a referrer extra stores null, which SharedPreferences treats as
        // removing the key; getReferrer then returns null.
        saveString("REFERRER", intent.getStringExtra("referrer"));
    }

    public String getReferrer() {
        String referrer = readString("REFERRER");
        DebugLog.logDebugMessage("InstallReferrerInPrefs", referrer);
        return referrer;
    }

    public void clearReferrer() {
        removeString("REFERRER");
    }

    public String getGeneratedUdid() {
        return readString("GENERATED_UDID");
    }

    public void setGeneratedUdid(String deviceId) {
        saveString("GENERATED_UDID", deviceId);
    }
}
