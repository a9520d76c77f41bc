/*
 * Deferred form of submitConfig's plain step: when run, it loads the owner's configured key and
 * swallows any failure.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

class SendTask implements Runnable {
    final BaseJsHandler owner;
    SendTask(BaseJsHandler ctx) { owner = ctx; }
    @Override
    public void run() {
        try {
            owner.service.loadUrl(owner.config.getKey());
        } catch (Throwable t) {
        }
    }
}
