/*
 * A LinkedHashMap of animation loaders that checks its size after each insert. Once it holds more
 * than TextureCache.maxSize entries, it drops the eldest entry, first asking the owning cache to
 * queue the release of that entry's textures. With access order on, the eldest entry is the least
 * recently read or written one.
 */
package com.vallalix.android.tapzoo.cache;

import com.vallalix.android.tapzoo.model.GrowthDefinition;

import java.util.LinkedHashMap;
import java.util.Map;

class EvictingMap extends LinkedHashMap<GrowthDefinition, AnimationLoader> {

    final TextureCache owner;

    EvictingMap(TextureCache owner, int maxSize, float loadFactor, boolean accessOrder) {
        super(maxSize, loadFactor, accessOrder);
        this.owner = owner;
    }

    // Frees the textures of the least recently used entry once the cache is full
    @Override
    protected boolean removeEldestEntry(Map.Entry<GrowthDefinition, AnimationLoader> eldest) {
        boolean shouldRemove;
        // With maxSize 5, the sixth distinct put evicts one entry.
        if (size() > TextureCache.maxSize) {
            owner.purgeAnimation(eldest.getKey());
            shouldRemove = true;
        } else {
            shouldRemove = false;
        }
        return shouldRemove;
    }
}
