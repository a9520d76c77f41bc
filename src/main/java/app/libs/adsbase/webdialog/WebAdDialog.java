package app.libs.adsbase.webdialog;

import android.content.Context;

import ff.gg.hh.libs.adsbase.js.base.bridge.JsHandler;
import ff.gg.hh.libs.adsbase.js.model.AdSizedUnit;
import ff.gg.hh.libs.common.util.ScreenScaler;

/**
 * The AdDialog that DialogFactory makes. applyScale (JsHandler.showBanner) resizes it to
 * width x height times scale, and keeps that size in the unit so that later layouts keep it.
 */
class WebAdDialog extends AdDialog {
    private final AdSizedUnit unit;

    WebAdDialog(Context context, AdSizedUnit config, JsHandler handler) {
        super(context, config, handler, android.R.style.Theme_Translucent_NoTitleBar);
        this.unit = config;
    }

    @Override
    public boolean applyScale(int width, int height, float scale) {
        int w = (int) (width * scale);
        int h = (int) (height * scale);
        if (w <= 0 || h <= 0) {
            return false;
        }
        unit.setWidthRatio(0);
        unit.setHeightRatio(0);
        // computeWidth/computeHeight read the two sizes the other way round in landscape.
        ScreenScaler scaler = ScreenScaler.of(context);
        boolean landscape = scaler.getWidth() > scaler.getHeight();
        unit.setPortraitSize(landscape ? h : w);
        unit.setLandscapeSize(landscape ? w : h);
        setWindowBounds(unit.getFixedWidth(), unit.getFixedHeight(), w, h);
        return true;
    }
}
