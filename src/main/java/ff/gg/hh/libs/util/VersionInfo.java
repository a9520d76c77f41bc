/*
 * Returns a fixed version code, 533, from a static method on a BaseVersion subclass.
 */
package ff.gg.hh.libs.util;

import ff.gg.hh.libs.common.BaseVersion;

public class VersionInfo extends BaseVersion {
    public static final int getVersionCode() {
        return 533;
    }
}
