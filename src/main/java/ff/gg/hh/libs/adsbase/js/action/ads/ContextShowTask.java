/*
 * Runnable queued by ContextShowHandler that hands the scheme, URL and market strings to
 * AppActionHelper.launch with the stored context, discarding any exception so the background
 * thread is not disrupted.
 */
package ff.gg.hh.libs.adsbase.js.action.ads;

import android.content.Context;

import ff.gg.hh.libs.core.util.AppActionHelper;

class ContextShowTask implements Runnable {

    final ContextShowHandler owner;
    final Context context;
    final String scheme, url, market;

    ContextShowTask(ContextShowHandler owner, Context context, String scheme, String url, String market) {
        this.owner = owner;
        this.context = context;
        this.scheme = scheme;
        this.url = url;
        this.market = market;
    }

    @Override
    public void run() {
        try {
            AppActionHelper.launch(context, scheme, url, market);
        } catch (Exception ignore) {
        }
    }

}
