/*
 * Stacks a hidden header above a WebPageView built from the given config and route, and watches
 * each touch passing through dispatchTouchEvent without consuming it. A press records its start
 * only when the page is at scroll 0. While the finger moves, the header shows whenever the drag
 * exceeds the threshold. A release past the threshold calls refresh, which either notifies the
 * NavigationListener with an AdEvent or reloads the page.
 */
package ff.gg.hh.libs.adsbase.webview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.libs.adsbase.webdialog.AdRequestConfig;
import app.sdk.ads.libs.adsbase.topbar.event.AdEvent;
import ff.gg.hh.libs.adsbase.js.base.core.Route;
import ff.gg.hh.libs.adsbase.widget.refresh.NavigationListener;

/**
 * A WebPageView under a header: pulling the page down from its top by more than 60 dp and letting
 * go refreshes it. A refresh goes to the listener when there is one, else reloads the page.
 */
public class PullToRefreshView extends LinearLayout {
    private final WebPageView webPage;
    private final TextView header;
    private final int threshold;
    private NavigationListener listener;
    /**
     * The value -1 means no pull is being tracked; any value of 0 or more is the Y where the
     * current pull began.
     */
    private float startY = -1;

    public PullToRefreshView(Context context, AdRequestConfig config, Route route) {
        super(context);
        setOrientation(VERTICAL);
        // This is 60 dp in pixels; at density 3.0 a pull must travel more than 180 px.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("松开刷新");
        header.setVisibility(View.GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webPage = new WebPageView(context, config, route);
        addView(webPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshListener(NavigationListener listener) {
        this.listener = listener;
    }

    public WebPageView getRefreshableView() {
        return webPage;
    }

    public void refresh() {
        header.setVisibility(View.GONE);
        if (listener != null) {
            listener.onReload(new AdEvent(this));
        } else {
            webPage.reload();
        }
    }

    /**
     * Drops a pull in progress.
     */
    public void reset() {
        startY = -1;
        header.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pull counts only when it starts with the page scrolled to its top.
                startY = webPage.getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0) {
                    header.setVisibility(ev.getY() - startY > threshold ? View.VISIBLE : View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Computed before reset clears startY. For example, with start 10, release at 200
                // and threshold 180, the drag is 190 > 180, so the page refreshes.
                boolean pulled = startY >= 0 && ev.getY() - startY > threshold;
                reset();
                if (pulled) {
                    refresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            default:
                break;
        }
        // The event is always passed on, so the WebView still receives it and scrolls with it.
        return super.dispatchTouchEvent(ev);
    }
}
