/*
 * Loads images, animation frames, textures and text assets. It prefers files bundled in the APK
 * assets and otherwise hands the request to AssetLoader. A lazily created singleton holds the
 * Context and a per-name cache of whether each asset exists, and most methods consult exists first
 * and branch on it. setContext should run before use, though getContext falls back to the cocos2d
 * director's activity.
 */
package com.vallalix.android.tapzoo.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Closeables;
import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.actor.SpriteBuilder;
import com.vallalix.android.tapzoo.content.AssetLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Helper class for loading texture for animations and sprites.
 * Decides whether to use the asset loader or to load from apk depending 
 * on whether assets exist in the apk.
 */
public class TextureLoader {
    private static TextureLoader instance;
    
    private Context context;

    protected TextureLoader() {
        
    }
    
    public static String frameName(String root, String mid, int i) {
        return root + mid + i + ".png";
    }
    
    private InputStream openStream(String filename) {
        try {
            AssetManager assetManager = getContext().getAssets();
            // Wrapping keeps the file name as the stream's toString. Any IOException, including a
            // missing file, becomes unchecked.
            return new NamedInputStream(filename, assetManager.open(filename));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Context getContext() {
        if (context == null) {
            context = CCDirector.sharedDirector().getActivity();
        }
        return context;
    }
    
    public static TextureLoader getInstance() {
        // Lazy instantiation means we don't have to explicitly create the
        // instance when the app starts.
        if (instance == null) {
            instance = new TextureLoader();
        }
        return instance;
    }

    public static void setContext(Context context) {
        // Only the first context sticks, and later calls are ignored.
        if (getInstance().context == null) {
            getInstance().context = context;
        }
    }

    public List<String> frameNames(String root, int count, String mid, int first) {
        List<String> names = Lists.newArrayList();
        // Both ends are inclusive, so count is the last index rather than a number of frames.
        // Example: root "lion", mid "-", first 1 and count 3 give lion-1.png, lion-2.png and
        // lion-3.png.
        for (int i = first; i <= count; ++i) {
            String name = frameName(root, mid, i);
            names.add(name);
        }
        return names;
    }
    
    public void addFrames(CCAnimation animation, String root, int count, String mid, int first) {
        addFramesFromList(animation, frameNames(root, count, mid, first));
    }

    public void addFramesFromList(CCAnimation animation, List<String> names) {
        // All or nothing: if any frame is missing from the APK, the whole list goes to AssetLoader
        // rather than mixing sources.
        if (allExist(names)) {
            for (String name : names) {
                animation.addFrame(loadTexture(name));
            }
        } else {
            AssetLoader.getInstance().loadFrames(names, animation);
        }
    }

    public void setSpriteImage(CCSprite sprite, String name) {
        // Unlike loadSprite, this ignores AppConfig.useAssetLoader.
        if (exists(name)) {
            sprite.setTexture(CCTextureCache.sharedTextureCache().addImage(name));
        } else {
            AssetLoader.getInstance().loadSprite(sprite, new File(name));
        }
    }

    public Reader openReader(String filename) {
        InputStream stream = openStream(filename);
        // Uses the platform default charset, and the caller must close the reader.
        return new InputStreamReader(stream);
    }
    
    // Save on repeated asset existence lookups
    private Map<String, Boolean> existenceCache = Maps.newHashMap();
    
    public boolean exists(String filename) {
        Boolean exists = existenceCache.get(filename);
        // Both found and missing results are cached, so an asset's status is fixed for the life of
        // the instance. Other IO errors propagate without being cached.
        if (exists == null) {
            try {
                InputStream is = getContext().getAssets().open(filename);
                is.close();
                exists = true;
            } catch (FileNotFoundException e) {
                exists = false;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            existenceCache.put(filename, exists);
        }
        return exists;
    }

    public void downloadIfMissing(String name) {
        if (!exists(name)) {
            AssetLoader.getInstance().enqueueDownload(new File(name));
        }
    }
    
    public Drawable createDrawable(String name) {
        InputStream stream = openStream(name);
        try {
            return Drawable.createFromStream(stream, name);
        } finally {
            Closeables.closeQuietly(stream);
        }
    }

    public void loadIntoView(ImageView view, String name) {
        File file = new File(name);
        // The tag is set before either branch, so the view carries the requested File whether it
        // loads now or through AssetLoader.
        view.setTag(file);
        if (exists(name)) {
            view.setImageDrawable(createDrawable(name));
        } else {
            AssetLoader.getInstance().displayImage(view, file);
        }
    }

    public void downloadMissingFrames(String root, int count) {
        // Counts from 0 to count minus 1, unlike frameNames. Example: count 3 checks root-0.png,
        // root-1.png and root-2.png.
        for (int i = 0; i < count; ++i) {
            downloadIfMissing(frameName(root, "-", i));
        }
    }

    public void preload(List<String> names) {
        AssetLoader.getInstance().preloadAll(names);
    }
    
    private Drawable spinnerDrawable;
    
    public Drawable getSpinnerDrawable() {
        if (spinnerDrawable == null) {
            // Created once and reused, so every caller gets the same Drawable instance.
            spinnerDrawable = createDrawable("UIElements/spinner.png");
        }
        return spinnerDrawable;
    }

    public boolean allExist(List<String> names) {
        for (String name : names) {
            if (!exists(name)) {
                return false;
            }
        }
        return true;
    }

    public CCTexture2D loadTexture(String path) {
        // Bundled textures go through cocos2d's shared cache, and all others come from
        // AssetLoader.
        return exists(path) ? 
                CCTextureCache.sharedTextureCache().addImage(path) :
                AssetLoader.getInstance().loadTexture(path);
    }

    // Return true if every asset exists locally or is available from the asset loader
    public boolean allAvailable(List<String> paths) {
        for (String path : paths) {
            // A path passes if it is in the APK or already cached by AssetLoader.
            if (!(exists(path) || AssetLoader.getInstance().isCachedPath(path))) {
                return false;
            }
        }
        return true;
    }

    public CCSprite loadSprite(String filename) {
        // Falls to SpriteBuilder when the file is bundled or when the asset loader is turned off,
        // even if the file is missing.
        if (!exists(filename) && AppConfig.useAssetLoader) {
            return AssetLoader.getInstance().getSprite(filename);
        } else {
            return SpriteBuilder.getInstance().makeSprite(filename);
        }
    }
}
