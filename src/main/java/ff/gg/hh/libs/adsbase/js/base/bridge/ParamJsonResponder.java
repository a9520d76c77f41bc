/*
 * Processor for calls that carry parameters. It parses the raw string, takes out the object stored
 * under a fixed key, and passes only that inner object to buildResult. Null, unparsable or missing
 * input gives error code 2. A thrown error gives code 3, and a null result from buildResult also
 * becomes code 3 through toJsonString.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

import ff.gg.hh.libs.core.json.JsonUtil;

import org.json.JSONObject;

public abstract class ParamJsonResponder extends JsonResponder {
    @Override
    public String process(JsHandler handler, Executor route, String json) {
        String res;
        try {
            if (json == null) {
                res = errorString(2);
            } else {
                JSONObject result = JsonUtil.parseObject(json);
                if (result == null) {
                    res = errorString(2);
                } else {
                    result = JsonUtil.getJson(result, "", null);
                    if (result == null) {
                        res = errorString(2);
                    } else {
                        JSONObject response = buildResult(handler, route, result);
                        res = toJsonString(response);
                    }
                }
            }
        } catch (Throwable t) {
            res = errorString(3);
        }
        return res;
    }

    protected abstract JSONObject buildResult(JsHandler handler, Executor route, JSONObject paramJson);
}
