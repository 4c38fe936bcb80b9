// Stands in for cocos2d-android (org.cocos2d.opengl.GLResourceHelper): tasks for the "GL thread",
// queued here and run by the director's next frame on the main looper.
package org.cocos2d.opengl;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GLResourceHelper {
    public interface GLResourceTask {
        void perform(GL10 gl);
    }

    private static final GLResourceHelper shared = new GLResourceHelper();
    private final List<GLResourceTask> tasks = new ArrayList<GLResourceTask>();

    public static GLResourceHelper sharedHelper() {
        return shared;
    }

    public synchronized void perform(GLResourceTask task) {
        tasks.add(task);
    }

    public synchronized int getTaskQueueSize() {
        return tasks.size();
    }

    /** Runs the tasks queued before this call; tasks they queue wait for the next frame. */
    public void update(GL10 gl) {
        List<GLResourceTask> due;
        synchronized (this) {
            due = new ArrayList<GLResourceTask>(tasks);
            tasks.clear();
        }
        for (GLResourceTask task : due) {
            task.perform(gl);
        }
    }

    public synchronized void clear() {
        tasks.clear();
    }
}
