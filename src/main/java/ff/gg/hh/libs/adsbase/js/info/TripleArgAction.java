/*
 * Reads three string params and a long, passes them to the handler's unsupportedEvent method and
 * maps the returned CallResult to a code. UnSupport gives 4, Success gives 0 and any other value
 * gives 3. A missing string gives 2, and any throw gives null.
 */
package ff.gg.hh.libs.adsbase.js.info;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.adsbase.jsbridge.CallResult;
import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.bridge.ParamJsonResponder;

import org.json.JSONObject;

/**
 * Passes three string params and a number to the handler and maps its result code.
 */
public final class TripleArgAction extends ParamJsonResponder {

    public TripleArgAction() {
    }

    @Override
    protected JSONObject buildResult(JsHandler handler, Executor executor, JSONObject params) {
        JSONObject bodyJson = null;
        try {
            String action = JsonUtil.getString(params, "", null);
            String flag = JsonUtil.getString(params, "", null);
            String data = JsonUtil.getString(params, "", null);
            // All three strings must be present, but empty strings pass; if any one is missing the
            // handler is not called and code 2 is returned.
            if (null != action && null != flag && null != data) {
                // The id is optional and defaults to 0 when absent.
                long uuid = JsonUtil.getLong(params, "", 0L);
                CallResult ret = handler.unsupportedEvent(action, flag, data, uuid);
                // A null CallResult makes the switch throw, which ends in the catch below and
                // gives a null result.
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
            } else {
                bodyJson = newJson(2);
            }
        } catch (Throwable t) {
            // Null is returned on any throw, including a null handler, rather than an error code.
            bodyJson = null;
        }
        return bodyJson;
    }

}
