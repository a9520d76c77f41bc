package ff.gg.hh.libs.adsbase.webview;

import ff.gg.hh.libs.adsbase.js.base.bridge.Callback;

/**
 * Hears the events that an ad page reports through the JS bridge (AdCallbackHandler). Handed to
 * the bridge's Route, which gives it to the responder.
 */
public interface AdCallback extends Callback {
    void onEvent(String unitId, String result, String data, String from);
}
