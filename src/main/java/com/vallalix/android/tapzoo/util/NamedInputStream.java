/*
 * Wraps another stream, passing reads and close straight through, and reports a file name from
 * toString.
 */
package com.vallalix.android.tapzoo.util;

import java.io.IOException;
import java.io.InputStream;

// An InputStream whose toString() is the name of the file it reads
public class NamedInputStream extends InputStream {
    private String name;
    private InputStream stream;
    
    public NamedInputStream(String name, InputStream stream) {
        this.name = name;
        this.stream = stream;
    }
    
    @Override
    public int read() throws IOException {
        // Only the single-byte read is forwarded, so bulk reads go through InputStream's default
        // per-byte loop.
        return stream.read();
    }
    
    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public String toString() {
        return name;
    }
}
