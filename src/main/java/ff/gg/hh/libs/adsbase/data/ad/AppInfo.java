/*
 * An immutable holder set once in the constructor. version is an int version code, and no field is
 * checked for null.
 */
package ff.gg.hh.libs.adsbase.data.ad;

/**
 * The app an ad offers: package, version code and name.
 */
public class AppInfo {
    private final String packageName;
    private final int version;
    private final String name;

    public AppInfo(String packageName, int version, String name) {
        this.packageName = packageName;
        this.version = version;
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }
}
