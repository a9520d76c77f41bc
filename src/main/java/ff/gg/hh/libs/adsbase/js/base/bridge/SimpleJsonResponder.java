/*
 * Processor for calls without parameters: it ignores the incoming string, lets buildResult build
 * the reply, and turns a null result or any thrown error into error code 3.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

import org.json.JSONObject;

public abstract class SimpleJsonResponder extends JsonResponder {
    @Override
    public String process(JsHandler handler, Executor route, String json) {
        String res;
        try {
            JSONObject resultJson = buildResult(handler, route);
            res = toJsonString(resultJson);
        } catch (Throwable t) {
            res = errorString(3);
        }
        return res;
    }

    protected abstract JSONObject buildResult(JsHandler handler, Executor route);
}
