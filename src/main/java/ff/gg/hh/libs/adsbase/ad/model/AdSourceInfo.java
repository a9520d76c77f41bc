package ff.gg.hh.libs.adsbase.ad.model;

/**
 * The download an ad starts: its id (the download task's key) and an optional display alias.
 */
public class AdSourceInfo {
    private final String id;
    private final String alias;

    public AdSourceInfo(String id, String alias) {
        this.id = id;
        this.alias = alias;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }
}
