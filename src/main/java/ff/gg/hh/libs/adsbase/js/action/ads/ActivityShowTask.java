/*
 * Runnable that performs an app launch for ActivityBannerHandler off the calling thread. It passes
 * the scheme, URL and market strings to AppActionHelper.launch with the activity's application
 * context and discards any exception from the launch.
 */
package ff.gg.hh.libs.adsbase.js.action.ads;

import android.app.Activity;

import ff.gg.hh.libs.core.util.AppActionHelper;

class ActivityShowTask implements Runnable {

    final ActivityBannerHandler owner;
    final Activity activity;
    final String scheme, url, market;

    ActivityShowTask(ActivityBannerHandler owner,
                     Activity activity,
                     String scheme, String url, String market
    ) {
        this.owner = owner;
        this.activity = activity;
        this.scheme = scheme;
        this.url = url;
        this.market = market;
    }

    @Override
    public void run() {
        try {
            AppActionHelper.launch(activity.getApplicationContext(), scheme, url, market);
        } catch (Exception ignore) {
        }
    }

}
