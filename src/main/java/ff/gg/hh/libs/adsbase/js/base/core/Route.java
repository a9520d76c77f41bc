/*
 * Serializable lookup that maps a group and action pair to a Processor and reports whether a given
 * mode is enabled.
 */
package ff.gg.hh.libs.adsbase.js.base.core;

import ff.gg.hh.libs.adsbase.js.base.bridge.Processor;

import java.io.Serializable;

public abstract class Route implements Serializable {
    public abstract Processor resolve(int group, int action);
    public abstract boolean isEnabled(int mode);
}
