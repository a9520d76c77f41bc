package ff.gg.hh.libs.common;

/**
 * Base of the SDK's version holders. It declares no getVersionCode, so a subclass can give its
 * own static one.
 */
public class BaseVersion {
}
