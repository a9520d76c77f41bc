package ff.gg.hh.libs.core.download.task;

import java.io.File;

/**
 * One download, made by AdManagerBase. The key is what was asked for (the address); there is one
 * task per key, so the task id is the key too. The size is 0 until the server tells it.
 */
public class DownloadTask {
    public static final int QUEUED = 0;
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;
    public static final int DONE = 3;
    public static final int FAILED = 4;

    private final String key;
    private final File file;
    private volatile long size;
    private volatile int status = QUEUED;

    public DownloadTask(String key, File file) {
        this.key = key;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public String getTaskId() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    /** The same value as getSize. */
    public long getTotalSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
