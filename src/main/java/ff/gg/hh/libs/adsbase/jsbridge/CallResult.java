package ff.gg.hh.libs.adsbase.jsbridge;

/**
 * Result of a JsHandler call; the responders answer 0, 3 and 4 for these.
 */
public enum CallResult {
    Success,
    Exception,
    UnSupport
}
