package ff.gg.hh.libs.adsbase.webview;

import android.webkit.JavascriptInterface;

import ff.gg.hh.libs.adsbase.js.base.bridge.JsonResponder;
import ff.gg.hh.libs.adsbase.js.base.bridge.Processor;

/**
 * The object a page reaches as window[JsRoute.INTERFACE_NAME]. call(group, action, json) returns
 * the responder's JSON answer; an action the Route does not know answers code 4.
 */
public class JsInterface {
    final WebPageView outer;

    JsInterface(WebPageView outer) {
        this.outer = outer;
    }

    @JavascriptInterface
    public String call(int group, int action, String json) {
        Processor processor = outer.route.resolve(group, action);
        if (processor == null) {
            return JsonResponder.errorString(4);
        }
        return processor.process(outer.config.getActivityHolder(), outer.config.getCloseListener(), json);
    }
}
