/*
 * Reads one string param, passes it to the handler's unsupported method and maps the returned
 * CallResult to a code. UnSupport gives 4, Success gives 0 and any other value gives 3.
 */
package ff.gg.hh.libs.adsbase.js.info;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.adsbase.jsbridge.CallResult;
import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.bridge.ParamJsonResponder;

import org.json.JSONObject;

/**
 * Passes one string param to the handler and maps its result code.
 */
public final class SingleArgAction extends ParamJsonResponder {

    public SingleArgAction() {
    }

    @Override
    protected JSONObject buildResult(JsHandler handler, Executor executor, JSONObject params) {
        JSONObject bodyJson = null;
        try {
            // Only a missing value gives code 2; an empty string is still passed on to the
            // handler.
            String event = JsonUtil.getString(params, "", null);
            if (null == event) {
                bodyJson = newJson(2);
            } else {
                CallResult ret = handler.unsupported(event);
                // A null CallResult makes the enum switch throw a NullPointerException, which the
                // catch below turns into a null result.
                switch (ret) {
                    case UnSupport:
                        bodyJson = newJson(4);
                        break;
                    case Success:
                        bodyJson = newJson(0);
                        break;
                    default:
                        bodyJson = newJson(3);
                        break;
                }
            }
        } catch (Throwable t) {
            // Null, not an error code, is returned on any throw, including when the handler is
            // null.
            bodyJson = null;
        }
        return bodyJson;
    }
}
