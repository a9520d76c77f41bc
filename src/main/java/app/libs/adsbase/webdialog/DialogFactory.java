package app.libs.adsbase.webdialog;

import android.app.Activity;
import android.app.Dialog;

import ff.gg.hh.libs.adsbase.js.base.bridge.BaseJsHandler;
import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;

/**
 * Makes the web ad dialog of a unit over an Activity, with a BaseJsHandler for the page's JS
 * bridge (the unit's Route); show() puts it on screen. The dialog loads the unit's URL
 * (getFinalUrl), or shows its HTML (getWebStyle), sized and placed as the unit says.
 */
public class DialogFactory {

    public static Dialog createDialog(Activity activity, AdSizedUnit config) {
        return new WebAdDialog(activity, config, new BaseJsHandler(activity, null, config));
    }
}
