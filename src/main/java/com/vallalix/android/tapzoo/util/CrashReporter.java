/*
 * Turns a failure into a crash report, a log entry and, optionally, an error dialog. handleFailure
 * first looks up a device ID. Outside test mode it sends a report to the server, deduplicated by
 * stack trace prefix and app version, and then logs the failure; in test mode it rethrows the
 * exception instead. report wraps any RuntimeException and sends it down the same path. The error
 * dialog is handed to ZooActivity.runOnMainThread rather than shown directly.
 */
package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.SeenPairRegistry;
import com.vallalix.android.tapzoo.server.TapZooServer;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Utility class for methods to report crashes and errors from TapZoo.
 */
public class CrashReporter {

    public static void handleFailure(TapZooException t) {
        // Fallback ID used when DeviceId throws, so a failed lookup does not stop the report.
        String udid = "unknownUDID";
        try {
            udid = DeviceId.getUdid();
        } catch (Exception e) {
            DebugLog.logError("throwIfTesting", "Could not get a UDID", e);
        }
        
        if (!AppConfig.TEST_MODE) {
            sendReport(t, udid);
            DebugLog.logError("continuableFailure", t.getMessage(), t);
        }
    
        // In test mode the exception propagates to the caller so tests fail, and nothing is sent
        // or logged first.
        if (AppConfig.TEST_MODE) {
            throw t;
        } else if (AppConfig.showErrorDialog) {
            showErrorDialog(t.getMessage());
        }
    
    }

    private static void sendReport(TapZooException t, String udid) {
        if (shouldSend(t, ZooActivity.versionName)) {
            new TapZooServer().sendCrashReport(udid, t);
        }
    }

    public static void report(RuntimeException e) {
        handleFailure(new TapZooException(e));
    }

    // Don't send repeated crash reports for the same crash stacktrace and version
    private static boolean shouldSend(Throwable e, String versionName) {
        String fullTrace = getStackTraceAsString(e);
        // Only the first 512 characters count, so two traces that differ only after that point are
        // treated as the same crash.
        String stackTrace = fullTrace.substring(0, Math.min(512, fullTrace.length()));
        // markSeen records the pair, and a report goes out only when it returns false.
        return !SeenPairRegistry.getInstance().markSeen(stackTrace, versionName);
    }

    private static void showErrorDialog(String message) {
        ZooActivity.runOnMainThread(new ExceptionDialogRunnable(message));
    }

    public static String getStackTraceAsString(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
