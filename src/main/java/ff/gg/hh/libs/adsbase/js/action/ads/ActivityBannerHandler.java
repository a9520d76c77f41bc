/*
 * Turns a bridge request from web content into an activity-bound ad display. It reads the tapped
 * URL, callback names, layout and listener fields from the request JSON, derives default portrait
 * and landscape sizes from the screen, packs them into an AdSizedUnit and hands it to the
 * JsHandler's showDialog. Callback names are registered against the tapped URL in the shared click
 * and impression registries before display, and an app launch can be queued through
 * ActivityShowTask. The display outcome becomes a result JSON: Success gives 0, UnSupport gives 4
 * and any other outcome gives 3.
 */
package ff.gg.hh.libs.adsbase.js.action.ads;

import android.app.Activity;

import org.json.JSONObject;

import ff.gg.hh.libs.core.json.JsonUtil;
import ff.gg.hh.libs.common.util.ScreenScaler;
import ff.gg.hh.libs.adsbase.js.base.bridge.Executor;
import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.base.bridge.ParamJsonResponder;
import ff.gg.hh.libs.adsbase.js.registry.JsCallbackRegistry;
import ff.gg.hh.libs.adsbase.js.registry.JsImpressionRegistry;
import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;
import ff.gg.hh.libs.adsbase.overlay.AdInfo;
import ff.gg.hh.libs.util.ThreadUtil;

public final class ActivityBannerHandler extends ParamJsonResponder {

    @Override
    protected JSONObject buildResult(JsHandler jsObject, Executor executor, JSONObject json) {
        try {
            if (jsObject == null) {
                return newJson(3);
            }
            // The activity supplies both the screen metrics and the context for the launch task,
            // so without one the request returns 3 before anything is registered.
            Activity activity = jsObject.getActivity();
            if (activity == null) {
                return newJson(3);
            }
            int screenWidth = ScreenScaler.of(activity).getWidth();
            int screenHeight = ScreenScaler.of(activity).getHeight();
            float density = ScreenScaler.of(activity).getDensity();
            // The tapped URL is the one required field because it keys both callback registries
            // and becomes the click or image URL, so a missing value ends the request with 3.
            String tappedUrl = JsonUtil.getString(json, "", null);
            if (tappedUrl == null) {
                return newJson(3);
            }
            JSONObject jsCallback = JsonUtil.getJson(json, "", null);
            String clickCallback = JsonUtil.getString(jsCallback, "", null);
            String impressionCallback = JsonUtil.getString(jsCallback, "", null);
            String baseUrl = JsonUtil.getString(jsCallback, "", null);
            String iconUrl = JsonUtil.getString(jsCallback, "", null);
            int position = JsonUtil.getInt(json, "", 0);
            JSONObject size = JsonUtil.getJson(json, "", null);
            // -9999 is the default when the size object or a fixed dimension is absent; it is not
            // positive, so the edge computations below fall back to the 40dp margin.
            int mapFixedWidth = JsonUtil.getInt(size, "", -9999);
            int mapFixedHeight = JsonUtil.getInt(size, "", -9999);
            // Each default edge leaves room for the fixed dimension plus a 20dp gap, or a 40dp
            // margin when there is none. For example, width 1080px, density 3 and fixed width 300
            // give 1080-300-60=720, and no fixed width gives 1080-120=960. These defaults apply
            // only when the request gives no portrait or landscape size.
            int defaultHeightEdge = mapFixedHeight > 0
                    ? (int) (screenHeight - mapFixedHeight - 20 * density)
                    : (int) (screenHeight - 40 * density);
            int defaultWidthEdge = mapFixedWidth > 0
                    ? (int) (screenWidth - mapFixedWidth - 20 * density)
                    : (int) (screenWidth - 40 * density);
            int mapPortraitSize = JsonUtil.getInt(size, "", defaultWidthEdge);
            int mapLandscapeSize = JsonUtil.getInt(size, "", defaultHeightEdge);
            int state = JsonUtil.getInt(size, "", 0);
            // Adaptive is on only when the read value is exactly 0; an absent value defaults to 1
            // and leaves it off.
            boolean mapAdaptive = JsonUtil.getInt(size, "", 1) == 0;
            double mapWidthRatio = JsonUtil.getDouble(size, "", 0d);
            double mapHeightRatio = JsonUtil.getDouble(size, "", 0d);
            String packageName = JsonUtil.getString(json, "", null);
            // Registration failures are swallowed so that a registry problem does not stop the ad
            // from being shown.
            try {
                if (clickCallback != null) {
                    JsCallbackRegistry.instance().register(tappedUrl, clickCallback);
                }
                if (impressionCallback != null) {
                    JsImpressionRegistry.instance().register(tappedUrl, impressionCallback);
                }
            } catch (Throwable e) {
            }
            int type = JsonUtil.getInt(json, "", 0);
            int listenerWidth = 0;
            String listenerTitle = null;
            JSONObject listener = JsonUtil.getJson(json, "", null);
            if (listener != null) {
                listenerWidth = JsonUtil.getInt(listener, "", 0);
                listenerTitle = JsonUtil.getString(listener, "", null);
            }
            int shouldRun = JsonUtil.getInt(json, "", 0);
            String scheme = JsonUtil.getString(json, "", "");
            String market = JsonUtil.getString(json, "", "");
            AdSizedUnit adSizedUnit = new AdSizedUnit(
                    jsObject.getConfigSize(), jsObject.getConfigType());
            adSizedUnit.setBaseUrl(baseUrl);
            adSizedUnit.setIconUrl(iconUrl);
            adSizedUnit.setPosition(position);
            adSizedUnit.setFixedWidth(mapFixedWidth);
            adSizedUnit.setFixedHeight(mapFixedHeight);
            adSizedUnit.setPortraitSize(mapPortraitSize);
            adSizedUnit.setLandscapeSize(mapLandscapeSize);
            adSizedUnit.setWidthRatio(mapWidthRatio);
            adSizedUnit.setHeightRatio(mapHeightRatio);
            adSizedUnit.setState(state);
            adSizedUnit.setPackageName(packageName);
            adSizedUnit.setAdaptive(mapAdaptive);
            // A type of 0 treats the tapped URL as the click target; any other value treats it as
            // an image source.
            if (type == 0) {
                adSizedUnit.setClickUrl(tappedUrl);
            } else {
                adSizedUnit.setImageUrl(tappedUrl);
            }
            // A listener is attached only when a nonzero width was read, so a listener object
            // without a width is ignored.
            if (listenerWidth != 0) {
                AdInfo info = new AdInfo();
                info.title = listenerTitle;
                info.width = listenerWidth;
                adSizedUnit.setListener(info);
            }
            // The launch runs in the background and is queued before the dialog is requested; its
            // result never affects the returned code.
            if (shouldRun == 1) {
                ThreadUtil.runInBackground(new ActivityShowTask(this, activity, scheme, tappedUrl, market));
            }
            switch (jsObject.showDialog(adSizedUnit)) {
                case Success:
                    return newJson(0);
                case UnSupport:
                    return newJson(4);
                default:
                    return newJson(3);
            }
        } catch (Throwable e) {
        }
        // Any throwable along the way, including one from showDialog, ends up here and yields null
        // rather than a result code.
        return null;
    }

}
