package ff.gg.hh.libs.adsbase.js.registry;

/**
 * The page's impression callbacks, called when the ad's page has loaded; they work as the click
 * callbacks do.
 */
public class JsImpressionRegistry extends JsCallbackRegistry {
    private static JsImpressionRegistry instance;

    public static synchronized JsImpressionRegistry instance() {
        if (instance == null) {
            instance = new JsImpressionRegistry();
        }
        return instance;
    }
}
