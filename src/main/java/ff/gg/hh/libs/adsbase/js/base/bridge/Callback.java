/*
 * Empty type with no methods; JsonResponder holds one through setCallback.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

public interface Callback {
}
