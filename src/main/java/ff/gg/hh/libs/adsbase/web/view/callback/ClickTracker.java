package ff.gg.hh.libs.adsbase.web.view.callback;

/**
 * Counts the clicks on the error bar of the gated web views (flag 0x40).
 */
public class ClickTracker {
    private static ClickTracker instance;

    private int refreshClicks;
    private int openClicks;

    public static synchronized ClickTracker getInstance() {
        if (instance == null) {
            instance = new ClickTracker();
        }
        return instance;
    }

    public synchronized void onRefreshClick() {
        refreshClicks++;
    }

    public synchronized void onOpenClick() {
        openClicks++;
    }

    public synchronized int getRefreshClicks() {
        return refreshClicks;
    }

    public synchronized int getOpenClicks() {
        return openClicks;
    }
}
