/*
 * Hands a task to the shared ThreadPool and swallows any Exception from submitting it, so the
 * caller gets no signal that the task will not run.
 */
package ff.gg.hh.libs.util;

import ff.gg.hh.libs.common.concurrent.ThreadPool;

public class ThreadUtil {
    
    public static void runInBackground(Runnable runnable) {
        try {
            ThreadPool.get().execute(runnable);
        } catch (Exception e) {

        }
    }
}
