/*
 * Unchecked exception for TapZoo failures, so CrashReporter can throw it from any caller without
 * declaring it.
 */
package com.vallalix.android.tapzoo.util;

/**
 * Generic TapZoo exception.
 */
public class TapZooException extends RuntimeException {

    public TapZooException(String string) {
        super(string);
    }

    public TapZooException(String message, Throwable cause) {
        super(message, cause);
    }

    public TapZooException(Throwable e) {
        super(e);
    }

    
}
