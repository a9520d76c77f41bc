/*
 * Reads a message string and an int id from the params and posts a NotificationTask carrying them
 * through the given executor. It returns code 0 only if the post is accepted. A missing message
 * gives 2; a null handler or context, a refused post or any throw gives null.
 */
package ff.gg.hh.libs.adsbase.js.notify;

import android.content.Context;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.bridge.ParamJsonResponder;

import org.json.JSONObject;

/**
 * Posts a notification task with the message and id taken from the params.
 */
public final class ShowNotification extends ParamJsonResponder {

    public ShowNotification() {
    }

    @Override
    protected JSONObject buildResult(final JsHandler handler, Executor executor, final JSONObject params) {
        JSONObject json = null;
        if (null != handler) {
            try {
                final Context context = handler.getAppContext();
                if (null != context) {
                    final String tipInfo = JsonUtil.getString(params, "", null);
                    // Only a missing message is rejected; an empty string still goes into the
                    // task.
                    if (null == tipInfo) {
                        json = newJson(2);
                    } else {
                        // The id defaults to 1 when absent.
                        int uuid = JsonUtil.getInt(params, "", 1);
                        // Code 0 depends on post returning true; if it returns false, json stays
                        // null and no error code is given.
                        if (executor.post(new NotificationTask(this, context, tipInfo, uuid))) {
                            json = newJson(0);
                        }
                    }
                }
            } catch (Throwable t) {
            }
        }
        // Null here covers a null handler, a null context, a refused post and any swallowed
        // Throwable alike.
        return json;
    }
}
