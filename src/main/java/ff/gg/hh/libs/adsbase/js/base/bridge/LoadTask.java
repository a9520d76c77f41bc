/*
 * Runnable queued by BaseJsHandler.requestAd; it registers the ad info and key with
 * DownloadTipsManager using the owner's application context, and swallows any error.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

import ff.gg.hh.libs.adsbase.downloadtips.DownloadTipsManager;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.js.model.AdKey;

class LoadTask implements Runnable {
    final BaseJsHandler owner;
    final AdInfo info;
    final AdKey key;
    LoadTask(BaseJsHandler ctx, AdInfo info, AdKey key) {
        owner = ctx;
        this.info = info;
        this.key = key;
    }
    @Override
    public void run() {
        try {
            DownloadTipsManager.getInstance(owner.appContext).registerAd(info, key);
        } catch (Throwable t) {
        }
    }
}
