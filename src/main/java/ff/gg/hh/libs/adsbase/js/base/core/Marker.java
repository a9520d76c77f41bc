/*
 * Empty type with no methods; JsonResponder holds one as its cache through setCache.
 */
package ff.gg.hh.libs.adsbase.js.base.core;

public interface Marker {

}
