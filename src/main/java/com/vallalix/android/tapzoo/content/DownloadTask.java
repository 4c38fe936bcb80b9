/*
 * Downloads each uncached file of a batch on the loader's looper thread. The completion runnable
 * runs only when every attempted fetch succeeded. A failure with a 4xx code is logged and not
 * retried, which also suppresses completion. Any other failure schedules a RetryTask through
 * ZooActivity after the current delay, doubles the delay and ends this pass. The retry re-runs
 * this same task object, so files cached in the meantime are skipped and the grown delay is kept.
 */
package com.vallalix.android.tapzoo.content;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.io.File;
import java.util.List;

class DownloadTask implements Runnable {
    final AssetLoader loader;

    private final List<File> files;
    private final Runnable onComplete;

    /**
     * A single server instance serves the task across retries, and its last response code is read
     * right after each fetch.
     */
    private TapZooServer server;
    private long retryDelayMs;

    public DownloadTask(AssetLoader loader, List<File> files, Runnable onComplete) {
        this.loader = loader;
        this.files = files;
        this.onComplete = onComplete;
        // Doubling from 10 s reaches 10,240,000 ms after ten doublings. The next doubling would
        // pass four hours, so it is clamped to 14,400,000 ms.
        retryDelayMs = 10000L;
        server = new TapZooServer();
    }

    // Doubles the retry delay, capped at four hours
    private void increaseBackoff() {
        if (retryDelayMs * 2 >= 14400000L) {
            retryDelayMs = 14400000L;
        } else {
            retryDelayMs *= 2;
        }
    }

    private void runCompletion() {
        if (onComplete != null) {
            onComplete.run();
        }
    }

    protected boolean fetchFile(File file) {
        // Requests the bare file name from the server and stores the download at the resolved
        // cache path.
        return server.fetchDownloadableContent(file.getName(), loader.resolveCachedFile(file),
                loader.cacheDirPath);
    }

    @Override
    public void run() {
        boolean allSuccess = true;
        for (File file : files) {
            if (!loader.isCached(file)) {
                boolean isSuccess = fetchFile(file);
                // Read immediately after the fetch so the code belongs to this file and not a
                // later one.
                int responseCode = server.getLastResponseCode();
                if (isSuccess) {
                    DebugLog.logDebugMessage("DCon", "Fetched file from server: "
                            + file.getName());
                } else {
                    // A 404, for example, is treated as final. The loop moves on to the next file,
                    // but allSuccess becomes false, so completion is skipped.
                    if (400 <= responseCode && responseCode < 500) {
                        DebugLog.logErrorMessage("DCon",
                                "Could not load " + file.getName() + " from the server. Not retrying");
                    } else {
                        DebugLog.logErrorMessage("DCon", "Failed to fetch from server: " + file.getName()
                                + " with response code: " + responseCode + " retrying in "
                                + TimeFormatter.formatSeconds(retryDelayMs / 1000));
                        RetryTask retryTask = new RetryTask(this);
                        ZooActivity.postDelayed(retryTask, retryDelayMs);
                        increaseBackoff();
                        // Returning leaves the later files unfetched in this pass; the retry
                        // restarts the loop from the first file.
                        return;
                    }
                }
                allSuccess &= isSuccess;
            }
        }
        // A batch with nothing left to fetch keeps allSuccess true and runs completion
        // immediately.
        if (allSuccess) {
            runCompletion();
        }
    }
}
