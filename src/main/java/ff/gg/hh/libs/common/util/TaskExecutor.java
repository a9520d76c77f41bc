package ff.gg.hh.libs.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, through one Handler on the main Looper. post and schedule return
 * what Handler returns: false when the task could not be queued.
 */
public class TaskExecutor {
    private static TaskExecutor instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }

    public boolean schedule(Runnable task, long delayMs) {
        return handler.postDelayed(task, delayMs);
    }
}
