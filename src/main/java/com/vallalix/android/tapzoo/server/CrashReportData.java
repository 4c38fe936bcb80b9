/*
 * Holds a crash report's values as public fields for JSON mapping; both lists start empty, so
 * callers can append lines without null checks.
 */
package com.vallalix.android.tapzoo.server;

import java.util.ArrayList;
import java.util.List;

/** The JSON part of a crash report: the exception, recent log lines and memory use. */
public class CrashReportData {
    public String exceptionName;
    public List<String> traceback = new ArrayList<String>();
    public List<String> console = new ArrayList<String>();
    public long maxMemory;
    public long allocatedMemory;
    public long freeMemory;
}
