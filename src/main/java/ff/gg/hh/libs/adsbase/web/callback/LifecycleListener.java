/*
 * Notified when a component starts and when it stops.
 */
package ff.gg.hh.libs.adsbase.web.callback;

public interface LifecycleListener {
    public void onStart();
    public void onStop();
}
