/*
 * Guava function that turns each relative path string into a File for Lists.transform; the
 * conversion never reads the loader field.
 */
package com.vallalix.android.tapzoo.content;

import com.google.common.base.Function;

import java.io.File;

class StringToFileFunction implements Function<String, File> {
    final AssetLoader loader;

    StringToFileFunction(AssetLoader loader) {
        this.loader = loader;
    }

    @Override
    public File apply(String input) {
        return toFile(input);
    }

    public File toFile(String relativePath) {
        return new File(relativePath);
    }
}
