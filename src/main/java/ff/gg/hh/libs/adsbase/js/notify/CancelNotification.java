/*
 * Cancels the system notification whose int id is read from the params, using the app context's
 * NotificationManager. It returns code 0 after the cancel call. It returns null when the handler
 * or context is null or anything throws.
 */
package ff.gg.hh.libs.adsbase.js.notify;

import android.app.NotificationManager;
import android.content.Context;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.bridge.ParamJsonResponder;

import org.json.JSONObject;

/**
 * Cancels the notification whose id is given in the params.
 */
public final class CancelNotification extends ParamJsonResponder {

    public CancelNotification() {
    }

    @Override
    protected JSONObject buildResult(final JsHandler handler, Executor executor, final JSONObject params) {
        JSONObject json = null;
        // A null handler is not reported with an error code; the method just returns null.
        if (null != handler) {
            try {
                final Context appCtx = handler.getAppContext();
                if (null != appCtx) {
                    // The id defaults to 0 when absent, so a missing id cancels the notification
                    // posted with id 0 and no tag.
                    int uuid = JsonUtil.getInt(params, "", 0);
                    NotificationManager nm = (NotificationManager) appCtx.getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    nm.cancel(uuid);
                    // Code 0 is returned even when no notification had that id, because
                    // NotificationManager.cancel does nothing in that case.
                    json = newJson(0);
                }
            } catch (Throwable t) {
            }
        }
        return json;
    }
}
