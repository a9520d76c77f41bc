package app.sdk.ads.libs.adsbase.topbar.event;

import java.util.EventObject;

/**
 * A navigation event; its source is the view it came from.
 */
public class AdEvent extends EventObject {
    public AdEvent(Object source) {
        super(source);
    }
}
