/*
 * Handles a parameterless bridge request by calling close on the JsHandler and turning the outcome
 * into a result JSON: 0 for Success, 4 for UnSupport, and 3 for any other outcome or a missing
 * handler. A throwable from close yields null instead.
 */
package ff.gg.hh.libs.adsbase.js.action.ads;

import org.json.JSONObject;

import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.bridge.SimpleJsonResponder;

public final class ResultStatusHandler extends SimpleJsonResponder {

    @Override
    protected JSONObject buildResult(JsHandler jsObject, Executor executor) {
        try {
            if (jsObject == null) {
                return newJson(3);
            }
            switch (jsObject.close()) {
                case Success:
                    return newJson(0);
                case UnSupport:
                    return newJson(4);
                default:
                    return newJson(3);
            }
        } catch (Throwable e) {
        }
        return null;
    }

}
