/*
 * Forwards log calls to android.util.Log and also records each call in a fixed ring holding the
 * last 50 entries. Every log method goes through record before the platform call. getRecentEntries
 * copies the filled slots under the same lock and returns them sorted by time.
 */
package com.vallalix.android.tapzoo.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Logging helpers that prefix every tag with "TapZoo_" and keep the most
 * recent entries in memory for in-app reports of logs.
 */
public class DebugLog
{
	static protected final LogEntry[] entries = new LogEntry[50];
	/**
	 * Total entries ever recorded. Its value modulo the array length picks the next slot, so after
	 * 50 entries the oldest is overwritten; for example, the 51st call (count 50) writes slot 0.
	 */
	static protected int entryCount = 0;
	
	@SuppressWarnings("deprecation")
	public static void logError(String tag, String message, Throwable exception)
	{
		record(tag, message, exception);
		Log.e("TapZoo_"+tag, message, exception);
	}
	
	@SuppressWarnings("deprecation")
	public static void logDebug(String tag, String message, Throwable exception)
	{
		record(tag, message, exception);
		Log.d("TapZoo_"+tag, message, exception);
	}
	
	@SuppressWarnings("deprecation")
	public static void logWtf(String tag, String message, Throwable exception)
	{
		record(tag, message, exception);
		Log.wtf("TapZoo_"+tag, message, exception);
	}
	
	public static void logDebugMessage(String tag, String message)
	{
		logDebug(tag, message, null);
	}
	
	private static void record(String tag, String message, Throwable exception)
	{
		// Locking the array keeps the increment and the slot write together across threads.
		synchronized (entries)
		{
			entries[entryCount++ % entries.length] = new LogEntry(tag, message, exception);
		}
	}

	public static void logErrorMessage(String tag, String message)
	{
		logError(tag, message, null);
	}

	public static LogEntry[] getRecentEntries()
	{
		List<LogEntry> recent = new ArrayList<LogEntry>();
		
		synchronized (entries)
		{
			// Before the ring fills only the first entryCount slots are set; after that all 50 are
			// copied.
			for(int i=0, count = Math.min(entryCount, entries.length); i < count; i++)
				recent.add(entries[i]);
		}
		
		// Slot order stops being chronological once the ring wraps, so entries are sorted by their
		// timestamps.
		Collections.sort(recent);
		
		return recent.toArray(new LogEntry[recent.size()]);
	}

	public static void logWtfMessage(String tag, String message)
	{
		logWtf(tag, message, null);
	}
}
