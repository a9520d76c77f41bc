/*
 * Turns a bridge call's JSON argument into a string reply, acting through the given handler and
 * executor.
 */
package ff.gg.hh.libs.adsbase.js.base.bridge;

public interface Processor {
    String process(JsHandler handler, Executor executor, String json);
}
