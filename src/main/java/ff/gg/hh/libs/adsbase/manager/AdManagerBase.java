/*
 * Keeps one DownloadTask per id in the tasks map, guarded by locking that map. startDownload
 * decides under the lock whether to reuse, restart or create a task, marks it QUEUED and hands it
 * to a pool thread. download then moves it through PREPARE, START, PROGRESS and COMPLETED. An I/O
 * error after START pauses the task and keeps it for a later restart. Any earlier error goes
 * through fail, which drops the task from the map. Listeners get events through fire, and
 * subclasses get the onTask* hooks.
 */
package ff.gg.hh.libs.adsbase.manager;

import android.content.Context;

import ff.gg.hh.libs.common.concurrent.ThreadPool;
import ff.gg.hh.libs.common.crypto.HashUtils;
import ff.gg.hh.libs.core.device.StorageUtil;
import ff.gg.hh.libs.core.download.listener.DownloadListener;
import ff.gg.hh.libs.core.download.task.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads over HTTP, one task per id (the address), into a file named after the id's hash: on
 * the external storage when it is mounted, else under the app's files folder. Each download runs
 * on the shared thread pool and tells the listeners (see DownloadListener for the order) and the
 * onTask* hooks. A listener that throws does not stop the others or the download.
 */
public abstract class AdManagerBase {
    /**
     * Event codes used only inside fire, one for each DownloadListener callback; REMOVED has no
     * case of its own and reaches onRemoved through the default branch.
     */
    private static final int CREATED = 0, QUEUED = 1, PREPARE = 2, START = 3, PROGRESS = 4, PAUSED = 5,
            COMPLETED = 6, FAILED = 7, REMOVED = 8;

    /**
     * The application context when there is one, so a task does not hold on to an Activity.
     */
    private final Context context;
    /**
     * Copy-on-write, so pool threads can walk the list while listeners are added; the contains
     * check keeps each listener at most once.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    /**
     * Touched by caller threads in startDownload and by pool threads in fail, so every access
     * locks on this map.
     */
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    public AdManagerBase(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        this.context = app != null ? app : context;
    }

    public Context getContext() {
        return context;
    }

    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public List<DownloadListener> getDownloadListeners() {
        // The live list itself, so changes made through it reach later events.
        return listeners;
    }

    /**
     * Starts the download of the id. False for a null id.
     */
    public boolean startDownload(String id) {
        return startDownload(id, null);
    }

    /**
     * Starts the download of the id; name is its display name, which the listeners take from
     * their own records. A running download goes on; a finished one whose file is still there is
     * not fetched again but reported to onTaskFinished; a paused one starts over.
     */
    public boolean startDownload(String id, String name) {
        if (id == null) {
            return false;
        }
        final DownloadTask task;
        final boolean finished;
        boolean added = false;
        synchronized (tasks) {
            DownloadTask old = tasks.get(id);
            // A task already queued or running is left alone, and the caller still gets true.
            if (old != null && (old.getStatus() == DownloadTask.QUEUED || old.getStatus() == DownloadTask.RUNNING)) {
                return true;
            }
            // A DONE task whose file was deleted is not reused; it falls through to a new task
            // that replaces the map entry.
            finished = old != null && old.getStatus() == DownloadTask.DONE && old.getFile().exists();
            // A paused task keeps its object, but FileOutputStream opens without append, so the
            // file is written again from byte 0.
            if (finished || (old != null && old.getStatus() == DownloadTask.PAUSED)) {
                task = old;
            } else {
                // The file name comes only from the id's hash, so the same id maps to the same
                // file within the current download folder.
                task = new DownloadTask(id, new File(downloadDir(), HashUtils.hash(id) + ".apk"));
                tasks.put(id, task);
                added = true;
            }
            // QUEUED is set while the lock is held, so a second concurrent call returns early at
            // the running check instead of starting a second thread.
            if (!finished) {
                task.setStatus(DownloadTask.QUEUED);
            }
        }
        if (finished) {
            onTaskFinished(task);
            return true;
        }
        // Event order: a new id gives onTaskAdded, onCreated, onQueued; a restart after pause
        // gives onQueued only.
        if (added) {
            onTaskAdded(task);
            fire(CREATED, task, 0, 0);
        }
        fire(QUEUED, task, 0, 0);
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
        return true;
    }

    private File downloadDir() {
        File dir = null;
        // Uses the external files folder only when storage is mounted; getExternalFilesDir can
        // still return null, so the internal folder is the fallback.
        if (StorageUtil.isStorageMounted(context)) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    private void download(DownloadTask task) {
        HttpURLConnection conn = null;
        boolean started = false;
        try {
            // The id is the URL itself; a malformed one throws an IOException before started is
            // set, so it ends in fail.
            conn = (HttpURLConnection) new URL(task.getKey()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Any status but 200, redirects and 206 included, counts as a network error and fails
            // the task.
            if (code != HttpURLConnection.HTTP_OK) {
                for (DownloadListener listener : listeners) {
                    try {
                        listener.onNetworkError(code);
                    } catch (Throwable th) {
                    }
                }
                fail(task);
                return;
            }
            // An unknown length (-1) is clamped to 0, which turns off the space check, the
            // percentage and the completeness check.
            long total = Math.max(conn.getContentLength(), 0);
            task.setSize(total);
            fire(PREPARE, task, 0, 0);
            if (total > 0 && StorageUtil.isStorageMounted(context) && !StorageUtil.hasSpace(context, total)) {
                fail(task);
                return;
            }
            // From here on an IOException pauses the task instead of failing it.
            task.setStatus(DownloadTask.RUNNING);
            started = true;
            fire(START, task, 0, 0);
            onTaskStarted(task);
            InputStream in = conn.getInputStream();
            long done = 0;
            OutputStream out = new FileOutputStream(task.getFile());
            try {
                byte[] buf = new byte[8192];
                int lastPct = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // Progress is sent only when the whole percent changes. For example, with
                    // total 200000 and full 8192-byte reads, each read moves about 4 percent,
                    // giving about 25 events. With total 0 the percent stays 0, so only the first
                    // read fires.
                    int pct = total > 0 ? (int) (done * 100 / total) : 0;
                    if (pct != lastPct) {
                        lastPct = pct;
                        fire(PROGRESS, task, done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A stream that ends early is treated as an I/O error, so it pauses the task.
            if (done < total) {
                throw new IOException("Incomplete download");
            }
            // DONE lets a later startDownload for the id go to onTaskFinished while the file
            // exists.
            task.setStatus(DownloadTask.DONE);
            fire(COMPLETED, task, 0, 0);
            onTaskSucceeded(task);
        } catch (IOException e) {
            if (started) {
                task.setStatus(DownloadTask.PAUSED);
                fire(PAUSED, task, 0, 0);
                onTaskPaused(task);
            } else {
                fail(task);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Listeners get onFailed while the task is still in the map and onRemoved after it is gone;
     * the next startDownload for the id then builds a fresh task.
     */
    private void fail(DownloadTask task) {
        task.setStatus(DownloadTask.FAILED);
        fire(FAILED, task, 0, 0);
        synchronized (tasks) {
            tasks.remove(task.getKey());
        }
        fire(REMOVED, task, 0, 0);
        onTaskRemoved(task);
    }

    private void fire(int event, DownloadTask task, long done, long total) {
        // Each listener gets its own try, so one that throws does not keep the event from the
        // rest.
        for (DownloadListener listener : listeners) {
            try {
                switch (event) {
                    case CREATED:
                        listener.onCreated(task);
                        break;
                    case QUEUED:
                        listener.onQueued(task);
                        break;
                    case PREPARE:
                        listener.onPrepare(task);
                        break;
                    case START:
                        listener.onStart(task);
                        break;
                    case PROGRESS:
                        int pct = total > 0 ? (int) (done * 100 / total) : 0;
                        // The remaining count is clamped at 0 because done can pass total when the
                        // server sends more than it declared.
                        listener.onProgress(task, done, total, pct, Math.max(total - done, 0));
                        break;
                    case PAUSED:
                        listener.onPaused(task);
                        break;
                    case COMPLETED:
                        listener.onCompleted(task);
                        break;
                    case FAILED:
                        listener.onFailed(task);
                        break;
                    default:
                        listener.onRemoved(task);
                        break;
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Runs on the caller's thread, after the task is in the map and before onCreated.
     */
    protected void onTaskAdded(DownloadTask task) {
    }

    /**
     * Runs on the pool thread after onStart and before the body is read.
     */
    protected void onTaskStarted(DownloadTask task) {
    }

    /** A download asked for again after it had finished, its file still there. */
    protected void onTaskFinished(DownloadTask task) {
    }

    /**
     * Runs on the pool thread; the task stays in the map as PAUSED, so the next startDownload
     * restarts it.
     */
    protected void onTaskPaused(DownloadTask task) {
    }

    /**
     * Runs on the pool thread after the task has left the map and onRemoved has been sent.
     */
    protected void onTaskRemoved(DownloadTask task) {
    }

    /**
     * Runs on the pool thread after onCompleted, with the status already DONE.
     */
    protected void onTaskSucceeded(DownloadTask task) {
    }
}
