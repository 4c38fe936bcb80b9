/*
 * Copies a whole input stream into a file through Guava's ByteStreams and closes the file stream
 * even when the copy throws.
 */
package com.vallalix.android.tapzoo.util;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
    /** Copies the whole stream into the file, replacing its content. */
    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        // FileOutputStream truncates an existing file; the input stream is left open for the
        // caller to close.
        OutputStream out = new FileOutputStream(file);
        try {
            ByteStreams.copy(in, out);
        } finally {
            out.close();
        }
    }
}
