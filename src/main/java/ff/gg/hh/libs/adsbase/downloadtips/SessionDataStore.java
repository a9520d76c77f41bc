/*
 * Lazily created singleton factory whose create yields SessionData, so records loaded with it
 * return extra data that InstallTask can cast to SessionData.
 */
package ff.gg.hh.libs.adsbase.downloadtips;

import ff.gg.hh.libs.adsbase.data.install.ExtraData;
import ff.gg.hh.libs.adsbase.data.install.ExtraDataFactory;

public class SessionDataStore extends ExtraDataFactory {
    private static SessionDataStore instance = null;

    public static synchronized SessionDataStore getInstance() {
        if (instance == null) {
            try {
                instance = new SessionDataStore();
            } catch (Throwable th) {
            }
        }
        return instance;
    }

    @Override
    protected ExtraData create() {
        return new SessionData();
    }
}
