/*
 * One recorded log call, stamped with its creation time and the ID of the thread that logged it.
 * Entries order by time so DebugLog can sort its ring.
 */
package com.vallalix.android.tapzoo.util;

import java.util.Date;

public class LogEntry implements Comparable
{
	public final Date time = new Date();
	public final long threadId = Thread.currentThread().getId();
	public final String tag, message;
	public final Throwable error;
			
	LogEntry(String tag, String message, Throwable error)
	{
		this.tag = tag;
		this.message = message;
		this.error = error;
	}
	
	public int compareTimes(LogEntry o)
	{
		return this.time.getTime() < o.time.getTime() ? -1 : this.time.getTime() > o.time.getTime() ? 1 : 0;
	}

	@Override
	public int compareTo(Object other)
	{
		// Casts without checking, so comparing with any non-LogEntry throws ClassCastException.
		return compareTimes((LogEntry)other);
	}

	@Override
	public String toString()
	{
		return time + ":[" + threadId +"] DEBUG/"+tag+"("+threadId+"): "+message;
	}
}
