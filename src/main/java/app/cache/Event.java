/*
 * Mutable record for one tracked event. EventUploader appends its query to the upload requests,
 * reports its timestamp's age as tsp, and uses its key to file the server's activation times.
 */
package app.cache;

public class Event {
    private int type = 0;
    private String query; // 完整的参数
    private int status = 0;
    /**
     * Milliseconds: sendBatch subtracts it from System.currentTimeMillis().
     */
    private long timestamp = 0; // 事件记录当前的时间
    private String key;

    public String getKey() {
        return key;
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

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }
}
