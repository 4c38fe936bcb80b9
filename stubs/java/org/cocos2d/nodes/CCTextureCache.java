// Stands in for cocos2d-android (org.cocos2d.nodes.CCTextureCache): textures by path, sized from the
// image's bounds (an app asset or a file); a missing image gets a 32x32 texture.
package org.cocos2d.nodes;

import android.app.Activity;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    static final int DEFAULT_SIZE = 32;
    private static CCTextureCache shared;
    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static synchronized CCTextureCache sharedTextureCache() {
        if (shared == null) {
            shared = new CCTextureCache();
        }
        return shared;
    }

    public static synchronized void purgeSharedTextureCache() {
        shared = null;
    }

    public synchronized CCTexture2D addImage(String assetPath) {
        CCTexture2D texture = textures.get(assetPath);
        if (texture == null) {
            Activity activity = CCDirector.sharedDirector().getActivity();
            InputStream in = null;
            try {
                in = activity == null ? null : activity.getAssets().open(assetPath);
            } catch (IOException e) {
                in = null;
            }
            texture = fromStream(in);
            textures.put(assetPath, texture);
        }
        return texture;
    }

    public synchronized CCTexture2D addImageExternal(String absolutePath) {
        CCTexture2D texture = textures.get(absolutePath);
        if (texture == null) {
            InputStream in;
            try {
                in = new FileInputStream(absolutePath);
            } catch (IOException e) {
                in = null;
            }
            texture = fromStream(in);
            textures.put(absolutePath, texture);
        }
        return texture;
    }

    private static CCTexture2D fromStream(InputStream in) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (in != null) {
            BitmapFactory.decodeStream(in, null, bounds);
            try {
                in.close();
            } catch (IOException e) {
                // nothing more to read
            }
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return new CCTexture2D(DEFAULT_SIZE, DEFAULT_SIZE);
        }
        return new CCTexture2D(bounds.outWidth, bounds.outHeight);
    }
}
