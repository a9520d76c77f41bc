package ff.gg.hh.libs.adsbase.js.base.bridge;

import org.apache.http.util.EncodingUtils;

class SendBytesTask implements Runnable {
    final BaseJsHandler owner;
    SendBytesTask(BaseJsHandler ctx) { owner = ctx; }
    @Override
    public void run() {
        try {
            owner.service.storeData(owner.config.getKey(), EncodingUtils.getBytes(owner.config.getPayload(), "BASE64"));
        } catch (Throwable t) {
        }
    }
}
