/*
 * Lazily creates one cached thread pool that every caller of get shares; the synchronized getter
 * makes concurrent first calls receive the same instance.
 */
package ff.gg.hh.libs.common.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor, made on first use.
 */
public class ThreadPool {
    private static ExecutorService executor;

    public static synchronized ExecutorService get() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
