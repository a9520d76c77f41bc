package ads.spot;

import app.ads.AdFileCache;

/**
 * Runnable to clear ad caches.
 */
class ClearCacheRunnable implements Runnable {
    /**
     * The manager coordinating ad operations.
     */
    final SpotManager spotManager;

    /*
     * Creates a new cache clearing runnable.
     *
     * @param spotManager The manager for ad operations
     */
    ClearCacheRunnable(SpotManager spotManager) {
        super();
        this.spotManager = spotManager;
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        final boolean cleared=AdFileCache.clearCache();
        if(cleared) {
            spotManager.cachedResult = null;
            spotManager.cachedKey = null;
        }
    }
}
