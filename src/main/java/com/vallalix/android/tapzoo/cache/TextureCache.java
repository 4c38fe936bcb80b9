/*
 * A singleton that maps growth definitions to animation loaders, keeps at most maxSize of them and
 * frees the textures of evicted loaders. If a definition's images are not yet available, request
 * starts a preload. Otherwise it finds or creates a loader, registers the listener, and notifies
 * at once when that loader is not queued. New loaders wait in a queue that processNext advances
 * one frame per call, notifying listeners and dequeuing the head once it is done. release queues a
 * purge for every entry and drops the singleton.
 */
package com.vallalix.android.tapzoo.cache;

import com.vallalix.android.tapzoo.model.GrowthDefinition;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.cocos2d.opengl.GLResourceHelper;

public class TextureCache {

    /**
     * Read by EvictingMap on every insert, and also used as the map's initial capacity.
     */
    static int maxSize = 5;
    private static TextureCache instance;

    protected final LinkedHashMap<GrowthDefinition, AnimationLoader> cache;
    protected List<AnimationLoader> pendingLoaders;

    protected TextureCache() {
        pendingLoaders = new LinkedList<AnimationLoader>();
        // With access order on, both gets and puts refresh an entry, so eviction picks the least
        // recently used one.
        cache = new EvictingMap(this, maxSize, 0.75f, true);
    }

    /**
     * Runs during eviction before the entry is removed, so the get still finds the loader. The
     * textures are freed later, when the helper runs the task.
     */
    final void purgeAnimation(GrowthDefinition objDef) {
        final AnimationLoader loader = cache.get(objDef);
        GLResourceHelper.sharedHelper().perform(new PurgeTask(this, loader, objDef));
    }

    public static TextureCache getInstance() {
        if (instance == null) {
            instance = new TextureCache();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            // The keys are copied first because a get on an access-ordered map reorders its
            // entries, which would break iteration over the live key set.
            List<GrowthDefinition> itemsToRemove = new ArrayList<GrowthDefinition>(instance.cache.keySet());
            for (GrowthDefinition objDef : itemsToRemove) {
                instance.purgeAnimation(objDef);
            }
        }
        instance = null;
    }

    public void request(GrowthDefinition objectDefinition, LoadListener listener) {
        List<String> imagePaths = objectDefinition.getImageNames();
        // When any image is unavailable, the request only starts a preload and does not keep the
        // listener, so the caller has to request again later.
        if(!TextureLoader.getInstance().allAvailable(imagePaths)) {
            TextureLoader.getInstance().preload(imagePaths);
        } else {
            AnimationLoader loader;
            synchronized (cache) {
              if (!isCached(objectDefinition)) {
                  loader = new AnimationLoader(imagePaths);
                  cache.put(objectDefinition, loader);
                  pendingLoaders.add(loader);
              } else {
                  loader = cache.get(objectDefinition);
              }
            }
            // A listener added to a queued loader waits for processNext. A loader that has already
            // finished calls it right below.
            loader.addListener(listener);

            if (!pendingLoaders.contains(loader)) {
                loader.notifyListeners();
            }
        }
    }

    public boolean isCached(GrowthDefinition objectDefinition) {
        return cache.containsKey(objectDefinition);
    }

    public boolean hasPending() {
        return pendingLoaders.size() > 0;
    }

    public void processNext() {
        // Precondition: hasPending is true, otherwise get(0) throws.
        AnimationLoader loader = pendingLoaders.get(0);
        if (loader.isLoading()) {
            loader.loadNextFrame();
        }
        // Checked again after loading a frame, so a loader that finishes during this call is
        // notified and removed at once rather than one call later.
        if (!loader.isLoading()) {
            loader.notifyListeners();
            pendingLoaders.remove(0);
        }
    }


}
