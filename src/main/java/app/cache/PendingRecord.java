/*
 * Mutable record of a server-reported time in milliseconds for an event key. Its status tells
 * which response field it came from: 2 for ts and 1 for ft in sendActive.
 */
package app.cache;

public class PendingRecord {
    private int type = 0;
    private int status = 0;
    private long timestamp = 0;
    private String key;

    /**
     * Package-private, so records are created only within app.cache.
     */
    PendingRecord() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }
}
