package ff.gg.hh.libs.adsbase.js.base.bridge;

import ff.gg.hh.libs.adsbase.downloadtips.DownloadTipsManager;
import ff.gg.hh.libs.adsbase.js.model.AdInfo;
import ff.gg.hh.libs.adsbase.js.model.AdKey;

class LoadTask implements Runnable {
    final BaseJsHandler owner;
    final AdInfo adRequest;
    final AdKey listener;
    LoadTask(BaseJsHandler ctx, AdInfo r, AdKey l) {
        owner = ctx;
        adRequest = r;
        listener = l;
    }
    @Override
    public void run() {
        try {
            DownloadTipsManager.getInstance(owner.appContext).registerAd(adRequest, listener);
        } catch (Throwable t) {
        }
    }
}
