/*
 * Loads an animation's textures one frame per call and turns them into a cocos2d action once every
 * path has a loaded texture. A caller repeatedly invokes loadNextFrame until isLoading turns
 * false. Then notifyListeners hands the loader to each registered listener once and forgets them.
 * createAction builds an animate action only when loading has finished. stopLoading ends loading
 * early and keeps whatever textures exist so they can be freed.
 */
package com.vallalix.android.tapzoo.cache;

import com.vallalix.android.tapzoo.util.TextureLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.opengl.CCTexture2D;

public class AnimationLoader {

    private final List<LoadListener> listeners;
    private List<String> texturePaths;
    private ArrayList<CCTexture2D> loadedTextures;
    private CCTexture2D pendingTexture;

    public AnimationLoader(List<String> texturePaths) {
        this.texturePaths = texturePaths;
        listeners = new LinkedList<LoadListener>();
        loadedTextures = new ArrayList<CCTexture2D>();
    }

    public void addListener(LoadListener listener) {
        listeners.add(listener);
    }

    /**
     * Each call starts at most one texture load, for the path whose index equals the number of
     * finished frames, and stores that texture only after it reports loaded. A texture still
     * loading is polled again on the next call. Precondition: isLoading is true.
     */
    public void loadNextFrame() {
        if (pendingTexture == null) {
            pendingTexture = TextureLoader.getInstance().loadTexture(texturePaths.get(loadedTextures.size()));
        }

        if (pendingTexture.isLoaded()) {
            loadedTextures.add(pendingTexture);
            pendingTexture = null;
        }
    }

    public void notifyListeners() {
        for (LoadListener listener : listeners) {
            if (listener != null) {
                listener.onLoaded(this);
            }
        }

        // Because the list is cleared, a listener added later is called only by a later
        // notifyListeners.
        listeners.clear();
    }

    public CCFiniteTimeAction createAction() {
        // Returns null while frames remain to load.
        return isLoading() ? null : CCAnimate.action(createAnimation(), false);
    }

    protected CCAnimation createAnimation() {
        // Every frame shows for 0.1 seconds, so ten frames run for one second.
        CCAnimation anim = new CCAnimation("animation", 0.1f);
        for (CCTexture2D t : loadedTextures) {
            anim.addFrame(t);
        }
        return anim;
    }

    public ArrayList<CCTexture2D> getFrames() {
        return loadedTextures;
    }

    /**
     * The pending texture is kept in the frame list even if half-loaded, so a purge still reaches
     * it. Clearing the paths makes isLoading false from then on.
     */
    public void stopLoading() {
        if (pendingTexture != null) {
            loadedTextures.add(pendingTexture);
            pendingTexture = null;
        }
        texturePaths.clear();
        listeners.clear();
    }

    public boolean isLoading() {
        // For example, 3 of 8 paths loaded gives true. After stopLoading the path list is empty,
        // so this gives false.
        return loadedTextures.size() < texturePaths.size();
    }

}
