/*
 * Declares task posting and page-history clearing; an Executor is passed to each Processor
 * together with the JsHandler.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

import ff.gg.hh.libs.adsbase.jsbridge.CallResult;

public interface Executor {
    boolean post(Runnable task);
    CallResult clearPageHistory();
}
