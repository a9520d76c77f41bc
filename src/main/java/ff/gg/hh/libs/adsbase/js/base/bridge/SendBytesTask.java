/*
 * Deferred form of submitConfig's mode 2 step: when run, it decodes the owner's Base64 payload,
 * posts it to the owner's key and swallows any failure.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

import android.util.Base64;

class SendBytesTask implements Runnable {
    final BaseJsHandler owner;
    SendBytesTask(BaseJsHandler ctx) { owner = ctx; }
    @Override
    public void run() {
        try {
            owner.service.postUrl(owner.config.getKey(), Base64.decode(owner.config.getPayload(), Base64.DEFAULT));
        } catch (Throwable t) {
        }
    }
}
