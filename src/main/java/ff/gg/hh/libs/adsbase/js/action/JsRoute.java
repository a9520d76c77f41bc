package ff.gg.hh.libs.adsbase.js.action;

import ff.gg.hh.libs.adsbase.js.action.ads.ActivityBannerHandler;
import ff.gg.hh.libs.adsbase.js.action.ads.AdCallbackHandler;
import ff.gg.hh.libs.adsbase.js.action.ads.BannerShowHandler;
import ff.gg.hh.libs.adsbase.js.action.ads.ContextShowHandler;
import ff.gg.hh.libs.adsbase.js.action.ads.ResultStatusHandler;
import ff.gg.hh.libs.adsbase.js.action.ads.StatusHandler;
import ff.gg.hh.libs.adsbase.js.ads.ShowActivityAd;
import ff.gg.hh.libs.adsbase.js.base.bridge.Processor;
import ff.gg.hh.libs.adsbase.js.base.core.Route;
import ff.gg.hh.libs.adsbase.js.info.DeviceInfo;
import ff.gg.hh.libs.adsbase.js.info.SingleArgAction;
import ff.gg.hh.libs.adsbase.js.info.TripleArgAction;
import ff.gg.hh.libs.adsbase.js.notify.CancelNotification;
import ff.gg.hh.libs.adsbase.js.notify.ShowNotification;
import ff.gg.hh.libs.adsbase.webview.AdCallback;

/**
 * The Route of the ad web views: which responder answers which call of a page.
 *
 * A page calls window.AdsBridge.call(group, action, json) (INTERFACE_NAME) and gets the
 * responder's JSON answer back as a string, whose code is 0 ok, 2 bad params, 3 error or
 * 4 unsupported. The responders that take params read them from json's "" key.
 *
 * group 1, ads:    1 BannerShowHandler, 2 ActivityBannerHandler (web dialog over the Activity),
 *                  3 ContextShowHandler (ad page), 4 AdCallbackHandler (ad event to the AdCallback),
 *                  5 ResultStatusHandler (close), 6 StatusHandler (load the unit's key URL),
 *                  7 ShowActivityAd (share dialog over the Activity)
 * group 2, info:   1 DeviceInfo, 2 SingleArgAction, 3 TripleArgAction
 * group 3, notify: 1 ShowNotification, 2 CancelNotification
 * Any other pair answers 4. The bridge is served in every mode. The AdCallback is not kept when the
 * Route is serialized (an ad page started through an Intent gets none).
 */
public class JsRoute extends Route {
    public static final String INTERFACE_NAME = "AdsBridge";

    private transient AdCallback callback;

    public JsRoute() {
    }

    public JsRoute(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public Processor resolve(int group, int action) {
        if (action < 1 || action > 99) {
            return null;
        }
        switch (group * 100 + action) {
            case 101:
                return new BannerShowHandler();
            case 102:
                return new ActivityBannerHandler();
            case 103:
                return new ContextShowHandler();
            case 104:
                AdCallbackHandler handler = new AdCallbackHandler();
                handler.setCallback(callback);
                return handler;
            case 105:
                return new ResultStatusHandler();
            case 106:
                return new StatusHandler();
            case 107:
                return new ShowActivityAd();
            case 201:
                return new DeviceInfo();
            case 202:
                return new SingleArgAction();
            case 203:
                return new TripleArgAction();
            case 301:
                return new ShowNotification();
            case 302:
                return new CancelNotification();
            default:
                return null;
        }
    }

    @Override
    public boolean isEnabled(int mode) {
        return true;
    }
}
