/*
 * History clear that submitConfig queues off the main thread; it uses the owner's current service
 * and swallows failures.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

class StopRunnable implements Runnable {
    final BaseJsHandler owner;
    StopRunnable(BaseJsHandler ctx) { owner = ctx; }
    @Override
    public void run() {
        try {
            owner.service.clearHistory();
        } catch (Throwable t) {
        }
    }
}
