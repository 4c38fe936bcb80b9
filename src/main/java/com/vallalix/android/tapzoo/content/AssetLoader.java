/*
 * Keeps downloadable content in one cache directory, keyed by file name alone, and serves images,
 * sprites, textures and animation frames from it. When a file is present, the result is produced
 * at once. Otherwise a placeholder is used and a DownloadTask is posted to the handler of a single
 * looper thread; it carries a runnable that applies the real file once the batch is fetched.
 * initialize must run before getInstance returns anything but null. The constructor blocks until
 * the looper thread has published its handler, since every enqueue call posts to it.
 */
package com.vallalix.android.tapzoo.content;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.common.collect.Lists;
import com.google.common.io.Closeables;
import com.vallalix.android.tapzoo.actor.SpriteBuilder;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Serves downloadable content files from the local cache directory and
 * queues missing files for download on a background looper thread.
 */
public class AssetLoader {
    /**
     * Every lookup resolves into this directory, and only the last name component of a requested
     * file is kept.
     */
    final String cacheDirPath;
    /**
     * Assigned by LooperThread under this object's monitor, and non-null once the constructor
     * returns.
     */
    Handler handler;
    Looper looper;
    private static AssetLoader sharedInstance;

    /**
     * Handler and looper are assigned on the new thread when it runs; this waits until they are.
     * The thread is a daemon so it does not keep the process alive.
     */
    private AssetLoader(String cacheDirPath) {
        this.cacheDirPath = cacheDirPath;
        Thread thread = new LooperThread(this, "DConLoader");
        thread.setDaemon(true);
        thread.start();
        // Loops on the condition, so a spurious wakeup or an interrupt before the handler is set
        // just waits again.
        synchronized (this) {
            while (handler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // keep waiting: the thread assigns the handler right after it starts
                }
            }
        }
    }

    private void enqueueFile(File file, Runnable runnable) {
        DebugLog.logDebugMessage("DCon",
                "Adding file to front of download queue: " + file);
        // Wraps the single file in a one-element list so it takes the same batch path as
        // enqueueAll.
        enqueueAll(Lists.newArrayList(file), runnable);
    }

    private void enqueueSprite(File file, CCSprite sprite) {
        enqueueFile(file, createSpriteTask(sprite, file));
    }

    private void enqueueAll(List<File> files, Runnable runnable) {
        for (File file : files) {
            DebugLog.logDebugMessage("DCon",
                    "Adding file to front of download queue: " + file);
        }
        // Posting at the front means the most recently requested batch is downloaded before
        // batches queued earlier, unlike enqueueDownload, which posts to the back.
        handler.postAtFrontOfQueue(new DownloadTask(this, files, runnable));
    }

    private Runnable createSpriteTask(CCSprite sprite, File file) {
        return new SetSpriteTextureTask(this, sprite, file);
    }

    /**
     * Adds the texture of each cached file as a frame of the animation.
     */
    void addFramesToAnimation(List<File> files, CCAnimation animation) {
        for (File file : files) {
            // Callers must ensure every file is cached, as loadFrames does through allCached or
            // through the completed download.
            String path = resolveCachedFile(file).getAbsolutePath();
            CCTexture2D texture = CCTextureCache.sharedTextureCache()
                    .addImageExternal(path);
            animation.addFrame(texture);
        }
    }

    /**
     * Reads the file exactly as given, not through resolveCachedFile, so callers pass an already
     * resolved path; a missing file surfaces as the RuntimeException from openStream.
     */
    final Drawable createDrawable(File file) {
        InputStream stream = openStream(file);
        try {
            return Drawable.createFromStream(stream, file.getPath());
        } finally {
            Closeables.closeQuietly(stream);
        }
    }

    /**
     * Returns null until initialize has been called.
     */
    public static AssetLoader getInstance() {
        return sharedInstance;
    }

    private InputStream openStream(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // Wraps the checked exception so createDrawable needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true for an empty list, so loadFrames then adds frames for nothing and downloads
     * nothing.
     */
    private boolean allCached(List<File> files) {
        for (File file : files) {
            if (!isCached(file)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each call builds a new loader with its own looper thread and replaces the shared instance.
     */
    public static void initialize(String cacheDirPath) {
        sharedInstance = new AssetLoader(cacheDirPath);

    }

    public File resolveCachedFile(File file) {
        // Keeps only the name: new File("animals/lion.png") maps to the cache directory plus
        // lion.png, so two paths ending in the same name share one cache entry.
        return new File(cacheDirPath, file.getName());
    }

    public void displayImage(ImageView imageView, File file) {
        Runnable task = new LoadDrawableTask(this, file, imageView);
        File cachedFile = resolveCachedFile(file);
        // A cached file is decoded synchronously on the calling thread, while the view itself is
        // still updated on the main thread by ApplyDrawableTask.
        if (cachedFile.exists()) {
            task.run();
        } else {
            // The spinner stays until the download completes and the queued task replaces it,
            // provided the view's tag still matches the file.
            imageView.setImageDrawable(TextureLoader.getInstance()
                    .getSpinnerDrawable());
            enqueueFile(file, task);
        }
    }

    public void loadFrames(List<String> paths, CCAnimation animation) {
        // Lists.transform returns a lazy view that converts a path again on each access; it is
        // read both here and later on the download thread.
        List<File> files = Lists.transform(paths, new StringToFileFunction(this));
        if (allCached(files)) {
            addFramesToAnimation(files, animation);
        } else {
            // All frames form one batch. The animation task runs only when every missing file is
            // fetched, and it then adds every frame, including ones that were already cached.
            enqueueAll(files, new GlAnimationTask(this, files, animation));
        }
    }

    public void loadSprite(CCSprite sprite, File file) {
        File cachedFile = resolveCachedFile(file);
        if (cachedFile.exists()) {
            // Runs the texture task directly, so the sprite is updated on the caller's thread.
            createSpriteTask(sprite, file).run();
        } else {
            SpriteBuilder.getInstance().setTexture(sprite,
                    "UIElements/spinner.png");
            // The sprite keeps the spinner texture until this fresh task runs after the download.
            enqueueFile(file, createSpriteTask(sprite, file));
        }
    }

    public void enqueueDownload(File file) {
        // Posted to the back of the queue with no completion action.
        handler.post(new DownloadTask(this, Lists.newArrayList(file), null));
    }

    public boolean isCached(File file) {
        return resolveCachedFile(file).exists();
    }

    public void preloadAll(List<String> paths) {
        List<File> files = Lists
                .transform(paths, new StringToFileFunction(this));
        // EmptyRunnable as the completion means the files are only fetched into the cache.
        enqueueAll(files, new EmptyRunnable(this));
    }

    public CCTexture2D loadTexture(String path) {
        File file = resolvePath(path);
        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            return CCTextureCache.sharedTextureCache()
                    .addImageExternal(absolutePath);
        } else {
            enqueueDownload(file);
            // Returns null while the file is missing; a later call finds it once the queued
            // download has finished.
            return null;
        }
    }

    public File resolvePath(String path) {
        File file = new File(path);
        return resolveCachedFile(file);
    }

    public CCSprite getSprite(String relativePath) {
        File file = new File(relativePath);
        CCSprite sprite;
        File resolvedFile = resolveCachedFile(file);
        if (resolvedFile.exists()) {
            String absolutePath = resolvedFile.getAbsolutePath();
            DebugLog.logDebugMessage("DCon", "Loading file from: "
                    + absolutePath);
            sprite = SpriteBuilder.getInstance().createSprite(absolutePath);
        } else {
            sprite = SpriteBuilder.getInstance().makeSprite(
                    "UIElements/spinner.png");
            // The spinner sprite is returned at once and receives its real texture from
            // SetSpriteTextureTask after the download.
            enqueueSprite(file, sprite);
        }
        return sprite;
    }

    public boolean isCachedPath(String relativePath) {
        return isCached(new File(relativePath));
    }
}
